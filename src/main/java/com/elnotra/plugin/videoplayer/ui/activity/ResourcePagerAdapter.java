package com.elnotra.plugin.videoplayer.ui.activity;

import a.a.b.b.al;
import a.a.b.b.av;
import a.a.b.b.bk;

import com.elnotra.plugin.videoplayer.playback.ResourceList;

public class ResourcePagerAdapter extends bk 
{
    final IcVideoPlayerActivityLive activity;
    
    public ResourcePagerAdapter(IcVideoPlayerActivityLive activity, av fm) {
        super(fm);
        this.activity = activity;
    }
    @Override
    public int b() {
        return ResourceList.getInstance().getResourcesCount();
    }
   
    @Override
    public al a(int position) {
            return com.elnotra.plugin.videoplayer.ui.player.LiveVideoFragment.newInstance(position , activity.jsonStrings.toString());
        
    }   
}
