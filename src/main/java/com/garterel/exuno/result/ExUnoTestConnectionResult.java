/*
 * Gathers check results in the order they are added and reports success only when all of them
 * passed. With no results added it counts as successful, since allMatch is true on an empty
 * stream.
 */
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's {@link ITestConnectionResult}.
 */
public class ExUnoTestConnectionResult implements ITestConnectionResult {

    private final List<ExUnoTestResult> results = new ArrayList<>();

    public void addCriticalResult(ExUnoTestResult result) {
        results.add(result);
    }

    @Override
    public boolean isSuccessful() {
        return results.stream().allMatch(ExUnoTestResult::isPassed);
    }

    @Override
    public List<ExUnoTestResult> getResults() {
        return new ArrayList<>(results);
    }

    @Override
    public String toString() {
        // Header line, then one indented line for each result.
        StringBuilder text = new StringBuilder(isSuccessful() ? "PASSED" : "FAILED");
        results.forEach(result -> text.append("\n  ").append(result));
        return text.toString();
    }
}
