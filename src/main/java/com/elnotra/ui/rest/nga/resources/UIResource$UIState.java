package com.elnotra.ui.rest.nga.resources;

import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_ALL;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_CAMERA;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_DOOR;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_ENERGY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_HVWDATA;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_LIGTHING;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_MESSAGES;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_PANEL;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SECURITY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SENSOR;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SHIFT;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SUMMARY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_THERMOSTAT;
import static com.elnotra.ui.rest.nga.resources.UIResource.FUNC_TYPE_ALIASES;
import static com.elnotra.ui.rest.nga.resources.UIResource.LOG;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.Card;
import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.Door;
import com.elnotra.ui.rest.nga.data.DoorLock;
import com.elnotra.ui.rest.nga.data.Emergency;
import com.elnotra.ui.rest.nga.data.EnergyMeter;
import com.elnotra.ui.rest.nga.data.ExtendedData;
import com.elnotra.ui.rest.nga.data.ExternalWidgets;
import com.elnotra.ui.rest.nga.data.GarageDoor;
import com.elnotra.ui.rest.nga.data.History;
import com.elnotra.ui.rest.nga.data.HistoryEvents;
import com.elnotra.ui.rest.nga.data.HvwData;
import com.elnotra.ui.rest.nga.data.HvwSettings;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.Lighting;
import com.elnotra.ui.rest.nga.data.Messaging;
import com.elnotra.ui.rest.nga.data.Operation;
import com.elnotra.ui.rest.nga.data.Operations;
import com.elnotra.ui.rest.nga.data.Panel;
import com.elnotra.ui.rest.nga.data.RefreshableObject;
import com.elnotra.ui.rest.nga.data.Security;
import com.elnotra.ui.rest.nga.data.Sensor;
import com.elnotra.ui.rest.nga.data.Shift;
import com.elnotra.ui.rest.nga.data.Site;
import com.elnotra.ui.rest.nga.data.Summary;
import com.elnotra.ui.rest.nga.data.Thermostat;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.lifestyle.camera.Camera;
import com.elnotra.ui.rest.nga.lifestyle.camera.CameraFactory;
import com.elnotra.ui.rest.nga.model.HistoryQuery;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.prefs.UIPreferences;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanelFactory;
import com.elnotra.ui.rest.nga.sensor.SensorList;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.ui.rest.nga.util.Utilities$UserType;
import com.elnotra.rest.RestClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-client UI state. It holds the built client, the update and operation queues, and the
 * operations waiting for a confirming site event.
 */
public abstract class UIResource$UIState extends ClientResource$ClientState {

	/**
	 * Pending operations older than 5 minutes (300000 ms) are failed by expireEvents.
	 */
	private static final long OPERATION_EXPIRY_MS = 5 * 60 * 1000;

	Client client;
	HistoryEvents historyEvents = null;
	Operations operations = null;
	UIResource$ClientResource clientResource;
	public String appPath;

	public long silentAlarmTS = 0;
	public long armCommandTS = 0;

	public String pendingShiftMode;
	public String pendingShiftOperationId;

	/**
	 * Sent in the X-version header after each endpoint.
	 */
	public String xVersion = "3.5";

	long creationTime = System.currentTimeMillis();

	public String remoteAddr;
	volatile UIPreferences uiPreferences = null;
	volatile Preferences userPreferences = null;
	TestResourceListener testResourceListener = null;

	protected SecurityPanel securityPanel;
	protected SensorList sensors;
	UIUpdatesResource$UpdateQueue updateQueue;
	UIOperationsResource$OperationQueue operationQueue;
	public Map<String, Camera> cameraMap = new HashMap<String, Camera>();
	Map<String, HistoryQuery> historyQueries = new ConcurrentHashMap<String, HistoryQuery>();

	Long lastRefreshTs  =null;
	Long lastEventTs = null;

	Map<String, Long> lastUpdateTimes = new ConcurrentHashMap<String, Long>();

	public Utilities$UserType userType = Utilities$UserType.CLIENT;

	/**
	 * Maps an event key to the ids of the operations waiting for it. It is always used under its
	 * own lock, together with operationInfo, so the two stay in step.
	 */
	private Map<String,List<String>> expectedEvents = new HashMap<String, List<String>>();

	// Flat list of 4-element entries: event key, operation id, function instance, creation time
	private List<Object> operationInfo = new ArrayList<Object>();

	protected abstract Preferences createUserPreferences();

	public UIResource$UIState(AbstractUIRestService service, UIResource$ClientResource clientResource, g session, RestClient partnerConn, TimeZone timeZone) {
		super(service, session, partnerConn, timeZone);
		this.clientResource = clientResource;
		this.updateQueue = new UIUpdatesResource$UpdateQueue(service);
		this.operationQueue = new UIOperationsResource$OperationQueue(service);
	}


	/**
	 * Reverses buildEventKey. Tokens 1 to 3 become the event, and the site id at token 0 is not
	 * used.
	 */
	private AbstractUIRestService$SiteEvent parseSiteEvent(String key) {

		String[] tokens = key.split("\n");

		//Ignore site id for now
		return AbstractUIRestService.buildSiteEvent(tokens[1], null, tokens[2], tokens[3]);

	}

	/**
	 * The key joins site id, device index, media type and lower-cased function type with newlines.
	 * Example: site "42", device "7", "light/dimmer", value "On" give "42\n7\nlight/dimmer\non".
	 * Without an override, the function type is the event value, shortened to its alias for camera
	 * events.
	 */
	private String buildEventKey(AbstractUIRestService$SiteEvent event, String funcTypeOver) {

		String funcType;

		if (funcTypeOver == null) {
			funcType = event.getValue();
			for (String[] alias: FUNC_TYPE_ALIASES) {
				if (alias[0].equalsIgnoreCase(event.getFuncType())) {
					if (funcType.contains(alias[1])) {
						funcType = alias[1];
					}
				}
			}
		} else {
			funcType = funcTypeOver;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(siteId)
		.append("\n")
		.append(event.getDeviceIndex())
		.append("\n")
		.append(event.getMediaType())
		.append("\n")
		.append(funcType.toLowerCase());
		return sb.toString();
	}

	void enqueueUpdate(String updateType, Update$Data updateData) {
		Update update = new Update();
		update.setTs(System.currentTimeMillis());
		update.setType(updateType);
		update.setData( updateData);
		updateQueue.addUpdate(update);
	}


	public void addHistoryQuery(HistoryQuery query) {
		historyQueries.put(query.getQueryId(), query);
	}

	/**
	 * Registers operationId as waiting for the event. Expired entries are dropped first, which
	 * keeps the lists to the last five minutes.
	 */
	public void expectEvent(String operationId, AbstractUIRestService$SiteEvent event, String funcTypeOver) {
		synchronized (expectedEvents) {
			LOG.b("operationinfo size: {}", operationInfo.size());
			expireEvents();
			String key = buildEventKey(event, funcTypeOver);
			List<String> operationList = expectedEvents.get(key);
			if (operationList == null) {
				operationList = new ArrayList<String>();
				expectedEvents.put(key, operationList);
			}
			operationList.add(operationId);

			operationInfo.add(key);
			LOG.b("Add operation info: {}", key);
			operationInfo.add(operationId);
			operationInfo.add(event.getFuncInst());
			operationInfo.add(System.currentTimeMillis());
			LOG.b("operationinfo new size: {}", operationInfo.size());
		}
	}

	/**
	 * Fails every operation registered more than OPERATION_EXPIRY_MS ago. Entries are appended in
	 * time order, so the loop stops at the first one still fresh.
	 */
	public void expireEvents() {
		synchronized (expectedEvents) {
			LOG.b("operationinfo size: {}", operationInfo.size());
			long expireTime = System.currentTimeMillis() - OPERATION_EXPIRY_MS;
			LOG.b("expireTime: {}", expireTime);
			while ((operationInfo.size() / 4) > 0) {
				LOG.b("operation time: {}",operationInfo.get(3));
				if (((Long)operationInfo.get(3)) >= expireTime) {
					break;
				}
				// Each entry is removed as four removes at index 0: key, operation id, function
				// instance, time.
				String key = (String) operationInfo.remove(0);
				LOG.b( "expire operation {}", key);
				String operationId = (String) operationInfo.remove(0);
				String funcInst = (String) operationInfo.remove(0);
				operationInfo.remove(0);
				List<String> operationList = expectedEvents.get(key);
				if (operationList != null) {
					if (operationList.remove(operationId)) {
						if (operationList.isEmpty()) {
							expectedEvents.remove(key);
						}
					}
				}

				AbstractUIRestService$SiteEvent event  = parseSiteEvent(key);
				// Arm commands on the security panel are reported through the security resource,
				// along with what remains of the key's operation list. Any other event fails only
				// this operation, with the expired-code detail.
				boolean isArmCommand = ((event.getDeviceIndex() == securityPanel.getId()) && ("panel/arm".equalsIgnoreCase( event.getMediaType())));

				if (isArmCommand) {
					((SecurityResource)clientResource.securityResource).handleArmCommandResponse(this, operationList, funcInst, event.getValue(), 
						"failed", "STR.ERRORCODES.1.1-PENDING_OP_EXPIRED");
				} else {
					UIOperationsResource.updateOperationStatus(this, operationId, "failed", "STR.COMMAND_FAILED", funcInst, "STR.ERRORCODES.1.1-PENDING_OP_EXPIRED" );
				}

			}
			LOG.b("operationinfo new size: {}", operationInfo.size());
		}
	}

	public Client getClient() {
		return client;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public Collection<HistoryQuery> getHistoryQueries() {
		return historyQueries.values();
	}

	public HistoryQuery getHistoryQuery(String queryId) {
		return historyQueries.get(queryId);
	}

	public abstract int getUserFailedSignins();

	public abstract String getUserLastSignin();

	public SecurityPanel getSecurityPanel() {
		return securityPanel;
	}

	public SensorList getSensors() {
		return sensors;
	}

	public TestResourceListener getTestResourceListener() {
		return testResourceListener;
	}

	/**
	 * Double-checked lazy creation; the volatile field publishes the new instance to other
	 * threads. setSite resets it to null, so the next call builds it again for the new site.
	 */
	public UIPreferences getUIPreferencesInstance() {
		UIPreferences prefs = uiPreferences;
		if (prefs == null) {
			synchronized (this) {
				prefs = uiPreferences;
				if (prefs == null) {
					uiPreferences = prefs = new UIPreferences(this);
				}
			}
		}
		return prefs;
	}

	public UIUpdatesResource$UpdateQueue getUpdateQueue() {
		return updateQueue;
	}

	/**
	 * Same lazy creation through createUserPreferences. setSite does not reset this one.
	 */
	public Preferences getUserPreferencesInstance() {
		Preferences prefs = userPreferences;
		if (prefs == null) {
			synchronized (this) {
				prefs = userPreferences;
				if (prefs == null) {
					userPreferences = prefs = createUserPreferences();
				}
			}
		}
		return prefs;
	}

	public abstract void invalidate(String partner);

	@Override
	public void itemListUpdated(List<ItemList> newItemlist) {
		if (sensors != null) {
			sensors.updateItemList(newItemlist);
			sensors.setUserPreferences(getUserPreferencesInstance());
		}
		synchronized (cameraMap) {
			cameraMap = CameraFactory.createCameraMap(this, newItemlist);
		}
	}

	/**
	 * Pushes the update as a merge update to the update queue
	 * 
	 * @param update
	 */
	public void merge(Update update) {
		merge(update, null);
	}

	/**
	 * Stamps the current time and the MERGE type before queuing. A null update is ignored.
	 */
	public void merge(Update update, List<ExtendedData> extendedData) {
		if (update != null) {
			update.setTs(System.currentTimeMillis());
			update.setType(DataUpdateType.MERGE.toString());

			if (extendedData != null) {
				Update$Data data = update.getData();
				if (data == null) {
					data = new Update$Data();
				}
				data.getExtendedData().addAll(extendedData);
			}

			updateQueue.addUpdate(update);
		}
	}

	@Override
	public void processEvents(AbstractUIRestService$SiteEvents siteEvents) {
		if (loaded) {
			super.processEvents(siteEvents);
			clientResource.processEvents(this, siteEvents);
			int events = 0;
			for(AbstractUIRestService$SiteEvent event :  siteEvents.getEvent() ){

				String mediaType = event.getMediaType().toLowerCase();

				if (mediaType.equals("system/mode")) {
					events |= EVENTS_SHIFT;
				}

				// These are substring tests, so a media type containing "alarm" or "bypass" sets
				// the flags of this group and of the sensor group below.
				if ((mediaType.contains("panel")) ||						 
				    (mediaType.contains("ac/")) || (mediaType.contains("tamper")) 
				    ||  (mediaType.contains("trouble-list")) ||  (mediaType.contains("battery")) ||  (mediaType.contains("bypass")) || (mediaType.contains("alarm"))) {

					events |= EVENTS_SECURITY;
					events |= EVENTS_SUMMARY;
					events |= EVENTS_MESSAGES;
					events |= EVENTS_PANEL;
					events |= EVENTS_SENSOR;
				}

				// If sensor changes, trigger summary changes 
				if ((mediaType.contains("sensor/")) || (mediaType.contains("tamper/"))
						|| (mediaType.contains("trouble/")) || (mediaType.contains("battery/")) || (mediaType.contains("bypass") ) ||
						(mediaType.contains("alarm")) || mediaType.contains("mask")) {
					events |= EVENTS_SENSOR;
					events |= EVENTS_SUMMARY;
					events |= EVENTS_HVWDATA;
				}

				if ((mediaType.contains("thermostat")) || (mediaType.contains("setpoint")) || (mediaType.contains("battery/"))){
					events |= EVENTS_THERMOSTAT;
					events |= EVENTS_HVWDATA;
				} 

				if ((mediaType.contains("camera")) || (mediaType.contains("sensor/motion"))) {
					events |= EVENTS_CAMERA;
					events |= EVENTS_HVWDATA;
				}

				if ((mediaType.contains("energy")) || (mediaType.contains("power"))) {
					events |= EVENTS_ENERGY;
					events |= EVENTS_LIGTHING;
					events |= EVENTS_HVWDATA;
				}

				if ((mediaType.contains("light"))) {
					events |= EVENTS_LIGTHING;
					events |= EVENTS_HVWDATA;
				}

				// Any media type containing "battery" refreshes doors too. One containing
				// "battery/" also refreshes thermostats and sensors.
				if (mediaType.contains("lock") || mediaType.contains("barrier") || mediaType.contains("battery") || mediaType.contains("trouble/errorcodelist") ) {
					events |= EVENTS_DOOR;
					events |= EVENTS_HVWDATA;
				}

				List<String> operationIdList = null;
				String functionInstance = null;
				//Check if this is response to pending operation
				synchronized(expectedEvents) {
					LOG.b("operationinfo size: {}", operationInfo.size());
					String key = buildEventKey(event, null);
					operationIdList = expectedEvents.remove(key);
					if ((operationIdList == null) && (mediaType.equals("system/mode"))) {
						key = buildEventKey(event, "shift");
						operationIdList = expectedEvents.remove(key);
						if (operationIdList != null) {
							pendingShiftMode = null;
							pendingShiftOperationId = null;
						}
					}

					if ((operationIdList == null) && (mediaType.equals("light/dimmer"))) {
						key = buildEventKey(event, "*");
						operationIdList = expectedEvents.remove(key);
					}

					// Drops every operationInfo entry for the matched key. i-- rechecks the slot
					// that now holds the next entry. With several matches, the last function
					// instance wins.
					for (int i = 0; i < (operationInfo.size() / 4); i++) {
						if (key.equals(operationInfo.get(i * 4))) {
							LOG.b("data update found in operations - remove {}", key);
							operationInfo.remove(i * 4);
							operationInfo.remove(i * 4);
							functionInstance = (String) operationInfo.remove( i * 4);
							operationInfo.remove(i * 4);
							i--;
						}
					}
					LOG.b("operationinfo new size: {}", operationInfo.size());
				}

				if (operationIdList != null) {
					boolean isArmCommand=false;
					String operationState = "success";
					String statusText = null;
					String detailText = null;
					try {
						if ((event.getDeviceIndex() == securityPanel.getId()) && ("panel/arm".equalsIgnoreCase( event.getMediaType()))) {
							isArmCommand = true;
						} else {
							isArmCommand = false;
						}

						// An error code, or a warning of "1", fails the operation. The code
						// becomes "STR.ERRORCODES.<code>": the status text for arm commands, the
						// detail text otherwise.
						if (!Utilities.isEmpty(event.getErrorCode()) || (event.getWarning() != null && event.getWarning().equals("1"))) {
							operationState = "failed";
							statusText = "STR.COMMAND_FAILED";

							if (!Utilities.isEmpty(event.getErrorCode())) {
								if (isArmCommand) {
									statusText = new StringBuilder().append("STR.ERRORCODES.").append(event.getErrorCode()).toString();
								} else {
									detailText = new StringBuilder().append("STR.ERRORCODES.").append(event.getErrorCode()).toString();
								}
							}
						}
					} catch (Exception e) {
						LOG.e( "Invalid error code returned by dataupdate:" + event.getErrorCode(), e);
						statusText = "STR.COMMAND_FAILED";
						detailText = null;
					}

					if (isArmCommand) {
						((SecurityResource)clientResource.securityResource).handleArmCommandResponse(this, operationIdList, functionInstance, event.getValue(), 
							operationState, statusText);
					} else {
						for (String operationId: operationIdList) {
							// Update operation to indicate completed
							UIOperationsResource.updateOperationStatus(this, operationId, operationState, statusText, functionInstance, detailText);
						}
					}
				}

			}

			// Update internal client state
			try {
				// A batch with no recognised media type refreshes every part.
				if (events == 0) {
					events = EVENTS_ALL;
				}
				clientResource.refreshSubResources(this, events);
			} catch (Exception e) {
				LOG.e("processEvents exception caught ", e);
			}
		}
	}

	@Override
	public void processSiteChanged() {
		try {
			clientResource.clientResource.get(this,getSession(), partner, "0", true);
		} catch (Exception e) {
			LOG.e("Exception in processSiteChanged ", e);
		}
	}

	public boolean removeHistoryQuery(String queryId) {
		return historyQueries.remove(queryId) != null;
	}

	public void replace(RefreshableObject object) {
		replace(object, null);
	}
	/**
	 * replace the object. The object version is checked with delete/update flags.
	 * The object version number is not guaranteed to change in case of collection changes   
	 * @param object
	 */
	public void replace(RefreshableObject object, List<ExtendedData> extendedData) {
		// Client, Operations, Operation and HistoryEvents replace whole objects. Any other part is
		// stored only when isModified reports a change, and is then queued as a partial client
		// holding just that part. Unknown types are logged and dropped.
		if (object != null) {
			if (object instanceof Client) {
				setClient((Client )object);
			} else if (object instanceof Operations) {
				operations = (Operations) object;
				Update$Data data = new Update$Data();
				data.setOperations((Operations)object);
				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
			} else if (object instanceof Operation) {

				// A single operation replaces the held operations with a one-element list.
				Operations ops = new Operations();
				ops.getOperation().add((Operation) object);
				operations = ops;
				Update$Data data = new Update$Data();
				data.setOperations(ops);
				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
			} else if ((object instanceof HistoryEvents) ) {
				historyEvents = (HistoryEvents) object;
				Update$Data data = new Update$Data();
				data.setHistoryEvents((HistoryEvents)object);
				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
			} else {
				if (client == null) {
					client = new Client();
				}

				boolean changed = false;
				// Partial
				Client newClient = new Client();

				if (object instanceof Site) {

					changed = service.isModified(client.getSite(), object);
					if (changed) {
						client.setSite((Site )object);
						newClient.setSite((Site) object);
					}

				} else if (object instanceof Summary) {

					changed = service.isModified(client.getSummary(), object);
					if (changed) {
						client.setSummary((Summary )object);
						newClient.setSummary((Summary) object);
					}

				} else if (object instanceof Security) {

					changed = service.isModified(client.getSecurity(), object);
					if (changed) {
						client.setSecurity((Security )object);
						newClient.setSecurity((Security) object);
					}

				} else if (object instanceof Shift) {

					changed = service.isModified(client.getShift(), object);
					if (changed) {
						client.setShift((Shift )object);
						newClient.setShift((Shift) object);
					}

				} else if (object instanceof Messaging) {

					changed = service.isModified(client.getMessaging(), object);
					if (changed) {
						client.setMessaging((Messaging )object);
						newClient.setMessaging((Messaging) object);
					}

				} else if (object instanceof HvwSettings) {

					changed = service.isModified(client.getHvwSettings(), object);
					if (changed) {
						client.setHvwSettings((HvwSettings )object);
						newClient.setHvwSettings((HvwSettings) object);
					}

				} else if (object instanceof Thermostat) {

					changed = service.isModified(client.getThermostat(), object);
					if (changed) {
						client.setThermostat((Thermostat )object);
						newClient.setThermostat((Thermostat) object);
					}

				} else if (object instanceof Sensor) {

					changed = service.isModified(client.getSensor(), object);
					if (changed) {
						client.setSensor((Sensor )object);
						newClient.setSensor((Sensor) object);
					}

				} else if (object instanceof DoorLock) {

					changed = service.isModified(client.getDoorLock(), object);
					if (changed) {
						client.setDoorLock((DoorLock )object);
						newClient.setDoorLock((DoorLock) object);
					}

				} else if (object instanceof Lighting) {

					changed = service.isModified(client.getLighting(), object);
					if (changed) {
						client.setLighting((Lighting )object);
						newClient.setLighting((Lighting) object);
					}

				} else if (object instanceof GarageDoor) {

					changed = service.isModified(client.getGarageDoor(), object);
					if (changed) {
						client.setGarageDoor((GarageDoor )object);
						newClient.setGarageDoor((GarageDoor) object);
					}

				} else if (object instanceof HvwData) {

					changed = service.isModified(client.getHvwData(), object);
					if (changed) {
						client.setHvwData((HvwData )object);
						newClient.setHvwData((HvwData) object);
					}

				} else if (object instanceof EnergyMeter) {

					changed = service.isModified(client.getEnergyMeter(), object);
					if (changed) {
						client.setEnergyMeter((EnergyMeter )object);
						newClient.setEnergyMeter((EnergyMeter) object);
					}

				} else if (object instanceof com.elnotra.ui.rest.nga.data.Camera) {

					changed = service.isModified(client.getCamera(), object);
					if (changed) {
						client.setCamera((com.elnotra.ui.rest.nga.data.Camera )object);
						newClient.setCamera((com.elnotra.ui.rest.nga.data.Camera) object);
					}

				} else if (object instanceof ExternalWidgets) {

					changed = service.isModified(client.getExternalWidgets(), object);
					if (changed) {
						client.setExternalWidgets((ExternalWidgets )object);
						newClient.setExternalWidgets((ExternalWidgets) object);
					}
				} else if (object instanceof Emergency) {

					changed = service.isModified(client.getEmergency(), object);
					if (changed) {
						client.setEmergency((Emergency )object);
						newClient.setEmergency((Emergency) object);
					}

				} else if (object instanceof Door) {

					changed = service.isModified(client.getDoor(), object);
					if (changed) {
						client.setDoor((Door )object);
						newClient.setDoor((Door) object);
					}
				} else if (object instanceof History) {

					changed = service.isModified(client.getHistory(), object);
					if (changed) {
						client.setHistory((History )object);
						newClient.setHistory((History) object);
					}
				} else if (object instanceof Panel) {

					changed = service.isModified(client.getPanel(), object);
					if (changed) {
						client.setPanel((Panel )object);
						newClient.setPanel((Panel) object);
					}
				} else if (object instanceof Card) {

					changed = service.isModified(client.getCard(), object);
					if (changed) {
						client.setCard((Card )object);
						newClient.setCard((Card) object);
					}
				} else {
					LOG.d("replace unrecognized RefreshableObject object ignoring type:" + object.toString());
					return;
				}
				if (changed) {
					Update$Data data = new Update$Data();

					// Mark client as complete only if all the information is loaded
					newClient.setComplete(loaded);
					data.setClient(newClient);
					if (extendedData != null) {
						data.getExtendedData().addAll(extendedData);
					}
					enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
				}
			}
		}
	}

	public void setClient(Client newClient) {
		setClient(newClient, null);
	}
	public void setClient(Client newClient, List<ExtendedData> extendedData) {
		// Only a modified client is stored and queued. oldClient is set from buildClient(); if
		// that fails, the failure is logged and the update still goes out.
		if (service.isModified(client, newClient)) {
			client = newClient;
			try {
				oldClient = buildClient();
			} catch (Exception ex) {
				LOG.d("setClient exception", ex);
			}
			Update$Data data = new Update$Data();
			data.setClient(newClient);
			if (extendedData != null) {
				data.getExtendedData().addAll(extendedData);
			}
			enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
		}
	}


	@Override
	public void setSite(String partner, String siteId) {

		// Only a new partner or site, or none set yet, purges the state. Setting the same site
		// again keeps it.
		if ((this.siteId == null) || (!this.partner.equals(partner)) || (!this.siteId.equals(siteId))) {
			UIOperationsResource.clear(this, true,"success");
			silentAlarmTS = 0;
			armCommandTS = 0;
			pendingShiftOperationId = pendingShiftMode = null;
			// Purge all the state
			client = null;
			uiPreferences = null;
			historyEvents = null;
			historyQueries.clear();
			loaded = false;
			active = false;
			lastRefreshTs = null;
			lastUpdateTimes.clear();
			lastEventTs = null;
			// Cleared together under their shared lock, so no half-removed entry is left behind.
			synchronized(this.expectedEvents) {
				this.expectedEvents.clear();
				this.operationInfo.clear();
			}
		}
		// The base site is always updated, after any purge.
		super.setSite(partner, siteId);
	}

	/**
	 * Sets the listener that handles calls to the "test" resource.
	 * @param listener
	 */
	public void setTestResourceListener(TestResourceListener listener) {
		testResourceListener = listener;
	}

	@Override
	public void update(boolean siteInfoUpdate) {
		// Panel and sensors are rebuilt from the new instances after the base update, before any
		// refresh reads them. A site info update clears oldClient and refreshes every part with
		// stateLoaded true, which marks the state loaded.
		super.update(siteInfoUpdate);
		// Make sure all device instances have correct userPreferences 
		securityPanel = SecurityPanelFactory.getInstance(instances, gatewayConfig);
		sensors = new SensorList(instances, gatewayConfig);

		if (securityPanel != null) {
			securityPanel.setUserPreference(getUserPreferencesInstance()); 
			securityPanel.setSensorList(sensors);
		}

		try {
			if (siteInfoUpdate) {
				// Holding the state's lock keeps the client get endpoint from building a partial
				// client in the middle of the full refresh.
				synchronized (this) {
					oldClient = null;
					clientResource.refreshSubResources(this, EVENTS_ALL, true);
				}
			}
		} catch (Exception e) {
			LOG.e("Exception caught in update", e);
		}
	}

}
