/*
 * Pairs the id of a connection test result with a label for display; getId is the only accessor,
 * and the label appears only in toString.
 */
package com.garterel.exuno.definition;

/**
 * One result that a connection test gives.
 */
public class TestResultDefinition {

    private final String id;
    private final String label;

    public TestResultDefinition(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id + " (" + label + ")";
    }
}
