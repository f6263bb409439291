/*
 * Describes one metric of a resource type for the collector's self-description. The key and label
 * are fixed, while class, data type, units, description and category are set through chained
 * methods that return the same object. Only toString reads these settings back. getKey is what
 * ResourceDefinition uses to spot duplicate metrics.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoUnit;

/**
 * One metric that a resource carries: a METRIC holding a STRING unless set otherwise.
 */
public class MetricDefinition {

    private final String key;
    private final String label;
    private ExUnoMetricClass metricClass = ExUnoMetricClass.METRIC;
    private ExUnoDataType dataType = ExUnoDataType.STRING;
    /**
     * Units, description and category stay null until set, and toString then prints them as
     * "null".
     */
    private ExUnoUnit units;
    private String description;
    private ExUnoCategory category;

    public MetricDefinition(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * This builder can only move the class from METRIC to KEY, so a definition built here is one
     * of those two.
     */
    public MetricDefinition asKey() {
        metricClass = ExUnoMetricClass.KEY;
        return this;
    }

    public MetricDefinition asString() {
        dataType = ExUnoDataType.STRING;
        return this;
    }

    public MetricDefinition asInteger() {
        dataType = ExUnoDataType.INTEGER;
        return this;
    }

    public MetricDefinition withUnits(ExUnoUnit units) {
        this.units = units;
        return this;
    }

    public MetricDefinition withDescription(String description) {
        this.description = description;
        return this;
    }

    public MetricDefinition withCategory(ExUnoCategory category) {
        this.category = category;
        return this;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key + " (" + label + ", " + metricClass + " " + dataType + ", " + units + ", " + category + "): " + description;
    }
}
