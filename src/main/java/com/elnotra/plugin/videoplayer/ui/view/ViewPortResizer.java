/*
 * Runnable posted to the UI thread by ZoomPanView.updateAspectRatio; it resizes the overlay to
 * keep the viewport's height and set the width to that height times the video ratio.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.util.Log;

class ViewPortResizer
    implements Runnable
{

    ViewPortResizer(ZoomPanView zoompanview, float f) {
        super();
        owner = zoompanview;
        scale = f;
    }

    public void run()
    {
        Log.d(ZoomPanView.TAG, (new StringBuilder("viewPortRect.height(): ")).append(owner.viewPortRect.height()).toString());
        // For example, height 108 and ratio 1.78 give a width of 192 after truncation.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams((int)(owner.viewPortRect.height() * scale), (int)owner.viewPortRect.height());
        owner.setLayoutParams(layoutparams);
        owner.invalidate();
    }

    final ZoomPanView owner;
    final float scale;
}
