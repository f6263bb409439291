package com.garterel.exuno.common;

/**
 * The kind of outside resource an external relationship metric points at.
 */
public enum ExUnoRelationshipReferenceType {
    /**
     * A metric with one of these set counts as an external relationship metric.
     */
    HOSTNAME, IP_ADDRESS
}
