package com.garterel.exuno.result;

import java.util.Date;

/**
 * An event that happened to a resource.
 */
public interface IResourceEvent {

    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    enum Severity {
        INFO, WARNING, SERIOUS, CRITICAL
    }

    String getType();

    String getTypeLabel();

    Severity getSeverity();

    String getMessage();

    Date getTimestamp();
}
