/*
 * Progress dialog that routes the back key and menu callbacks to its owner activity. For an owner
 * whose local class name is IControlApp, the key is stored and replayed by BackKeyRunnable; an
 * IcVideoPlayerActivityLive owner finishes with RESULT_OK, any other owner with result code 2. A
 * back key with an owner always returns true.
 */
package com.elnotra.plugin.videoplayer.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Menu;

import com.elnotra.plugin.videoplayer.ui.activity.IcVideoPlayerActivityLive;

public class BackKeyProgressDialog extends ProgressDialog {

	/**
	 * Filled by onKeyDown and read by BackKeyRunnable; activity is set only on the IControlApp
	 * branch.
	 */
	int keyCode = 0;
	KeyEvent keyEvent = null;
	Activity activity = null;
	
	@SuppressWarnings("deprecation")
	public BackKeyProgressDialog(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public BackKeyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return getOwnerActivity().onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		Activity activity = getOwnerActivity();
		this.keyCode = keyCode;
		this.keyEvent = event;
		if(keyCode == KeyEvent.KEYCODE_BACK && activity != null)
		{
		    if(activity.getLocalClassName().equals("IControlApp"))	//owner is the host app - forward the back key to its onKeyDown
		    {
		        try {
		            this.keyCode = keyCode;
		            this.keyEvent = event;
		            this.activity = getOwnerActivity();
		            // runOnUiThread runs the forward at once when already on the UI thread, so the
		            // owner may get the key before this method returns.
		            getOwnerActivity().runOnUiThread(new BackKeyRunnable(this));
		        } catch (Exception e) {
		            result = true; //Do nothing
		        }}else if(activity instanceof IcVideoPlayerActivityLive){
		           activity.setResult(Activity.RESULT_OK);
		          activity.finish();
		        }
		    else
			{	
				activity.setResult(2);
				activity.finish();
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return getOwnerActivity().onPrepareOptionsMenu(menu);
	}
}
