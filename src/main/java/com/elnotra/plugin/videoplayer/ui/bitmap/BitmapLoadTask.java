package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads one bitmap off the UI thread and passes it to the owning fragment. Status callbacks go
 * to owner.getActivity() only when it is a PlayerViewListener.
 */
class BitmapLoadTask extends AsyncTask<Void, Integer, Bitmap> {
	
	final VideoSurfaceFragment owner;
	String url = "";
	private DefaultHttpClient httpClient;
	
	public BitmapLoadTask(final VideoSurfaceFragment owner, final String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	
	private InputStream openStream() throws IOException {
		
		InputStream is = null;

		httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		
		// Puts the cookies the WebView holds for this URL onto the request.
		String cookie = CookieManager.getInstance().getCookie(url);
		httpRequest.setHeader("Cookie", cookie);
		
		org.apache.http.params.HttpParams httpParameters = new BasicHttpParams();

		// Allows 60 s to connect, then 15 s between reads. A timeout throws inside doInBackground
		// and ends as a null result.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);

		httpClient.setParams(httpParameters);

		HttpResponse resp = null;
		resp = httpClient.execute(httpRequest);
		is = resp.getEntity().getContent();
		
		return is;
	}

	/**
	 * Runs on the background thread. Any exception, or a stream that does not decode, yields null.
	 */
	protected Bitmap loadBitmap(Void... params)
	{
		
		Bitmap bitmap = null;
		InputStream is = null;

		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			is = openStream();

			bitmap = BitmapFactory.decodeStream(is, null, options);

			// Wait until the owner is ready or the task is cancelled
			while (owner.gestureActive == false && isCancelled() == false) {
				// Polls every 100 ms while holding the decoded bitmap. The loop only ends once
				// gestureActive is set or the task is cancelled.
				SystemClock.sleep(100);
			}

		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		return bitmap;

	}

	/**
	 * Runs on the UI thread. A null result always reports EMPTY_BITMAP; a bitmap from a cancelled
	 * task is dropped.
	 */
	protected void deliverBitmap(Bitmap result)
	{
		if (result == null) {
			if (owner.getActivity() instanceof PlayerViewListener) {
				((PlayerViewListener)owner.getActivity()).showError("EMPTY_BITMAP");
			}
		} else if (isCancelled() == false) {
			owner.surfaceView.setBmpRecalculate(result);
			if (owner.getActivity() instanceof PlayerViewListener) {
				((PlayerViewListener)owner.getActivity()).showStatus(null);
			}
		}
		
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}

	/**
	 * Cancelling undoes the close scheduled in onPreExecute.
	 */
	@Override
	protected void onCancelled() {
		
		super.onCancelled();
		if (owner.getActivity() instanceof PlayerViewListener) {
			((PlayerViewListener)owner.getActivity()).cancelCloseActivity();
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		deliverBitmap(result);
	}

	@Override
	protected void onPreExecute() {
		
		if (owner.getActivity() instanceof PlayerViewListener) {
			((PlayerViewListener)owner.getActivity()).scheduleCloseActivity();
		}
	}
	
}
