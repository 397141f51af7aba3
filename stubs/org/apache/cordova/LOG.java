/* Stand-in for Apache Cordova 3.x (not served here): its log helper. */
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
