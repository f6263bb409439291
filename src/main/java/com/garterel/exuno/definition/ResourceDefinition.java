package com.garterel.exuno.definition;

import com.garterel.exuno.common.DuplicateEntryException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One kind of resource that a collection gives, with the metrics it carries.
 */
public class ResourceDefinition {

    private final String type;
    private final String label;
    private final Map<String, MetricDefinition> metricDefinitions = new LinkedHashMap<>();

    public ResourceDefinition(String type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * @throws DuplicateEntryException when a metric key is defined twice.
     */
    public ResourceDefinition withMetricDefinitions(MetricDefinition... definitions) throws DuplicateEntryException {
        for (MetricDefinition definition : definitions) {
            // Keyed by metric key. On a repeat, metrics earlier in this call stay added and later
            // ones are not added.
            if (metricDefinitions.putIfAbsent(definition.getKey(), definition) != null) {
                throw new DuplicateEntryException("Metric '" + definition.getKey() + "' is defined twice for resource '" + type + "'.");
            }
        }
        return this;
    }

    /**
     * Declares that the resource gives no events.
     */
    public ResourceDefinition withEventDefinitions() {
        // Stores nothing; it returns this so calls can keep chaining.
        return this;
    }

    /**
     * CollectionResultDefinition uses this type to reject a resource defined twice.
     */
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type + " (" + label + ")");
        metricDefinitions.values().forEach(definition -> text.append("\n    ").append(definition));
        return text.toString();
    }
}
