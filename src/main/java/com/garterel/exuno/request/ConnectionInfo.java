package com.garterel.exuno.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection parameters that the platform hands to a data collector, key to value.
 */
public class ConnectionInfo {

    private final Map<String, String> parameters;

    public ConnectionInfo(Map<String, String> parameters) {
        // A copy, so later changes to the caller's map do not change this object.
        this.parameters = new HashMap<>(parameters);
    }

    /**
     * @return the value of the parameter, or null when it was not given.
     */
    public String get(String key) {
        return parameters.get(key);
    }

    public boolean has(String key) {
        // A key mapped to an empty value still counts as present.
        return parameters.get(key) != null;
    }
}
