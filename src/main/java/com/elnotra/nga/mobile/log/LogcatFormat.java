package com.elnotra.nga.mobile.log;

/**
 * Output formats of logcat's -v option.
 */
enum LogcatFormat {
    TIME("time");

    private final String argument;

    LogcatFormat(String argument) {
        this.argument = argument;
    }

    String getArgument() {
        return argument;
    }
}
