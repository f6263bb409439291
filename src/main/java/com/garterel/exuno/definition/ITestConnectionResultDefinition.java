package com.garterel.exuno.definition;

import java.util.List;

/**
 * The results that a connection test gives.
 */
public interface ITestConnectionResultDefinition {

    /**
     * TestConnectionResultDefinition rejects an id defined twice.
     */
    List<TestResultDefinition> getTestResultDefinitions();
}
