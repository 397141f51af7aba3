/*
 * Started by HookService, this service binds to HookService with BIND_IMPORTANT on every start
 * command and unbinds when destroyed. It keeps a connection, a death recipient and a binder field,
 * and launchMainActivity starts MainActivity as a fresh task.
 */
package com.elnotra.nga.mobile;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class RestartService extends Service {
  static final String TAG = RestartService.class.getName();
  private ServiceConnection serviceConnection = new RestartServiceConnection(this);
  IBinder.DeathRecipient deathRecipient = new RestartDeathRecipient(this);
  IBinder binder;
  
  final void launchMainActivity() {
    Intent intent = new Intent(this.getBaseContext(), MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    this.getBaseContext().startActivity(intent);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind to this service.
    return null;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unbindService(this.serviceConnection);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Intent bindIntent = new Intent(this, HookService.class);
    // Each start command binds again using the same connection object.
    this.bindService(bindIntent, this.serviceConnection, BIND_IMPORTANT);
    return START_NOT_STICKY;
  }
}
