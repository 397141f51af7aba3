/*
 * Serves the door lock part of the client UI REST tree. Both get endpoints load the client's item
 * lists through clientResource, take the "locks" list and turn each entry into a DoorLockItem with
 * an icon, status and trouble texts and, when online, a lock/unlock command. setLock resolves a
 * lock id to its device instance, posts the new value through the instance's config function or
 * through its lock point, and registers the site event it expects back. processEvents rewrites
 * incoming door-lock events to "1"/"0", the same form setLock posts and passes to buildSiteEvent.
 * beforeEndPoint throws 403 when Z-Wave is disabled in the principal's UI preferences.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.OldClient;
import com.elnotra.ui.rest.nga.data.DoorLock;
import com.elnotra.ui.rest.nga.data.DoorLockItem;
import com.elnotra.ui.rest.nga.data.DoorLockItemCommands;
import com.elnotra.ui.rest.nga.data.DoorLockItemState;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import java.io.IOException;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Endpoint2(name = "[partner]/ui/client/doorLock/[doorLockId]")
public class DoorLockResource implements UIResource.ClientResource.DoorLockResource {	
	
	static final Logger logger = LoggerFactory.getLogger(DoorLockResource.class);
	private static final String DOOR_LOCK_TYPE = "doorLock";
	/**
	 * Type name of the entry, among the client's item lists, that holds the lock entries.
	 */
	private static final String LOCKS_TYPE = "locks";
	/**
	 * Lowercase instance type passed to getInstanceByIndex, unlike DOOR_LOCK_TYPE; it is also the
	 * first item tag.
	 */
	private static final String DOOR_LOCK_INSTANCE_TYPE = "doorlock";
	/**
	 * setLock relies on this shape, taking the part after the first dash as the device index.
	 */
	private static final String DOOR_LOCK_ID_PATTERN = "doorLock-[0-9]+";
	
	/**
	 * Not assigned anywhere in this class; both get endpoints call it to load the client and its
	 * item lists.
	 */
	ClientResource clientResource;

	/**
	 * Id, name and Z-Wave device index are always set. Full state, and a command when online, come
	 * only when a matching doorlock instance exists and the gateway is online. Otherwise the state
	 * is built from the non-OK helpers with empty statuses.
	 */
	private DoorLockItem buildDoorLockItem(UIResource.UIState uiState, HttpSession language, String partner, ItemList$Item listItem) {

		Localizer localizer = BundleCache.getBundle(language);
		DoorLockItem doorLockItem = new DoorLockItem();
		doorLockItem.setId(getDoorLockItemId(language, listItem.getIndex()));
		doorLockItem.setName(listItem.getName());
		doorLockItem.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.ZWAVE, listItem.getDevId()));

		DoorLockItemState state;
		Instance doorLockInstance = Utilities.getInstanceByIndex(uiState.getInstances(), listItem.getIndex(), DOOR_LOCK_INSTANCE_TYPE);
		if (doorLockInstance != null && !uiState.getGateway().isOffline()) {
			/* build the door lock */
			doorLockItem.setTags(DOOR_LOCK_INSTANCE_TYPE + "," + "zw");

			// A "lock/boolean" point of "1", or "locked" in any case, counts as locked; any other
			// value, e.g. "0", means unlocked.
			boolean locked = false;
			String lockedPropValue = Utilities.getPointValue(doorLockInstance, "lock/boolean");
			if ("1".equals(lockedPropValue) || "locked".equals(lockedPropValue.toLowerCase())) {
				locked = true;
			}
			// Low battery is read from the "battery/low" point and is true for "1" or "low" in any
			// case.
			boolean lowBattery = false;
			String lowBatteryPropValue = Utilities.getPointValue(doorLockInstance, "battery/low");
			if ("1".equals(lowBatteryPropValue) || "low".equalsIgnoreCase(lowBatteryPropValue.toLowerCase())) {
				lowBattery = true;
			}

			// The list item's status and the instance status (null when the instance has none)
			// together decide online versus non-OK, both in the formatter and in the command check
			// below.
			String statusType = listItem.getStatus().toLowerCase();
			String statusValue = doorLockInstance.getStatus() != null ? doorLockInstance.getStatus().value().toLowerCase() : null;
			state = new DoorLockItemState();
			state.setIcon(DoorLockResource.Formatter.formatIcon(statusType, statusValue, locked, lowBattery));
			state.setStatusTxt(DoorLockResource.Formatter.formatStatusText(localizer, statusType, statusValue, locked, lowBattery));
			state.setTroubleTxt(Utilities.buildTroubleText(statusType, statusValue, lowBattery, localizer));
			// A freshly built item never shows an operation in progress.
			state.setActivityTxt("");
			state.setBusy(false);
			doorLockItem.setState(state);

			/* build the commands */
			if (Utilities.isInOnlineState(statusType, statusValue)) {
				DoorLockItemCommands commands = new DoorLockItemCommands();
				Command lockCommand = new Command();
				lockCommand.setMethod("post");
				// The command toggles: a locked lock gets an Unlock label, unlocking busy text,
				// the unlocked busy icon and value=0, and an unlocked lock gets the reverse, so
				// the busy display shows the target state.
				lockCommand.setLabel(localizer.getText(locked ? "STR.LOCK.UNLOCK" : "STR.LOCK.LOCK"));
				lockCommand.setBusyStatusTxt(localizer.getText(locked ? "STR.LOCK.STATE.UNLOCKING_STATE" : "STR.LOCK.STATE.LOCKING_STATE"));
				lockCommand.setBusyIcon(locked ? "devStatUnlocked" : "devStatOKlock");
				lockCommand.setTimeoutSecs(30);
				/* get the action for the lock command */
				lockCommand.setAction(UIResource.ClientResource.getActionForCommand(uiState, DOOR_LOCK_TYPE, doorLockItem.getId() + "/setLock", new String[] { "value=" + (locked ? "0" : "1") }));

				commands.setLockBoolean(lockCommand);
				doorLockItem.setCommands(commands);
			}
		} else {
			// With no instance or an offline gateway, the trouble text equals the status text, so
			// get counts this item as in trouble whenever that text is non-empty.
			state = new DoorLockItemState();
			state.setIcon(Utilities.buildNonOkIcon("", ""));
			state.setStatusTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
			state.setTroubleTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
			doorLockItem.setState(state);
		}
		return doorLockItem;
	}

	/**
	 * Lock ids are the Z-Wave device prefix for "doorLock" plus the list item's index; both get
	 * endpoints and setLock match against this form.
	 */
	private String getDoorLockItemId(HttpSession language, String index) {
		return Utilities.getDevicePrefix(language, DeviceType.ZWAVE, DOOR_LOCK_TYPE) + index;
	}

	/**
	 * Posts a single name/value pair to href on the state's connection, then passes the response
	 * to verifyZWCommandResponse with the device name and the error key.
	 */
	private void postDoorLockValue(UIResource.UIState state, String deviceName, String href, String propertyName, String propertyValue) {
		RestResponse response = state.connection.POST(href, new String[][] { { propertyName, propertyValue } });
		Utilities.verifyZWCommandResponse(state.getSession(), response, deviceName, "1.222-DOOR_LOCK_SET");
	}	

	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput response, RequestPath path) {
		if (!((UIResource.UIState) response.getUser().getPrincipal()).getUIPreferencesInstance().isZwaveEnabled()) {
			throw new ApiException(403, "1.222-DOOR_LOCK_ENDPOINT_NOT_ENABLED");
		}
	}

	@Override
	@Endpoint(security = "Everyone", key = "AppKey.rr", description = "Get door locks information.")
	public DoorLock get(UIResource.UIState uiState, HttpSession language, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		// Unlike beforeEndPoint, this endpoint returns null rather than 403 when Z-Wave is off,
		// and post hands that null on to state.replace.
		if (!uiState.getUIPreferencesInstance().isZwaveEnabled()) {
			return null;
		}

		// The session from uiState replaces the passed-in one for all localization and id building
		// below.
		language = uiState.getSession();
		Long numTrouble = 0L;
		Localizer localizer = BundleCache.getBundle(language);

		DoorLock doorLock = new DoorLock();
		doorLock.setId(DOOR_LOCK_TYPE);
		// If the localized title lookup throws, the literal name "DoorLock" is used instead.
		try {
			doorLock.setName(localizer.getText("STR.LOCKS"));
		} catch (Exception e) {
			doorLock.setName("DoorLock");
		}

		// this call sets up the item lists
		OldClient client = clientResource.get(uiState, language, partner, uiState.getSiteId());

		// Items keep the order of the "locks" list entries.
		ItemList zwaveDeviceLocks = UIResource.UIState.getItemListByType(client, LOCKS_TYPE);
		List<ItemList$Item> listItems = zwaveDeviceLocks.getItem();
		for (ItemList$Item item : listItems) {
			DoorLockItem itemInfo = buildDoorLockItem(uiState, language, partner, item);
			// Counts items whose trouble text is non-empty; e.g. three locks, one of them offline
			// with a trouble text, gives numTrouble 1.
			numTrouble = !Utilities.isEmpty(itemInfo.getState().getTroubleTxt()) ? numTrouble + 1 : numTrouble;
			doorLock.getItems().add(itemInfo);
		}
		doorLock.setNumTrouble(numTrouble);
		return doorLock;
	}

	@Endpoint(security = "Everyone", key = "AppKey.rr", description = "Get information about a specific door lock.")
	public DoorLockItem get(UIResource.UIState uiState,
			HttpSession language,
			@Constraint(name = "partner") String partner,
			@Constraint(name = "doorLockId", pattern = DOOR_LOCK_ID_PATTERN) final String doorLockId) throws IOException, ClassNotFoundException {
		// The list is built as in the other get; the first entry whose computed id equals
		// doorLockId is returned, and no match gives 404.
		language = uiState.getSession();
		OldClient client = clientResource.get(uiState, language, partner, uiState.getSiteId());

		ItemList zwaveDeviceLocks = UIResource.UIState.getItemListByType(client, LOCKS_TYPE);
		List<ItemList$Item> listItems = zwaveDeviceLocks.getItem();
		for (ItemList$Item item : listItems) {
			if (getDoorLockItemId(language, item.getIndex()).equals(doorLockId)) {
				return buildDoorLockItem(uiState, language, partner, item);
			}
		}
		throw new ApiException(404, "1.222-DOOR_LOCK_NOT_FOUND");
	}

	@Endpoint(security = "Everyone", key = "AppKey.rr")
	public void post(UIResource.UIState state, HttpSession language, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		// Rebuilds the whole door lock list and passes it to state.replace.
		DoorLock doorLock = get(state, language, partner);
		state.replace(doorLock);
	}	

	@Override
	public void processEvents(UIResource.UIState uiState, AbstractUIRestService.SiteEvents events) {
		// Events pass through unchanged when the state has no client.
		if (uiState.client != null) {
			for (AbstractUIRestService.SiteEvent event : events.getEvent()) {
				// Only door-lock events for the "lock" variable are rewritten in place: "locked"
				// in any case becomes "1", and every other value, including "unlocked", becomes
				// "0".
				if ("door-lock".equals(event.getFuncType()) && "lock".equals(event.getVarName())) {
					String eventValue = event.getValue();
					if (eventValue.equalsIgnoreCase("locked")) {
						event.setValue("1");
					} else {
						event.setValue("0");
					}
				}
			}
		}
	}

	@Endpoint(security = "Everyone", key = "AppKey.rr", description = "Lock/Unlock a door lock.")
	public void setLock(final UIResource.UIState state, 
			@Constraint(name = "partner") String partner,
			@RequestParam(defaultValue = "operationId", nullable = true) String operationId,
			@Constraint(name = "doorLockId", pattern = DOOR_LOCK_ID_PATTERN) final String doorLockId,
			@RequestParam(pattern = "(1|0)", defaultValue = "value") String value) {
		// Locking on the state serialises the post and the expectEvent registration for that
		// state.
		synchronized (state) {
			// For "doorLock-7" the split gives ["doorLock", "7"], so deviceIndex is "7".
			String[] doorLockIdParts = doorLockId.split("-");
			String deviceIndex = doorLockIdParts[1];
			Instance instance = Utilities.getInstanceByIndex(state.getInstances(), deviceIndex, DOOR_LOCK_INSTANCE_TYPE);

			// Unknown instance: the list entry with the same id supplies the name for the 404
			// message. The loop keeps the last match, and the name stays empty if none matches.
			if (instance == null) {
				logger.error("Error on DoorLock.setLock, not found: " + doorLockId + ":" + value);
				ItemList zwaveDeviceLocks = UIResource.UIState.getItemListByType(state.oldClient, LOCKS_TYPE);
				List<ItemList$Item> listItems = zwaveDeviceLocks.getItem();
				String deviceName = "";
				for (ItemList$Item item : listItems) {
					deviceName = getDoorLockItemId(state.getSession(), item.getIndex()).equals(doorLockId) ? item.getName() : deviceName;
				}

				String errorMessage = Utilities.buildZWCommandErrorMessage(state.getSession(), deviceName, "1.222-DOOR_LOCK_NOT_FOUND");
				throw new ApiException(404, errorMessage);
			} else {
				// The instance name serves as the device type both in the post's error message and
				// in the expected site event.
				String deviceType = instance.getName();
				Function configFunction = Utilities.getFunction(instance, "instance/config");
				// With an "instance/config" function, its "lock/boolean" input is set and posted
				// under the input's name to the function's action, and the event uses the input's
				// media type. Without one, "value" is posted to the lock point's href and the
				// event uses "lock/boolean".
				if (configFunction != null) {
					Input input = Utilities.getInput(configFunction, "lock/boolean");
					input.setValue(value);
					postDoorLockValue(state, deviceType, configFunction.getAction(), input.getName(), input.getValue());
					AbstractUIRestService.SiteEvent siteEvent = state.service.buildSiteEvent(deviceIndex, deviceType, input.getMediaType(), input.getValue());
					// operationId may be null here, since the parameter is declared nullable.
					state.expectEvent(operationId, siteEvent, null);
				} else {
					Point lockBooleanProperty = Utilities.getPoint(instance, "lock/boolean");

					postDoorLockValue(state, deviceType, lockBooleanProperty.getHref(), "value", value);
					AbstractUIRestService.SiteEvent siteEvent = state.service.buildSiteEvent(deviceIndex, deviceType, "lock/boolean", value);
					state.expectEvent(operationId, siteEvent, null);
				}
			}
			// Both successful branches reach this throw, so setLock never returns normally;
			// success is reported as an ApiException with 202 and "1.0-OKAY".
			throw new ApiException(202, "1.0-OKAY");
		}
	}

    /**
     * Static helpers used by buildDoorLockItem; both fall back to the Utilities non-OK builders
     * when the statuses are not online.
     */
    public static class Formatter {

    	public static String formatIcon(String itemStatus, String instanceStatus, boolean locked, boolean lowBattery) {
    		// When online, low battery outranks lock state, then locked or unlocked decides; e.g.
    		// online, locked and low battery gives "devStatLowBatt".
    		return Utilities.isInOnlineState(itemStatus, instanceStatus) ? lowBattery ? "devStatLowBatt" : locked ? "devStatOKlock" : "devStatUnlocked"
    				: Utilities.buildNonOkIcon(itemStatus, instanceStatus);
    	}

    	/**
    	 * Builds the door lock status text.
    	 */
    	public static String formatStatusText(Localizer localizer, String itemStatus, String instanceStatus, boolean locked, boolean lowBattery) {
    		String statusText = "";
    		// When online, the text is Locked or Unlocked, prefixed by the low battery text and ",
    		// " when the battery is low.
    		if (Utilities.isInOnlineState(itemStatus, instanceStatus)) {
    			if (locked) {
    				statusText = localizer.getText("STR.LOCK.STATE.LOCKED");
    			} else {
    				statusText = localizer.getText("STR.LOCK.STATE.UNLOCKED");
    			}

    			if (lowBattery) {
    				statusText = localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY") + ", " + statusText;
    			}
    		} else {
    			// Uses the three-argument non-OK builder, whereas buildDoorLockItem's fallback
    			// passes an extra true.
    			statusText = Utilities.buildNonOkStatusText(itemStatus, instanceStatus, localizer);
    		}
    		return statusText;
    	}
    }
}
