package com.garterel.exuno.result;

/**
 * A thing that a data collector found, described by its metrics and events.
 */
public interface IResource {

    /**
     * The type is the first part of the unique id, before the bracketed key metrics.
     */
    String getType();

    String getName();

    /**
     * @return an id made from the type and the values of the key metrics, the same for every
     * result about one thing.
     */
    String getUniqueId();

    /**
     * @return the value of the metric as text, whatever its data type; null when there is no such metric.
     */
    String getMetricStringValue(String key);
}
