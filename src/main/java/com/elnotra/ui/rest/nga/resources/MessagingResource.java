/*
 * Builds the list of status notices (messaging items) that the client shows for a site: a sign-in
 * notice, then server, connection, remote-control, trouble, offline-link and alarm notices, drawn
 * from the gateway and security panel held in UIState. get builds a fresh Messaging object each
 * time, adding items in a fixed order, so the order of the add calls is the order the client
 * receives. post and processEvents call get for the full (not login-only) list and store the
 * result with uiState.replace; clearWarnings does this through post. beforeEndPoint rejects
 * requests with 403 when messaging is disabled in the UI preferences, and get itself returns null
 * in that case.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.OldClient;
import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.Messaging;
import com.elnotra.ui.rest.nga.data.MessagingItem;
import com.elnotra.ui.rest.nga.data.MessagingItemCommands;
import com.elnotra.ui.rest.nga.data.MessagingWarning;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanelAlarmStatus;
import com.elnotra.ui.rest.nga.util.TroubleFormatter;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@Endpoint2(name = "[partner]/ui/client/messaging")
public class MessagingResource implements UIResource.ClientResource.MessagingResource {
    private static final Logger logger = LoggerFactory.getLogger(MessagingResource.class);
    /**
     * Type strings written into each MessagingItem; warning items are never user-dismissable here,
     * while info is used only for the sign-in notice.
     */
    private static final String WARNING_TYPE = "warning";
    private static final String INFO_TYPE = "info";
    private static final String ALARM_TYPE = "alarm";
    private static final String ONELINK_TYPE = "onelink";
    /**
     * Compared with the preference's primary connection type in addConnectionWarnings to choose
     * the broadband or the cellular branch.
     */
    public static final String CONNECTION_TYPE_BROADBAND 	= "BB";
    public static final String CONNECTION_TYPE_CELLULAR	 	= "cellular";
    /**
     * Used by addOneLinkWarnings to load the client's item lists for the current partner and site.
     */
    ClientResource clientResource;

    /**
     * Wraps a status text and an icon name; only when enableClear is true does it set the
     * "clearWarning" command, which addWarningItem then turns into a Clear button.
     */
    private MessagingWarning createWarning(String msgStatus, SecurityPanel.WARNING_ICON icon, boolean enableClear){
        MessagingWarning msgWarning = new MessagingWarning();
        msgWarning.setStatusTxt(msgStatus);
        msgWarning.setIcon(icon.toString());
        if(enableClear){
            msgWarning.setCommand("clearWarning");
        }
        return msgWarning;
    }

    /**
     * Rebuilds the messaging object through post, using the session held in uiState rather than
     * the session parameter, then reports status 202 with "1.0-OKAY" by throwing ApiException
     * instead of returning.
     */
    @Endpoint(access = "Everyone", permission = "AppKey.rr", description = "Clear warnings.")
    public void clearWarnings(UIState uiState, HttpSession locale, @RequestParam(name = "operationId", nullable = true) String operationId, @Constraint(name = "partner") String partner){
        post(uiState, uiState.getSession(), partner);
        throw new ApiException(202, "1.0-OKAY");
    }

    /**
     * Adds one non-dismissable alarm item only when a panel exists, reports an alarm and is not
     * disarmed-with-alarm; the text comes from the alarm status's sensor key (empty when there is
     * no status) and the time is the alarm timestamp shown in the session's time zone.
     */
    private void addAlarmItem(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj){
            List<MessagingItem> items = new ArrayList<MessagingItem>();
            SecurityPanel sp = uiState.getSecurityPanel();

            if (sp != null && sp.isAlarm() && !sp.isArmStateDisarmedWithAlarm()) {
                MessagingItem item = new MessagingItem();
                SecurityPanelAlarmStatus sas = sp.getAlarmState();
                Long alarmStateTs = sp.getAlarmStateTs();

                item.setType( WARNING_TYPE );
                item.setIsDismissable(false);
                item.setIcon(SecurityPanel.WARNING_ICON.devStatAlarm.name());
                item.setStatusTxt((sas == null) ? "" : msgs.getText(sas.getSensorStatusKey()));
                item.setTimeTxt( msgs.formatLongDateShortTime( alarmStateTs, Localizer.getTimeZone( session )  ) );
                item.setDismissAfterSeconds(-1); //Do not auto dismiss
                messagingObj.getItems().add(item);
            }
    }

    /**
     * Copies a MessagingWarning into a non-dismissable warning item; a Clear command is attached
     * only when the warning carries a non-empty command name.
     */
    private void addWarningItem(UIState uiState, Messaging messaging, MessagingWarning warning, Localizer msgs){
        MessagingItem item = new MessagingItem();
        item.setType( WARNING_TYPE );
        item.setIsDismissable(false);
        item.setIcon(warning.getIcon());
        item.setStatusTxt(warning.getStatusTxt());
        item.setDismissAfterSeconds(-1); //Do not auto dismiss

        if (!Utilities.isEmpty(warning.getCommand()) ) {
            addWarningCommands(uiState, item, warning, msgs);
        }

        messaging.getItems().add(item);
    }

    /**
     * The Clear button posts to the action that getActionForCommand resolves for the "security"
     * resource and the warning's command name, and is stored under the clearWarning slot.
     */
    private void addWarningCommands(UIState uiState, MessagingItem item, MessagingWarning warning, Localizer msgs) {
        Command clearOperation = new Command();
        clearOperation.setLabel( msgs.getText( "STR.CLEAR") );
        clearOperation.setMethod("post");
        clearOperation.setAction( UIResource.ClientResource.getActionForCommand(uiState, "security",  warning.getCommand() ) );

        MessagingItemCommands commands = new MessagingItemCommands();
        commands.setClearWarning( clearOperation );
        item.setCommands(commands);
    }

    /**
     * Adds one offline warning for each item of the "onelink" type whose status counts as offline;
     * any exception is logged and swallowed, so items already added stay and the rest of the
     * messaging object is still built.
     */
    private void addOneLinkWarnings(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj){
        try{
            OldClient client = clientResource.get(uiState, session, uiState.partner, uiState.getSiteId());

            for (ItemList$Item item : UIState.getItemListByType(client, ONELINK_TYPE).getItem()) {
                if(Utilities.isInOfflineState( item.getStatus(), null ) ) {
                    MessagingItem messagingItem = new MessagingItem();
                    messagingItem.setType(WARNING_TYPE);
                    messagingItem.setIsDismissable(false);
                    messagingItem.setIcon(SecurityPanel.WARNING_ICON.devStatOffline.name());
                    messagingItem.setStatusTxt(msgs.getText("STR.LINK.ZWAVE_LIST.LINK_OFFLINE"));
                    messagingItem.setDismissAfterSeconds(-1); //Do not auto dismiss
                    messagingObj.getItems().add(messagingItem);
                }
            }
        } catch (Exception exception) {
            logger.error("Failed to get oneLink status", exception);
        }

    }

    /**
     * Single warning with no icon; unlike the other items it sets no dismiss time, so it keeps
     * whatever MessagingItem holds by default.
     */
    private void addServerUnavailable(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj){
        MessagingItem messagingItem = new MessagingItem();
        messagingItem.setType(WARNING_TYPE);
        messagingItem.setIsDismissable(false);
        messagingItem.setIcon("");
        messagingItem.setStatusTxt(msgs.getText("STR.SERVER.STATUS.UNAVAILABLE"));
        messagingObj.getItems().add(messagingItem);
    }

    /**
     * Always adds exactly one dismissable item that auto-dismisses after 5 seconds, even when its
     * text ends up empty.
     */
    private void addSignInMessage(UIState uiState, HttpSession session, Localizer msgs, Messaging messaging) {
  		long utcMillis;
  		String signinMsg	= "";
  		MessagingItem item 	= new MessagingItem();
  		int failedNum 		= uiState.getUserFailedSignins();

  		// Failed sign-ins make it a warning and pick the key by count, e.g. 1 uses FAILED_SIGN_IN
  		// and 3 uses FAILED_SIGN_INS with "3" as its argument; otherwise it is an info item
  		// showing the last sign-in time.
  		if ( failedNum > 0 ) {
 			signinMsg = msgs.formatList(
  	  			(failedNum == 1) ? "STR.PAGE_HEADER.FAILED_SIGN_IN" : "STR.PAGE_HEADER.FAILED_SIGN_INS",
  	  			"" + failedNum
  	  		);
 			item.setType( WARNING_TYPE );
 		}
  		else {
  			String lastSigninStr	= uiState.getUserLastSignin();

  			if ( lastSigninStr != null && lastSigninStr.length() > 0 ) {
  				// The last sign-in is stored as epoch milliseconds in text form; a non-numeric
  				// value throws NumberFormatException out of get.
  				utcMillis = Long.parseLong( lastSigninStr );
  				signinMsg = msgs.formatMessage(
  	  				"STR.LAST_SIGNIN",
  	  				new Object[]{ msgs.formatLongDateShortTime( utcMillis, Localizer.getTimeZone( session )  ) }
  	  			);
  			}
  			item.setType( INFO_TYPE );
  		}

 		item.setIsDismissable( true );
 		item.setIcon( "" );
 		item.setStatusTxt( signinMsg );
 		item.setDismissAfterSeconds(5);

 		messaging.getItems().add(item);
    }

    /**
     * sControlStr records the outcome as useBB, noBB, useCell or noCell; it stays empty when the
     * gateway is missing or offline or the primary type is neither value, and then no connection
     * item is added. Example: broadband primary not OK, backup configured, not connected and
     * backup OK gives two items, NO_BROADBAND with the offline icon and CELLULAR_BACKUP_AVAILABLE
     * with the OK icon.
     */
    private void addConnectionWarnings(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj) {

  		// Decide what (if anything) to display for the connection to the service, if anything to at all.
  		String sControlStr 			= "";
  		// The message strings are set for every state used.
  		String msgBroadband 		= msgs.getText( "STR.SUMMARY.BROADBAND_UNKNOWN" );
  		String msgCellular 			= msgs.getText( "STR.SUMMARY.CELLULAR_UNKNOWN" );
  		boolean cellularWarningNeeded = false;

  		if ( uiState.getGateway() == null || uiState.getGateway().isOffline() ) { // leaving the strings as is
  		}
  		else {
  			Gateway.ConnectionStatus conStat = uiState.getGateway().getConnectionStatus();
  			// In this branch msgBroadband holds the primary-link text, while msgCellular describes
  			// the backup and is shown only when broadband is down.
  			if ( uiState.getUIPreferencesInstance().getPrimaryConnectionType().equals( CONNECTION_TYPE_BROADBAND ) ) {
  				// The default of this first branch is that this is using BROADBAND (NOT cellular) but the
  				// cell error message may be handled below
  				if ( conStat.isPrimaryOk() ) {
  					sControlStr	  		= "useBB";
  					msgBroadband 		= msgs.getText( "STR.SUMMARY.USING_BROADBAND" );
  				}
  				else {
  					sControlStr	  		= "noBB";
  					msgBroadband 		= msgs.getText( "STR.SUMMARY.NO_BROADBAND" );
  				}
  				// Does the Gateway have backup cellular service?
  				cellularWarningNeeded = conStat.isBackupConfigured();

  				// Not on broadband and connected, thus is on cell.
  				if ( ! conStat.isPrimary() && conStat.isConnected() ) {
  					msgCellular = msgs.getText( "STR.SUMMARY.USING_CELLULAR" );
  				}
  				else if ( conStat.isBackupOk() ) {
  					msgCellular = msgs.getText( "STR.SUMMARY.CELLULAR_BACKUP_AVAILABLE" );
  				}
  				else if ( ! conStat.isBackupOk() ) {
  					msgCellular = msgs.getText( "STR.SUMMARY.NO_CELLULAR" );
  				}
  			}
  			else if ( uiState.getUIPreferencesInstance().getPrimaryConnectionType().equals( CONNECTION_TYPE_CELLULAR ) ) {
  				// The default of this branch is that this is using CELLULAR so no need to worry about the BACKUP
  				if ( conStat.isPrimaryOk() ) {
  					// With cellular as primary, the cellular texts go into msgBroadband because
  					// that is the variable the primary-link warning below displays.
  					sControlStr	  		= "useCell";
  					msgBroadband 		= msgs.getText( "STR.SUMMARY.USING_CELLULAR" );
  				}
  				else {
  					sControlStr	  		= "noCell";
  					msgBroadband 		= msgs.getText( "STR.SUMMARY.NO_CELLULAR" );
  				}
  			}
  		}

  		// Only the failure states add a warning; useBB and useCell add nothing.
  		if(sControlStr.equals("noBB") || sControlStr.equals("noCell")){
  			MessagingWarning msgWarning = createWarning(msgBroadband, SecurityPanel.WARNING_ICON.devStatOffline, false);

  			addWarningItem(uiState, messagingObj, msgWarning, msgs);
  		}

  		// Extra message about the cellular backup when broadband is down.
        if( cellularWarningNeeded && sControlStr.equals("noBB")  ){
        	MessagingWarning msgWarning = createWarning(msgCellular, SecurityPanel.WARNING_ICON.devStatOK, false);

           addWarningItem(uiState, messagingObj, msgWarning, msgs);
        }
   }

    /**
     * Needs an online gateway and a panel with a non-empty ECP connection status; only
     * "disconnected" or "connecting" (any case) yield a message, so any other status adds no item
     * even though bDisplayMsg is set.
     */
    private void addRemoteControlWarning(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj){
      String sControlStr 		= "";
      boolean bDisplayMsg		= false;

      if ( uiState.getGateway() == null || uiState.getGateway().isOffline() || uiState.getSecurityPanel() == null || uiState.getSecurityPanel().getDeviceECPConnStatus().length() == 0 ) {
      }
      else {
		 bDisplayMsg	= true;
		 if ( uiState.getSecurityPanel().getDeviceECPConnStatus().equalsIgnoreCase( "disconnected" ) )  {
			 sControlStr	  	= msgs.getText( "STR.SUMMARY.NOT_CONNECTED_FOR_REMOTE_CONTROL" );
		 }
		 else if ( uiState.getSecurityPanel().getDeviceECPConnStatus().equalsIgnoreCase( "connecting" ) )  {
			 sControlStr	  	= msgs.getText( "STR.SUMMARY.CONNECTING_FOR_REMOTE_CONTROL" );
		 }
      }

      if(bDisplayMsg && sControlStr.length() > 0) {
       MessagingWarning msgWarning = createWarning(sControlStr, SecurityPanel.WARNING_ICON.devStatInstalling, false);
       addWarningItem(uiState, messagingObj, msgWarning, msgs);
      }
    }

    /**
     * The panel fills troubleList with [code, icon] pairs; each pair becomes one non-dismissable
     * warning whose text TroubleFormatter builds from the code. No panel means no trouble items.
     */
    private void addTroubleWarnings(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj){
        List<List<String>> troubleList = new ArrayList<List<String>>();

        SecurityPanel sp = uiState.getSecurityPanel();

        if(sp != null){
            sp.getMessagesList(troubleList);

            for(List<String> trouble : troubleList) {
                //trouble.get(0) = code
                //trouble.get(1) = icon
                MessagingItem item = new MessagingItem();
                item.setType( WARNING_TYPE );
                item.setIsDismissable(false);
                item.setIcon(trouble.get(1));
                item.setStatusTxt(TroubleFormatter.getFormattedTrouble(trouble.get(0), true, msgs));
                item.setTimeTxt("");
                item.setDismissAfterSeconds(-1); //Do not auto dismiss
                messagingObj.getItems().add(item);
            }
        }
    }

    /**
     * Runs before the endpoints and rejects them with 403 when messaging is disabled; the
     * request's principal is expected to be a UIState.
     */
    public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput response, RequestPath path) {
        UIState uiState  = (UIState) response.getUser().getPrincipal();
        if ( !uiState.getUIPreferencesInstance().isMessagingEnabled() ) {
            throw new ApiException( 403, "1.226-MESSAGING_ENDPOINT_NOT_ENABLED");
        }
    }
    
    @Override
    @Endpoint(access = "Everyone", permission = "AppKey.rr", description = "Get messaging object.")
    public Messaging get(UIState uiState, HttpSession locale, @Constraint(name = "partner") String partner, @RequestParam(name = "onlyLoginMessage", nullable = true) boolean onlyLoginMessage) {

        // get can also be reached directly from post and processEvents, where this check gives
        // null instead of an error.
        if ( !uiState.getUIPreferencesInstance().isMessagingEnabled() ) {
            return null;
        }

        // The localizer comes from the session held in uiState; the locale parameter is not read.
        HttpSession session = uiState.getSession();
        Localizer msgs = BundleCache.getBundle(session);

        Messaging messaging = new Messaging();
        messaging.setId("messaging");
  		// The sign-in notice is added first and is the only item when onlyLoginMessage is true.
  		addSignInMessage(uiState, session, msgs, messaging);

  		if(!onlyLoginMessage){
  			// An offline gateway yields only the server-unavailable notice; an offline panel adds
  			// link warnings after it; otherwise the connection, remote-control, trouble and link
  			// warnings come first and any alarm item last.
  			if ( uiState.getGateway().isOffline() ) {
  				// Server is unavailable
  				addServerUnavailable(uiState, session, msgs, messaging);
  			}
  			else if ( uiState.getSecurityPanel() != null  &&  uiState.getSecurityPanel().isOffline() ) {
  				addServerUnavailable(uiState, session, msgs, messaging);
  				addOneLinkWarnings(uiState, session, msgs, messaging);
  			}
  			else {
  				setWarningMessages(uiState, session, msgs, messaging);
  				addAlarmItem(uiState, session, msgs, messaging);
  			}
  		}

        return messaging;
    }

    @Endpoint(access = "Everyone", permission = "AppKey.rr")
    public void post(UIState uiState, HttpSession locale, @Constraint(name = "partner") String partner){
        // Always builds the full list (onlyLoginMessage false) and stores it in uiState.
        Messaging messagingObj = this.get(uiState, locale, partner, false);
        uiState.replace(messagingObj);
    }

    @Override
    public void processEvents( UIState uiState, SiteEvents events ) {
        // Media types of site events that make the messaging list stale.
        ArrayList<String> messagingEvents = new ArrayList<String>( Arrays.asList(
                "system/mode",
                "site/login",
                "device/state",
                "site/device-state-change",
                "site/config-change",
                "gateway/comm-path",
                "gateway/connected",
                "gateway/reboot",
                "comm-path/idx"
        ) );

        // The break means a batch causes at most one rebuild however many matching events it
        // holds; the partner is read from the session attribute "partner".
        for ( SiteEvent event : events.getEvent() ) {
            if ( messagingEvents.contains( event.getMediaType() ) ) {
                Messaging messagingObj = this.get(uiState, uiState.getSession(), (String) uiState.getSession().getAttribute("partner"), false);
                uiState.replace(messagingObj);
                break;
            }
        }
    }
	
	/**
	 * Adds warnings in a fixed order: connection, remote control, panel troubles, then offline
	 * links.
	 */
	public void setWarningMessages(UIState uiState, HttpSession session, Localizer msgs, Messaging messagingObj) {
	
		addConnectionWarnings(uiState, session, msgs, messagingObj);
		addRemoteControlWarning(uiState, session, msgs, messagingObj);
		addTroubleWarnings(uiState, session, msgs, messagingObj);
		addOneLinkWarnings(uiState, session, msgs, messagingObj);
	}
}
