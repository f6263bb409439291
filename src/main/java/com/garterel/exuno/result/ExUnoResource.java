/*
 * Collects one resource's metrics, keyed by metric type, and its events, and fixes the resource's
 * unique id and name when it is built. The constructor stores the metrics first, then builds the
 * id from the key metrics sorted by type, and only then sets the name, because an empty name falls
 * back to that id. The id field is final, so metrics added later can replace values but never
 * change the id.
 */
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The platform's {@link IResource}: its unique id is made from the type and the values of its KEY
 * metrics, in key order, so results of different queries about one thing meet.
 */
public class ExUnoResource implements IResource {

    private final String type;
    private final String typeLabel;
    private final String uniqueId;
    /**
     * Keyed by metric type, so a second metric of the same type overwrites the first; a
     * LinkedHashMap keeps the first insertion position, so a replaced metric keeps its old place
     * in getMetrics and toString.
     */
    private final Map<String, IMetric> metrics = new LinkedHashMap<>();
    private final List<IResourceEvent> events = new ArrayList<>();
    private String name;

    public ExUnoResource(String type, String typeLabel, String name, Collection<IMetric> metrics) {
        // Wraps the collection in a new list and starts with no events.
        this(type, typeLabel, name, new ArrayList<>(metrics), new ArrayList<>());
    }

    public ExUnoResource(String type, String typeLabel, String name, List<IMetric> metrics, List<IResourceEvent> events) {
        this.type = type;
        this.typeLabel = typeLabel;
        addMetrics(metrics);
        addEvents(events);
        // Example: type "node" with key metrics URI="a" and ID="7" gives "node[ID=7,URI=a]",
        // because "ID" sorts before "URI". With no key metrics the id is "node[]". Sorting by type
        // makes the id the same whatever order the metrics were passed in.
        this.uniqueId = type + this.metrics.values().stream().filter(IMetric::isKey)
            .sorted((a, b) -> a.getType().compareTo(b.getType()))
            .map(metric -> metric.getType() + "=" + getMetricStringValue(metric.getType()))
            .collect(Collectors.joining(",", "[", "]"));
        setName(name);
    }

    /**
     * An empty name falls back to the unique id.
     */
    public void setName(String name) {
        // Runs only after uniqueId is set, so the fallback never yields null from an unset id.
        this.name = name == null || name.isEmpty() ? uniqueId : name;
    }

    /**
     * Adds the metrics; one with the key of a metric already held replaces it.
     */
    public void addMetrics(Collection<IMetric> metrics) {
        for (IMetric metric : metrics) {
            this.metrics.put(metric.getType(), metric);
        }
    }

    public void addEvent(IResourceEvent event) {
        events.add(event);
    }

    public void addEvents(Collection<IResourceEvent> events) {
        this.events.addAll(events);
    }

    public List<IMetric> getMetrics() {
        return new ArrayList<>(metrics.values());
    }

    public List<IMetric> getNonKeys() {
        // Keeps map order, so non-key metrics come back in first-insertion order.
        return metrics.values().stream().filter(metric -> !metric.isKey()).collect(Collectors.toList());
    }

    public List<IResourceEvent> getEvents() {
        return new ArrayList<>(events);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getMetricStringValue(String key) {
        IMetric metric = metrics.get(key);
        if (metric == null) {
            return null;
        }
        if (metric.isString()) {
            return metric.getStringValue();
        }
        // Booleans and numbers become their String.valueOf text, so a boolean reads "true" or
        // "false".
        return String.valueOf(metric.isBoolean() ? metric.getBooleanValue() : metric.getNumberValue());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(typeLabel + " <" + name + "> " + uniqueId);
        metrics.values().forEach(metric -> text.append('\n').append(metric.toString(1)));
        events.forEach(event -> text.append("\n  event ").append(event));
        return text.toString();
    }
}
