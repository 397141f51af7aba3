/*
 * Test entry screen: shows the activity_main layout and wires its open button to
 * OpenButtonListener, which starts MediaHostActivity at the first resource with the default
 * keep-alive script.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.app.FragmentActivity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.ViewIds;

public class LauncherActivity extends FragmentActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();
    WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(LayoutIds.activity_main);
        findViewById(ViewIds.btnOpen).setOnClickListener(new OpenButtonListener(this));
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

}
