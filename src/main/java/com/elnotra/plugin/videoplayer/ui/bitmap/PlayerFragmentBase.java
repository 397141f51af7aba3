package com.elnotra.plugin.videoplayer.ui.bitmap;

import a.a.b.b.al;

import android.os.Bundle;

import com.elnotra.plugin.videoplayer.view.ZoomConfigurable;

/**
 * Convenience base class to handle life cycle events of the player fragments.
 * Subclasses need only implement {@link #saveState(Bundle)},
 * {@link #restoreState(Bundle)}, and {@link #readArguments(Bundle)}.
 */
public abstract class PlayerFragmentBase extends al implements ZoomConfigurable {

  public PlayerFragmentBase() {
  }

  /**
   * Saved state wins over n(). readArguments runs only on a fresh start with a non-null n(), so
   * the fragment never initializes from both.
   */
  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    if (savedInstanceState != null) {
      this.restoreState(savedInstanceState);
    } else if (n() != null)
      this.readArguments(n());
  }

  protected abstract void saveState(Bundle savedInstanceState);

  /**
   * Base state is written first, then the subclass adds its own keys to the same bundle.
   */
  @Override
  public void e(Bundle savedInstanceState) {
    super.e(savedInstanceState);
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
