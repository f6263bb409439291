package com.garterel.exuno.common;

/**
 * The data type a metric value is held as.
 */
public enum ExUnoDataType {
    /**
     * ExUnoMetric counts COUNTER as an integer, so it also reads as numeric.
     */
    STRING, INTEGER, FLOAT, BOOLEAN, COUNTER
}
