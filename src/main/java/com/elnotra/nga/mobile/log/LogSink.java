package com.elnotra.nga.mobile.log;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface LogSink {

	String EMAIL_ADDRESS_KEY = "emailAddress";
	String EMAIL_SUBJECT_KEY = "emailSubject";
	String EMAIL_MESSAGE_KEY = "emailMessage";
	String DATA_KEY = "Data";

	/**
	 * Returns an intent that the app can launch to let the user interact with
	 * the log.
	 * 
	 * @param context
	 * @param data
	 * @param includeLogcat
	 * @return
	 */
	Intent createEmailIntent(final Context context, final JSONObject data, final boolean includeLogcat);

	String getLogcat();

	void verbose(final String tag, final String string);

	void warn(final String tag, final String string, final Throwable exception);

	void warn(final String tag, final Throwable exception);

	void clearLogcat();

	void debug(String tag, String string);

	void error(String tag, String string, Throwable exception);

	void info(String tag, String string);

	void warn(String tag, String string);

	void error(String tag, String string);

}
