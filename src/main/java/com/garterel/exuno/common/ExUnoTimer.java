package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures the time taken by labelled steps: capture a start time, then log the seconds since it.
 */
public class ExUnoTimer {

    /**
     * A concurrent map lets labels be captured and read from several threads. Capturing a label
     * again restarts its timing.
     */
    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    public static void captureTime(String label) {
        START_TIMES.put(label, System.nanoTime());
    }

    /**
     * Logs the seconds since the last capture of the label; nothing is logged when it was never captured.
     */
    public static void logSecondsSince(String label) {
        Long start = START_TIMES.get(label);
        if (start != null) {
            // Nanoseconds over 1e9: 1,500,000,000 ns logs as 1.500. The start stays stored, so a
            // later call measures from it again.
            ExUnoLogger.debug(String.format("%s took %.3f seconds", label, (System.nanoTime() - start) / 1e9));
        }
    }
}
