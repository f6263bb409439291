/*
 * Passes an execution flag only when its dotted version string is at or below a configured
 * version. It uses the numeric part-by-part comparison inherited from VersionFilter.
 */
package com.garterel.solarwinds.Configuration.Filters;

import com.garterel.solarwinds.Configuration.IFilter;

import java.util.Map;

public class MaxVersionFilter extends VersionFilter implements IFilter {
    private String key;
    private String value;

    public MaxVersionFilter(String key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public Boolean shouldExecute(Map<String, ?> executionFlags){
        if (!executionFlags.containsKey(this.key)) {
            return true;
        }
        // The flag goes first and the ceiling second; "2.10" against "2.9" fails, because parts
        // compare as integers rather than text.
        return lessThanOrEqual(executionFlags.get(this.key).toString(), this.value);
    }

    @Override
    public String why(Map<String, ?> executionFlags) {
        return "Max Filter for " + key +": " + executionFlags.get(this.key) + " <= " + value + "? " + shouldExecute(executionFlags);
    }
}
