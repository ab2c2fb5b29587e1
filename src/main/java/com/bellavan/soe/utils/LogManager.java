package com.bellavan.soe.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogManager {
    /**
     * NO_LOGS has the highest ordinal, and log() never receives it, so with this value nothing is
     * printed. Setting it to DEBUG, for example, prints DEBUG and above.
     */
    public static final LogLevel LOGS_LEVEL = LogLevel.NO_LOGS;

    /**
     * Enum to print logs
     */
    public enum LogLevel {
        /**
         * log() compares ordinals, so the order must stay from least to most severe, with NO_LOGS
         * last.
         */
        VERBOSE, DEBUG, INFO, WARNING, ERROR, NO_LOGS
    }

    /**
     * Allows to manage Verbose Logs in one centralized class
     *
     * @param tag    Exposes a manageable Tag
     * @param string Exposes a manageable string
     */
    public static void v(String tag, String string) {
        log(LogLevel.VERBOSE, tag, string);
    }

    /**
     * Allows to manage debug Logs in one centralized class
     *
     * @param tag    Exposes a manageable Tag
     * @param string Exposes a manageable string
     */
    public static void d(String tag, String string) {
        log(LogLevel.DEBUG, tag, string);
    }

    /**
     * Allows to manage info Logs in one centralized class
     *
     * @param tag    Exposes a manageable Tag
     * @param string Exposes a manageable string
     */
    public static void i(String tag, String string) {
        log(LogLevel.INFO, tag, string);
    }

    /**
     * Allows to manage warning Logs in one centralized class
     *
     * @param tag    Exposes a manageable Tag
     * @param string Exposes a manageable string
     */
    public static void w(String tag, String string) {
        log(LogLevel.WARNING, tag, string);
    }

    /**
     * Allows to manage error Logs in one centralized class
     *
     * @param tag    Exposes a manageable Tag
     * @param string Exposes a manageable string
     */
    public static void e(String tag, String string) {
        log(LogLevel.ERROR, tag, string);
    }

    /**
     * Prints the log if its level is not below LOGS_LEVEL
     *
     * @param printerLevel Level of the log
     * @param tag          Exposes a manageable Tag
     * @param string       Exposes a manageable string
     */
    private static void log(LogLevel printerLevel, String tag, String string) {
        // Null or empty messages are dropped at every level. NO_LOGS needs no case because the
        // public methods never pass it.
        if (printerLevel.ordinal() >= LOGS_LEVEL.ordinal() && !TextUtils.isEmpty(string)) {
            switch (printerLevel) {
                case VERBOSE:
                    Log.v(tag, string);
                    break;
                case DEBUG:
                    Log.d(tag, string);
                    break;
                case INFO:
                    Log.i(tag, string);
                    break;
                case WARNING:
                    Log.w(tag, string);
                    break;
                case ERROR:
                    Log.e(tag, string);
                    break;
            }
        }
    }
}
