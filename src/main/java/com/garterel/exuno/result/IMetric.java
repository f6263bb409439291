package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.Nullable;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * <h1>Metric Interface</h1>
 * A {@link IMetric} is a piece of data that describes, identifies or represents a {@link IResource}.<br>
 * It can be one of several {@link com.garterel.exuno.definition.IMetricDefinition.MetricType} (Metric, Property, Key)
 * and have one of several {@link ExUnoDataType}.
 */
public interface IMetric {

    /**
     *
     * @return The {@link String} identifier of this {@link IMetric} as defined in the Collector Definition {@link IResourceDefinition}.
     */
    String getType();

    /**
     *
     * @return The {@link String} label of this {@link IMetric} as defined in the Collector Definition {@link IResourceDefinition}.
     */
    String getTypeLabel();

    /**
     *
     * @return The {@link String} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType}.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType}.
     */
    @Nullable
    String getStringValue();

    /**
     *
     * @return The {@link Number} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType}.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType}.
     */
    @Nullable
    Number getNumberValue();

    /**
     *
     * @return The {@link Byte} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Byte getByteValue();

    /**
     *
     * @return The {@link Short} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Short getShortValue();

    /**
     *
     * @return The {@link Integer} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Integer getIntValue();

    /**
     *
     * @return The {@link Long} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Long getLongValue();

    /**
     *
     * @return The {@link Float} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Float getFloatValue();

    /**
     *
     * @return The {@link Double} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Double getDoubleValue();

    /**
     *
     * @return The {@link Boolean} value of the {@link IMetric} if it is of a compatible {@link ExUnoDataType} and is not NULL.<br>
     * Returns NULL if it is not of a compatible {@link ExUnoDataType} or is NULL.
     */
    @Nullable
    Boolean getBooleanValue();

    /**
     * @return true if the {@link IMetric} is a {@link com.garterel.exuno.definition.IMetricDefinition.MetricType#METRIC}.
     */
    boolean isMetric();
    /**
     * @return true if the {@link IMetric} is a {@link com.garterel.exuno.definition.IMetricDefinition.MetricType#PROPERTY}.
     */
    boolean isProperty();
    /**
     * @return true if the {@link IMetric} is a {@link com.garterel.exuno.definition.IMetricDefinition.MetricType#KEY}.
     */
    boolean isKey();
    /**
     * @return the {@link ExUnoUnit} that the {@link IMetric} was defined to be represented in.
     */
    ExUnoUnit getUnits();
    /**
     * @return the {@link ExUnoDataType} that the {@link IMetric} was defined to be represented as.
     */
    ExUnoDataType getDataType();

    /**
     * @return true if the {@link IMetric} is of an {@link ExUnoDataType} that represent a string.
     */
    boolean isString();
    /**
     * @return true if the {@link IMetric} is of an {@link ExUnoDataType} that represent a boolean value.
     */
    boolean isBoolean();
    /**
     * @return true if the {@link IMetric} is of an {@link ExUnoDataType} that represent a numerical value.
     */
    boolean isNumeric();
    /**
     * @return true if the {@link IMetric} is of an {@link ExUnoDataType} that represent any numerical value that is stored as an integer.
     */
    boolean isInteger();
    /**
     * @return true if the {@link IMetric} is of an {@link ExUnoDataType} that represent any numerical value that is stored as a floating point.
     */
    boolean isFloat();
    /**
     * @return true if the {@link IMetric} represents a counter.
     */
    boolean isCounter();

    /**
     * @return the {@link Date} timestamp that this {@link IMetric} value was collected.
     */
    Date getTimestamp();

    /**
     * @return true if the {@link IMetric} has a category associated with it.
     */
    boolean isCategorized();

    /**
     * @return the category name if there is one. NULL otherwise.
     */
    String getCategory();

    /**
     * Marks a metric that points at a resource outside this collection result rather than
     * describing its own resource.
     */
    boolean isExternalRelationshipMetric();

    /**
     * The kind of external reference this metric carries, meaningful when
     * isExternalRelationshipMetric is true.
     */
    ExUnoRelationshipReferenceType getExternalRelationshipType();

    /**
     * The set of tags attached to this metric.
     */
    Set<String> getTags();

    /**
     * True if this metric carries the given tag.
     */
    boolean hasTag(String tag);
    /**
     * True if this metric carries at least one of the given tags; whether an empty collection
     * yields false depends on the implementation.
     */
    boolean hasAnyTag(Collection<String> tags);

    /**
     * Declared here so every implementation gives a readable form of the metric for logging.
     */
    @Override
    String toString();

    /**
     * Same as toString but indented by the given level so metrics nest under their resource in
     * multi-line output.
     */
    String toString(int indentLevel);

    /**
     * Overloads rather than overrides Object.equals, so collections that call equals(Object) will
     * not use this comparison.
     */
    boolean equals(IMetric other);
}
