package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.view.MotionEvent;
import android.view.View;

/**
 * Fragments cast getActivity() to this only after an instanceof check.
 */
public interface PlayerViewListener {
  void dispatchTouch(MotionEvent event);

  void showError(Object obj);

  void showStatus(Object obj);

  void scheduleCloseActivity();

  void cancelCloseActivity();

  void onViewReady(View view);

  void onReset();
}
