/*
 * Lists the results a connection test reports, keyed by id in an insertion-ordered map. The getter
 * and toString keep the order of the with calls, and a second definition with an id already held
 * is refused.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DuplicateEntryException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's {@link ITestConnectionResultDefinition}.
 */
public class TestConnectionResultDefinition implements ITestConnectionResultDefinition {

    private final Map<String, TestResultDefinition> testResultDefinitions = new LinkedHashMap<>();

    /**
     * @throws DuplicateEntryException when a test result id is defined twice.
     */
    public TestConnectionResultDefinition with(TestResultDefinition definition) throws DuplicateEntryException {
        // The first definition with an id is kept and the duplicate is not added. Earlier entries
        // stay in place when the exception is thrown.
        if (testResultDefinitions.putIfAbsent(definition.getId(), definition) != null) {
            throw new DuplicateEntryException("Test result '" + definition.getId() + "' is defined twice.");
        }
        return this;
    }

    @Override
    public List<TestResultDefinition> getTestResultDefinitions() {
        // A new list is built on each call, so a caller that changes it leaves the held
        // definitions as they are.
        return new ArrayList<>(testResultDefinitions.values());
    }

    @Override
    public String toString() {
        return "Test results: " + testResultDefinitions.values();
    }
}
