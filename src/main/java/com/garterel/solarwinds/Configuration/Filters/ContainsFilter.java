/*
 * Decides whether a configured step runs based on one execution flag: a missing flag lets it run,
 * otherwise the flag's text must equal the stored value ignoring case. `why` renders that check as
 * a readable sentence.
 */
package com.garterel.solarwinds.Configuration.Filters;

import com.garterel.solarwinds.Configuration.IFilter;

import java.util.Map;

public class ContainsFilter implements IFilter {
    private String key;
    private String value;

    public ContainsFilter(String key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public Boolean shouldExecute(Map<String, ?> executionFlags) {
        if (!executionFlags.containsKey(this.key)) {
            return true;
        }
        // For example, flag "Memory" against value "memory" passes, and a null flag value throws
        // here.
        return executionFlags.get(this.key).toString().equalsIgnoreCase(value);
    }

    @Override
    public String why(Map<String, ?> executionFlags) {
        return "Contains Filter for " + key + ": " + executionFlags.get(this.key) + " contains " + value + "? " + shouldExecute(executionFlags);
    }
}
