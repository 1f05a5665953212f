/*
 * Routes log calls to android.util.Log and drops any call whose level flag is off. The five flags
 * are static and shared by every caller. Until changeLogLevel runs, only errors pass. After that
 * call, each flag is set from the level it was given.
 */
package com.raltazo.kids.utils;

/**
 * This is the unified logging class for the application.
 * All log mesages are routed to different Android log outputs using this class.
 */

public class LogWrapper {

    private static boolean ERROR = true;
    private static boolean WARNING;
    private static boolean INFO;
    private static boolean VERBOSE;
    private static boolean DEBUG;


    /**
     * A message passes when its priority is at or above the given level, and android.util.Log
     * ranks VERBOSE below DEBUG, INFO, WARN and ERROR. For example, level = Log.INFO turns on
     * INFO, WARNING and ERROR and turns off DEBUG and VERBOSE, while Log.ASSERT turns all five
     * off.
     */
    public static void changeLogLevel(int level) {
        ERROR = level <= android.util.Log.ERROR;
        WARNING = level <= android.util.Log.WARN;
        INFO = level <= android.util.Log.INFO;
        VERBOSE = level <= android.util.Log.VERBOSE;
        DEBUG = level <= android.util.Log.DEBUG;
    }


    public static void i(String tag, String message) {
        if (INFO) {
            android.util.Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (ERROR) {
            android.util.Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (ERROR) {
            android.util.Log.e(tag, message, t);
        }
    }

    public static void v(String tag, String message) {
        if (VERBOSE) {
            android.util.Log.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (WARNING) {
            android.util.Log.w(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable e) {
        if (WARNING) {
            android.util.Log.w(tag, message, e);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            android.util.Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable e) {
        if (DEBUG) {
            android.util.Log.d(tag, message, e);
        }
    }
}
