/*
 * A WebView that casts the context it is built with to WebViewActivity in each constructor, so
 * creating it under any other context throws ClassCastException.
 */
package com.elnotra.plugin.shellservices;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CardWebView extends WebView {

	private WebViewActivity activity;

	public CardWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attachActivity(context);
	}

	public CardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachActivity(context);
	}

	public CardWebView(Context context) {
		super(context);
		attachActivity(context);
	}

	private void attachActivity(Context context) {
		this.activity = (WebViewActivity) context;
	}

}
