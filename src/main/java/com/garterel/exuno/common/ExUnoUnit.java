package com.garterel.exuno.common;

/**
 * The unit a metric value is given in.
 */
public enum ExUnoUnit {
    /**
     * The only unit. MetricDefinition leaves units null unless withUnits sets it.
     */
    UNITLESS
}
