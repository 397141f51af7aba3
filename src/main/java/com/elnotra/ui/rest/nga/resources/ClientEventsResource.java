/*
 * Queues site events for each client and serves them to long-polling clients as DeviceRecord
 * lists. processEvents turns each event whose media type passes the shared MediaTypeFilter into a
 * record stamped with the current time. It appends that record to the client's EventQueue, which
 * trims itself to a configured maximum and wakes waiting readers. get returns the records newer
 * than the client's timestamp, first waiting up to a linger time for one to arrive, then waiting a
 * short cluster window so a burst arrives together. Writers and readers both lock the queue's
 * events list, which also serves as the monitor for every wait.
 */
package com.elnotra.ui.rest.nga.resources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.model.DeviceGroup;
import com.elnotra.model.DeviceRecord;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

@Endpoint2(name = "[partner]/client/[siteId]/events")
public class ClientEventsResource {
	static final Logger log = LoggerFactory.getLogger(ClientEventsResource.class);

	/**
	 * A single instance is shared by all clients; isFiltered is synchronized on it.
	 */
	static ClientEventsResource.MediaTypeFilter mediaTypeFilter = new ClientEventsResource.MediaTypeFilter();
	
	static public final String EVENT_CLUSTER_WINDOW_PREF = "com.elnotra.uirest.getdeltas.eventclusterwindowms";
	/**
	 * Given in milliseconds; get reads any override through EVENT_CLUSTER_WINDOW_PREF.
	 */
	static public final long EVENT_CLUSTER_WINDOW_DEFAULT = 500;
	public static final String DELTAS_MAXSIZE_PREF = "com.elnotra.uirest.getdeltas.maxsize";
	public static final int DELTAS_MAXSIZE_DEFAULT = 30;
	/**
	 * Linger in seconds, used when the request gives none and the config has no value.
	 */
	private static int defaultLingerSec = 20;

	/**
	 * Every record in one batch gets the same lastSeen time; for example, three events handled at
	 * 1000 ms all get lastSeen 1000, so a reader that passes after=1000 sees none of them again.
	 * The record's serial holds the event's media type. An exception on one event is logged, and
	 * the rest of the batch still runs.
	 */
	public static void processEvents(ClientResource.ClientState clientState, AbstractUIRestService.SiteEvents events) {
		long millis = System.currentTimeMillis();
		ClientEventsResource.EventQueue clientQ = clientState.eventQueue;
		// Holding the queue lock across the whole batch keeps readers from seeing a partial batch;
		// addEvent takes the same lock again, which works because Java monitors are reentrant.
		synchronized (clientQ.events) {
		for (AbstractUIRestService.SiteEvent ev : events.getEvent()) {
			try {
				if (!mediaTypeFilter.isFiltered(ev.getMediaType(), clientState.service.getSystemConfigInstance())) {
					log.debug("ClientEventsResource.processEvents() mediaType: {}, devIndex: {}, name: {}, val: {}",
							ev.getMediaType(), ev.getDeviceIndex(), ev.getVarName(), ev.getValue());
					DeviceRecord r = new DeviceRecord();
					r.setLastSeen(millis);
					r.setSerial(ev.getMediaType());
					clientQ.addEvent(r);
				}
			} catch (Exception e) {
				log.error("ClientEventsResource.processEvents caught ", e);
			}
		}
		}
	}

    /**
     * Returns the queued client events newer than {@code after}, waiting up to {@code linger} seconds
     * (or the configured default) for new ones to arrive.
	 */
	@Endpoint(role = "Everyone", appKey = "AppKey.dev", description = "Return the deltas for RRA; this is the internal changes that are done to the objects.")
	public DeviceGroup get(final ClientResource.ClientState clientState, @Constraint(name = "partner") String partnerId,
    					   @Constraint(name = "siteId") String siteId,
                           @RequestParam(defaultValue = "after", nullable = true, name = "timestamp of last siteEvent received by client.") Long after,
                           @RequestParam(defaultValue = "linger", nullable = true, name = "Linger duration in sec") Long linger) {

        DeviceGroup result = null;
		// A null after value starts from zero, which returns every queued record.
		long afterTimestamp = (after != null) ? after : 0L;
        // Linger falls back to the configured default and then to 20 seconds; for example, linger
        // 3 waits at most 3000 ms.
        long lingerSec = (linger != null) ? linger : clientState.service.getSystemConfigInstance().get("com.elnotra.uirest.getdeltas.defaultlingersec", defaultLingerSec);
        long lingerMillis = lingerSec * 1000; // convert to millis

        result = new DeviceGroup();
		try {
			long clusterWindowMs = clientState.service.getSystemConfigInstance().get(EVENT_CLUSTER_WINDOW_PREF, EVENT_CLUSTER_WINDOW_DEFAULT);
			List<DeviceRecord> events = clientState.eventQueue.getEvents(afterTimestamp, lingerMillis, clusterWindowMs);
			if (afterTimestamp == 0 && events.size() == 0L) { // nothing queued yet: tell the client to refresh everything
				DeviceRecord rec = new DeviceRecord();
				rec.setSerial("refreshgui/all");
				// The marker record carries the queue's last timestamp, so the client's next after
				// value starts from the queue's latest event.
				rec.setLastSeen(clientState.eventQueue.getTimestamp());
				events.add(rec);
			}
			result.getDevices().addAll(events);
		} catch (Exception e) {
			log.error("ClientEventsResource.get", e);
		}
        result.setCount(result.getDevices().size());
		return result;

    }

    /**
     * Bounded buffer of records for one client; the events list holds the data and also serves as
     * the monitor for wait and notifyAll.
     */
    public static class EventQueue {

    	    protected List<DeviceRecord> events = new ArrayList<>();
    	    /**
    	     * Starts at construction time, so a new queue already reports a current timestamp
    	     * before any event arrives.
    	     */
    	    protected long lastTimestamp = System.currentTimeMillis();
    	    AbstractUIRestService service;

    	    public EventQueue(AbstractUIRestService service) {
    	        this.service = service;
    	    }

    	    public void addEvent(DeviceRecord r) {
    	        synchronized (this.events) {
    	            // A record with lastSeen -1 is not stored, but trimming and the wake-up of
    	            // readers still happen.
    	            if (r.getLastSeen() != -1L) {
    	                this.events.add(r);
    	                this.lastTimestamp = r.getLastSeen();
    	            }

    	            // Drops records from the front, the oldest first; for example, with the
    	            // default of 30 and 31 records, the first record is removed.
    	            int maxSize = this.service.getSystemConfigInstance().get("com.elnotra.uirest.getdeltas.maxsize", ClientEventsResource.DELTAS_MAXSIZE_DEFAULT);
    	            if (this.events.size() > maxSize) {
    	                while (this.events.size() > maxSize) {
    	                    this.events.remove(0);
    	                }
    	            }

    	            // Wakes every reader waiting in getEvents so that it scans the list again.
    	            this.events.notifyAll();
    	        }
    	    }

    	    /**
    	     * Keeps only records that are strictly newer, so a record whose lastSeen equals
    	     * afterTimestamp is left out. The result is a new list, so callers may add to it.
    	     */
    	    public List<DeviceRecord> getClientEvents(long afterTimestamp) {
    	        List<DeviceRecord> result = new ArrayList<>();
    	        synchronized (this.events) {
    	            for (DeviceRecord ev : this.events) {
    	                if (ev.getLastSeen() > afterTimestamp) {
    	                    result.add(ev);
    	                }
    	            }
    	        }
    	        return result;
    	    }

    	    /**
    	     * Returns at once if anything newer already exists. Otherwise it waits until notified,
    	     * until the linger runs out or until the thread is interrupted, then scans once more
    	     * and may return an empty list.
    	     */
    	    public List<DeviceRecord> getEvents(long afterTimestamp, long lingerTimeMs) {
    	        List<DeviceRecord> result = getClientEvents(afterTimestamp);
    	        if ((result.size() <= 0) && (lingerTimeMs > 0L)) {
    	            synchronized (this.events) {
    	                try {
    	                    // The scan is repeated under the lock, so an event added between the
    	                    // first scan and the wait cannot slip past before the wait starts.
    	                    if (getClientEvents(afterTimestamp).isEmpty()) {
    	                        this.events.wait(lingerTimeMs);
    	                    }
    	                } catch (InterruptedException e) {
    	                }
    	            }
    	            result = getClientEvents(afterTimestamp);
    	        }
    	        return result;
    	    }

    	    public List<DeviceRecord> getEvents(long afterTimestamp, long lingerTimeMs, long clusterWindowMs) {
    	        List<DeviceRecord> result = getEvents(afterTimestamp, lingerTimeMs);
    	        long latestTimestamp = this.lastTimestamp;
    	        if (result.size() > 0) {
    	            DeviceRecord last = result.get(result.size() - 1);
    	            latestTimestamp = last.getLastSeen();
    	        }
    	        // the latest event is recent: wait briefly for the rest of its burst
    	        if (System.currentTimeMillis() - latestTimestamp < clusterWindowMs) {
    	            // If the newest returned record, or the queue's last timestamp when nothing
    	            // was returned, is younger than the window, this waits up to the window for
    	            // later records and appends them. For example, with a window of 500 ms and a
    	            // newest record 200 ms old, it waits up to 500 ms more.
    	            List<DeviceRecord> moreEvents = getEvents(latestTimestamp, clusterWindowMs);
    	            if ((moreEvents != null) & (moreEvents.size() > 0)) {
    	                result.addAll(moreEvents);
    	            }
    	        }
    	        return result;
    	    }

    	    public long getTimestamp() {
    	        return this.lastTimestamp;
    	    }

	
    }

    /**
     * Decides whether a media type is suppressed, using a comma-separated list of names from the
     * system config that is read again at most once per refresh interval.
     */
    public static class MediaTypeFilter {
    		private static String filterNamesKey = "com.elnotra.uirest.getdeltas.mediatypefilterednames";
    	    private static String defaultFilteredNames = "gateway/error-msg, gateway/warning-msg, ip-config/relay, site/login, site/logout, device/relay";
    	    private static String separator = ",";
    	    private static String filterNamesConfigKey = "com.elnotra.uirest.getdeltas.mediatypefilterrefreshsec";
    	    private static int refreshIntervalSec = 60;
    	    /**
    	     * -1 means the list has not been loaded yet.
    	     */
    	    private long nextRefreshTime = -1L;
    	    private String currentFilter;
    	    private Map<String, Integer> filterMap = new HashMap<>();

    	    /**
    	     * Splits on commas and trims each name; for example, a/b, c/d gives the keys a/b and
    	     * c/d.
    	     */
    	    private void refreshFilterMap(String names) {
    	        try {
    	            synchronized (this.filterMap) {
    	                StringTokenizer tok = new StringTokenizer(names, this.separator);
    	                while (tok.hasMoreTokens()) {
    	                    String s = tok.nextToken();
    	                    this.filterMap.put(s.trim(), 1);
    	                }
    	            }
    	        } catch (Exception e) {
    	            ClientEventsResource.log.error("ClientEventsResource.MediaTypeFilter.refreshFilterMap: ", e);
    	        }
    	    }

    	    /**
    	     * The first call loads the list and schedules the next check; later calls made after
    	     * that time read the config again, reschedule, and rebuild the map only if the text
    	     * changed, ignoring case. For example, with the default of 60 s, a first call at 0 ms
    	     * schedules the next check for 60000 ms.
    	     */
    	    public synchronized boolean isFiltered(String mediaType, AbstractUIRestService.SystemConfig systemConfig) {
    	        if (this.nextRefreshTime == -1L) {
    	            this.currentFilter = systemConfig.get(filterNamesKey, defaultFilteredNames);
    	            long currentTimeMillis = System.currentTimeMillis();
    	            this.nextRefreshTime = (currentTimeMillis + systemConfig.get(filterNamesConfigKey, refreshIntervalSec).intValue() * 1000);
    	            refreshFilterMap(this.currentFilter);
    	        } else if (System.currentTimeMillis() > this.nextRefreshTime) {
    	            long currentTimeMillis = System.currentTimeMillis();
    	            this.nextRefreshTime = (currentTimeMillis + systemConfig.get(filterNamesConfigKey, Integer.valueOf(refreshIntervalSec)).intValue() * 1000);
    	            String s = systemConfig.get(filterNamesKey, defaultFilteredNames);
    	            if (!this.currentFilter.equalsIgnoreCase(s)) {
    	                this.currentFilter = s;
    	                refreshFilterMap(this.currentFilter);
    	            }
    	        }
    	        // A type matches only when its trimmed form equals a stored name exactly, case
    	        // included.
    	        return this.filterMap.get(mediaType.trim()) != null;
    	    }


    }
}
