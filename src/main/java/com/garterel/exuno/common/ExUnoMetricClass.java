package com.garterel.exuno.common;

/**
 * What a metric is to its resource: a measured value, a property or part of its key.
 */
public enum ExUnoMetricClass {
    /**
     * MetricDefinition starts at METRIC, and only asKey changes it.
     */
    METRIC, PROPERTY, KEY
}
