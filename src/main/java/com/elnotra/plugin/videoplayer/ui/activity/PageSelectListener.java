/*
 * Handles pager page changes: stores the new index in the ResourceList singleton, stops the old
 * page's fragment, replays the new one, then refreshes the camera name, capture button and dots.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.player.LiveVideoFragment;
import com.elnotra.plugin.videoplayer.ui.view.PageSelectedListener;

class PageSelectListener implements PageSelectedListener {

    final IcVideoPlayerActivityLive activity;
    
    PageSelectListener(IcVideoPlayerActivityLive activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        ResourceList resources = ResourceList.getInstance();
        final int oldIndex = resources.getCurrentIndex();
        // Set before updateResourceUi, which reads the current index; selecting the same page
        // again only refreshes the UI.
        resources.setCurrentIndex(index);
        if (oldIndex != index) {
            ((LiveVideoFragment) activity.pagerAdapter
                            .instantiateItem(null, oldIndex))
                    .stopVideo();
            ((LiveVideoFragment) activity.pagerAdapter
                            .instantiateItem(null, index))
                       .replayResource();
        }
        activity.updateResourceUi(resources);        
    }
   
}
