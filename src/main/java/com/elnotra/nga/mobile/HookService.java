/*
 * Runs as a started and bindable service that launches RestartService when it is created and stops
 * it when it is destroyed. It hands every client the same binder, which is built around this
 * service.
 */
package com.elnotra.nga.mobile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class HookService extends Service {

	private final RestartServiceStub binder = new HookServiceBinder(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Not sticky: after the system kills this service, it is not recreated from this return
		// value.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent restartServiceIntent = new Intent(getApplicationContext(), RestartService.class);
		stopService(restartServiceIntent);	
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent restartIntent = new Intent(this, RestartService.class);
		startService(restartIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
