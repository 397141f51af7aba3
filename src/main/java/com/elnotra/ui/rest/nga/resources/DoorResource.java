/*
 * Serves the door REST resource for Z-Wave door locks and barrier (garage door) operators. The two
 * get endpoints read the "doors" item list from the client returned by clientResource and turn
 * each item into a DoorItem through buildDoorItem. buildDoorItem picks barrier or lock
 * construction from the matching instance's tags, using GdoStateFormatter or Formatter for texts
 * and icons. garageDoor and setLock lock on aState, post to the device, register an expected site
 * event under the operation id, and report success by throwing a 202 ApiException. processEvents
 * rewrites incoming lock event values to "1"/"0", the same encoding the lock branch reads.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.OldClient;
import com.elnotra.ui.rest.nga.data.Door;
import com.elnotra.ui.rest.nga.data.DoorItem;
import com.elnotra.ui.rest.nga.data.DoorItemCommands;
import com.elnotra.ui.rest.nga.data.DoorItemState;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.web.annotations.Endpoint2;
import java.io.IOException;
import java.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Endpoint2(name = "[partner]/ui/client/door/[doorId]")
public class DoorResource implements UIResource.ClientResource.DoorResource {

    private static final String doorTypeName = "door";
    /**
     * Matched as a substring of the lower-cased instance tags, so any tag list containing
     * "barrier" selects barrier construction.
     */
    private static final String barrierTag = "barrier";
    private static final String doorsItemType = "doors";
    private static final String openingStatus = "opening";
    private static final String closingStatus = "closing";
    private static final String doorlockType = "doorlock";
    private static final String barrierType = "barrier";
    /**
     * Both command endpoints split the id on "-" and take element 1, so an id such as "door-12"
     * yields the instance index "12".
     */
    private static final String doorIdPattern = "door-[0-9]+";

    static final Logger log = LoggerFactory.getLogger(DoorResource.class);

    /**
     * Supplies the OldClient whose "doors" item list both get endpoints iterate.
     */
    ClientResource clientResource;


    /**
     * Builds one DoorItem from a list item: the id comes from the session prefix plus item index,
     * and state and commands come from the matching doorlock or barrier instance, or a non-OK
     * state when none exists or the gateway is offline.
     */
    private DoorItem buildDoorItem(UIResource.UIState aState, HttpSession aSession,
                                   String aPartner, ItemList$Item anItem) {

        Localizer lang = BundleCache.getBundle(aSession);
        DoorItem item = new DoorItem();
        item.setId(buildDoorId(aSession, anItem.getIndex()));
        item.setName(anItem.getName());
        item.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.ZWAVE, anItem.getDevId()));
        // Doorlock is looked up first, so an index that has both a doorlock and a barrier instance
        // is built as a lock.
        Instance instance = Utilities.getInstanceByIndex(aState.getInstances(), anItem.getIndex(), doorlockType);

        if (instance == null) {
            instance = Utilities.getInstanceByIndex(aState.getInstances(), anItem.getIndex(), barrierType);
        }

        // A missing instance or an offline gateway both fall through to the else branch, which
        // builds a non-OK state with empty device and instance states and no commands.
        if ((instance != null) && !aState.getGateway().isOffline()) {
            // Null tags become "", so the barrier check fails and the instance is built as a lock.
            String instTags = (instance.getTags() != null) ? instance.getTags().toLowerCase() : "";
            String instState = (instance.getStatus() != null) ? instance.getStatus().value().toLowerCase() : null;
            String devState = anItem.getStatus().toLowerCase();
            String batteryStatus = Utilities.getPointValue(instance, "battery/low");
            // Compared case-insensitively, so "LOW" or "1" both mean low battery.
            boolean isLowBattery = (Arrays.asList("1", "low").contains(batteryStatus.toLowerCase()));

            // explicit barrier construction
            if (instTags.contains(barrierTag)) {
                item.setTags(barrierType + ",zw");
                String gdoStatus = Utilities.getPointValue(instance, "barrierOperator/status");
                // The GDO status is lower-cased here because the formatter compares against
                // lower-case literals only.
                DoorResource.GdoStateFormatter gdoState = new DoorResource.GdoStateFormatter(devState, instState, gdoStatus.toLowerCase(),
                        Utilities.getPointValue(instance, "trouble/errorCodeList"), isLowBattery, lang);
                // "opening" counts as closed, matching the list in DoorResource.GdoStateFormatter;
                // keep the two in step.
                boolean isOff = (Arrays.asList("1", "closed", "opening").contains(gdoStatus.toLowerCase()));

                DoorItemState state = new DoorItemState();
                state.setStatusTxt(gdoState.getStatusTxt());
                state.setTroubleTxt(gdoState.getTroubleTxt());
                state.setActivityTxt(gdoState.getActivityTxt());
                state.setIcon(gdoState.getStateIcon());
                state.setIsOpen(!isOff);
                // Activity text is non-empty only while opening or closing, so busy tracks motion.
                state.setBusy(state.getActivityTxt().length() > 0);
                item.setState(state);

                // The formatter withholds commands while moving, offline, or under a high-priority
                // error code.
                if (gdoState.areCommandsAvailable()) {

                    DoorItemCommands commands = new DoorItemCommands();
                    Command command = new Command();
                    command.setMethod("post");

                    // The offered command is the opposite of the current state; closed offers open
                    // with value 0, open offers close with value 1, matching garageDoor, where "1"
                    // closes and "0" opens.
                    String label = (isOff) ? "STR.BARRIER.COMMAND.OPEN" : "STR.BARRIER.COMMAND.CLOSE";
                    String busyLabel = (isOff) ? "STR.BARRIER.OPENING" : "STR.BARRIER.CLOSING";

                    // The action path is the item id plus "/garageDoor", the name of the
                    // garageDoor endpoint below.
                    command.setAction(UIResource.ClientResource.getActionForCommand(aState, doorTypeName,
                            item.getId() + "/garageDoor", new String[]{"value=" + ((isOff) ? "0" : "1")}));
                    command.setLabel(lang.getText(label));
                    command.setBusyStatusTxt(lang.getText(busyLabel));
                    command.setBusyIcon(gdoState.getBusyIcon());
                    command.setTimeoutSecs(30);

                    commands.setGarageBoolean(command);
                    item.setCommands(commands);

                }
            }
            // default to doorlock construction
            else {

                // Any instance without the barrier tag, including a doorlock found first, is built
                // as a lock.
                item.setTags(doorlockType + ",zw");
                String value = Utilities.getPointValue(instance, "lock/boolean");
                // Here isOff means locked ("1" or "locked"), and it is passed as isOn to
                // DoorResource.Formatter.
                boolean isOff = (Arrays.asList("1", "locked").contains(value.toLowerCase()));

                DoorItemState state = new DoorItemState();
                state.setStatusTxt(DoorResource.Formatter.formatLockStatusText(
                        lang, devState, instState, isOff, isLowBattery));
                state.setTroubleTxt(Utilities.buildTroubleText(devState, instState, isLowBattery, lang));
                state.setIcon(DoorResource.Formatter.formatIcon(devState, instState, isOff, isLowBattery));
                // Locks report no activity text, so busy stays false for them.
                state.setActivityTxt("");
                state.setIsOpen(!isOff);
                state.setBusy(state.getActivityTxt().length() > 0);
                item.setState(state);

                // Commands are offered only when device and instance states count as online.
                if (Utilities.isInOnlineState(devState, instState)) {

                    DoorItemCommands commands = new DoorItemCommands();
                    String label = (isOff) ? "STR.LOCK.UNLOCK" : "STR.LOCK.LOCK";
                    String busyLabel = (isOff) ? "STR.LOCK.STATE.UNLOCKING_STATE" : "STR.LOCK.STATE.LOCKING_STATE";
                    Command command = new Command();
                    command.setMethod("post");
                    command.setAction(UIResource.ClientResource.getActionForCommand(aState, doorTypeName,
                            item.getId() + "/setLock", new String[]{"value=" + ((isOff) ? "0" : "1")}));
                    command.setLabel(lang.getText(label));
                    command.setBusyStatusTxt(lang.getText(busyLabel));
                    // Low battery takes precedence for the busy icon; otherwise it shows the state
                    // the lock is heading to.
                    command.setBusyIcon((isLowBattery) ? "devStatLowBatt" : ((isOff) ? "devStatUnlocked" : "devStatOKlock"));
                    command.setTimeoutSecs(30);
                    commands.setLockBoolean(command);
                    item.setCommands(commands);

                }
            }

        } else {

            // No commands or isOpen flag are set here; only icon and texts describe the non-OK
            // state.
            DoorItemState state = new DoorItemState();
            state.setIcon(Utilities.buildNonOkIcon("", ""));
            state.setStatusTxt(Utilities.buildNonOkStatusText("", "", lang, true));
            state.setTroubleTxt(Utilities.buildNonOkStatusText("", "", lang, true));
            item.setState(state);

        }
        return item;

    }

    /**
     * Ids made here are compared by string equality in get and in the error lookups, so all of
     * them must go through this method with the same session to match.
     */
    private String buildDoorId(HttpSession aSession, String anItemIndex) {
        return Utilities.getDevicePrefix(aSession, DeviceType.ZWAVE, doorTypeName) + anItemIndex;
    }

    /**
     * Posts a single name/value pair and hands the response to verifyZWCommandResponse with the
     * item name and the "1.223-DOOR_SET" key for error reporting.
     */
    private void sendZWaveCommand(UIResource.UIState aState, String anItemName, String aCommand, String aName, String aValue) {

        RestResponse response = aState.connection.POST(aCommand, new String[][]{{aName, aValue}});
        Utilities.verifyZWCommandResponse(aState.getSession(), response, anItemName, "1.223-DOOR_SET");

    }

    /**
     * Rejects with 403 before any door endpoint runs when the principal's UI preferences have
     * Z-Wave disabled.
     */
    public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
        if (!((UIResource.UIState) output.getUser().getPrincipal()).getUIPreferencesInstance().isZwaveEnabled()) {
            throw new ApiException(403, "1.223-DOOR_ENDPOINT_NOT_ENABLED");
        }
    }

    @Endpoint(access = "Everyone", key = "AppKey.rr", description = "Open/Close a garage door.")
    public void garageDoor(UIResource.UIState aState, @Constraint(name = "partner") String aPartner,
                           @RequestParam(defaultValue = "operationId", nullable = true) String anOperationId,
                           @Constraint(name = "doorId", pattern = doorIdPattern) String aDoorId,
                           @RequestParam(defaultValue = "value", pattern = "(1|0)") String aValue) {
        // Holding aState's monitor serializes the device post and the expectEvent registration
        // with setLock on the same state.
        synchronized (aState) {
            String index = aDoorId.split("-")[1];
            Instance instance = Utilities.getInstanceByIndex(aState.getInstances(), index, barrierType);

            if (instance != null) {
                // Value "1" closes and "0" opens; the request pattern limits the value to these
                // two.
                Function f = Utilities.getFunction(instance, ("1".equals(aValue)) ? "barrierOperator/close" : "barrierOperator/open");
                RestResponse response = aState.connection.POST(f.getAction());
                Utilities.verifyZWCommandResponse(aState.getSession(), response, instance.getName(), "1.223-DOOR_SET");
                // The expected event carries "Closed" for 1 and "Open" for 0 on
                // barrierOperator/status, registered under the operation id.
                AbstractUIRestService.SiteEvent se = AbstractUIRestService.buildSiteEvent(index, instance.getName(), "barrierOperator/status",
                        ("1".equals(aValue)) ? "Closed" : "Open");
                aState.expectEvent(anOperationId, se, null);
                // Success is reported by throwing a 202 ApiException, so nothing after the post
                // runs normally.
                throw new ApiException(202, "1.0-OKAY");
            } else {
                log.error("Error on Door.garageDoor, not found: " + aDoorId + ":" + aValue);
                String itemName = "";
                // The loop keeps the last matching item's name; with no match the name stays ""
                // for the error message.
                for (ItemList$Item item : UIResource.UIState.getItemListByType(aState.oldClient, doorsItemType).getItem()) {
                    itemName = (buildDoorId(aState.getSession(), item.getIndex()).equals(aDoorId)) ? item.getName() : itemName;
                }
                throw new ApiException(404, Utilities.buildZWCommandErrorMessage(aState.getSession(), itemName, "1.223-DOOR_NOT_FOUND"));
            }
        }
    }

    @Override
    @Endpoint(access = "Everyone", key = "AppKey.rr", description = "Get information about all doors (locks and garage door openers")
    public Door get(UIResource.UIState aState, HttpSession aLocale, @Constraint(name = "partner") String aPartner)
            throws IOException, ClassNotFoundException {
        // When Z-Wave is disabled this returns null instead of throwing.
        if (!aState.getUIPreferencesInstance().isZwaveEnabled())
            return null;
        HttpSession session = aState.getSession();
        Localizer lang = BundleCache.getBundle(session);
        Door doors = new Door();
        doors.setId(doorTypeName);

        try {
            doors.setName(lang.getText("STR.DOORS"));
        } catch (Exception e) {
            // Any failure from the localizer falls back to the literal "Doors".
            doors.setName("Doors");
        }

        // Runs before the item list is read, which comes from the client it returns.
        OldClient client = clientResource.get(aState, session, aPartner, aState.getSiteId());
        // Counts items whose trouble text is non-empty; three items with one in trouble give 1.
        Long trouble = 0L;

        for (ItemList$Item item : UIResource.UIState.getItemListByType(client, doorsItemType).getItem()) {
            DoorItem item2 = buildDoorItem(aState, session, aPartner, item);
            trouble = (!Utilities.isEmpty(item2.getState().getTroubleTxt())) ? trouble + 1 : trouble;
            doors.getItems().add(item2);
        }

        doors.setIcon("symDoors");
        doors.setNumTrouble(trouble);
        return doors;

    }

    /**
     * Scans the client's door items linearly and builds only the first whose generated id equals
     * aDoorId; no match gives 404.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr", description = "Get information about a particular door item.")
    public DoorItem get(UIResource.UIState aState, HttpSession aLocale, @Constraint(name = "partner") String aPartner,
                        @Constraint(name = "doorId", pattern = doorIdPattern) String aDoorId)
            throws IOException, ClassNotFoundException {

        HttpSession session = aState.getSession();
        OldClient client = clientResource.get(aState, session, aPartner, aState.getSiteId());

        for (ItemList$Item item : UIResource.UIState.getItemListByType(client, doorsItemType).getItem()) {
            if (buildDoorId(session, item.getIndex()).equals(aDoorId)) {
                return buildDoorItem(aState, session, aPartner, item);
            }
        }

        throw new ApiException(404, "1.223-DOOR_NOT_FOUND");

    }

    @Endpoint(access = "Everyone", key = "AppKey.rr")
    public void post(UIResource.UIState aState, HttpSession aLocale, @Constraint(name = "partner") String aPartner)
            throws IOException, ClassNotFoundException {

        // Replaces the stored state with a freshly built full door list from get.
        aState.replace(get(aState, aLocale, aPartner));

    }

    @Override
    public void processEvents(UIResource.UIState aState, AbstractUIRestService.SiteEvents aList) {
        if (aState.client != null) {
            for (AbstractUIRestService.SiteEvent e : aList.getEvent()) {
                if ("door-lock".equals(e.getFuncType()) && "lock".equals((e.getVarName()))) {
                    if (e.getValue().equalsIgnoreCase("locked"))
                        e.setValue("1");
                    else
                        e.setValue("0");
                }
            }
        }
    }

    @Endpoint(access = "Everyone", key = "AppKey.rr", description = "Lock/Unlock a door lock.")
    public void setLock(UIResource.UIState aState, @Constraint(name = "partner") String aPartner,
                        @RequestParam(defaultValue = "operationId", nullable = true) String anOperationId,
                        @Constraint(name = "doorId", pattern = doorIdPattern) String aDoorId,
                        @RequestParam(defaultValue = "value", pattern = "(1|0)") String aValue) {
        synchronized (aState) {
            String index = aDoorId.split("-")[1];
            Instance instance = Utilities.getInstanceByIndex(aState.getInstances(), index, doorlockType);

            if (instance != null) {
                Function f;
                AbstractUIRestService.SiteEvent se;
                // Prefer the instance config function, fall back to the lock point
                if ((f = Utilities.getFunction(instance, "instance/config")) != null) {
                    // The input's value is overwritten with the request value before sending, and
                    // its name and media type feed the post and the expected event.
                    Input input = Utilities.getInput(f, "lock/boolean");
                    input.setValue(aValue);
                    sendZWaveCommand(aState, instance.getName(), f.getAction(), input.getName(), input.getValue());
                    se = AbstractUIRestService.buildSiteEvent(index, instance.getName(), input.getMediaType(), input.getValue());
                    aState.expectEvent(anOperationId, se, null);
                } else {
                    // Without an instance/config function, the value is posted as "value" to the
                    // lock/boolean point's href.
                    Point point = Utilities.getPoint(instance, "lock/boolean");
                    sendZWaveCommand(aState, instance.getName(), point.getHref(), "value", aValue);
                    se = AbstractUIRestService.buildSiteEvent(index, instance.getName(), "lock/boolean", aValue);
                    aState.expectEvent(anOperationId, se, null);
                }
                // As in garageDoor, acceptance is signalled by throwing a 202 ApiException.
                throw new ApiException(202, "OK");
            } else {
                // Reached when no doorlock instance matches the index, including ids that name a
                // barrier.
                log.error("Error on Door.setLock, not found: " + aDoorId + ":" + aValue);
                String itemName = "";
                for (ItemList$Item item : UIResource.UIState.getItemListByType(aState.oldClient, doorsItemType).getItem()) {
                    itemName = (buildDoorId(aState.getSession(), item.getIndex()).equals(aDoorId)) ? item.getName() : itemName;
                }
                throw new ApiException(404, Utilities.buildZWCommandErrorMessage(aState.getSession(), itemName, "1.223-DOOR_NOT_FOUND"));
            }
        }
    }


    /**
     * Computes in one constructor pass the status, trouble and activity texts, the state and busy
     * icons, and whether commands are allowed. The status text takes the first non-empty of:
     * motion activity, a high-priority error, a low-priority error combined with the state, low
     * battery combined with the state, and the plain state.
     */
    static class GdoStateFormatter {

    	public GdoStateFormatter(String aDevState, String anInstState,
    			String aGdoState, String anErrorCodeList, boolean isLowBattery, Localizer lang) {

    		statusText = "";
    		troubleText = "";
    		activityText = "";
    		// Commands start allowed, and each blocking condition below only clears the flag; the
    		// icons start null until set.
    		commandsAvailable = true;
		
    		// Activity text is set before the online check, so it survives an offline device even
    		// though the status is then overwritten.
    		if ("opening".equals(aGdoState)) {
    			activityText = lang.getText("STR.BARRIER.OPENING");
    		} else if ("closing".equals(aGdoState)) {
    			activityText = lang.getText("STR.BARRIER.CLOSING");
    		}

    		if (Utilities.isInOnlineState(aDevState, anInstState)) {

    			String stateText;
    			boolean isOff;
			
    			// Anything not matching closed/opening or "stopped", including "closing", is shown
    			// as open.
    			if (Arrays.asList("1", "closed", "opening").contains(aGdoState)) {				
    				stateText = lang.getText("STR.BARRIER.CLOSED");
    				isOff = true;
    			}
    			else if ("stopped".equals(aGdoState)) {				
    				stateText = lang.getText("STR.BARRIER.STOPPED");
    				isOff = false;				
    			}
    			else {				
    				stateText = lang.getText("STR.BARRIER.OPEN");
    				isOff = false;				
    			}

    			// Motion text replaces the status, and commands are withdrawn until the barrier
    			// stops.
    			if (!Utilities.isEmpty(activityText)) {				
    				statusText = activityText;
    				commandsAvailable = false;				
    			}

    			if ("opening".equals(aGdoState)
    					|| "closing".equals(aGdoState)) {				
    				commandsAvailable = false;				
    			}

    			// Any non-empty error list switches both icons to tamper, even when no listed code
    			// is found in it.
    			if (!Utilities.isEmpty(anErrorCodeList)) {				
    				stateIcon = busyIcon = "devStatTamper";				
    				// a high-priority code disables the commands
    				for (String code : HIGH_PRIORITY_ERROR_CODES) {
    					// Codes are matched as substrings and tried in array order, so the first
    					// code in HIGH_PRIORITY_ERROR_CODES that appears wins, not the first in
    					// the device's list.
    					if (anErrorCodeList.contains(code)) {
    						String codeText = lang.getText("STR.ERRORCODES." + code
    								+ ".SHORT");
    						// An activity text already in the status is kept, while the trouble
    						// text still shows the code.
    						if (Utilities.isEmpty(statusText)) {
    							statusText = codeText;
    						}
    						troubleText = codeText;
    						commandsAvailable = false;
    						break;
    					}
    				}

    				// Low-priority codes are checked only when no high-priority code matched; they
    				// leave commands allowed and combine the code text with the state text in the
    				// status.
    				if (Utilities.isEmpty(troubleText)) {
    					for (String code : LOW_PRIORITY_ERROR_CODES) {
    						if (anErrorCodeList.contains(code)) {
    							String codeText = lang.getText("STR.ERRORCODES."
    									+ code + ".SHORT");
    							if (Utilities.isEmpty(statusText)) {
    								statusText = lang
    										.formatMessage(
    												"STR.BARRIER.STATE.WITH.STATUS",
    												new Object[] { codeText,
    														stateText });
    							}
    							if (Utilities.isEmpty(troubleText)) {
    								troubleText = codeText;
    							}
    							break;
    						}
    					}
    				}
    			}

    			// Low battery only fills fields still empty; for a closed barrier with no errors
    			// the status becomes the combined low-battery/Closed message, the trouble text
    			// becomes the low-battery text, and both icons become devStatLowBatt.
    			if (isLowBattery) {
    				String codeText = lang.getText("STR.DEVICE.HEALTH.LOW_BATTERY");
    				if (Utilities.isEmpty(statusText)) {
    					statusText = lang.formatMessage(
    							"STR.BARRIER.STATE.WITH.STATUS", new Object[] {
    									codeText, stateText });
    				}
    				if (Utilities.isEmpty(troubleText)) {
    					troubleText = codeText;
    				}
    				if (Utilities.isEmpty(stateIcon)) {
    					stateIcon = busyIcon = "devStatLowBatt";
    				}
    			}

    			if (Utilities.isEmpty(statusText)) {				
    				statusText = stateText;												
    			}

    			// The busy icon shows the state being moved towards: a closed barrier gets
    			// devStatOKgarage with busy devStatGarageOpen, an open one the reverse.
    			if (Utilities.isEmpty(stateIcon)) {				
    				if (isOff) {
    					stateIcon = "devStatOKgarage";
    					busyIcon = "devStatGarageOpen";
    				} else {
    					stateIcon = "devStatGarageOpen";
    					busyIcon = "devStatOKgarage";
    				}
    			}

    		} else {

    			// The offline branch overwrites the texts and icons built so far and disables
    			// commands.
    			statusText = troubleText = Utilities.buildNonOkStatusText(
    					aDevState, anInstState, lang);
    			stateIcon = busyIcon = Utilities.buildNonOkIcon(aDevState,
    					anInstState);
    			commandsAvailable = false;

    		}

    	}

    	public String getStatusTxt() {
    		return statusText;
    	}

    	public String getTroubleTxt() {
    		return troubleText;
    	}

    	public String getActivityTxt() {
    		return activityText;
    	}

    	public String getBusyIcon() {
    		return busyIcon;
    	}

    	public String getStateIcon() {
    		return stateIcon;
    	}

    	public boolean areCommandsAvailable() {
    		return commandsAvailable;
    	}

    	private boolean commandsAvailable;
    	private String busyIcon;
    	private String stateIcon;
    	private String statusText;
    	private String troubleText;
    	private String activityText;

    	/**
    	 * A match from this list disables commands and fills the trouble text ahead of any
    	 * low-priority code.
    	 */
    	public static final String[] HIGH_PRIORITY_ERROR_CODES = {
    			"3.127-ZWAVE_GDO_BARRIER_SENSOR_SUPERVISION",
    			"3.125-ZWAVE_GDO_UL_LOCKED_OUT", "3.130-ZWAVE_GDO_INITIALIZATION_PROCESS",
    			"3.124-ZWAVE_GDO_UL_BLOCKED" };

    	/**
    	 * A match from this list reports trouble but keeps commands available.
    	 */
    	public static final String[] LOW_PRIORITY_ERROR_CODES = {
    			"3.129-ZWAVE_GDO_IN_VACATION_MODE",
    			"3.101-ZWAVE_DEVICE_COMMUNICATION_FAILURE",
    			"3.102-ZWAVE_SECURE_COMMUNICATION_FAILURE",
    			"3.126-ZWAVE_GDO_MALFUNCTION", "3.128-ZWAVE_GDO_WIRE_SHORT",
    			"3.121-ZWAVE_GDO_FORCE_EXCEEDED",
    			"3.122-ZWAVE_GDO_RUNTIME_EXCEEDED",
    			"3.123-ZWAVE_GDO_MECHANICAL_LIMITS_EXCEEDED",
    			"3.103-ZWAVE_DEVICE_REFUSED_COMMAND" };
    }

    /**
     * Lock counterparts of the barrier formatting; isOn here means locked.
     */
    public static class Formatter {
    	/**
    	 * Online locks get "locked" or "unlocked" text, wrapped in the low-battery message when
    	 * the battery is low; otherwise the non-OK status text is used.
    	 */
    	public static String formatLockStatusText(Localizer aLang, String aDevState,
    			String anInstState, boolean isOn, boolean isLowBattery) {

    		String statTxt;
    		if (Utilities.isInOnlineState(aDevState, anInstState)) {
    			statTxt = (isOn) ? aLang.getText("STR.LOCK.STATE.LOCKED") : aLang
    					.getText("STR.LOCK.STATE.UNLOCKED");
    			statTxt = (isLowBattery) ? aLang.formatList(
    					"STR.SERVER.LOW.BATTERY.WITH.STATUS", statTxt) : statTxt;
    		} else {
    			statTxt = Utilities.buildNonOkStatusText(aDevState, anInstState, aLang);
    		}
    		return statTxt;
    	}

    	/**
    	 * When online, low battery outranks the lock state for the icon; otherwise the non-OK icon
    	 * for the two states is used.
    	 */
    	public static String formatIcon(String aDevState, String anInstState,
    			boolean isOn, boolean isLowBattery) {

    		String icon = (Utilities.isInOnlineState(aDevState, anInstState)) ? ((isLowBattery) ? "devStatLowBatt"
    				: (isOn) ? "devStatOKlock" : "devStatUnlocked")
    				: Utilities.buildNonOkIcon(aDevState, anInstState);
    		return icon;

    	}
    }
}
