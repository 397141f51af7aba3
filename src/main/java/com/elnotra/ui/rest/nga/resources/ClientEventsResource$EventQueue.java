package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceRecord;
import com.elnotra.ui.rest.nga.AbstractUIRestService;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-client queue of records in arrival order. The events list is also the monitor that waiting
 * readers block on.
 */
public class ClientEventsResource$EventQueue {

	    protected List<DeviceRecord> events = new ArrayList<>();
	    protected long lastTimestamp = System.currentTimeMillis();
	    AbstractUIRestService service;

	    public ClientEventsResource$EventQueue(AbstractUIRestService service) {
	        this.service = service;
	    }

	    public void addEvent(DeviceRecord r) {
	        synchronized (this.events) {
	            // Records with lastSeen -1 aren't stored, but they still trim the queue and wake
	            // waiters.
	            if (r.getLastSeen() != -1L) {
	                this.events.add(r);
	                this.lastTimestamp = r.getLastSeen();
	            }

	            // Drops the oldest first, keeping the newest maxSize records. Example: maxSize 30
	            // with 31 queued removes the first one.
	            int maxSize = this.service.getSystemConfigInstance().get("com.elnotra.uirest.getdeltas.maxsize", ClientEventsResource.DELTAS_MAXSIZE_DEFAULT);
	            if (this.events.size() > maxSize) {
	                while (this.events.size() > maxSize) {
	                    this.events.remove(0);
	                }
	            }

	            this.events.notifyAll();
	        }
	    }

	    /**
	     * Returns a copy holding only records strictly newer than afterTimestamp.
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

	    public List<DeviceRecord> getEvents(long afterTimestamp, long lingerTimeMs) {
	        List<DeviceRecord> result = getClientEvents(afterTimestamp);
	        // Waits only when nothing is new, until addEvent notifies or the time runs out. An
	        // interrupt just ends the wait early, then the queue is read again.
	        if ((result.size() <= 0) && (lingerTimeMs > 0L)) {
	            synchronized (this.events) {
	                try {
	                    this.events.wait(lingerTimeMs);
	                } catch (InterruptedException e) {
	                }
	            }
	            result = getClientEvents(afterTimestamp);
	        }
	        return result;
	    }

	    public List<DeviceRecord> getEvents(long afterTimestamp, long lingerTimeMs, long clusterWindowMs) {
	        List<DeviceRecord> result = getEvents(afterTimestamp, lingerTimeMs);
	        // With no results, the cluster check uses the timestamp of the last stored record.
	        long latestTimestamp = this.lastTimestamp;
	        if (result.size() > 0) {
	            DeviceRecord last = result.get(result.size() - 1);
	            latestTimestamp = last.getLastSeen();
	        }
	        // the latest event is recent: wait briefly for the rest of its burst
	        if (System.currentTimeMillis() - latestTimestamp < clusterWindowMs) {
	            // Asks only for records strictly newer than the last one returned, so nothing
	            // already in result is repeated.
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
