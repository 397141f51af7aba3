/*
 * Pager adapter with one page per entry in the ResourceList singleton. Page i is built as a
 * MediaHostFragment for resource index i, so pager positions and resource indexes are the same
 * numbers, which CameraSelectedListener relies on.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.player.MediaHostFragment;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    final MediaHostActivity activity;

    public MediaPagerAdapter(MediaHostActivity hostActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = hostActivity;
    }

    @Override
    public Fragment getItem(int i) {
        // The activity's localized strings are passed as text to every page.
        return MediaHostFragment.newInstance(i, activity.jsonStrings.toString());
    }

    @Override
    public int getCount() {
        return ResourceList.getInstance().getResourcesCount();
    }
}
