/*
 * Sends the replaceall update only when ShellServices has a shell listener whose platform is set.
 * A missing listener or platform raises ServiceNotReadyException, which is caught here and logged.
 * In that case nothing is sent, and no result goes back to any caller.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import com.elnotra.platform.ServiceNotReadyException;

class ReplaceAllCheckTask implements Runnable {

    final ShellServices services;
    ReplaceAllCheckTask(final ShellServices services) {
        this.services = services;
    }

    @Override
    public void run() {
        try {
            if (services.shellListener == null) throw new ServiceNotReadyException();
            if (services.shellListener.platform == null) throw new ServiceNotReadyException();

            services.sendShellServicesUpdate("replaceall");

        } catch (ServiceNotReadyException e){
            Log.i(ShellServices.TAG, "PlatformServices not ready");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
