/*
 * Holds one value reported for a resource, with its key, label, metric class, unit and tags. The
 * public constructors pick the data type from the Java type of the value. The typed getters return
 * the value only when the data type fits and give null otherwise. Every numeric getter converts
 * any INTEGER, COUNTER or FLOAT value, while getStringValue and getBooleanValue return only their
 * own type. The data type, timestamp and external relationship type can change after construction;
 * the other fields are fixed.
 */
package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The platform's {@link IMetric}: one value of a resource, held as its {@link ExUnoDataType}.
 */
public class ExUnoMetric implements IMetric {

    private final String type;
    private final String typeLabel;
    private final Object value;
    private final ExUnoMetricClass metricClass;
    private final ExUnoUnit unit;
    private final Set<String> tags;
    /**
     * Not final, because asCounter can change INTEGER to COUNTER after construction.
     */
    private ExUnoDataType dataType;
    /**
     * Defaults to the moment the metric is built; setTimestamp replaces it.
     */
    private Date timestamp = new Date();
    /**
     * Null means the metric is not an external relationship metric; setting any reference type
     * makes isExternalRelationshipMetric true.
     */
    private ExUnoRelationshipReferenceType externalRelationshipType;

    private ExUnoMetric(String type, String typeLabel, Object value, ExUnoDataType dataType,
                        ExUnoMetricClass metricClass, ExUnoUnit unit, Set<String> tags) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.value = value;
        this.dataType = dataType;
        this.metricClass = metricClass;
        this.unit = unit;
        // A copy, so tags added later to the caller's set do not change this metric.
        this.tags = tags == null ? new HashSet<>() : new HashSet<>(tags);
    }

    /**
     * The int is boxed to an Integer, which getNumberValue later casts to Number; the float
     * constructor likewise stores a Float.
     */
    public ExUnoMetric(String type, String typeLabel, int value, ExUnoMetricClass metricClass, ExUnoUnit unit, Set<String> tags) {
        this(type, typeLabel, value, ExUnoDataType.INTEGER, metricClass, unit, tags);
    }

    public ExUnoMetric(String type, String typeLabel, boolean value, ExUnoMetricClass metricClass, ExUnoUnit unit, Set<String> tags) {
        this(type, typeLabel, value, ExUnoDataType.BOOLEAN, metricClass, unit, tags);
    }

    public ExUnoMetric(String type, String typeLabel, float value, ExUnoMetricClass metricClass, ExUnoUnit unit, Set<String> tags) {
        this(type, typeLabel, value, ExUnoDataType.FLOAT, metricClass, unit, tags);
    }

    public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit unit, Set<String> tags) {
        this(type, typeLabel, value, ExUnoDataType.STRING, metricClass, unit, tags);
    }

    /**
     * Makes an INTEGER metric a COUNTER; a metric of any other type stays as it is.
     */
    public ExUnoMetric asCounter() {
        if (dataType == ExUnoDataType.INTEGER) {
            // A COUNTER still counts as integer and numeric, so every numeric getter keeps
            // returning a value after the change.
            dataType = ExUnoDataType.COUNTER;
        }
        return this;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setExternalRelationshipType(ExUnoRelationshipReferenceType externalRelationshipType) {
        this.externalRelationshipType = externalRelationshipType;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public String getStringValue() {
        return isString() ? (String) value : null;
    }

    @Override
    public Number getNumberValue() {
        return isNumeric() ? (Number) value : null;
    }

    @Override
    public Byte getByteValue() {
        // Conversions follow Java's narrowing rules. A FLOAT 3.9 gives getIntValue 3, and an
        // INTEGER 300 gives getByteValue 44, since byteValue keeps only the low eight bits.
        return isNumeric() ? getNumberValue().byteValue() : null;
    }

    @Override
    public Short getShortValue() {
        return isNumeric() ? getNumberValue().shortValue() : null;
    }

    @Override
    public Integer getIntValue() {
        return isNumeric() ? getNumberValue().intValue() : null;
    }

    @Override
    public Long getLongValue() {
        return isNumeric() ? getNumberValue().longValue() : null;
    }

    @Override
    public Float getFloatValue() {
        return isNumeric() ? getNumberValue().floatValue() : null;
    }

    @Override
    public Double getDoubleValue() {
        return isNumeric() ? getNumberValue().doubleValue() : null;
    }

    @Override
    public Boolean getBooleanValue() {
        return isBoolean() ? (Boolean) value : null;
    }

    @Override
    public boolean isMetric() {
        return metricClass == ExUnoMetricClass.METRIC;
    }

    @Override
    public boolean isProperty() {
        return metricClass == ExUnoMetricClass.PROPERTY;
    }

    @Override
    public boolean isKey() {
        return metricClass == ExUnoMetricClass.KEY;
    }

    @Override
    public ExUnoUnit getUnits() {
        return unit;
    }

    @Override
    public ExUnoDataType getDataType() {
        return dataType;
    }

    @Override
    public boolean isString() {
        return dataType == ExUnoDataType.STRING;
    }

    @Override
    public boolean isBoolean() {
        return dataType == ExUnoDataType.BOOLEAN;
    }

    @Override
    public boolean isNumeric() {
        return isInteger() || isFloat();
    }

    @Override
    public boolean isInteger() {
        // COUNTER is folded in here, which makes isNumeric true for counters too.
        return dataType == ExUnoDataType.INTEGER || isCounter();
    }

    @Override
    public boolean isFloat() {
        return dataType == ExUnoDataType.FLOAT;
    }

    @Override
    public boolean isCounter() {
        return dataType == ExUnoDataType.COUNTER;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Metrics built here carry no category.
     */
    @Override
    public boolean isCategorized() {
        return false;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public boolean isExternalRelationshipMetric() {
        return externalRelationshipType != null;
    }

    @Override
    public ExUnoRelationshipReferenceType getExternalRelationshipType() {
        return externalRelationshipType;
    }

    @Override
    public Set<String> getTags() {
        // A read-only view, so callers cannot add or remove the metric's tags through it.
        return Collections.unmodifiableSet(tags);
    }

    @Override
    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    /**
     * An empty collection gives false.
     */
    @Override
    public boolean hasAnyTag(Collection<String> tags) {
        // The parameter hides the field, so this.tags is the metric's own set and tags is the
        // caller's collection.
        return tags.stream().anyMatch(this.tags::contains);
    }

    @Override
    public String toString() {
        return toString(0);
    }

    @Override
    public String toString(int indentLevel) {
        // Each indent level adds two spaces, so level 2 starts the line with four spaces. A
        // negative level makes repeat throw IllegalArgumentException.
        return "  ".repeat(indentLevel) + type + " (" + typeLabel + ", " + metricClass + " " + dataType + ") = " + value
            + (isExternalRelationshipMetric() ? " -> " + externalRelationshipType : "");
    }

    /**
     * Two metrics are equal when they have the same key, class, data type and value.
     */
    @Override
    public boolean equals(IMetric other) {
        // Label, unit, tags, timestamp and external relationship type are ignored, so two metrics
        // that differ only in those compare equal. An INTEGER 5 and a COUNTER 5 are not equal,
        // because their data types differ.
        return other instanceof ExUnoMetric && type.equals(other.getType()) && metricClass == ((ExUnoMetric) other).metricClass
            && dataType == other.getDataType() && Objects.equals(value, ((ExUnoMetric) other).value);
    }
}
