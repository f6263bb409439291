package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestResult;

/**
 * One connection parameter, required unless made optional.
 */
public class ParameterDefinition {

    private final String key;
    private boolean optional;

    public ParameterDefinition(String key) {
        this.key = key;
    }

    public ParameterDefinition asOptional() {
        optional = true;
        return this;
    }

    /**
     * A required parameter that is missing or blank fails; a given value must pass {@link #check(String)}.
     */
    public ExUnoTestResult validate(ConnectionInfo connectionInfo) {
        String value = connectionInfo.get(key);
        // Blank counts as missing. A missing optional parameter passes with a message. A missing
        // required one fails, so the optional flag is the success value.
        if (value == null || value.isBlank()) {
            return new ExUnoTestResult(key, key, optional,
                optional ? "Parameter '" + key + "' is not given." : "Parameter '" + key + "' is required.");
        }
        // Surrounding whitespace is trimmed before the check, so " 8080 " is a valid port.
        String problem = check(value.trim());
        // The parameter key serves as both the result's id and its label.
        return new ExUnoTestResult(key, key, problem == null,
            problem == null ? "Parameter '" + key + "' is valid." : "Parameter '" + key + "' " + problem);
    }

    /**
     * @return what is wrong with the value, or null when it is valid; any value is valid here.
     */
    protected String check(String value) {
        return null;
    }

    @Override
    public String toString() {
        return key + (optional ? " (optional)" : " (required)");
    }
}
