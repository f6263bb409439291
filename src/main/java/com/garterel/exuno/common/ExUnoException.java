package com.garterel.exuno.common;

/**
 * Thrown when a data collector job fails.
 */
public class ExUnoException extends Exception {

    /**
     * Checked. Among a collector's jobs, only collect declares it.
     */
    public ExUnoException(String message) {
        super(message);
    }
}
