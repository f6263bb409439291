/*
 * Passes an execution flag only when its dotted version is at or above a configured minimum,
 * reusing VersionFilter's less-than-or-equal check.
 */
package com.garterel.solarwinds.Configuration.Filters;

import com.garterel.solarwinds.Configuration.IFilter;

import java.util.Map;

public class MinVersionFilter extends VersionFilter implements IFilter {
    private String key;
    private String value;

    public MinVersionFilter(String key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public Boolean shouldExecute(Map<String, ?> executionFlags) {
        if (!executionFlags.containsKey(this.key)) {
            return true;
        }
        // The arguments are swapped relative to MaxVersionFilter so the minimum sits on the left.
        // Minimum "1.2" with flag "1.2.0" passes, since trailing zero parts are ignored.
        return lessThanOrEqual(this.value, executionFlags.get(this.key).toString());
    }

    @Override
    public String why(Map<String, ?> executionFlags) {
        return "Min Filter for " + key +": " + value + " <= " + executionFlags.get(this.key) + "? " + shouldExecute(executionFlags);
    }
}
