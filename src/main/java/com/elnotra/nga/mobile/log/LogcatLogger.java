/*
 * Passes log calls straight to android.util.Log and packages log data for email. createEmailIntent
 * writes a logcat snapshot and the JSON "Data" object to files in the cache directory. It exposes
 * them as content URIs under CachedFileProvider's authority and "log" segment, and attaches them
 * to a send-multiple chooser. Preference keys from Logger remember the last file names, so each
 * new email deletes the previous files first. Logcat is cleared once the intent is built.
 */
package com.elnotra.nga.mobile.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elnotra.nga.mobile.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class LogcatLogger implements LogSink {

    /**
     * Stamps cache file names to the second, giving names like
     * ngaandroid_logcat_<yyyyMMdd-HHmmss>.txt.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd-HHmmss");
    private static final String TAG = "LogcatEngine";
    private LogcatFormat format = LogcatFormat.TIME;
    /**
     * Joins logcat lines in the snapshot with CRLF.
     */
    private static final String LINE_SEPARATOR = "\r\n";

    private String buildCacheUri(final Context context, final String pathSegment) {
        return "content://" + CachedFileProvider.getAuthority(context) + "/" + pathSegment + "/";
    }

    /**
     * Deletes the logcat file named in preferences, then writes a fresh snapshot. Only when the
     * write succeeds does it add the URI to logList and record the new name, so the next call
     * removes this file.
     */
    private void saveLogcatFile(final Context context, final ArrayList<Uri> logList, final Date date) {
        final String logFile = "ngaandroid_logcat_" + DATE_FORMAT.format(date) + ".txt";
        try {
            deleteCacheFile(context, AppPreferences.getInstance(context).getString(Logger.LOGCAT_FILE_PREF, ""));
            if (writeCacheFile(context, logFile, getLogcat())) {
                logList.add(Uri.parse(buildCacheUri(context, CachedFileProvider.LOG_PATH_SEGMENT) + logFile));
                AppPreferences.getInstance(context).putString(Logger.LOGCAT_FILE_PREF, logFile);
            }
        } catch (final IOException e) {
            Logger.warn(TAG, "Could create log file locally: " + e, e);
        }
    }

    /**
     * Follows the same steps as saveLogcatFile for the JSON text, under its own preference key; a
     * null json writes no file and adds nothing to logList.
     */
    private void saveEnvironmentLog(final Context context, final ArrayList<Uri> logList, final Date date, final String json) {
        final String environmentLogFile = "ngaandroid_environment_" + DATE_FORMAT.format(date) + ".txt";
        try {
            deleteCacheFile(context, AppPreferences.getInstance(context).getString(Logger.ENVIRONMENT_LOG_PREF, ""));
            if (writeCacheFile(context, environmentLogFile, json)) {
                logList.add(Uri.parse(buildCacheUri(context, CachedFileProvider.LOG_PATH_SEGMENT) + environmentLogFile));
                AppPreferences.getInstance(context).putString(Logger.ENVIRONMENT_LOG_PREF, environmentLogFile);
            }
        } catch (final IOException e) {
            Logger.warn(TAG, "Could create log file locally: " + e, e);
        }
    }

    /**
     * Returns false without writing when data is null or the file already exists, since
     * createNewFile only succeeds for a new file. Otherwise writes the text as UTF-8 followed by a
     * line separator.
     */
    private static boolean writeCacheFile(final Context context, final String fileName, final String data) throws IOException {
        if (data == null)
            return false;
        final File file = new File(context.getCacheDir() + File.separator + fileName);
        final boolean result = file.createNewFile();
        if (result) {
            final FileOutputStream fileOutput = new FileOutputStream(file);
            final OutputStreamWriter outputWriter = new OutputStreamWriter(fileOutput, "UTF8");
            final PrintWriter pw = new PrintWriter(outputWriter);
            pw.println(data);
            pw.flush();
            pw.close();
        }
        return result;
    }

    /**
     * Returns false when the file is absent or cannot be removed; both callers ignore the result.
     */
    private boolean deleteCacheFile(final Context context, final String fileName) {
        return new File(context.getCacheDir() + File.separator + fileName).delete();
    }

    /**
     * Fills recipient, subject and body from the emailAddress, emailSubject and emailMessage keys
     * of data. A missing key drops all three fields, since they are read in one try block. The
     * attachments are the cache-file URIs collected below.
     */
    @Override
    public Intent createEmailIntent(final Context context, final JSONObject data, final boolean includeLogcat) {
        // One timestamp is shared by both file names, so the two files of one email carry the same
        // stamp.
        final Date date = Calendar.getInstance().getTime();
        final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        if (data != null) {
            // Send info to populate email
            try {
                final String devEmail = data.getString(EMAIL_ADDRESS_KEY);
                final String devSubject = data.getString(EMAIL_SUBJECT_KEY);
                final String devMsg = data.getString(EMAIL_MESSAGE_KEY);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { devEmail });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, devSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, devMsg);
            } catch (final JSONException e) {
                Logger.warn(TAG, "Could not parse email: " + e, e);
            }
        }
        String log = null;
        if (data != null) {
            try {
                // Pretty-prints the "Data" object with an indent of 4. When it is absent, log
                // stays null and no environment file is attached.
                log = data.getJSONObject(DATA_KEY).toString(4);
            } catch (final JSONException e) {
                Logger.warn(TAG, "Could not parse log data: " + e, e);
            }
        }
        final ArrayList<Uri> logList = new ArrayList<Uri>();

        if (includeLogcat) {
            saveLogcatFile(context, logList, date);
        }

        saveEnvironmentLog(context, logList, date, log);

        // The list is empty when neither file was written.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, logList);

        final Intent chooser = Intent.createChooser(emailIntent, null);

        // Clearing after the snapshot means the next report holds only newer lines.
        clearLogcat();

        return chooser;
    }

    /**
     * Runs logcat for at most the last 2000 lines in the configured format and joins them with
     * CRLF. On an I/O error it returns whatever was read before the failure, possibly an empty
     * string.
     */
    @Override
    public String getLogcat() {
        String line;
        final StringBuilder logcatBuffer = new StringBuilder();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("logcat -t 2000 -v " + format.getArgument());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Fill the log buffer line by line.
            while ((line = bufferedReader.readLine()) != null) {
                logcatBuffer.append(line + LINE_SEPARATOR);
            }

        } catch (final IOException e) {
            Logger.warn(TAG, "Could read logcat: " + e, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    Logger.warn(TAG, "Could not close logcat reader: " + e, e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return logcatBuffer.toString();
    }

    /**
     * This and the other level methods pass straight to the matching android.util.Log call; level
     * filtering happens in Logger.
     */
    @Override
    public void verbose(final String tag, final String string) {
        Log.v(tag, string);
    }

    @Override
    public void warn(final String tag, final String string, final Throwable exception) {
        Log.w(tag, string, exception);
    }

    @Override
    public void warn(final String tag, final Throwable exception) {
        Log.w(tag, exception);
    }

    @Override
    public void clearLogcat() {
        try {
            final Process process = Runtime.getRuntime().exec("logcat -c");
            // Waits for "logcat -c" to finish before destroying the process, so the clear is not
            // cut short; any failure is only logged.
            process.waitFor();
            process.destroy();
        } catch (final Exception e) {
            Logger.warn(TAG, "Could not clear logcat: " + e, e);
        }
    }

    @Override
    public void debug(final String tag, final String string) {
        Log.d(tag, string);
    }

    @Override
    public void error(final String tag, final String string, final Throwable exception) {
        Log.e(tag, string, exception);
    }

    @Override
    public void info(final String tag, final String string) {
        Log.i(tag, string);
    }

    @Override
    public void warn(final String tag, final String string) {
        Log.w(tag, string);
    }

    @Override
    public void error(final String tag, final String string) {
        Log.e(tag, string);
    }

}
