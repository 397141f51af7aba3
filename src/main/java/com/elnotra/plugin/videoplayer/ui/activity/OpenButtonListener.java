package com.elnotra.plugin.videoplayer.ui.activity;

import android.content.Intent;
import android.view.View;

import com.elnotra.plugin.videoplayer.playback.ResourceList;

class OpenButtonListener implements View.OnClickListener {

    final LauncherActivity launcher;

    OpenButtonListener(LauncherActivity context) {
        this.launcher = context;
    }

    @Override
    public void onClick(View v) {
        try {
            ResourceList.getInstance().setCurrentIndex(0);
            Intent mainActivity = new Intent(launcher, MediaHostActivity.class);
            mainActivity.putExtra(BaseKeepAliveActivity.KEEP_ALIVE_EXTRA,
                    BaseKeepAliveActivity.KEEP_ALIVE_JS);
            // The launcher has no page strings; the camera pages need an object, and an empty one
            // keeps the screens' own texts.
            mainActivity.putExtra("jsonStrings", "{}");
            launcher.startActivity(mainActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
