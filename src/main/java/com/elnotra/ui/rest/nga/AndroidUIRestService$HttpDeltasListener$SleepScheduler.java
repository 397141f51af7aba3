package com.elnotra.ui.rest.nga;

class AndroidUIRestService$HttpDeltasListener$SleepScheduler {
    private long lastRequestTime;
    final int minSleep;
    private long forcedSleep;
    private int errorCount;
    private boolean stopped;
    final AndroidUIRestService$HttpDeltasListener listener;

    AndroidUIRestService$HttpDeltasListener$SleepScheduler(AndroidUIRestService$HttpDeltasListener listener) {
        this.listener = listener;
        this.minSleep = 1000;
        this.forcedSleep = 0;
        this.errorCount = 0;
        this.stopped = false;
    }

    public long getSleepTime() {
        long sleep = 1000;
        if (this.forcedSleep > 0) {
            sleep = this.forcedSleep;
        } else {
            long elapsed = System.currentTimeMillis() - this.lastRequestTime;
            if (elapsed < 1000) {
                sleep = 1000 - elapsed;
            }
        }

        return sleep;
    }

    public void handleCommunicationError() {
        if (this.errorCount <= 6) {
            ++this.errorCount;
        }
    }

    public void markBeforeRequest() {
        this.lastRequestTime = System.currentTimeMillis();
    }

    public void reset() {
        this.forcedSleep = 0;
        this.errorCount = 0;
        this.stopped = false;
    }

    public boolean shouldSleep() {
        boolean sleep = false;
        // The first three consecutive errors are retried without sleeping
        if (!this.stopped && (this.errorCount < 1 || this.errorCount > 3)) {
            if (this.errorCount >= 4 && this.errorCount <= 6) {
                this.forcedSleep = 1000;
            } else if (this.errorCount > 6) {
                this.forcedSleep = 5000;
            }
            sleep = true;
        }

        return sleep;
    }

    public void turnOff() {
        this.stopped = true;
    }
}
