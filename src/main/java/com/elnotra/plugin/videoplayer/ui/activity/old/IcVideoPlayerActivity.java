/*
 * Full-screen video playback screen, launched through a static helper that packs the URL, a
 * progressive flag, a keep-alive call and URL-encoded JSON label overrides into the intent.
 * onCreate reads these values from the intent, or from the saved bundle on recreation. It loads
 * the labels and hands the URL to the surface container unless playback is progressive. For
 * progressive playback, onResume builds a StreamProxy that the player listener starts once the
 * surface exists, and onPause and onDestroy stop it. A managed dialog with id 0 shows buffering,
 * and its field is shared with the runnables and listeners in this package.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.ui.activity.BaseKeepAliveActivity;
import com.elnotra.plugin.videoplayer.ui.dialog.BackKeyProgressDialog;
import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;
import com.elnotra.plugin.videoplayer.ui.view.VideoSurfaceContainer;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.StreamProxy;
import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IcVideoPlayerActivity extends BaseKeepAliveActivity {

    /**
     * Key for both the intent extra and the saved bundle, so onCreate reads the URL the same way
     * from either source.
     */
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_IS_PROGRESSIVE = "is_progressive";
    /**
     * clearVideoClipCache deletes files in the app files directory whose names start with this
     * prefix.
     */
    public static final String VIDEO_CLIP_PREFIX = "videoclip";
    /**
     * Package-visible so the listeners and runnables in this package log under the same tag.
     */
    static final String TAG8 = IcVideoPlayerActivity.class.getName();
    private static Configuration localeConfiguration;
    private static boolean localeOverridden = false;
    /**
     * ShowProgressRunnable opens the dialog only while this is null, and dismissProgressBar clears
     * it. onPrepareDialog sets it again whenever the cached dialog is reshown.
     */
    BackKeyProgressDialog progressDialog = null;
    StreamProxy streamProxy;
    VideoSurfaceContainer surfaceContainer;
    /**
     * When true, playback goes through the local StreamProxy instead of the URL being handed to
     * the surface container.
     */
    boolean progressive = false;
    /**
     * Set by onSaveInstanceState and reset in onResume; onStop keeps cached clips only while it is
     * true.
     */
    private boolean stateSaved = false;
    private String videoUrl;
    private TouchEventListener interactionListener = new KeepAliveInteractionListener(this);
    private VideoStateListener playerListener = new PlayerEventListener(this);
    private String bufferingText;
    private String doneButtonText;
    /**
     * Raw URL-encoded label JSON, kept so it can be written to the saved bundle and reused after
     * recreation.
     */
    private String jsonStrings;

    /**
     * Start the Video activity with the given url.  If null or "" is passed, the activity will not be started.
     *
     * @param ctx           the Context from which to start the activity
     * @param videoUrl      the URL with which to play the video
     * @param webView       the WebView handed to the base activity
     * @param keepAliveJs   the keep-alive JS call passed on to the activity
     * @param isProgressive true if the video is to be streamed through the local proxy
     */
    public static void startVideo(Context ctx, String videoUrl, WebView webView, String keepAliveJs, boolean isProgressive) {
        // An empty string makes loadStrings skip parsing and pass a null lookup.
        startVideoWithJson(ctx, videoUrl, webView, keepAliveJs, isProgressive, "");
    }

    public static void startVideoWithJson(Context ctx, String videoUrl, WebView webView, String keepAliveJs, boolean isProgressive, String jsonStrings) {
        // The WebView is handed over even when the URL is empty and no activity gets started.
        BaseKeepAliveActivity.setWebView(webView);
        Log.d(TAG8, "CONECTING:" + videoUrl);
        Intent intent = new Intent(ctx, IcVideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_IS_PROGRESSIVE, isProgressive);
        intent.putExtra("keep_alive_js_call", keepAliveJs);
        intent.putExtra("jsonStrings", jsonStrings);

        //if someone actually does send "" as the URL...
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Deletes each file in the app files directory whose name starts with VIDEO_CLIP_PREFIX. Any
     * Exception, including one from a null file listing, is caught and ignored. Failed and
     * successful deletes are logged only when debugEnabled is true.
     */
    public static void clearVideoClipCache(Context context, boolean debugEnabled) {
        try {
            if(debugEnabled) Log.i(TAG8, "Start clearVideoClipCache");
            File[] files = context.getFilesDir().listFiles();
            if(debugEnabled) Log.i(TAG8, "clearVideoClipCache filecount="+files.length);
            for(File file : files) {
                String nameTmp = file.getName();
                if(nameTmp.startsWith(VIDEO_CLIP_PREFIX)) {
                    if(!file.delete()) {
                        if (debugEnabled) Log.i(TAG8, "failure deleting file: " + nameTmp);
                    } else {
                        if (debugEnabled) Log.i(TAG8, "deleted file: " + nameTmp);
                    }
                }
            }
        } catch (Exception e) { //intentionally ignore any exceptions
        }
    }

    /**
     * Replaces the process-wide default locale, and records a Configuration holding it together
     * with a flag that an override is set.
     */
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
        localeConfiguration = new Configuration();
        localeConfiguration.locale = locale;
        localeOverridden = true;
    }

    /**
     * Fills bufferingText and doneButtonText. The input is URL-decoded as UTF-8 before JSON
     * parsing, e.g. %7B%22strBuffering%22%3A%22Loading%22%7D becomes {"strBuffering":"Loading"}.
     * Decode or parse failures are logged and leave the lookup null, and the resource string is
     * still passed as each label's default.
     */
    private void loadStrings(final String jsonStrings) {
        final Resources ctx = this.getResources();
        JSONObject lookup = null;

        try {
            // URLDecoder throws IllegalArgumentException on malformed escapes such as a trailing
            // %, which is why that exception is also caught.
            lookup = !TextUtils.isEmpty(jsonStrings) ? new JSONObject(java.net.URLDecoder.decode(jsonStrings, "UTF-8")) : null;
        } catch (JSONException e) {
            Log.w(TAG8, "Could not parse strings json: " + e, e);
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG8, "Could not parse strings json: " + e, e);
        } catch (IllegalArgumentException e) {
            Log.w(TAG8, "Could not parse strings json: " + e, e);
        }

        bufferingText = LocalizedStrings.optStringOrDefault(lookup, "strBuffering", ctx.getString(StringResources.STR_BUFFERING));
        doneButtonText = LocalizedStrings.optStringOrDefault(lookup, "strButtonDone", ctx.getString(StringResources.STR_DONE));
    }

    /**
     * Posts ShowProgressRunnable to the UI thread so the buffering dialog can be requested from
     * any thread; it does not close the activity.
     */
    final void cancelCloseActivity() {
        runOnUiThread(new ShowProgressRunnable(this));
    }

    /**
     * Closes the buffering dialog and clears the field so that ShowProgressRunnable may show it
     * again. It is called on playback start, in onPause and in onDestroy. A second call finds the
     * field null and only logs.
     */
    final void dismissProgressBar() {
        try {
            if (progressDialog != null) {
                if (debuggable) {
                    Log.d(TAG8, "Closing progress bar.");
                }
                synchronized (progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } else {
                if (debuggable) {
                    Log.d(TAG8, "Progress bar already closed.");
                }
            }
        } catch (Exception e) {
            if (debuggable) {
                Log.e(TAG8, "Exception in dismissProgressBar: " + e.getMessage(), e);
            }
            // Unlike the debug-only log above, this toast is shown in every build.
            Toast.makeText(this, getString(StringResources.STR_ERROR_UNABLE_TO_CLEAR_PROGRESS_BAR), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_player);
        // A fresh launch reads the label JSON from the intent extras; a recreated activity reads
        // the copy stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                jsonStrings = extras.getString("jsonStrings");
            }
        } else {
            jsonStrings = savedInstanceState.getString("jsonStrings");
        }
        // jsonStrings may still be null here, e.g. when the intent had no extras;
        // TextUtils.isEmpty treats that as empty.
        loadStrings(jsonStrings);

        // The helper classes read debuggable; it follows the application's debuggable manifest
        // flag, so debug logging appears only in debuggable builds.
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable) {
            Log.v(TAG8, "onCreate()");
        }
        // If we are being restored from a saved state, grab the saved
        // version of the URL instead of the one from our intent.

        if (savedInstanceState != null) {
            videoUrl = savedInstanceState.getString(EXTRA_VIDEO_URL);
            progressive = savedInstanceState.getBoolean(EXTRA_IS_PROGRESSIVE, false);
        } else {
            videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
            progressive = getIntent().getBooleanExtra(EXTRA_IS_PROGRESSIVE, false);
        }
        // With a null or empty URL the container is never looked up, and surfaceContainer stays
        // null.
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
            // Initialize the media player
            surfaceContainer = (VideoSurfaceContainer) findViewById(ViewIds.video);
            surfaceContainer.setInteractionListener(playerListener);
            // Progressive playback defers the URL: PlayerEventListener plays the proxy's local
            // address once the surface is created.
            if (!progressive) {
                surfaceContainer.setVideoUrl(videoUrl);
            }
            surfaceContainer.initViews();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * showDialog calls this for id 0 the first time the dialog is needed; the id is not checked.
     * It reuses an existing dialog or builds a non-cancelable spinner, and returns null if
     * construction throws.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        try {
            if (progressDialog == null) {
                if (debuggable) {
                    Log.v(TAG8, "Creating progressbar.");
                }
                BackKeyProgressDialog newDialog = new BackKeyProgressDialog(this);
                newDialog.setOwnerActivity(this);
                newDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                newDialog.setCancelable(false);
                progressDialog = newDialog;
            } else {
                if (debuggable) {
                    Log.v(TAG8, "Progress bar already open/created!");
                }
            }
            dialog = progressDialog;
        } catch (Exception e) {
            if (debuggable) {
                Log.v(TAG8, "Exception in onCreateDialog: " + e.getMessage(), e);
            }
        }

        return dialog;
    }

    /**
     * Stops the proxy on the calling thread and closes the dialog. Exceptions are printed, but
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (debuggable) {
                Log.v(TAG8, "onDestroy()");
            }
            if (streamProxy != null) {
                streamProxy.stop();
            }
            dismissProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Pauses the container and stops the proxy on a new thread through StopProxyRunnable, keeping
     * that call off the UI thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (debuggable) {
                Log.v(TAG8, "onPause()");
            }
            surfaceContainer.onPause();
            if (streamProxy != null) {
                new Thread(new StopProxyRunnable(this)).start();
            }
            dismissProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every showDialog(0), including after dismissProgressBar has nulled the field.
     * Android keeps the dialog made by onCreateDialog for each id, so this is where the field gets
     * the instance back and the buffering text is applied.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        BackKeyProgressDialog pd = (BackKeyProgressDialog) dialog;
        pd.setOwnerActivity(this);
        pd.setMessage(bufferingText);
        progressDialog = pd;
    }

    /**
     * For progressive playback, each resume builds a new StreamProxy from the URL and the cookies
     * CookieManager holds for it. PlayerEventListener starts the proxy later, in onSurfaceCreated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        if (progressive) {
            streamProxy = new StreamProxy(CookieManager.getInstance().getCookie(videoUrl), videoUrl);
        }
        surfaceContainer.onResume();
    }

    /**
     * Saves the three values onCreate reads back, and marks the state as saved so that onStop
     * keeps the cached clips.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_VIDEO_URL, videoUrl);
        outState.putBoolean(EXTRA_IS_PROGRESSIVE, progressive);
        outState.putString("jsonStrings", jsonStrings);
        stateSaved = true;
    }

    /**
     * When a state save came before this stop, e.g. on rotation, clip files are left in place;
     * otherwise every file with the clip prefix is deleted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!stateSaved) {
            clearVideoClipCache(this, debuggable);
        }
    }

}
