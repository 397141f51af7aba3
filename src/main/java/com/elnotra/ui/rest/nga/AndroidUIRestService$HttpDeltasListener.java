package com.elnotra.ui.rest.nga;

import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.v501.Event;
import com.elnotra.ui.rest.nga.data.v501.Events;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AndroidUIRestService$HttpDeltasListener implements Runnable {
    private List<AbstractUIRestService$Listener> listeners;
    private Future<?> pollFuture;
    private int lingerTimeout;
    private String deltasPath;
    private String networkId;
    private ExecutorService executor;
    private Object lock;
    final Pattern INSTANCE_PATTERN;
    final AndroidUIRestService service;

    AndroidUIRestService$HttpDeltasListener(AndroidUIRestService service) {
        this.service = service;
        this.listeners = new LinkedList<>();
        this.pollFuture = null;
        this.lingerTimeout = 30 * 1000;
        this.deltasPath = "";
        this.networkId = "";
        this.executor = Executors.newFixedThreadPool(1);
        this.lock = new Object();
        this.INSTANCE_PATTERN = Pattern.compile("instances/(\\d+)");
    }

    private AbstractUIRestService$SiteEvents processEvents(List<Event> eventList) {
        AbstractUIRestService$SiteEvents siteEvents = new AbstractUIRestService$SiteEvents();
        for (final Event event : eventList) {
            String value = event.getValue();
            String mediaType = event.getMediaType();
            if ("site/config-change".equals(mediaType)) {
                if ("1".equals(value.split("\\|")[0])) {
                    this.notifySiteChanged();
                }
            } else if ("site/device-state-change".equals(mediaType)) {
                this.notifySiteChanged();
            } else if ("gateway/connected".equals(mediaType) && "Not Connected".equals(value)
                    || "comm-path/idx".equals(mediaType) && "None".equals(value)
                    || "comm-path/primary".equals(mediaType) && "Unavailable".equals(value)) {
                this.notifyGatewayDisconnected();
            } else if ("device/sw-version".equals(mediaType)
                    || "gateway/connected".equals(mediaType) && "Connected".equals(value)
                    || "comm-path/idx".equals(mediaType) && "Primary".equals(value)
                    || "comm-path/primary".equals(mediaType) && "Online".equals(value)) {
                this.notifyGatewayAvailable();
            }
            siteEvents.getEvent().add(this.buildSiteEvent(event));
        }

        return siteEvents;
    }

    private void startPolling() {
        if (this.pollFuture == null) {
            this.pollFuture = this.executor.submit(this);
        }
    }

    private void stopPolling() {
        if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
            this.pollFuture = null;
        }
    }

    private void notifyGatewayAvailable() {
        for (final AbstractUIRestService$Listener listener : this.listeners) {
            listener.processGatewayAvailable();
        }
    }

    private void notifyGatewayDisconnected() {
        for (final AbstractUIRestService$Listener listener : this.listeners) {
            listener.processGatewayDisconnected();
        }
    }

    private void notifySiteChanged() {
        for (final AbstractUIRestService$Listener listener : this.listeners) {
            listener.processSiteChanged();
        }
        try {
            // Re-read the site from the gateway
            this.service.decodeBase64(this.networkId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(AbstractUIRestService$Listener listener) {
        Object object = this.lock;
        synchronized (object) {
            this.listeners.add(listener);
            this.startPolling();
        }
    }

    public AbstractUIRestService$SiteEvent buildSiteEvent(Event event) {
        AbstractUIRestService$SiteEvent siteEvent = new AbstractUIRestService$SiteEvent();
        siteEvent.ts = event.getTs();
        siteEvent.value = event.getValue();
        siteEvent.mediaType = event.getMediaType();
        String href = event.getHref();

        Matcher result = this.INSTANCE_PATTERN.matcher(href);
        if (result.find()) {
            siteEvent.deviceIndex = Long.parseLong(result.group(1));
        }
        return siteEvent;
    }

    public void removeListener(AbstractUIRestService$Listener listener) {
        Object object = this.lock;
        synchronized (object) {
            this.listeners.remove(listener);
            if (this.listeners.isEmpty()) {
                this.stopPolling();
            }
        }
    }

    public void resolveParameters(String partner, String networkId2) {
        this.networkId = networkId2;
        this.deltasPath = new StringBuilder().append("/rest/").append(partner).append("/nw/").append(networkId2).append("/deltas").toString();
    }

    @Override
    public void run() {
        try {
            String[][] params = new String[][]{{"linger", String.valueOf(this.lingerTimeout)}, {"since", String.valueOf(System.currentTimeMillis())}};
            AndroidUIRestService$HttpDeltasListener$SleepScheduler scheduler = new AndroidUIRestService$HttpDeltasListener$SleepScheduler(this);
            while (true) {
                scheduler.markBeforeRequest();
                try {
                    RestResponse response = this.service.restClient.invoke("GET", false, this.deltasPath, params, (String[][])null, null);
                    Events events = (Events)RestClient.getObject(response.getBodyAsString(), "text/xml", Events.class);
                    AbstractUIRestService$SiteEvents siteEvents = this.processEvents(events.getEvent());
                    Object object = this.lock;
                    synchronized (object) {
                        for (final AbstractUIRestService$Listener listener : this.listeners) {
                            listener.processEvents(siteEvents);
                        }
                    }
                    params[1][1] = String.valueOf(events.getTs());
                    scheduler.reset();
                }
                catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        scheduler.turnOff();
                        throw new InterruptedException();
                    }
                    e.printStackTrace();
                    scheduler.handleCommunicationError();
                }
                finally {
                    if (scheduler.shouldSleep()) {
                        Thread.sleep(scheduler.getSleepTime());
                    }
                }
            }
        }
        catch (InterruptedException interruptedException) {
            return;
        }
    }
}
