/* Stand-in for Apache Cordova 3.x (not served here): the host interface that plug-ins receive. */
package org.apache.cordova;

import android.app.Activity;
import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    ExecutorService getThreadPool();
}
