/*
 * Click listener that clears the owner fragment's toggled state on each click by passing false to
 * setToggled.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.view.View;

class ToggleClickRelay implements View.OnClickListener {
    final MediaHostFragment owner;

    ToggleClickRelay(MediaHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setToggled(false);
    }
}
