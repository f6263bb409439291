package com.garterel.exuno.common;

/**
 * Thrown when an entry is added twice where each must be unique.
 */
public class DuplicateEntryException extends Exception {

    /**
     * Checked, so every definition builder that can meet a repeat must declare it.
     */
    public DuplicateEntryException(String message) {
        super(message);
    }
}
