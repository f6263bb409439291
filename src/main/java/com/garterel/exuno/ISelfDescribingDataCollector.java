package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

/**
 * A data collector that the platform loads: it describes itself, its connection parameters and
 * its results, validates and tests a connection, and collects resources.
 */
public interface ISelfDescribingDataCollector {

    String getCollectorType();

    String getCollectorVersion();

    String getCollectorLabel();

    String getCollectorDescription();

    IConnectionInfoDefinition describeConnectionInfo();

    /**
     * Reports failure through its result rather than by throwing.
     */
    ITestConnectionResult validateConnectionInfo(ConnectionInfo connectionInfo);

    ICollectionResultDefinition describeCollectionResult();

    ITestConnectionResultDefinition describeTestConnectionResult();

    ITestConnectionResult testConnection(ConnectionInfo connectionInfo);

    /**
     * This is the only job that declares a checked exception. The others report problems in their
     * result.
     */
    ICollectionResult collect(ConnectionInfo connectionInfo) throws ExUnoException;
}
