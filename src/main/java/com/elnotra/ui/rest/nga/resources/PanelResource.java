/*
 * Builds the panel description sent to the client: display names, gateway and panel firmware
 * versions, chime and quick-exit state, and, for NGA touch-screen sessions, a sendEmergency
 * command with fire, police and personal options. beforeEndPoint rejects requests with 403 when
 * the panel is disabled in the UI preferences, and get returns null in that case. The gateway
 * version is fetched through the site resource on every call to get, and the state and emergency
 * command are filled only when UIState holds a security panel.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.ui.rest.nga.data.CommandSelectOptionsSendEmergency;
import com.elnotra.ui.rest.nga.data.Panel;
import com.elnotra.ui.rest.nga.data.PanelCommands;
import com.elnotra.ui.rest.nga.data.PanelSendEmergencyCommand;
import com.elnotra.ui.rest.nga.data.PanelSendEmergencyCommandParams;
import com.elnotra.ui.rest.nga.data.PanelState;
import com.elnotra.ui.rest.nga.data.SendEmergencyOption;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.List;

@Endpoint2(name = "[partner]/ui/client/panel")
public class PanelResource implements UIResource.ClientResource.PanelResource {

    /**
     * Seconds the emergency button must be held, passed to the client with the sendEmergency
     * command.
     */
    public static final int EMERGENCY_BTN_HOLD_SECS = 2;

    public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput response, RequestPath path) {
        UIState uiState  = (UIState) response.getUser().getPrincipal();
        if ( !uiState.getUIPreferencesInstance().isPanelEnabled() ) {
            throw new ApiException( 403, "1.228-PANEL_ENDPOINT_NOT_ENABLED");
        }
    }

    @Override
    @Endpoint(access = "Everyone", permission = "AppKey.rr", description = "Get panel information.")
    public Panel get(UIState uiState, HttpSession locale, String partner) {

        if ( !uiState.getUIPreferencesInstance().isPanelEnabled() ) {
            return null;
        }

        HttpSession session = uiState.getSession();
        Localizer msgs = BundleCache.getBundle(session);
        SecurityPanel securityPanel = uiState.getSecurityPanel();
        Panel panelObj = new Panel();
        panelObj.setId("panel");

        // If the text lookup throws, the name falls back to the fixed English "Security Panel".
        try {
            panelObj.setName( msgs.getText( "STR.PANEL") );
        } catch (Exception e) {
            panelObj.setName("Security Panel");
        }
        panelObj.setGatewayVer( uiState.clientResource.siteResource.get( uiState, session, partner ).getGatewayVersion() );

        String firmwareVer = "";
        // When no firmware version is known, firmwareVer stays "", so the TSSC test below cannot
        // match and the firmware field is left unset.
        if(uiState.panelFirmwareVer != null){
            firmwareVer = uiState.panelFirmwareVer;
            panelObj.setPanelFirmwareVer(firmwareVer);
        }

        // Tier 1 always uses STR.PANEL; otherwise firmware containing "TSSC" selects
        // STR.TSSC_NAME, else the branded gateway name, or STR.GATEWAY when that is empty.
        String panelName;
        if( uiState.getUIPreferencesInstance().isTier1()) {
            panelName = msgs.getText( "STR.PANEL" );
        } else if( firmwareVer.contains("TSSC") ) {
            panelName = msgs.getText( "STR.TSSC_NAME" );
        } else {
            panelName = uiState.getUIPreferencesInstance().getBrandingGatewayName();
            if( Utilities.isEmpty( panelName ) ) {
                panelName = msgs.getText( "STR.GATEWAY" );
            }
        }
        panelObj.setPanelName( panelName );

        // Without a security panel the response has neither a state nor commands.
        if(securityPanel != null){
            PanelState psObj = new PanelState();
            psObj.setChime(securityPanel.isChimeEnabled());
            psObj.setQuickExit(securityPanel.isQuickExitEnabled());
            panelObj.setState(psObj);

            // The emergency command is offered only to NGA touch-screen sessions; the three
            // options are listed in the order fire, police, personal.
            if(Utilities.isNGATouchScreen( session )){
                CommandSelectOptionsSendEmergency cso = new CommandSelectOptionsSendEmergency();
                cso.setType("select");
                List<SendEmergencyOption> options = cso.getOptions();
                SendEmergencyOption option;

                option = new SendEmergencyOption();
                option.setLabel( msgs.getText( "STR.PANEL.EMERGENCY.KEY.FIRE") );
                // The value is the option's identifier in the command, while busyStatusTxt holds
                // the matching "sending" text for that emergency.
                option.setValue("fire");
                option.setBusyStatusTxt( msgs.getText( "STR.PANEL.EMERGENCY.SENDING_FIRE") );
                options.add( option );

                option = new SendEmergencyOption();
                option.setLabel( msgs.getText( "STR.PANEL.EMERGENCY.KEY.POLICE") );
                option.setValue("police");
                option.setBusyStatusTxt( msgs.getText( "STR.PANEL.EMERGENCY.SENDING_POLICE") );
                options.add( option );

                option = new SendEmergencyOption();
                option.setLabel( msgs.getText( "STR.PANEL.EMERGENCY.KEY.PERSONAL") );
                option.setValue("personal");
                option.setBusyStatusTxt( msgs.getText( "STR.PANEL.EMERGENCY.SENDING_PERSONAL") );
                options.add( option );

                PanelSendEmergencyCommandParams pseCommParms = new PanelSendEmergencyCommandParams();
                pseCommParms.setEmergency( cso );

                PanelSendEmergencyCommand psEmergencyCommand = new PanelSendEmergencyCommand();
                psEmergencyCommand.setLabel( msgs.getText( "STR.PANEL.EMERGENCY") );
                psEmergencyCommand.setEmergencyBtnHoldSecs( EMERGENCY_BTN_HOLD_SECS );
                // The command posts to the action that getActionForCommand resolves for the
                // "security" resource and "sendEmergency", with the option list as its emergency
                // parameter.
                psEmergencyCommand.setAction( UIResource.ClientResource.getActionForCommand(uiState, "security",  "sendEmergency" ) );
                psEmergencyCommand.setMethod( "post" );
                psEmergencyCommand.setParams( pseCommParms );

                PanelCommands cmdsObj = new PanelCommands();
                cmdsObj.setSendEmergency(psEmergencyCommand);
                panelObj.setCommands(cmdsObj);
            }
        }

        return panelObj;
    }

}
