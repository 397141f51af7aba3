/*
 * Supplies one LiveVideoFragment per resource in the ResourceList singleton, handing each its
 * position and the activity's jsonStrings; the page count is read from the singleton on every
 * call.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elnotra.plugin.videoplayer.playback.ResourceList;

public class ResourcePagerAdapter extends FragmentStatePagerAdapter 
{
    final IcVideoPlayerActivityLive activity;
    
    public ResourcePagerAdapter(IcVideoPlayerActivityLive activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return ResourceList.getInstance().getResourcesCount();
    }
   
    @Override
    public Fragment getItem(int position) {
            return com.elnotra.plugin.videoplayer.ui.player.LiveVideoFragment.newInstance(position , activity.jsonStrings.toString());
        
    }   
}
