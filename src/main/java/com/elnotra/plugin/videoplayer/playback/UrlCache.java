package com.elnotra.plugin.videoplayer.playback;

import android.content.Context;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache keyed by site id and camera id. Entries expire URL_VALIDITY ms (600000, ten
 * minutes) after creation.
 */
public class UrlCache
{
  public static final String SHARED_PREFS = "ngaTouchScreen";
  public static final long URL_VALIDITY = 600000L;
  private static final String TAG = UrlCache.class.getName();
  private static Map<String, UrlCache> cache = new HashMap<>();
  private final CameraUrl cameraUrl;
  private final long creationTs;

  public UrlCache(CameraUrl cameraUrl, long creationTs)
  {
    this.cameraUrl = cameraUrl;
    this.creationTs = creationTs;
  }

  private static String keyFor(String id)
  {
    // Site "s1" and id "42" give "s1|42", so equal camera ids on different sites don't collide.
    return ApiManager.getInstance().getSiteConfig().getSite() + "|" + id;
  }

  /** Returns the cached URL for the id, or null when absent or older than the validity period. */
  public static UrlCache getPersistedUrl(Context context, String id)
  {
    UrlCache cachedUrl = cache.get(keyFor(id));
    // An entry 600000 ms old already counts as expired. Expired entries are removed on read. The
    // literal must stay equal to URL_VALIDITY.
    if ((cachedUrl == null) || (System.currentTimeMillis() - cachedUrl.getCreationTs() >= 600000L))
    {
      cache.remove(keyFor(id));
      cachedUrl = null;
    }
    return cachedUrl;
  }

  public static void persistUrl(Context context, CameraUrl cameraUrl)
  {
    // Caches a new CameraUrl copied from its JSON, so later changes to the argument do not
    // reach the cache. The copy runs afterLoad, which recreates the MJPEG fallback.
    cache.put(keyFor(cameraUrl.getId()), new UrlCache(new CameraUrl(cameraUrl.toString()), System.currentTimeMillis()));
  }

  public static void removeUrl(Context context, String id)
  {
    cache.remove(keyFor(id));
  }

  public CameraUrl getCameraUrl()
  {
    return this.cameraUrl;
  }

  public long getCreationTs()
  {
    return this.creationTs;
  }
}
