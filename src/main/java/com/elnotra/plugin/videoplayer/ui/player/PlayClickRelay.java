/*
 * Click listener that starts the owner fragment's live stream whenever the attached view is
 * clicked.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.view.View;

class PlayClickRelay implements View.OnClickListener {
    final MediaHostFragment owner;

    PlayClickRelay(MediaHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startLiveStream();
    }
}
