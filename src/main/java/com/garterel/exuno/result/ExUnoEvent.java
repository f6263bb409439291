/*
 * Holds one event on a resource: a type, its label, a severity, a message and a time, all set at
 * construction and returned as given. toString joins them into one line. The timestamp is the Date
 * object passed in, not a copy, so a later change to that Date shows here too.
 */
package com.garterel.exuno.result;

import java.util.Date;

/**
 * The platform's {@link IResourceEvent}.
 */
public class ExUnoEvent implements IResourceEvent {

    private final String type;
    private final String typeLabel;
    private final Severity severity;
    private final String message;
    private final Date timestamp;

    public ExUnoEvent(String type, String typeLabel, Severity severity, String message, Date timestamp) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.severity = severity;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return type + " (" + typeLabel + ") " + severity + ": " + message + " at " + timestamp;
    }
}
