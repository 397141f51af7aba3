package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.support.v4.app.Fragment;

import android.os.Bundle;

import com.elnotra.plugin.videoplayer.view.ZoomConfigurable;

/**
 * Convenience base class to handle life cycle events of the player fragments.
 * Subclasses need only implement {@link #saveState(Bundle)},
 * {@link #restoreState(Bundle)}, and {@link #readArguments(Bundle)}.
 */
public abstract class PlayerFragmentBase extends Fragment implements ZoomConfigurable {

  public PlayerFragmentBase() {
  }

  /**
   * Saved state wins over getArguments(). readArguments runs only on a fresh start with a non-null getArguments(), so
   * the fragment never initializes from both.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      this.restoreState(savedInstanceState);
    } else if (getArguments() != null)
      this.readArguments(getArguments());
  }

  protected abstract void saveState(Bundle savedInstanceState);

  /**
   * Base state is written first, then the subclass adds its own keys to the same bundle.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    this.saveState(savedInstanceState);
  }

  /**
   * Restore the current state from values in the bundle.
   * 
   * @param savedInstanceState the saved state
   */
  protected abstract void restoreState(Bundle savedInstanceState);

  /**
   * Initialize the fragment from its arguments.
   * 
   * @param args the fragment arguments
   */
  protected abstract void readArguments(Bundle args);

}
