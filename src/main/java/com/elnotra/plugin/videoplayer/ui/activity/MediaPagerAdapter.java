package com.elnotra.plugin.videoplayer.ui.activity;

import a.a.b.b.al;
import a.a.b.b.av;
import a.a.b.b.bk;

import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.player.MediaHostFragment;

public class MediaPagerAdapter extends bk {

    final MediaHostActivity activity;

    public MediaPagerAdapter(MediaHostActivity hostActivity, av fragmentManager) {
        super(fragmentManager);
        activity = hostActivity;
    }

    /**
     * Each page gets a new fragment for position i, with the localized strings passed as text.
     */
    @Override
    public al a(int i) {
        return MediaHostFragment.newInstance(i, activity.jsonStrings.toString());
    }

    /**
     * Read from the shared ResourceList on every call, so the page count follows that list.
     */
    @Override
    public int b() {
        return ResourceList.getInstance().getResourcesCount();
    }
}
