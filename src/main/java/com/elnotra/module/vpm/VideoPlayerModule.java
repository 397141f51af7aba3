/*
 * A FrameLayout that hosts one player fragment in a container keyed by its own view id, which the
 * constructors assign when none is set. playLiveVideo signs a token, asks MediaSourceFactory for a
 * fragment matching the URL and swaps it into the container. stopLiveVideo removes that fragment
 * and runs the transaction at once. Error and status events the module receives go to the caller's
 * listeners, which are cleared on stop and on detach. The injector setters reach whatever fragment
 * currently sits in the container.
 */
package com.elnotra.module.vpm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPlayerModule extends FrameLayout implements VideoPlayerInterfaces.ErrorListener, 
															VideoPlayerInterfaces.InjectorInterface,
															VideoPlayerInterfaces.StatusListener{

	private VideoPlayerInterfaces.ErrorListener errorListener;
	private VideoPlayerInterfaces.StatusListener statusListener;
	/**
	 * -1 means no certificate has been set; static, so one setting applies to every instance in
	 * the process.
	 */
	private static int certificateResId = -1;
	private static String certificatePwd = null;
	
	public static String getCertificatePwd() {
		return certificatePwd;
	}

	public static int getCertificateResId() {
		return certificateResId;
	}

	/**
	 * Shared by all instances so generated ids stay distinct within the process.
	 */
	private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

	/**
	 * Suffixes downX and login with "-m", signs them with an expiry 15*60*1000 = 900000 ms ahead,
	 * and appends the URL-encoded token as an X-videoToken parameter. For "abc" and "xyz" the
	 * signed text is app=abc-m;login=xyz-m;ts=<expiry>;sig=<signature>. urlToAppend should already
	 * hold a query string, since "&" is used. If encoding throws, an empty string is returned.
	 */
	public static String getMjpegSessionUrl(String downX, String urlToAppend, String login) {
		String returnString = "";
		long expiry = System.currentTimeMillis() + 15*60*1000;
		login += "-m"; 
		downX += "-m"; 
		try {
			String token = "app=" + downX + ";login=" + login + ";ts=" + expiry + ";sig=" + VideoPlayerModuleProxy.generateVideoToken(downX, login, expiry);
			returnString = urlToAppend + "&X-videoToken=" + URLEncoder.encode(token, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// The signed token is left out of the log
		Log.d("VPM", "getMjpegSessionUrl:" + urlToAppend);
		return returnString;
	}
	
	public static void setCertificate(int certResId, String filePwd) {
		certificateResId = certResId; 
		certificatePwd = filePwd;
	}  

	/**
	 * Lock-free: reads the counter, computes the next value, and returns the read value only if
	 * compareAndSet wins, retrying otherwise. Ids stay within 1..0x00ffffff; at 0x00ffffff that
	 * value is returned and the counter goes back to 1.
	 */
	public static int generateViewId() {
	    for (;;) {
	        final int result = viewIdCounter.get();
	        int newValue = result + 1;
	        if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
	        if (viewIdCounter.compareAndSet(result, newValue)) {
	            return result;
	        }
	    }
	}
 
	public VideoPlayerModule(Context context) {
		super(context);
		ensureViewId();
	}
	
	private void ensureViewId() {
		// An id from layout XML is kept; some id is required because it doubles as the fragment
		// container id.
		if (getId() == NO_ID) {
			setId(generateViewId());
		}
	}

	public VideoPlayerModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		ensureViewId();
	}

	public VideoPlayerModule(
	        Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);  
	    ensureViewId();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Events that arrive after detach then reach no listener.
		errorListener = null;
		statusListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onError(ErrorCode err) {
		if (errorListener != null) {
			errorListener.onError(err);
		}
	}

	@Override
	public void onStatusChange(StatusCode status) {
		if (statusListener != null) {
			statusListener.onStatusChange(status);
		}
	}

	/**
	 * Unlike getMjpegSessionUrl, downX and loginToken are signed without the "-m" suffix, and the
	 * token goes unencoded as the second fragment argument, followed by userName and password.
	 */
	public void playLiveVideo(String downX, String urlToAppend, String loginToken, String userName, String password, ErrorListener errorListener, StatusListener statusListener) {
		setErrorListener(errorListener);
		setStatusListener(statusListener);
		// createToken
		long expiry = System.currentTimeMillis() + 15*60*1000;
		String token = "app=" + downX + ";login=" + loginToken + ";ts=" + expiry + ";sig=" + VideoPlayerModuleProxy.generateVideoToken(downX, loginToken, expiry);

		// The context is cast to FragmentActivity only when no manager was set. A context of another type then
		// throws ClassCastException.
		FragmentManager manager = (fragmentManager == null) ? ((FragmentActivity)getContext()).getSupportFragmentManager() : fragmentManager;
		FragmentTransaction transaction = manager.beginTransaction();
		// The current player in this container is removed so only the new fragment remains.
		if ( manager.findFragmentById(getId()) != null) {
			transaction.remove(manager.findFragmentById(getId()));
		}
		Fragment playerFragment = MediaSourceFactory.createStream(urlToAppend, token, userName, password);
		if (playerFragment != null) {
			transaction.replace(getId(), playerFragment);
		}else {
			// No fragment matches the URL scheme; the commit below still runs, so the previous
			// player is removed and the container is left empty.
			onError(ErrorCode.INVALID_URL);
		}
		// commit only schedules the transaction, so the new fragment can't be found by id right
		// after this call.
		transaction.commit();
	}

	/**
	 * When set, used instead of the host activity's support manager.
	 */
	private FragmentManager fragmentManager;
	
	public void setErrorListener(VideoPlayerInterfaces.ErrorListener listener) {
		errorListener = listener;
	}
	
	public void setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}
	
	public void setStatusListener(VideoPlayerInterfaces.StatusListener listener) {
		statusListener = listener;
	}
	
	public void stopLiveVideo() {
		// Cleared before removal so no events from the closing player are forwarded.
		errorListener = null;
		statusListener = null;
		FragmentManager manager = (fragmentManager == null) ? ((FragmentActivity)getContext()).getSupportFragmentManager() : fragmentManager;
		FragmentTransaction transaction = manager.beginTransaction();
		if ( manager.findFragmentById(getId()) != null) {
			transaction.remove(manager.findFragmentById(getId()));
		}
		transaction.commit();
		// Runs the removal now instead of later, so the player is gone when this method returns.
		manager.executePendingTransactions();
	}	 

	@Override
	public void setSurfaceTouchListener(SurfaceTouchListener surfaceTouchListener) {
		FragmentManager manager = (fragmentManager == null) ? ((FragmentActivity)getContext()).getSupportFragmentManager() : fragmentManager;
		// Only a fragment already in the container is reached; a call made before the player
		// fragment is attached is not stored for later.
		Fragment fragment = manager.findFragmentById(this.getId());
		if (fragment != null && fragment instanceof VideoPlayerInterfaces.InjectorInterface) {
			((VideoPlayerInterfaces.InjectorInterface) fragment).setSurfaceTouchListener(surfaceTouchListener);
		}
	}

	@Override
	public void setZoomMath(AbstractZoomMath math) {
		FragmentManager manager = (fragmentManager == null) ? ((FragmentActivity)getContext()).getSupportFragmentManager() : fragmentManager;
		Fragment fragment = manager.findFragmentById(this.getId());
		if (fragment != null && fragment instanceof VideoPlayerInterfaces.InjectorInterface) {
			((VideoPlayerInterfaces.InjectorInterface) fragment).setZoomMath(math);
		}
	}
	
	@Override
	public void setAspectRatioListener(AspectRatioListener listener) {
		FragmentManager manager = (fragmentManager == null) ? ((FragmentActivity)getContext()).getSupportFragmentManager() : fragmentManager;
		Fragment fragment = manager.findFragmentById(this.getId());
		if (fragment != null && fragment instanceof VideoPlayerInterfaces.InjectorInterface) {
			((VideoPlayerInterfaces.InjectorInterface) fragment).setAspectRatioListener(listener);
		}	
	}

}
