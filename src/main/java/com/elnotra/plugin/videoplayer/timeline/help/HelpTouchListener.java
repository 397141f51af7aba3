package com.elnotra.plugin.videoplayer.timeline.help;

import android.view.MotionEvent;
import android.view.View;

class HelpTouchListener implements View.OnTouchListener {
    final HelpFragment fragment;

    HelpTouchListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event, including move and up, advances the tree one step. Returning true
        // consumes it.
        fragment.handleTouch(v.getContext(), fragment.hintTree.nextHint());
        return true;
    }
}
