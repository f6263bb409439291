package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ITestConnectionResult;

/**
 * The connection parameters that a data collector takes.
 */
public interface IConnectionInfoDefinition {

    /**
     * @return one critical result for each parameter, failed where the given value does not fit.
     */
    ITestConnectionResult validate(ConnectionInfo connectionInfo);
}
