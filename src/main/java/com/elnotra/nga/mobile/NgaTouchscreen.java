/*
 * Application object that loads or creates a stored salt and IV, caches the device's Android ID,
 * holds the shared localized string table and tracks foreground listeners. onCreate runs its steps
 * in a fixed order: the app initializer, the crypto values, the Android ID, and then a lifecycle
 * tracker built around this object. Listeners are kept as weak references under a lock, so an
 * activity that never unregisters does not stay reachable through this list.
 */
package com.elnotra.nga.mobile;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnotra.nga.mobile.log.Logger;

public class NgaTouchscreen extends Application {
  static final String KEY_PREF_TOKEN = "pref_token";
  static final String KEY_PREF_SALT = "pref_salt";
  static final String KEY_PREF_IV = "pref_ivparam";
  static final String TAG = NgaTouchscreen.class.getName();
  public static final String CONFIRM_EXIT_KEY = "STR_ALERT_TOAST_CONFIRMEXIT";
  /**
   * Shared through static methods; null until setStrings is first called.
   */
  private static JSONObject strings;
  public static byte[] salt = null;
  public static String androidId = null;
  public static byte[] ivParam = null;
  private ActivityLifecycleCallbacks lifecycleCallbacks;
  List<WeakReference<ForegroundListener>> listeners = new ArrayList<>();
  
  public static String getAndroidId(Application context) {
    // Read once and cached in a static field; later calls return the cached value whatever context
    // they pass.
    if(androidId == null) {
      androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
    
    return androidId;
  }
  
  public static String getString(String key, String defaultStr) {
    String result = defaultStr;
    if(strings != null && key != null) {
      try {
        // A missing key is logged as an error and the default is returned.
        result = strings.getString(key);
      } catch (JSONException je) {
        Logger.error(TAG, "Could not retrieve string ", je);
      }
    }
    
    return result;
  }
  
  public static void setStrings(JSONObject strings) {
    NgaTouchscreen.strings = strings;
  }
  
  private void initCrypto() {
    try {
      SharedPreferences prefs = this.getSharedPreferences("ngaTouchScreen", MODE_PRIVATE);
      String encSalt = prefs.getString("pref_salt", null);
      SharedPreferences.Editor editor;
      String encIv;
      // The first run generates and stores a salt; later runs decode the stored one. Both values
      // use Base64 without line breaks.
      if(encSalt == null) {
        salt = TokenCipher.generateKey().getEncoded();
        encSalt = Base64.encodeToString(salt, Base64.NO_WRAP);
        editor = prefs.edit();
        editor.putString("pref_salt", encSalt);
        editor.apply();
      } else {
        salt = Base64.decode(encSalt, Base64.NO_WRAP);
      }
      
      // init the initialization vector
      encIv = prefs.getString("pref_ivparam", null);
      // The IV follows the same pattern: generated and stored on first run, decoded afterwards.
      if(encIv == null) {
        ivParam = TokenCipher.generateIv();
        encIv = Base64.encodeToString(ivParam, Base64.NO_WRAP);
        editor = prefs.edit();
        editor.putString("pref_ivparam", encIv);
        editor.apply();
      } else {
        ivParam = Base64.decode(encIv, Base64.NO_WRAP);
      }
    } catch (NoSuchAlgorithmException nsae) {
      Logger.warn(TAG, "Cannot find the algorithm: ", nsae);
    }
    
  }
  
  public void addListener(ForegroundListener listener) {
    synchronized(this.listeners) {
      this.listeners.add(new WeakReference<>(listener));
    }
  }
  
  public void removeListener(ForegroundListener listener) {
    synchronized(this.listeners) {
      Iterator<WeakReference<ForegroundListener>> iter = this.listeners.iterator();
      
      while(iter.hasNext()) {
        WeakReference<ForegroundListener> wr = iter.next();
        // Removes every entry that points at this listener and, during the same scan, prunes
        // entries whose referent has been collected.
        if(wr.get() != listener) {
          if(wr.get() == null) {
            iter.remove();
          }
        } else {
          iter.remove();
        }
      }
    }
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    AppInitializer.initialize();
    this.initCrypto();
    androidId = getAndroidId(this);
    this.lifecycleCallbacks = new ForegroundTracker(this);
    this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
  }
}
