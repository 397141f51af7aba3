/*
 * Works out whether the site's gateway is offline and how its communication paths stand. Point
 * values are looked up by media type across the loaded instances. Availability events from
 * processAvailable and processDisconnected set a flag that, once set, takes over from the points
 * in isOffline.
 */
package com.elnotra.ui.rest.nga.gateway;

import com.elnotra.model.DeviceList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Point;

/**
 * Connection state of the site's gateway, read from the gateway points in the instances
 * (gateway/connected, comm-path/idx, comm-path/primary, comm-path/backup) and from the
 * availability events the deltas listener reports.
 */
public class Gateway {

    private final Instances instances;
    private final DeviceList devices;
    /**
     * Null until the first availability event arrives; from then on it alone decides isOffline.
     */
    private Boolean available;

    public Gateway(Instances instances, DeviceList devices) {
        this.instances = instances;
        this.devices = devices;
    }

    /** Offline when nothing is loaded, after a disconnect event, or when gateway/connected says so. */
    public boolean isOffline() {
        if (available != null) {
            return !available;
        }
        // With no event yet, a null instance set counts as offline; otherwise the
        // gateway/connected point decides, and a missing point reads as connected.
        return instances == null || !getConnectionStatus().isConnected();
    }

    public void processAvailable() {
        available = Boolean.TRUE;
    }

    public void processDisconnected() {
        available = Boolean.FALSE;
    }

    public ConnectionStatus getConnectionStatus() {
        // Each call scans the instances again for all four points.
        return new ConnectionStatus(pointValue("gateway/connected"), pointValue("comm-path/idx"),
                pointValue("comm-path/primary"), pointValue("comm-path/backup"));
    }

    private String pointValue(String mediaType) {
        if (instances != null) {
            // The first point with a matching media type wins, searching instances in list order;
            // instances without points are skipped.
            for (Instance instance : instances.getInstance()) {
                if (instance.getPoints() == null) {
                    continue;
                }
                for (Point point : instance.getPoints().getPoint()) {
                    if (mediaType.equals(point.getMediaType())) {
                        return point.getValue();
                    }
                }
            }
        }
        // Null reaches ConnectionStatus, where it means the point is absent.
        return null;
    }

    /** Broadband (primary) and cellular (backup) path state; a missing point counts as fine. */
    public static class ConnectionStatus {
        private final String connected;
        private final String path;
        private final String primary;
        private final String backup;

        ConnectionStatus(String connected, String path, String primary, String backup) {
            this.connected = connected;
            this.path = path;
            this.primary = primary;
            this.backup = backup;
        }

        public boolean isConnected() {
            return connected == null || "Connected".equals(connected);
        }

        public boolean isPrimary() {
            return path == null || "Primary".equals(path);
        }

        public boolean isPrimaryOk() {
            return primary == null || "Online".equals(primary);
        }

        /**
         * A missing backup point means no cellular path is configured, and isBackupOk is then
         * false, unlike the primary checks, which treat a missing point as fine.
         */
        public boolean isBackupConfigured() {
            return backup != null;
        }

        public boolean isBackupOk() {
            return "Online".equals(backup);
        }
    }
}
