package com.elnotra.plugin.videoplayer.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.util.concurrent.ExecutionException;

/**
 * Base for work that runs on its own thread. Subclasses implement doWork, and cancel stops the
 * worker and drops pending handler callbacks.
 */
public abstract class BackgroundTask {

    private final Context context;
	private Thread worker;
	protected Handler handler;

	public BackgroundTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Cancels the current thread and drops the pending handler callbacks.
	 */
	public void cancel() {
		if (worker != null) {
			// interrupt only sets the flag, so doWork has to check it between steps, as
			// EventsFetchTask does, to stop early.
			worker.interrupt();
			worker = null;
		}
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);	
			// Subclasses that read handler must expect null after cancel.
			handler = null;
		}
	}

	/**
	 * Executes the action to complete from a background thread.
	 */
	protected abstract void doWork(Bundle code) throws InterruptedException, ExecutionException;

	/**
	 * Starts the execution in a background thread.
	 */
	public void start(boolean forceRestart, Bundle args) {
		// Without forceRestart a running worker keeps going and a second thread starts beside it.
		// The worker field then refers only to the newest thread.
		if(forceRestart && worker != null && worker.isAlive()) {
			this.cancel();
		}
		worker = new Thread(new BackgroundRunnable(this, args));
		worker.start();
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * Runs doWork on the calling thread, and any exception is printed only when ApiManager.DEBUG
	 * is set.
	 */
	public void safeExecute(Bundle args) {
		try {
			doWork(args);
		} catch (Exception e) {
			if(ApiManager.DEBUG) {
				e.printStackTrace();
			}
		}
	}
}
