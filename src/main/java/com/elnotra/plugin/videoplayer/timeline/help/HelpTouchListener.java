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
        // Each gesture (its down event) advances the tree one step. Returning true
        // consumes it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            fragment.handleTouch(v.getContext(), fragment.hintTree.nextHint());
        }
        return true;
    }
}
