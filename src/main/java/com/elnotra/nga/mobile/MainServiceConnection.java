package com.elnotra.nga.mobile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(
            ComponentName className,
            IBinder service) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.
        if( activity.stopped ){
            // we have been terminated, so release the service
            activity.unbindService(this);
            // Cleared so that a later connection is not released straight away as well.
            activity.stopped=false;
        }else {
            // The cast requires a ServiceBinder, that is, a bind in this process.
            activity.statusChecker = ((ServiceBinder) service).getService();
            if (activity.statusChecker != null) {
                activity.serviceBound = true;
                // serviceBound is set before start, so messages from the checker already see the
                // service as bound.
                activity.statusChecker.start(activity.uiHandler);
            }
        }
    }

    /**
     * Only serviceBound is cleared. StatusHandler checks it before acting on codes 1000 and 1001.
     */
    @Override
    public void onServiceDisconnected(
            ComponentName className) {

        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        activity.serviceBound = false;
    }
};
