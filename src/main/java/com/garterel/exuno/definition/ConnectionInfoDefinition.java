/*
 * Holds the parameters a collector takes, in the order they were added. It validates a
 * ConnectionInfo by letting each parameter check its own value and adding every outcome to one
 * test result as a critical result.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's {@link IConnectionInfoDefinition}: a list of parameter definitions.
 */
public class ConnectionInfoDefinition implements IConnectionInfoDefinition {

    private final List<ParameterDefinition> parameters = new ArrayList<>();

    public ConnectionInfoDefinition with(ParameterDefinition parameter) {
        parameters.add(parameter);
        return this;
    }

    @Override
    public ITestConnectionResult validate(ConnectionInfo connectionInfo) {
        ExUnoTestConnectionResult result = new ExUnoTestConnectionResult();
        for (ParameterDefinition parameter : parameters) {
            // The loop goes on after a parameter fails, so the result gets one added outcome for
            // each parameter, not just the first problem.
            result.addCriticalResult(parameter.validate(connectionInfo));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Connection parameters:");
        parameters.forEach(parameter -> text.append("\n  ").append(parameter));
        return text.toString();
    }
}
