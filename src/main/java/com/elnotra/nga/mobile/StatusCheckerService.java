/*
 * A bound service that runs a StatusMonitor on its own thread and offers static checks over status
 * shared through AppJsStatus and StatusFlags. A client binds and then calls start with a Handler.
 * Unbinding calls destroy, which drops the handler and, only while stopped is false, sets stopped
 * and interrupts the thread.
 */
package com.elnotra.nga.mobile;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.elnotra.nga.mobile.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("Registered")
public class StatusCheckerService extends Service {

	private final IBinder binder = new ServiceBinder(this);
	
	Handler handler = null;
	
	protected final AtomicBoolean stopped = new AtomicBoolean(false);
	
	protected Thread checkerThread;
	public static final int MSG_CHECK_STATUS = 1000;
	public static final int MSG_CHECK_JS = MSG_CHECK_STATUS + 1;
	public static final int MSG_CHECK_CAMERA = MSG_CHECK_STATUS + 2;
	public static final int MSG_CHECK_NETWORK = MSG_CHECK_STATUS + 3;
	public static final int TIMESTAMP_TIMEOUT_MS = 60000;

	public static final String TAG = StatusCheckerService.class.getName();
	
	public static boolean isStatusStale() {
		synchronized(AppJsStatus.lock) {
			Long currentTime = System.currentTimeMillis();			
			Long timediff = currentTime - AppJsStatus.statusTimestamp;
			Log.d("TIMESTAMP", "currentTimeMillis() - AppJsStatus.timestamp = " + timediff);
			// The status is stale if statusTimestamp is -1 or more than 60000 ms old. For example,
			// a timestamp 61000 ms back gives true, while one exactly 60000 ms back gives false
			// because the test is strictly greater.
			return ((AppJsStatus.statusTimestamp == -1) || (timediff > TIMESTAMP_TIMEOUT_MS));
		}
	}
	
	public static boolean isRetryLimitReached() {
		synchronized(AppJsStatus.lock) {
			// True when status is -1 or has reached 20: a status of 19 gives false, and 20 gives
			// true.
			return ((AppJsStatus.status == -1) || (AppJsStatus.status >= 20));
		}
	}
	
	public static boolean isInitialized() {
		boolean isInitialized = false;
		synchronized(StatusFlags.lock) {
			isInitialized = StatusFlags.active;
		}
		return isInitialized;
	}
	
    public StatusCheckerService() {
    	super();
    	checkerThread = new Thread(new StatusMonitor(this));
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		destroy();
		return super.onUnbind(intent);
	}
    
	public void start(Handler toNotify) {
		AppJsStatus.resetStatus();
		this.handler = toNotify;
		this.stopped.set(false);
		// A Thread can be started only once, and this one is created in the constructor, so start
		// may run only once per service instance.
		this.checkerThread.start();
		Logger.debug(TAG, "StatusCheckerService started");
	}
	
	public void destroy() {
		this.handler = null;
		
		if (!this.stopped.get()) {
			this.stopped.set(true);
			this.checkerThread.interrupt();
			Logger.debug(TAG, "StatusCheckerService destroyed");
		}
		
	}
	
}
