package com.elnotra.nga.mobile;

/**
 * Reports app status to the service's handler every 30 seconds until the service's stopped flag is
 * set.
 */
class StatusMonitor implements Runnable {
    final StatusCheckerService service;

    StatusMonitor(StatusCheckerService service){
        this.service = service;
    }

    @Override
    public void run() {
        service.checkerThread.setPriority(Thread.NORM_PRIORITY);
        // Any exception, including an interrupt during the sleep, is swallowed and the loop goes
        // on; only the stopped flag ends it.
        while(true) {
            try {
                // This is how often we check the status.
                Thread.sleep(30000L);
                // The flag is checked only after each sleep, so a stop can take up to 30 seconds
                // to take effect.
                if (service.stopped.get()){
                    break;
                }

                // Report whether or not the app is responsive (1001 = not responsive, 1000 = responsive).
                if (service.handler != null) {
                    if (StatusCheckerService.isStatusStale()) {
                        service.handler.sendEmptyMessage(1001);
                    } else {
                        service.handler.sendEmptyMessage(1000);
                    }
                }

                // Report if the app is initialized (1002 = initialized, 1003 = not initialized).
                if (StatusCheckerService.isInitialized()) {
                    service.handler.sendEmptyMessage(1002);
                } else {
                    service.handler.sendEmptyMessage(1003);
                }
            } catch (Exception ex) {
                // Ignore and keep checking.
            }
        }
    }
}
