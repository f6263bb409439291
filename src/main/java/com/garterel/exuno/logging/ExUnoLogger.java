/*
 * Routes collector log calls to one java.util.logging logger: trace goes to FINEST, debug to FINE,
 * info to INFO, warn to WARNING and error to SEVERE. Whether a message appears depends on that
 * logger's configured level. At the usual default of INFO, debug output such as ExUnoTimer's stays
 * hidden.
 */
package com.garterel.exuno.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The platform's logger for data collectors, written through java.util.logging.
 */
public class ExUnoLogger {

    private static final Logger LOGGER = Logger.getLogger("com.garterel.exuno");

    public static void trace(String message) {
        LOGGER.finest(message);
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void debug(String message, Throwable throwable) {
        LOGGER.log(Level.FINE, message, throwable);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warn(String message) {
        LOGGER.warning(message);
    }

    public static void warn(String message, Throwable throwable) {
        LOGGER.log(Level.WARNING, message, throwable);
    }

    public static void error(String message) {
        LOGGER.severe(message);
    }
}
