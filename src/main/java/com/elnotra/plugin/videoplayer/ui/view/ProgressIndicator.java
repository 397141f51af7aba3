package com.elnotra.plugin.videoplayer.ui.view;

import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Each constructor inflates the same layout, so every creation path has the children that the
 * lookups below rely on.
 */
public class ProgressIndicator extends FrameLayout {

	public ProgressIndicator(final Context context) {
		super(context);
		inflate(context, LayoutIds.cmp_progress_indicator, this);
	}

	public ProgressIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, LayoutIds.cmp_progress_indicator, this);
	}

	public ProgressIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		inflate(context, LayoutIds.cmp_progress_indicator, this);
	}

	/**
	 * Hides only the spinner and keeps the message; hide() removes the whole indicator.
	 */
	public void hideSpinner() {
		findViewById(ViewIds.progressIndicator).setVisibility(View.GONE);
	}
	
	public void showSpinner() {
		findViewById(ViewIds.progressIndicator).setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void setMessage(final String message) {
		final TextView txtMessage = (TextView) findViewById(ViewIds.txtMessage);
		txtMessage.setText(message);
	}

}
