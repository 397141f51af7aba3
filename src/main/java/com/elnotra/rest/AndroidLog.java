/*
 * Adapts the commons-logging Log interface to a class reached only through reflection;
 * RestClient.getLog passes in the class it loads by the name android.util.Log. Each level method
 * calls a static method on that class by a short name such as "d" or "w", using the target class
 * name as the tag. Each is*Enabled method reads the matching static int level field and asks
 * isLoggable. Reflective failures are swallowed, so logging never throws.
 */
package com.elnotra.rest;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;

/**
 * Log implementation that forwards to android.util.Log through reflection.
 */
final class AndroidLog implements Log {
    /**
     * Class whose static methods receive the calls; when null, every log call does nothing and
     * every level check returns false.
     */
    final Class androidLog;
    final Class targetClass;

    AndroidLog(final Class androidLog, final Class targetClass) {
        this.androidLog = androidLog;
        this.targetClass = targetClass;
    }

    private void invokeLogMethod(final String method, final String name, final Object message, final Throwable t) {
        if (this.androidLog != null) {
            try {
                // The method is looked up on every call and must take (tag, message, throwable);
                // the one-argument level methods pass a null throwable here.
                Method m2 = androidLog.getMethod(method, new Class[] {String.class, String.class, Throwable.class});
                // Static call, so the receiver is null; the message becomes text through toString,
                // and a null message stays null.
                m2.invoke(null, new Object[] {name, message != null ? message.toString() : null, t});
            } catch (Exception e ) {
                    /* Ignore */
            }
        }
    }
    private boolean isLoggable(String tag, String level) {
        boolean result = false;
        if (this.androidLog == null) {
            result = false;
        } else {
            try {
                Method m2 = androidLog.getMethod("isLoggable", new Class[] {String.class, int.class});;
                // The level name selects a static field: "WARN" is read by getField and its int
                // value is passed on, so names must match the field exactly.
                Object construct = androidLog.getField(level).get(null);
                // The boxed result is unboxed; a missing method or field ends in the catch and
                // leaves result false.
                result = (Boolean)m2.invoke(null, new Object[] {tag, construct});
            } catch (Exception e) {

            }
        }
        return result;
    }

    public void debug(final Object paramObject) {this.debug(paramObject, null);}

    public void debug(final Object paramObject, final Throwable paramThrowable) {
        invokeLogMethod("d", targetClass.getName(), paramObject, paramThrowable);
    }

    public void error(final Object paramObject) { this.error(paramObject, null);}
    public void error(final Object paramObject, final Throwable paramThrowable) {
        invokeLogMethod("e", targetClass.getName(), paramObject, paramThrowable);
    }

    public void fatal(final Object paramObject) { this.fatal(paramObject, null);}

    public void fatal(final Object paramObject, final Throwable paramThrowable) {
        // Fatal maps to "wtf", matching isFatalEnabled, which checks the "ASSERT" level.
        invokeLogMethod("wtf", targetClass.getName(), paramObject, paramThrowable);
    }

    public void info(final Object paramObject) { this.info(paramObject, null);}

    @Override
    public void info(final Object paramObject, final Throwable paramThrowable) {
        invokeLogMethod("i", targetClass.getName(), paramObject, paramThrowable);
    }

    public boolean isDebugEnabled() {
        return isLoggable(targetClass.getName(), "DEBUG");
    }

    public boolean isErrorEnabled() {
        return isLoggable(targetClass.getName(), "ERROR");
    }

    public boolean isFatalEnabled() {
        return isLoggable(targetClass.getName(), "ASSERT");
    }

    public boolean isInfoEnabled() {
        return isLoggable(targetClass.getName(), "INFO");
    }

    public boolean isTraceEnabled() {
        return isLoggable(targetClass.getName(), "VERBOSE");
    }

    public boolean isWarnEnabled() {
        return isLoggable(targetClass.getName(), "WARN");
    }

    public void trace(final Object paramObject) { this.trace(paramObject, null);}


    public void trace(final Object paramObject, final Throwable paramThrowable) {
        invokeLogMethod("v", targetClass.getName(), paramObject, paramThrowable);

    }

    public void warn(final Object paramObject) { this.warn(paramObject, null);}

    public void warn(final Object paramObject, final Throwable paramThrowable) {
        invokeLogMethod("w", targetClass.getName(), paramObject, paramThrowable);
    }
}
