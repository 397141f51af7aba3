package com.elnotra.plugin.shellservices;

import android.util.Log;

import com.elnotra.platform.ServiceNotReadyException;

class ReplaceAllTask implements Runnable {
    final ReplaceAllDispatchTask parent;
    ReplaceAllTask (ReplaceAllDispatchTask parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            if (parent.services.shellListener == null) {
                throw new ServiceNotReadyException();
            }

            parent.services.shellListener.refresh();
            if (parent.services.shellListener.platform == null) {
                throw new ServiceNotReadyException();
            }
            /// If we get here, all is good with the services,
            /// tell the rest of the app to do a replace.
            parent.services.sendShellServicesUpdate("replaceall");

        } catch (ServiceNotReadyException e) {
            Log.i(ShellServices.TAG, "PlatformServices not ready");
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
