/*
 * Static front for app logging. Each call is dropped unless the master switch is on and its level
 * is enabled; otherwise it goes to a replaceable LogSink, a LogcatLogger by default. The per-level
 * flags are cached from level and recomputed by setLevel.
 */
package com.elnotra.nga.mobile.log;

public enum Logger {

	INSTANCE;

    public static final String LOGCAT_FILE_PREF = "logcat_file";
    public static final String ENVIRONMENT_LOG_PREF = "environment_log";

	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 4;
    private static final String TAG = Logger.class.getName();

	/**
	 * Set the debug level you wish to use here.
	 */
	private static int level = LEVEL_DEBUG;

	/**
	 * Computed at class initialization from level, which is declared above them. With the default
	 * LEVEL_DEBUG, every flag except verbose is true.
	 */
	private static boolean verboseEnabled = level <= LEVEL_VERBOSE;
	private static boolean debugEnabled = level <= LEVEL_DEBUG;
	private static boolean infoEnabled = level <= LEVEL_INFO;
	private static boolean warnEnabled = level <= LEVEL_WARN;
	private static boolean errorEnabled = level <= LEVEL_ERROR;
	private static boolean enabled = true;
	private static LogSink engine = new LogcatLogger();

	/**
	 * Set the minimum log level to be displayed.
	 * 
	 * @param newLevel
	 *            the minimum level for the displayed text.
	 */
	public static void setLevel(final int newLevel) {
		// A level of n enables every level numbered n or higher, e.g. setLevel(LEVEL_WARN) leaves
		// only warn and error on.
		Logger.level = newLevel;
		Logger.verboseEnabled = Logger.level <= LEVEL_VERBOSE;
		Logger.debugEnabled = Logger.level <= LEVEL_DEBUG;
		Logger.infoEnabled = Logger.level <= LEVEL_INFO;
		Logger.warnEnabled = Logger.level <= LEVEL_WARN;
		Logger.errorEnabled = Logger.level <= LEVEL_ERROR;
		// Any level above LEVEL_ERROR would turn every flag off; errors are kept on in that case,
		// so setLevel(5) logs errors only.
		if (Logger.level >= LEVEL_ERROR + 1) {
			Logger.errorEnabled = true;
		}
	}

	public static LogSink getEngine() {
		return engine;
	}

	/**
	 * Replaces the sink for every later call in the app, since the field is static.
	 */
	public static void setEngine(final LogSink engine) {
		Logger.engine = engine;
	}

	public static void verbose(final String tag, final String string) {
		if (enabled && verboseEnabled) {
			engine.verbose(tag, string);
		}
	}

	public static void warn(final String tag, final String string, final Throwable exception) {
		if (enabled && warnEnabled) {
			engine.warn(tag, string, exception);
		}
	}

	public static void warn(final String tag, final Throwable exception) {
		if (enabled && warnEnabled) {
			engine.warn(tag, exception);
		}
	}

	/**
	 * Master switch checked before the level flags; turning it off silences every level, errors
	 * included.
	 */
	public static void setEnabled(final boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void debug(final String tag, final String string) {
		if (enabled && debugEnabled) {
			engine.debug(tag, string);
		}
	}

	public static void error(final String tag, final String string, final Throwable exception) {
		if (enabled && errorEnabled) {
			engine.error(tag, string, exception);
		}
	}

	public static void info(final String tag, final String string) {
		if (enabled && infoEnabled) {
			engine.info(tag, string);
		}
	}

	public static void warn(final String tag, final String string) {
		if (enabled && warnEnabled) {
			engine.warn(tag, string);
		}
	}

	public static void error(final String tag, final String string) {
		if (enabled && errorEnabled) {
			engine.error(tag, string);
		}
	}

}
