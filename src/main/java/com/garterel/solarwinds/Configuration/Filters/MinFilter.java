/*
 * Passes an execution flag only when its numeric value is at least a configured floor, and
 * explains the outcome through `why`.
 */
package com.garterel.solarwinds.Configuration.Filters;

import com.garterel.solarwinds.Configuration.IFilter;

import java.util.Map;

public class MinFilter implements IFilter {
    private String key;
    private Double value;

    public MinFilter(String key, String value) {
        this.key = key;
        // The floor is parsed once here, so a non-numeric string throws NumberFormatException
        // before any flags are seen.
        this.value = Double.parseDouble(value);
    }

    public MinFilter(String key, Double value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Boolean shouldExecute(Map<String, ?> executionFlags) {
        if (!executionFlags.containsKey(this.key)) {
            return true;
        }
        // The flag's string form is parsed on every call: flag "0.5" against floor 1 gives false.
        return Double.parseDouble(executionFlags.get(this.key).toString()) >= value;
    }

    @Override
    public String why(Map<String, ?> executionFlags) {
        return "Min Filter for " + key +": " + executionFlags.get(this.key) + " >= " + value + "? " + shouldExecute(executionFlags);
    }
}
