package com.garterel.exuno.common;

/**
 * The category a metric is shown under.
 */
public enum ExUnoCategory {
    /**
     * The only category. MetricDefinition leaves category null unless withCategory sets it.
     */
    UNCATEGORIZED
}
