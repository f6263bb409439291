package com.garterel.exuno.result;

import java.util.List;

/**
 * The outcome of a connection test or of a validation: one result for each check.
 */
public interface ITestConnectionResult {

    /**
     * @return true when every critical result passed.
     */
    boolean isSuccessful();

    /**
     * Failed results are included, each with its own passed flag and message.
     */
    List<ExUnoTestResult> getResults();
}
