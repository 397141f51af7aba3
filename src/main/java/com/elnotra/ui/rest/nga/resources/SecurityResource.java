/*
 * Serves the client's security component: it builds the Security view object from the session's
 * security panel and turns arm, force-arm and cancel commands into panel requests or queued client
 * updates. Arming first asks the panel for a protest list. If that list is non-empty, the client
 * gets a busy state with "arm anyway" and "cancel" items instead of a panel request, and "arm
 * anyway" calls setForceArm, which skips the protest check. Arm results arrive later through
 * handleArmCommandResponse, and processEvents keeps state.armCommandTS and state.silentAlarmTS in
 * step with panel/arm and panel/alarm site events.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.Update$Data;
import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.Localizer;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.data.Security;
import com.elnotra.ui.rest.nga.data.SecurityItem;
import com.elnotra.ui.rest.nga.data.SecurityItemCommandPanelAction;
import com.elnotra.ui.rest.nga.data.SecurityItemCommandPanelActionParams;
import com.elnotra.ui.rest.nga.data.SecurityItemCommands;
import com.elnotra.ui.rest.nga.data.SecurityState;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanelArmState;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.io.IOException;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;


@Endpoint2(name = "[partner]/ui/client/security")
public class SecurityResource implements UIResource.ClientResource.SecurityResource {
    /**
     * Put into the expected site event in place of "off", and compared case-insensitively with the
     * reported arm state in handleArmCommandResponse.
     */
    private static final String DISARMED_VALUE = "disarmed";
    /**
     * Sent as the armstate parameter of the arm-anyway action; handleArmCommandResponse compares
     * armCommand with it exactly to spot a failed force arm.
     */
    private static final String FORCE_ARM_VALUE = "forcearm";
    private static final Logger log = LoggerFactory.getLogger(SecurityResource.class);
    /**
     * get calls its get method before reading state's security panel, discarding the result.
     */
    ClientResource clientResource;
    SummaryResource summaryResource;

    /**
     * Builds a two-value toggle in which each option's action label is the other option's label:
     * "1" shows the no-entry-delay text with entry delay as its action, and "0" shows the reverse.
     */
    private CommandSelectOptions buildEntryDelayOptions(Localizer localizer) {
        CommandSelectOptions opts = new CommandSelectOptions();
        opts.setType("toggle");
        List<Option> options = opts.getOptions();
        options.add(createOption("1", localizer.getString("STR.SERVER.NO.ENTRY.DELAY.NO_STYLE"),
                localizer.getString("STR.PANEL.ENTRY_DELAY")));
        options.add(createOption("0", localizer.getString("STR.PANEL.ENTRY_DELAY"),
                localizer.getString("STR.SERVER.NO.ENTRY.DELAY.NO_STYLE")));
        return opts;
    }

    private Option createOption(String value, String label, String label2) {
        Option option = new Option();
        option.setValue(value);
        option.setLabel(label);
        option.setActionLabel(label2);
        return option;
    }

    /**
     * The item's action posts setCancelProtest, which only re-sends the current security object.
     */
    private SecurityItem buildCancelItem(UIState state, Localizer localizer) {
        SecurityItem item = new SecurityItem();
        item.setLabel(localizer.getString("STR.BUTTON.CANCEL"));
        SecurityItemCommands commands = new SecurityItemCommands();
        commands.setPanelAction(buildCancelProtestAction(state, localizer));
        item.setCommands(commands);
        return item;
    }

    /**
     * val is the arm option that drew the protest; it reaches setForceArm as the arm parameter.
     */
    private SecurityItem buildArmAnywayItem(UIState state, Localizer localizer, String val) {
        SecurityItem item = new SecurityItem();
        item.setLabel(localizer.getString("STR.PANEL.ARM_ANYWAY"));
        SecurityItemCommands commands = new SecurityItemCommands();
        commands.setPanelAction(buildForceArmAction(state, localizer, val));
        item.setCommands(commands);
        return item;
    }

    /**
     * labelKey is a localization key taken from a value of getCurrentArmOptions; armStateStringKey
     * is the option sent as arm=.
     */
    private SecurityItem buildArmItem(String armStateStringKey, String labelKey, Localizer localizer, UIState state) {
        SecurityItem item = new SecurityItem();
        item.setLabel(localizer.getString(labelKey));
        SecurityItemCommands commands = new SecurityItemCommands();
        commands.setPanelAction(buildArmAction(armStateStringKey, localizer, state));
        item.setCommands(commands);
        return item;
    }

    /**
     * The action posts setArmState with armstate set to the panel's current arm state and arm set
     * to the target option, and its busy text comes from the panel's busy key for that option.
     */
    private SecurityItemCommandPanelAction buildArmAction(String armStateStringKey, Localizer localizer, UIState state) {
        SecurityItemCommandPanelAction action = new SecurityItemCommandPanelAction();
        action.setBusyStatusTxt(localizer.getString(state.getSecurityPanel().getBusyStateStringKey(armStateStringKey)));
        action.setMethod("post");
        action.setAction(UIResource.ClientResource.getActionForCommand(state, "security", "setArmState",
                new String[] { "armstate=" + state.getSecurityPanel().getArmState(), "arm=" + armStateStringKey }));
        // PIN params are added only on a direct gateway connection when the panel says the option
        // needs a PIN. Any exception here leaves the action without params instead of failing the
        // whole security object.
        try {
            if (state.service.directGatewayConnection && state.getSecurityPanel().actionRequiresPIN(armStateStringKey)) {
                SecurityItemCommandPanelActionParams params = new SecurityItemCommandPanelActionParams();
                params.setPin(state.getSecurityPanel().createPinPanelActionParams(state));
                action.setParams(params);
            }
        } catch (Exception e) {
            //ignore this
        }
        return action;
    }

    /**
     * Adds one item per entry of the current arm options, in the entry set's iteration order: the
     * key becomes the arm command and the value the label key.
     */
    private void addArmItems(Security security, Localizer localizer, UIState state) {
        Set<Entry<String, String>> entrySet = state.getSecurityPanel().getCurrentArmOptions().entrySet();
        for (Entry<String, String> set : entrySet) {
            // The entry under this key is never turned into an item.
            if (!"ARM_OPTIONS_LABEL_KEY".equals(set.getKey())) {
                security.getItems().add(buildArmItem(set.getKey(), set.getValue(), localizer, state));
            }
        }
    }

    /**
     * Arm anyway is added before cancel, so that is the order the client receives.
     */
    private void addForceArmItems(UIState state, Security security, Localizer localizer, String val) {
        security.getItems().add(buildArmAnywayItem(state, localizer, val));
        security.getItems().add(buildCancelItem(state, localizer));
    }

    /**
     * Success is also signalled by throwing: a 200 or 202 from the panel ends in
     * ApiException(202, "1.0-OKAY"), so this method never returns normally. With force set,
     * every failure text becomes "setForceArm" so the client can tell a failed force arm from a
     * normal one.
     */
    private void panelSetArmState(UIState state, String armState, String armStateStringKey, boolean force, String operationId) {
        // Locks on the session's UIState, so two arm commands for the same state cannot interleave
        // the input update, the POST and the expected-event registration.
        synchronized(state) {
            if(state.getSecurityPanel() == null || state.getSecurityPanel().getPanelInstance() == null) {
                throw new ApiException(500,
                        (force?"setForceArm":"2.28-PANEL_NOT_FOUND"));
            }
            // Set only when the per-state function path is taken; it allows the arm-point fallback
            // after a 404.
            boolean prevNGA = false;
            Instance instance = state.getSecurityPanel().getPanelInstance();
            // The "instance/config" function with a "panel/arm" input is preferred. Without it,
            // "off", "stay" and "away" map to the disarm, armStay and armAway functions, and any
            // other key gives a 404. For example, "stay" on a panel without config posts to
            // panelArm/armStay with no body.
            Function function = Utilities.getFunction(instance, "instance/config");
            Input input = null;
            if (function == null) {
                if (armStateStringKey.equals("off")) {
                    function = Utilities.getFunction(instance, "panelDisarm/disarm");
                } else if (armStateStringKey.equals("stay")) {
                    function = Utilities.getFunction(instance, "panelArm/armStay");
                } else if (armStateStringKey.equals("away")) {
                    function = Utilities.getFunction(instance, "panelArm/armAway");
                }
                if (function == null) {
                    throw new ApiException(404,
                            (force?"setForceArm":"2.29-PANEL_FUNC_NOT_FOUND"));
                } else {
                    prevNGA = true;
                }
            }  else {
                input = Utilities.getInput(function, "panel/arm");
                if (input == null) {
                    throw new ApiException(404,
                            (force?"setForceArm":"2.30-PANEL_INPUT_NOT_FOUND"));
                } else {
                    // The body sent below is read back from this input as a single name=value
                    // pair.
                    input.setValue(armStateStringKey);
                }
            }

            RestResponse response;
            if (input != null) {
                response = state.connection.POST(function.getAction(),
                        new String[][] { { input.getName(), input.getValue() } });
            } else {
                response = state.connection.POST(function.getAction());
            }

            // A 404 from the config function is not retried here; it falls through to the error
            // handling below.
            if (response.getStatus() == 404 && prevNGA) {
                // The arm function was found but not served; post the value to the arm point instead
                Point point = Utilities.getPoint(instance, "panel/arm");
                response = state.connection.POST(point.getHref(),
                        new String[][] { { "value", armStateStringKey } });
            }

            // Both 200 and 202 count as accepted. The expected panel/arm event is registered under
            // operationId with the panel id and the given armState, carrying "disarmed" for "off"
            // and the key itself otherwise, for example "away" for "away".
            if (response.getStatus() == 200 || response.getStatus() == 202) {
                state.expectEvent(operationId,
                        state.service.buildSiteEvent(state.getSecurityPanel().getId(), armState, "panel/arm",
                        armStateStringKey.equals("off") ? DISARMED_VALUE : armStateStringKey), null);
                throw new ApiException(202, "1.0-OKAY");
            }
            log.error("SecurityResource: panelSetArmState error: " + response.getStatus() + "-"
                    + response.getErrorMessage() + " " + state.siteId + ":" + armStateStringKey + ":" + force);
            // Failure text precedence: the x-icErrorCode header value with the response status,
            // else the response's error message with its status, else 500 "2.7-SEE_PANEL"; the
            // force flag does not change these.
            if (response.getHeader("x-icErrorCode") != null) {
                Object value = response.getHeader("x-icErrorCode");
                throw new ApiException(response.getStatus(), value.toString());
            } else if (response.getErrorMessage() != null) {
                throw new ApiException(response.getStatus(), response.getErrorMessage());
            } else {
                throw new ApiException(500,
                    "2.7-SEE_PANEL");
            }
        }
    }

    /**
     * An option counts as disarming when its lower-cased form is listed under DISARMED or
     * SUBDISARMED in the panel's arm state map.
     */
    private boolean isArmStateDisarmed(UIState state, String armOption) {
        return isInArmState(state, armOption, SecurityPanelArmState.DISARMED)
                || isInArmState(state, armOption, SecurityPanelArmState.SUBDISARMED);
    }

    /**
     * Only the lower-cased armOption is looked up, so a list entry matches only if it is stored in
     * lower case.
     */
    private boolean isInArmState(UIState state, String armOption, SecurityPanelArmState armState) {
        return state.getSecurityPanel().getArmStateMap().get(armState).contains(armOption.toLowerCase());
    }

    /**
     * Same toggle shape as the entry delay options: "1" shows no silent exit with silent exit as
     * its action, and "0" the reverse.
     */
    private CommandSelectOptions buildSilentExitOptions(Localizer localizer) {
        CommandSelectOptions opts = new CommandSelectOptions();
        opts.setType("toggle");
    
        List<Option> options = opts.getOptions();
        options.add(createOption("1", localizer.getString("STR.PANEL.NO_SILENT_EXIT"),
                localizer.getString("STR.PANEL.SILENT_EXIT")));
        options.add(createOption("0", localizer.getString("STR.PANEL.SILENT_EXIT"),
                localizer.getString("STR.PANEL.NO_SILENT_EXIT")));
        return opts;
    }

    /**
     * Unlike the arm action, this one carries no query parameters and no PIN params.
     */
    private SecurityItemCommandPanelAction buildCancelProtestAction(UIState state, Localizer localizer) {
        SecurityItemCommandPanelAction action = new SecurityItemCommandPanelAction();
        action.setBusyStatusTxt(localizer.getString("STR.SERVER.CANCELING "));
        action.setMethod("POST");
        action.setAction(UIResource.ClientResource.getActionForCommand(state, "security", "setCancelProtest"));
        return action;
    }

    /**
     * The armstate parameter is always "forcearm"; the arm parameter is the protested option. No
     * PIN params are attached.
     */
    private SecurityItemCommandPanelAction buildForceArmAction(UIState state, Localizer localizer, String val) {
        SecurityItemCommandPanelAction action = new SecurityItemCommandPanelAction();
        action.setBusyStatusTxt(localizer.getString("STR.SERVER.ARMING"));
        action.setMethod("POST");
        action.setAction(UIResource.ClientResource.getActionForCommand(state, "security", "setForceArm",
                new String[] { "armstate=" + FORCE_ARM_VALUE, "arm=" + val }));
        return action;
    }

    /**
     * Rebuilds the whole security object through get and queues it as a "replaceobject" update
     * stamped with the current time. get returns null when security is disabled or no panel
     * instance exists, and that null is then what gets queued. Exceptions are only logged, so
     * callers never fail because of it.
     */
    private void sendSecurityUpdate(UIState state) {
        try {
            Update u = new Update();
            Update$Data data = new Update$Data();
            Client client = new Client();
            client.setSecurity(get(state, state.getSession(), state.partner));
            data.setClient(client);
            u.setTs(System.currentTimeMillis());
            u.setData(data);
            u.setType("replaceobject");
            state.getUpdateQueue().addUpdate(u);
        } catch (Exception e) {
            log.error("Exception sending client security state", e);
        }
    }

    protected void delayedAlarmUpdate(UIState state) {
        // silentAlarmTS already holds the alarm time plus the panel's alarm delay. A failed refresh
        // is only logged.
        state.getSecurityPanel().setAlarmNowTimestamp(state.silentAlarmTS);
        try {
            state.clientResource.refreshSubResources(state, 108);
        } catch (Exception e) {
            log.error("delayedAlarmUpdate caught "+e,e);
        }
    }
    
    /**
     * Guards every endpoint of this resource: the UIState is the request user's principal, and a
     * disabled security preference rejects the call with 403.
     */
    public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
        UIState state = (UIState)output.getUser().getPrincipal();
        if (!state.getUIPreferencesInstance().isSecurityEnabled()) {
            throw new ApiException(403,
                    "1.229-SECURITY_ENDPOINT_NOT_ENABLED");
        }
    }
    

    /**
     * Returns null when the security preference is off or the panel or its instance is missing.
     * The session argument is replaced by the state's own session before the localizer is loaded.
     * The component is enabled only with a gateway that is present and online and a panel that is
     * online. Otherwise its label is empty, it is marked disabled, and it gets no arm items. Arm
     * items also need the arm/disarm preference.
     */
    @Override
    @Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Get security object information.")
    public Security get(UIState state, HttpSession session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        Security security = null;
        if (state.getUIPreferencesInstance().isSecurityEnabled()) {
            session = state.getSession();
            Localizer localizer = com.elnotra.i18n.BundleCache.getBundle(session);

            clientResource.get(state, session, partner, state.getSiteId());
            SecurityPanel panel = state.getSecurityPanel();
            if(panel != null && panel.getPanelInstance() != null) {
                security = new Security();

                SecurityState securityState = new SecurityState();
                securityState.setBusy(false);
                security.setId("security");
                security.setName(localizer.getString("STR.SECURITY"));
                boolean securityComponentEnabled = state.getGateway() != null && !state.getGateway().isOffline() && panel != null
                        && !panel.isOffline();
                if (securityComponentEnabled) {
                    securityState.setLabel(localizer.getString(panel.getArmLabelStringKey()));
                } else {
                    securityState.setLabel("");
                }
                
                securityState.setDisabled(securityComponentEnabled ? false : true);
                security.setState(securityState);

                // Add the arm option items
                if (securityComponentEnabled && state.getUIPreferencesInstance().isArmDisarmEnabled()) {
                    addArmItems(security, localizer, state);
                }
            } else {
                // Defensive coding; when no panel is found, we act like security
                // is not enabled.
                security = null;
            }
        }
        
        return security;
    }

    /**
     * Every operation id gets the same status and message. The security object is re-sent in two
     * cases. The first is a "success" (any case) with arm state "disarmed" (any case) where
     * armCommand is a disarmed or sub-disarmed option. The second is an exact "failed" for an
     * exact "forcearm" command. For example, success/disarmed/"off" re-sends only if the panel
     * lists "off" under DISARMED or SUBDISARMED.
     */
    public void handleArmCommandResponse(UIState state, List<String> operationIds,
            String armCommand, String armState, String opStatus, String message) {
        for (String opId : operationIds) {
            UIOperationsResource.updateOperationStatus(state, opId, opStatus,
                    message, null, null);
        }
        if(("success".equalsIgnoreCase(opStatus) && DISARMED_VALUE.equalsIgnoreCase(armState)
                && isArmStateDisarmed(state, armCommand))
                || ("failed".equals(opStatus) && FORCE_ARM_VALUE.equals(armCommand))) {
            sendSecurityUpdate(state);
        }
    }

    /**
     * Replaces the client's security object with a freshly built one, which may be null.
     */
    @Endpoint(access = "Everyone", appKey = "AppKey.rr")
    public void post(UIState state, HttpSession session,
            @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        state.replace(get(state, session, partner));
    }

    /**
     * isAlarmDelayed is read once for the whole batch, and media types are compared lower-cased. A
     * panel/alarm event is used only while the alarm is delayed, and its time plus the panel's
     * alarm delay is stored, for example 1000 + 30000 = 31000 in the units the event and panel
     * give. A panel/arm event stamps armCommandTS and triggers the delayed shift warning when the
     * panel is now armed stay or away, and clears it otherwise.
     */
    @Override
    public void processEvents(UIState state, SiteEvents events) {
        if (state.getSecurityPanel() != null) {
            boolean alarmDelayed = state.getSecurityPanel().isAlarmDelayed();
            for (SiteEvent event : events.getEvent()) {
    
                // Looking for panel/alarm...
                if (alarmDelayed
                        && "panel/alarm".equals(event.getMediaType().toLowerCase())) {
                    state.silentAlarmTS = event.getTs();
                    state.silentAlarmTS += state.getSecurityPanel().getAlarmDelayTs();
                } else if ("panel/arm".equals(event.getMediaType().toLowerCase())) {
                    if (state.getSecurityPanel().isArmStateArmStay()
                            || state.getSecurityPanel().isArmStateArmAway()) {
                        state.armCommandTS = System.currentTimeMillis();
                        state.clientResource.shiftResource.delayedShiftWarningMessage(state);
                    } else {
                        state.armCommandTS = 0;
                    }
                }
            }
        }
    }

    /**
     * armCommandTS is stamped only for "away" and reset for every other option. With a non-empty
     * protest list, no panel request is made; the client is sent a busy state listing the protests
     * plus arm-anyway and cancel items. Otherwise panelSetArmState runs without force and always
     * ends by throwing an ApiException, a 202 on success included.
     */
    @Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Set panel arm state.")
    public void setArmState(UIState state, HttpSession session,
            @RequestParam(defaultValue ="operationId", nullable =true) String operationId, @Constraint(name = "partner") String partnerId,
            @RequestParam(pattern=".+", defaultValue = "arm") String armOption, @RequestParam(pattern=".+", defaultValue = "armstate") String armstate) {
        session = state.getSession();
        if ("away".equals(armOption)) {
            state.armCommandTS = System.currentTimeMillis();
        } else {
            state.armCommandTS = 0;
        }
        SecurityPanel panel = state.getSecurityPanel();
        if(panel == null) {
            log.error("Error on Security.setArmState: "+state.siteId+":"+partnerId);
            throw new ApiException(404,
                    "2.28-PANEL_NOT_FOUND");
        }
        Localizer localizer = com.elnotra.i18n.BundleCache.getBundle(session);
        // The protest list is fetched only when the lower-cased option is not in the DISARMED
        // list, so DISARMED options never draw protests and go straight to the panel.
        List<String> protestList = !(
                panel.getArmStateMap().get(SecurityPanelArmState.DISARMED))
                .contains(armOption.toLowerCase())
                && panel != null
                ? (
                        panel.getProtestList(armOption)
                        )
                : null;

        if (protestList != null && protestList.size() > 0) {
            Security security = new Security();
            security.setId("security");

            SecurityState securityState = new SecurityState();
            securityState.setLabel(localizer.getString(panel.getBusyStateStringKey(armOption)));
            securityState.setBusy(true);
            securityState.setDisabled(false);
            securityState.getProtestList().addAll(protestList);
            security.setState(securityState);

            addForceArmItems(state, security, localizer, armOption);

            Update update = new Update();
            Update$Data data = new Update$Data();
            Client client = new Client();
            client.setSecurity(security);
            data.setClient(client);
            update.setTs(System.currentTimeMillis());
            update.setData(data);
            update.setType("replaceobject");
            state.getUpdateQueue().addUpdate(update);
        } else {
            panelSetArmState(state, armstate, armOption, false, operationId);
        }
    }

    /**
     * Replaces the busy protest view on the client with the current security object; no panel
     * request is made.
     */
    @Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Cancel protest.")
    public void setCancelProtest(UIState state, HttpSession session,
            @Constraint(name = "partner") String partner, @RequestParam(defaultValue ="operationId", nullable =true) String operationId) {
        sendSecurityUpdate(state);
    }

    /**
     * Goes straight to the panel without the protest check and without touching armCommandTS. With
     * force set, the panel, function and input lookup failures are reported as "setForceArm".
     */
    @Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Force arming.")
    public void setForceArm(UIState state, HttpSession session, @RequestParam(defaultValue ="operationId", nullable =true) String operationId,
            @Constraint(name = "partner") String partnerId, @RequestParam(pattern=".+", defaultValue = "arm") String armOption,
            @RequestParam(pattern=".+", defaultValue = "armstate") String armstate) {
        panelSetArmState(state, armstate, armOption, true, operationId);
    }
}
