package com.elnotra.ui.rest.nga.resources;

import web.session.core.LocaleId;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.DeviceList;
import com.elnotra.model.Group;
import com.elnotra.model.Member;
import com.elnotra.model.Session;
import com.elnotra.rest.RestClient;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.AbstractUIRestService$Listener;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.OldClient;
import com.elnotra.ui.rest.nga.data.TimeSeries;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.MetaData;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.shift.Shift;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.ui.rest.nga.util.WarningChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
 * Per-session view of one site's data, kept current by service events while registered as a
 * listener.
 */
public abstract class ClientResource$ClientState implements AbstractUIRestService$Listener {
	String partner;
	String siteId;
	AbstractUIRestService service;
	LocaleId session;
	boolean loaded = false;
	boolean active = false;
	RestClient connection;
	TimeZone timeZone;
	public abstract Session getUserProfile();
	public abstract String getUserLogin();
	public abstract long getUserId();
	// ------ state
	Instances instances;
	public Future instancesFuture;
	Gateway gateway;
	Shift shift;
	// --- gateway
	DeviceList gatewayConfig;
	public Future devicesFuture;
	Group shiftDevices;
	Map<String, Group> devicesByKey = new HashMap<String, Group>();
	Map<String, TimeSeries> timeSeriesByKey = new HashMap<String, TimeSeries>();
	String pendingKey;
	// -- old client
	OldClient oldClient;
	ClientEventsResource$EventQueue eventQueue;
	
	public ClientResource$ClientState(AbstractUIRestService service, LocaleId session,
			RestClient connection, TimeZone timeZone) {
		this.service = service;
		this.session = session;
		this.connection = connection;
		this.timeZone = timeZone;
		this.eventQueue = new ClientEventsResource$EventQueue(service);
	}
	
	private boolean hasErrorCode(AbstractUIRestService$SiteEvent event) {
		return !Utilities.isEmpty(event.getErrorCode());
	}

	/**
	 * Searches every list in order and returns the first item with this index, or null.
	 */
	public static ItemList$Item getItemByDeviceIndex(OldClient client,
			String deviceIndex) {
		for (ItemList list : client.getList()) {
			for (ItemList$Item item : list.getItem()) {
				if (item.getIndex().equals(deviceIndex)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first list of the given type, or null.
	 */
	public static ItemList getItemListByType(OldClient client, String type) {
		for (ItemList list : client.getList()) {
			if (list.getType().equals(type)) {
				return list;
			}
		}
		return null;
	}

	protected void itemListUpdated(List<ItemList> lists) {
		// default to no-op
	}
	
	OldClient buildClient() {
		Localizer lcl = BundleCache.getBundle(getSession());
		OldClient client = new OldClient();
		client.setTs(System.currentTimeMillis());
		// One list per category in this order, each starting in the unknown health status.
		String[][] templates = {
			{ "security", "STR.SECURITY" },
			{ "cameras", "STR.CAMERAS" },
			{ "lights", "STR.LIGHTS" },
			{ "thermostats", "STR.THERMOSTATS" },
			{ "touchscreens", "STR.TOUCH_SCREENS" },
			{ "locks", "STR.LOCKS" },
			{ "doors", "STR.DOORS" },
			{ "energy", "STR.ENERGY" },
			{ "sensors", "STR.SENSOR" },
			{ "onelink", "STR.DEVICE.ONE_LINK" },
		};
		for (String[] array: templates) {
			ItemList list = new ItemList();
			list.setType(array[0]);
			list.setName(lcl.getText(array[1]));
			list.setStatus(lcl.getText("STR.DEVICE.HEALTH.UNKNOWN"));
			client.getList().add(list);
		}
		return client;
	}
	
	@Override
	public void processEvents(AbstractUIRestService$SiteEvents events) {
		try {
			ClientEventsResource.processEvents(this, events);
			if (shiftDevices != null || instances != null) {
				boolean shift = false;
				boolean instance = false;
				WarningChecker checker = WarningChecker.INSTANCE;
				for (AbstractUIRestService$SiteEvent event : events.getEvent()) {
					// Events carrying an error code and warnings marked as ignorable never change
					// cached values.
					if (hasErrorCode(event)) {
						continue;
					}
					if (checker.isWarning(event) && checker.ignoreThisWarning(event)) {
						continue;
					}
					boolean found = false;
					List<Member> members;
					Iterator<Member> memberIter;
					Member m;
					if (shiftDevices != null) {
						String devId = java.lang.Long.toString(event.getDeviceIndex());
						members = shiftDevices.getMembers();
						memberIter = members.iterator();
						while (memberIter.hasNext()) {
							m = memberIter.next();
							// A shift member matches on all three: comment equal to the device
							// index, notes equal to the function type, code equal to the variable
							// name.
							if (m.getComment() != null && m.getComment().equals(devId)) {
								if (m.getNotes().equals(event.getFuncType())) {
									if (m.getCode().equals(event.getVarName())) {
										shift = true;
										m.setName(event.getValue());
										break;
									}
								}
							}
						}
					}
					if (instances != null) {
						String devId = java.lang.Long.toString(event.getDeviceIndex());
						List<Instance> instances = this.instances.getInstance();
						Iterator<Instance> instanceIter = instances.iterator();
						while (instanceIter.hasNext()) {
							Instance i = instanceIter.next();
							
							String instanceIndex = i.getIndex();
							// A dotted instance index is cut at its last dot before comparing, so
							// instance "12.3" matches device 12.
							if (devId.indexOf('.') == -1) {
								int pos = instanceIndex.lastIndexOf('.');
								if (pos > -1) {
									instanceIndex = instanceIndex.substring(0, pos);
								}
							}
							if (instanceIndex.equals(devId)) {
								List<Point> points = i.getPoints().getPoint();
								Iterator<Point> pointIter = points.iterator();
								while (pointIter.hasNext()) {
									Point p = pointIter.next();
									// The point's content is replaced by the single event value
									// and its timestamp updated; only the first matching instance
									// takes the event.
									if (p.getMediaType() != null && p.getMediaType().equalsIgnoreCase(event.getMediaType())) {
										found = true;
										p.getContent().clear();
										p.getContent().add(event.getValue());
										p.setTs(event.getTs());
										instance = true;
										break;
									}
								}								
							} else if (i.getId().indexOf("ZONE") == 0) {
								MetaData metaData = i.getMetaData();
								if (metaData != null) {
									List<Item> items = metaData.getItem();
									if (items != null) {
										for (Item item : items) {
											if ("history/deviceId".equalsIgnoreCase(item.getMediaType()) 
													&& devId.equals(item.getValue())) {
												List<Point> points = i.getPoints().getPoint();
												Iterator<Point> pointIter = points.iterator();
												while (pointIter.hasNext()) {
													Point p = pointIter.next();
													if (p.getMediaType() != null && p.getMediaType().equals(event.getMediaType())) {
														found = true;
														p.getContent().clear();
														p.getContent().add(event.getValue());
														p.setTs(event.getTs());
														instance = true;
														break;
													}
												}
												if (found) {
													break;
												}
											}
										}
									}
								}
							}
							if (found) {
								break;
							}
						}
					}	
				}
				// Any changed value discards the cached old-client view so it no longer shows the
				// previous values.
				if (shift || instance) {
					oldClient = null;
				}
			}
			// With nothing loaded for the site there is nothing for the shift handler to update.
			if (oldClient == null && gatewayConfig == null && shiftDevices == null && instances == null) {
				return;
			}
			ClientResource$SecurityResource$ShiftResource.processEvents(this, events);
		} catch (Exception e) {
			ClientResource.LOG.e("Error in handling deltas", e);
		}
	}
	
	@Override
	public void processGatewayAvailable() {
		gateway.processAvailable();
		// The cached view is discarded on availability only when no instances are loaded, and on
		// disconnect only when they are.
		if (instances == null) {
			oldClient = null;
		}
	}
	
	@Override
	public void processGatewayDisconnected() {
		gateway.processDisconnected();
		if (instances != null) {
			oldClient = null;
		}
	}
	
	@Override
	public void processSiteChanged() {
		setSite(null, null);
	}
	
	/**
	 * The listener is removed before the connection closes; a failing close is logged, not thrown.
	 */
	public void clear() {
		setSite(null, null);
		// Close the connection
		try {
			connection.close();
		} catch (Exception e) {
			ClientResource.LOG.e("Error in cleanup of ServerUIRestService", e);
		}
	}
	
	public void setSite(String partner, String siteId) {
		// Unlocked fast path for an unchanged site; the same test is repeated under the lock
		// before anything changes.
		if (this.siteId != null && this.partner.equals(partner)
				&& this.siteId.equals(siteId.trim())) {
			return;
		}
		synchronized (this) {
			if (this.siteId == null || !this.partner.equals(partner)
					|| !this.siteId.equals(siteId.trim())) {
				// Leaving a site unregisters the listener and drops every cached result, so none
				// of it is served for the next site.
				if (this.siteId != null) {
					service.removeListener(session, this.partner, this.siteId,
							this);
					this.partner = null;
					this.siteId = null;
					instances = null;
					gatewayConfig = null;
					shiftDevices = null;
					oldClient = null;
					instancesFuture = null;
					// Rebuilds the gateway and shift helpers from the now-empty data.
					update(false);
				}
				if (partner != null && siteId != null) {
					this.partner = partner;
					// The site id is stored trimmed, matching the trimmed comparisons above.
					this.siteId = siteId.trim();
					service.addListener(session, this.partner, this.siteId, this);
				}
			}
		}
	}
	
	protected void update(boolean shiftOnly) {
		this.gateway = new Gateway(instances, gatewayConfig);
		this.shift = new Shift(instances, shiftDevices, service);
	}

	public Gateway getGateway() {
		return this.gateway;
	}

	public Instances getInstances() {
		return this.instances;
	}

	public OldClient getOldClient() {
		return this.oldClient;
	}

	public LocaleId getSession() {
		return this.session;
	}

	public Shift getShift() {
		return this.shift;
	}

	public String getSiteId() {
		return this.siteId;
	}
}
