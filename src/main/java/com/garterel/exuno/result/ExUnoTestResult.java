/*
 * Immutable record of one check: an id, a label, whether it passed and a message, with a one-line
 * text form.
 */
package com.garterel.exuno.result;

/**
 * The result of one check of a connection test or validation.
 */
public class ExUnoTestResult {

    private final String id;
    private final String label;
    private final boolean passed;
    private final String message;

    public ExUnoTestResult(String id, String label, boolean passed, String message) {
        this.id = id;
        this.label = label;
        this.passed = passed;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Example: passed false, id "ping", label "Ping", message "timeout" gives "FAILED ping
        // (Ping): timeout".
        return (passed ? "passed " : "FAILED ") + id + " (" + label + "): " + message;
    }
}
