package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceGroup;
import com.elnotra.model.DeviceRecord;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;

import java.util.List;

import org.a.c_2;
import org.a.d;

@Endpoint2(name = "[partner]/client/[siteId]/events")
public class ClientEventsResource {
	static final c_2 log = d.a(ClientEventsResource.class);

	/**
	 * One filter instance is shared by every client.
	 */
	static ClientEventsResource$MediaTypeFilter mediaTypeFilter = new ClientEventsResource$MediaTypeFilter();
	
	static public final String EVENT_CLUSTER_WINDOW_PREF = "com.elnotra.uirest.getdeltas.eventclusterwindowms";
	static public final long EVENT_CLUSTER_WINDOW_DEFAULT = 500;
	public static final String DELTAS_MAXSIZE_PREF = "com.elnotra.uirest.getdeltas.maxsize";
	public static final int DELTAS_MAXSIZE_DEFAULT = 30;
	private static int defaultLingerSec = 20;

	/**
	 * Each unfiltered event becomes a record whose serial is its media type. Every record in one
	 * batch gets the same lastSeen, the time of this call. A failing event is logged and skipped
	 * so the rest of the batch still goes through.
	 */
	public static void processEvents(ClientResource$ClientState clientState, AbstractUIRestService$SiteEvents events) {
		long millis = System.currentTimeMillis();
		ClientEventsResource$EventQueue clientQ = clientState.eventQueue;
		for (AbstractUIRestService$SiteEvent ev : events.getEvent()) {
			try {
				if (!mediaTypeFilter.isFiltered(ev.getMediaType(), clientState.service.getSystemConfigInstance())) {
					log.b("ClientEventsResource.processEvents() mediaType: {}, devIndex: {}, name: {}, val: {}",
							ev.getMediaType(), ev.getDeviceIndex(), ev.getVarName(), ev.getValue());
					DeviceRecord r = new DeviceRecord();
					r.setLastSeen(millis);
					r.setSerial(ev.getMediaType());
					clientQ.addEvent(r);
				}
			} catch (Exception e) {
				log.e("ClientEventsResource.processEvents caught ", e);
			}
		}
	}

    /**
     * Returns the queued client events newer than {@code after}, waiting up to {@code linger} seconds
     * (or the configured default) for new ones to arrive.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.dev", description = "Return the deltas for RRA; this is the internal changes that are done to the objects.")
	public DeviceGroup get(final ClientResource$ClientState clientState, @Constraint(name = "partner") String partnerId,
    					   @Constraint(name = "siteId") String siteId,
                           @RequestParam(defaultValue = "after", nullable = true, name = "timestamp of last siteEvent received by client.") Long after,
                           @RequestParam(defaultValue = "linger", nullable = true, name = "Linger duration in sec") Long linger) {

        DeviceGroup result = null;
		long afterTimestamp = (after != null) ? after : 0L;
        // Linger is given in seconds and falls back to config, then to 20. Example: 20 becomes a
        // 20000 ms wait.
        long lingerSec = (linger != null) ? linger : clientState.service.getSystemConfigInstance().get("com.elnotra.uirest.getdeltas.defaultlingersec", defaultLingerSec);
        long lingerMillis = lingerSec * 1000; // convert to millis

        result = new DeviceGroup();
		try {
			long clusterWindowMs = clientState.service.getSystemConfigInstance().get(EVENT_CLUSTER_WINDOW_PREF, EVENT_CLUSTER_WINDOW_DEFAULT);
			// May block for up to the linger time plus the cluster window.
			List<DeviceRecord> events = clientState.eventQueue.getEvents(afterTimestamp, lingerMillis, clusterWindowMs);
			// Only on a first poll (after is 0) with nothing queued is a "refreshgui/all" record
			// added. Its timestamp gives the client a value to send as its next "after".
			if (afterTimestamp == 0 && events.size() == 0L) { // nothing queued yet: tell the client to refresh everything
				DeviceRecord rec = new DeviceRecord();
				rec.setSerial("refreshgui/all");
				rec.setLastSeen(clientState.eventQueue.getTimestamp());
				events.add(rec);
			}
			result.getDevices().addAll(events);
		} catch (Exception e) {
			log.e("ClientEventsResource.get", e);
		}
        // Set even after an exception, counting whatever was added.
        result.setCount(result.getDevices().size());
		return result;

    }
}
