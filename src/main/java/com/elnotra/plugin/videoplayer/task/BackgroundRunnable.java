/*
 * Runs a task's doWork on the worker thread that BackgroundTask.start creates. Any exception is
 * swallowed, and its stack trace is printed only when ApiManager.DEBUG is set.
 */
package com.elnotra.plugin.videoplayer.task;

import android.os.Bundle;

import com.elnotra.plugin.videoplayer.network.ApiManager;

class BackgroundRunnable implements Runnable {

	final BackgroundTask task;
	final Bundle args;
	BackgroundRunnable(BackgroundTask task, Bundle args) {
		this.task = task;
		this.args = args;
	}
	
	@Override
	public void run() {
		try {
			task.doWork(args);
		} catch(Exception e) {
			if(ApiManager.DEBUG) {
				e.printStackTrace();
			}
		}
	}
}
