/*
 * Process-wide client for an external platform service: it checks whether the service's package is
 * installed, starts and binds the service, caches the status objects it delivers, and passes
 * changes to listeners it holds weakly. Start and stop requests are queued on a handler that runs
 * handleMessage on a private HandlerThread, and PlatformManager2 is given that same handler; codes
 * 4 to 10 in handleMessage update the cached state. That state is guarded by the instance monitor,
 * which handleMessage, the getters and PlatformReceiver all take, while serviceReady is volatile
 * for the unlocked checks. Most getters and all three commands throw ServiceNotReadyException
 * until code 4 arrives, and again after a service disconnect message. disconnect retires the
 * instance, so the next getInstance builds a new one.
 */
package com.elnotra.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.elnotra.platform.model.DeviceInfo;
import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.PowerInfo;
import com.elnotra.platform.model.SandboxConfig;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlatformManager implements Handler.Callback, PlatformApi
{
   /**
    * Public codes for this manager's handler when the service connection opens or closes: 19 makes
    * handleMessage send code 2 through the bridge, and 20 clears readiness and schedules a
    * restart.
    */
   public final static int MSG_SERVICE_CONNECTED = 19;
   public final static int MSG_SERVICE_DISCONNECTED = 20;
   private final static String TAG = "PlatformManager";
   /**
    * Used for the installed-package lookup and as both the action and the package of the Intent
    * that starts and binds the service.
    */
   private final static String SERVICE_PACKAGE = "com.elnotra.tsplatform.services"; 
   /**
    * Codes 16 to 18 share one number space with the service codes 4 to 10 and the connection codes
    * 19 and 20 in handleMessage, so a new code must avoid all of them.
    */
   private final static int MSG_START_SERVICE  = 17;
   private final static int MSG_STOP_SERVICE   = 18;
   private final static int MSG_RESERVED       = 16;

   /**
    * Guarded by the class monitor in getInstance and cleared by disconnect, so the next
    * getInstance builds a fresh manager.
    */
   private static PlatformManager instance;

   private PlatformManager(Context context)
   {
      this.context = context;
      
      // The thread starts before the handler is built because the handler needs its looper, and
      // handleMessage then runs on that thread.
      thread = new HandlerThread("PlatformManager");
      thread.start();

      handler = new Handler(thread.getLooper(), this);
      bridge = new PlatformManager2(context, handler);
      
      PackageManager pm = context.getPackageManager();
      
      try
      {
         // Only whether this throws matters. The check runs once per instance, so a service
         // installed later is seen only after disconnect and a new getInstance.
         pm.getPackageInfo(SERVICE_PACKAGE, PackageManager.GET_SERVICES);
         serviceInstalled = true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
         Log.i(TAG, "PlatformServices is not installed");
         serviceInstalled = false;
      }
      
      serviceReady = false;
      
      
      connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Seeding the flag before the receiver is registered means PlatformReceiver notifies only
      // when the state really changes from this starting value.
      internetConnected = isNetworkConnected();
      connectivityReceiver =  new PlatformReceiver(this);
      
      final IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      context.registerReceiver(connectivityReceiver, filter);
   }

   public static synchronized PlatformManager getInstance(Context context)
   {
      if ( instance == null )
      {
         // The application context outlives any activity, so the static instance does not keep an
         // activity alive.
         instance = new PlatformManager(context.getApplicationContext());
      }

      return instance;
   }
   
   /**
    * PlatformApi interface:
    */
   
   @Override
   public synchronized boolean isActive()
   {
      // Synchronized because PlatformReceiver writes internetConnected while holding this same
      // monitor.
      return internetConnected;
   }

   @Override
   public void setMode(int mode) throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      // Goes straight to the bridge on the caller's thread, not through the handler, with the
      // value in arg1.
      Message msg = Message.obtain(null, 256);
      msg.arg1 = mode;
      
      bridge.sendMessage(msg);
   }
   
   @Override
   public void addSwitchListener(SwitchListener l)
   {
      // Each listener kind has its own set: switch listeners hear connectivity from
      // PlatformReceiver, string listeners hear sandbox changes, value listeners power changes,
      // enable listeners readiness, and status listeners network status.
      addListener(internetListeners, l);
   }
   
   @Override
   public void addStringListener(StringValueListener l)
   {
      addListener(sandboxListeners, l);
   }
   
   @Override
   public void addValueListener(IntValueListener l)
   {
      addListener(powerListeners, l);
   }

   @Override
   public void setEnabled(boolean enabled) throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      Message msg = Message.obtain(null, 256);
      msg.arg1 = (enabled ? 1 : 0);
      
      bridge.sendMessage(msg);
   }
   
   @Override
   public void addEnableListener(EnableListener l)
   {
      addListener(serviceListeners, l);
   }
   
   @Override
   public void addStatusListener(StatusListener l)
   {
      addListener(networkListeners, l);
   }

   @Override
   public void setLimit(int limit) throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      // Code 257 carries the limit in arg1, and like setMode it bypasses the handler.
      Message msg = Message.obtain(null, 257);
      msg.arg1 = limit;
      
      bridge.sendMessage(msg);
   }


   
   @Override
   public void removeSwitchListener(SwitchListener l)
   {
      removeListener(internetListeners, l);
   }
   
   @Override
   public void removeStringListener(StringValueListener l)
   {
      removeListener(sandboxListeners, l);
   }
   
   @Override
   public void removeValueListener(IntValueListener l)
   {
      removeListener(powerListeners, l);
   }

   @Override
   public void removeEnableListener(EnableListener l)
   {
      removeListener(serviceListeners, l);
   }
   
   @Override
   public void removeStatusListener(StatusListener status)
   {
      removeListener(networkListeners, status);
   }

   
   @Override
   public boolean isBound()
   {
      if ( serviceInstalled )
         handler.sendEmptyMessage(MSG_START_SERVICE);
      
      return serviceInstalled;
   }
   
   @Override
   public void connect()
   {
      handler.sendEmptyMessage(MSG_STOP_SERVICE);
   }
   
   @Override
   public synchronized void disconnect()
   {
      // The stop that quitting the looper would drop runs here instead.
      handleMessage(Message.obtain(null, MSG_STOP_SERVICE));
      
      // Once the thread quits, the handler accepts no more messages, so this instance can no
      // longer start the service; unregistering and clearing instance let getInstance replace it.
      thread.quit();
      
      unregisterConnectivityReceiver();
      
      instance = null;
   }
   
   @Override
   public boolean isReady()
   {
      return serviceInstalled;
   }

   @Override
   public boolean isSupported()
   {
      return serviceReady;
   }
   
   @Override
   public synchronized DeviceInfo getSecondaryStatus() throws ServiceNotReadyException
   {
      // Getters return the cached object itself, which stays null until its own message has
      // arrived; readiness alone does not guarantee that it is set.
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      return deviceInfo;
   }

   @Override
   public synchronized WifiStatus getWifiStatus() throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      return wifiStatus;
   }
   
   @Override
   public synchronized EthernetStatus getEthernetStatus() throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();

      return ethernetStatus;
   }

   @Override
   public synchronized WifiSignal getWifiSignal()
   {
      // There is no readiness check here, so callers can get null before the first signal message.
      return wifiSignal;
   }
   
   @Override
   public synchronized PowerInfo getPowerInfo() throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();

      return powerInfo;
   }
   
   @Override
   public synchronized SandboxConfig getSandboxConfig() throws ServiceNotReadyException
   {
      if ( !serviceReady )
         throw new ServiceNotReadyException();
      
      return sandboxConfig;
   }
   
   @Override
   public synchronized boolean handleMessage(Message msg)
   {
      switch (msg.what)
      {
         case 4:
         {
            Log.i(TAG, "MSG_SERVICE_READY");
            
            msg.getData().setClassLoader(PlatformManager.class.getClassLoader());
            // The flag is set before listeners run, so a listener that calls a getter from
            // onEnabledChanged(true) does not get ServiceNotReadyException.
            serviceReady = true;
            for (WeakReference<EnableListener> l: serviceListeners)
            {
               EnableListener listener = l.get();
               if ( listener != null )
                  listener.onEnabledChanged(true);
            }
            
            break;
         }
         case 5:
         {
            Log.i(TAG, "MSG_SANDBOX_CONFIG");
            
            // The app's class loader is set on the Bundle before getParcelable so it can find the
            // model classes; without it, unmarshalling them can fail.
            msg.getData().setClassLoader(PlatformManager.class.getClassLoader());
            updateSandboxConfig((SandboxConfig)msg.getData().getParcelable("data"));
            break;
         }
         case 6:
         {
            Log.i(TAG, "MSG_DEVICE_INFO");

            msg.getData().setClassLoader(PlatformManager.class.getClassLoader());
            updateDeviceInfo((DeviceInfo)msg.getData().getParcelable("data"));
            break;
         }
         case 7:
         {
            Log.i(TAG, "MSG_WIFI_STATUS");
            
            Bundle bundle = msg.getData();
            bundle.setClassLoader(PlatformManager.class.getClassLoader());
            WifiStatus wifi = (WifiStatus)bundle.getParcelable("data");
            updateWifiStatus(wifi);
            break;
         }
         case 8:
         {
            Log.i(TAG, "MSG_ETHERNET_STATUS");
            
            Bundle bundle = msg.getData();
            bundle.setClassLoader(PlatformManager.class.getClassLoader());
            EthernetStatus status = (EthernetStatus)bundle.getParcelable("data");
            updateEthernetStatus(status);
            break;
         }
         case 9:
         {
            Log.i(TAG, "MSG_WIFI_SIGNAL");

            Bundle bundle = msg.getData();
            bundle.setClassLoader(PlatformManager.class.getClassLoader());
            WifiSignal signal = (WifiSignal)bundle.getParcelable("data");
            updateWifiSignal(signal);
            break;
         }
         case 10:
         {
            Log.i(TAG, "MSG_POWER_INFO");

            Bundle bundle = msg.getData();
            bundle.setClassLoader(PlatformManager.class.getClassLoader());
            PowerInfo power = (PowerInfo)bundle.getParcelable("data");
            updatePowerInfo(power);
            break;
         }
         case MSG_START_SERVICE:
         {
            Log.i(TAG, "MSG_START_SERVICE");
            
            // Explicit package: an implicit service Intent throws on API 21 and later.
            Intent service = new Intent(SERVICE_PACKAGE).setPackage(SERVICE_PACKAGE);
            // Starting as well as binding keeps the service running after unbindService, which a
            // service that is only bound would not do.
            context.startService(service);
            
            bridge.bindService(service);
            break;
         }
         case MSG_STOP_SERVICE:
         {
            Log.i(TAG, "MSG_STOP_SERVICE");

            // Ordered before unbindService, so code 3 is handed to the bridge while the binding is
            // still in place.
            Message rm = Message.obtain(null, 3);  
            bridge.sendMessage(rm);
            bridge.unbindService();
            break;
         }
         case MSG_SERVICE_CONNECTED:
         {
            Log.i(TAG, "MSG_SERVICE_CONNECTED");
            
            // Connecting does not set serviceReady; the getters stay blocked until code 4 arrives.
            Message register = Message.obtain(null, 2); 
            bridge.sendMessage(register);
            break;
         }
         case MSG_SERVICE_DISCONNECTED:
         {
            Log.i(TAG, "MSG_SERVICE_DISCONNECTED");
            
            // Readiness drops before listeners hear false, so any getter they call already throws.
            serviceReady = false;
            for (WeakReference<EnableListener> l: serviceListeners)
            {
               EnableListener listener = l.get();
               if ( listener != null )
                  listener.onEnabledChanged(false);
            }
            
            // Try again in 5 seconds
            handler.sendEmptyMessageDelayed(MSG_START_SERVICE, 5000);
            
            break;
            
         }
         default:
            // Unknown codes are logged and still reported as handled.
            Log.w(TAG, "Invalid msg id: " + msg.what);
            break;
      }

      return true;
   }
   
   /**
    * Replaced without notifying anyone, since no listener set covers device info.
    */
   private void updateDeviceInfo(DeviceInfo newInfo)
   {
      Log.i(TAG, "updateInfo: deviceInfo");
      this.deviceInfo = newInfo;
   }
   
   /**
    * Before readiness the status is stored silently, so the initial snapshot fires nothing.
    * Afterwards StatusListeners hear it only when nothing was cached or it differs by equals from
    * the cached one. Ethernet status and Wi-Fi signal below follow the same rule.
    */
   private void updateWifiStatus(WifiStatus status)
   {
      Log.i(TAG, "updateInfo: WifiStatus");
      if ( !serviceReady )
      {
         this.wifiStatus = status;
      }
      else if ( this.wifiStatus == null || !this.wifiStatus.equals(status) )
      {
         this.wifiStatus = status;
         
         for (WeakReference<StatusListener> l: networkListeners)
         {
            StatusListener listener = l.get();
            if ( listener != null )
            {
               Log.i(TAG, "call listener's onNetworkStatus");
               listener.onWifiStatus(status);
            }
         }
      }
   }
   
   private void updateEthernetStatus(EthernetStatus status)
   {
      Log.i(TAG, "updateInfo: EthernetStatus");
      if ( !serviceReady )
      {
         this.ethernetStatus = status;
      }
      else if ( this.ethernetStatus == null || !this.ethernetStatus.equals(status) )
      {
         this.ethernetStatus = status;
         
         for (WeakReference<StatusListener> l: networkListeners)
         {
            StatusListener listener = l.get();
            if ( listener != null )
            {
               Log.i(TAG, "call listener's onNetworkStatus");
               listener.onEthernetStatus(status);
            }
         }
      }
   }

   private void updateWifiSignal(WifiSignal signal)
   {
      Log.i(TAG, "updateInfo: WifiSignal");
      
      if ( !serviceReady )
      {
         wifiSignal = signal;
      }
      else if ( wifiSignal == null || !wifiSignal.equals(signal) )
      {
         wifiSignal = signal;
         
         for (WeakReference<StatusListener> l: networkListeners)
         {
            StatusListener listener = l.get();
            if ( listener != null )
            {
               Log.i(TAG, "call listener's onNetworkStatus");
               listener.onWifiSignal(signal);
            }
         }
      }
   }
   /**
    * After readiness the changed fields are copied into the existing object instead of replacing
    * it, so a PowerInfo returned earlier by getPowerInfo shows them too. For example, with the
    * source unchanged and batteryLevel going from 40 to 35, only onLimitChanged(35) fires.
    */
   private void updatePowerInfo(PowerInfo info)
   {
      Log.i(TAG, "updateInfo: PowerInfo");

      if ( !serviceReady )
      {
         this.powerInfo = info;
      }
      else 
      {
         if ( this.powerInfo.source != info.source )
         {
            this.powerInfo.source = info.source;

            for (WeakReference<IntValueListener> l : powerListeners )
            {
               IntValueListener listener = l.get();
               if ( listener != null )
               {
                  listener.onValueChanged(this.powerInfo.source);
               }
            }
         }

         if ( this.powerInfo.batteryLevel != info.batteryLevel )
         {
            this.powerInfo.batteryLevel = info.batteryLevel;
            for (WeakReference<IntValueListener> l : powerListeners )
            {
               IntValueListener listener = l.get();
               if ( listener != null )
               {
                  listener.onLimitChanged(info.batteryLevel);
               }
            }
         }
      }
   }

   /**
    * Same in-place rule as power: a changed networkId fires onPrimaryChanged and a changed
    * authToken fires onSecondaryChanged. Only the networkId value is logged.
    */
   private void updateSandboxConfig(SandboxConfig newInfo)
   {
      Log.i(TAG, "updateInfo: sandboxConfig");

      if ( !serviceReady )
      {
         this.sandboxConfig = newInfo;
      }
      else
      {
         if ( !this.sandboxConfig.networkId.equals(newInfo.networkId) )
         {
            Log.i(TAG, "networkId changed: " + newInfo.networkId);
            this.sandboxConfig.networkId = newInfo.networkId;

            for (WeakReference<StringValueListener> l : sandboxListeners )
            {
               StringValueListener listener = l.get();
               if ( listener != null )
               {
                  Log.i(TAG, "call listener's onNetworkId");
                  listener.onPrimaryChanged(this.sandboxConfig.networkId);
               }
            }
         }

         if ( !this.sandboxConfig.authToken.equals(newInfo.authToken) )
         {
            Log.i(TAG, "authToken changed");
            this.sandboxConfig.authToken = newInfo.authToken;
            for (WeakReference<StringValueListener> l : sandboxListeners )
            {
               StringValueListener listener = l.get();
               if ( listener != null )
               {
                  Log.i(TAG, "call listener's onAuthToken");
                  listener.onSecondaryChanged(this.sandboxConfig.authToken);
               }
            }
         }
      }
   }


   /**
    * The listener is held weakly, so the caller must keep its own reference or the callbacks stop
    * without notice. Each add wraps a new WeakReference, which compares by identity, so adding one
    * listener twice stores it twice and notifies it twice.
    */
   private <T>void addListener(Set<WeakReference<T>> where, T listener)
   {
      where.add(new WeakReference<T>(listener));
   }
   
   /**
    * The set's iterator walks a snapshot, so removing during the loop is allowed. Matches are by
    * identity, every copy of the listener is removed, and references whose listener was collected
    * are pruned as well.
    */
   private <T>void removeListener(Set<WeakReference<T>> from, T listener)
   {
      for (Iterator<WeakReference<T>> iter = from.iterator(); iter.hasNext(); )
      {
         WeakReference<T> l = iter.next();
         // CopyOnWriteArraySet iterators do not support remove()
         if ( l.get() == listener )
            from.remove(l);
         else if ( l.get() == null )
            from.remove(l);
      }
   }


   /*
    * Clean up
    */
   private void unregisterConnectivityReceiver()
   {
      try
      {
         // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
         // repeated call only logs.
         context.unregisterReceiver(connectivityReceiver);
      }
      catch (IllegalArgumentException e)
      {
         Log.w(TAG, "Could not unregister receiver: " + e, e);
      }
   }
   
   private ConnectivityManager connectivityManager;
   
   /**
    * Package-private so PlatformReceiver can compare and update it while holding this manager's
    * monitor.
    */
   boolean internetConnected;

   /**
    * @return whether the network is connected or not
    */
   boolean isNetworkConnected()
   {
      // No active network gives null, which counts as disconnected.
      final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return (activeNetworkInfo != null && activeNetworkInfo.isConnected() );
   }
   
   private WifiStatus wifiStatus;
   private EthernetStatus ethernetStatus;
   private WifiSignal wifiSignal;
   private DeviceInfo deviceInfo;
   private SandboxConfig sandboxConfig;
   private PowerInfo powerInfo;
   
   /**
    * Copy-on-write sets let the notification loops iterate a snapshot, so a listener can add or
    * remove listeners from inside a callback.
    */
   private Set<WeakReference<EnableListener>> serviceListeners = new CopyOnWriteArraySet<WeakReference<EnableListener>>();
   private Set<WeakReference<StatusListener>> networkListeners = new CopyOnWriteArraySet<WeakReference<StatusListener>>();
   private Set<WeakReference<IntValueListener>> powerListeners = new CopyOnWriteArraySet<WeakReference<IntValueListener>>();
   private Set<WeakReference<StringValueListener>> sandboxListeners = new CopyOnWriteArraySet<WeakReference<StringValueListener>>();
   /**
    * Package-private because PlatformReceiver iterates it to notify switch listeners.
    */
   Set<WeakReference<SwitchListener>> internetListeners = new CopyOnWriteArraySet<WeakReference<SwitchListener>>();
   
   private HandlerThread thread;
   private Context context;
   private Handler handler;
   private boolean serviceInstalled;
   /**
    * Volatile because setMode, setEnabled and setLimit read it without taking the monitor.
    */
   private volatile boolean serviceReady;
   
   PlatformManager2 bridge;
   private BroadcastReceiver connectivityReceiver;

}
