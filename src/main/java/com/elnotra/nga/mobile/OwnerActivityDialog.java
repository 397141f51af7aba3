package com.elnotra.nga.mobile;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

class OwnerActivityDialog extends Dialog {
    final MainActivity activity;

    OwnerActivityDialog(MainActivity activity, Context context, int theme){
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the back key is pressed on the dialog, process it
        // as though pressed on the calling activity
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // The dialog's own back handling never runs, so back dismisses nothing here unless the
            // owner does.
            return getOwnerActivity().dispatchKeyEvent(event);
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
}
