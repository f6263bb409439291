/*
 * Turns query result rows into resources whose metrics come from the row's columns and from
 * constant-valued fields. parseResult picks the column-based or row-based path from the inherited
 * metricLayout, and reshapes row-based input with convertRowBasedResult first. Each row yields one
 * resource. Columns that have a configured field and a non-null value not starting with "-" become
 * KEY or METRIC metrics. Constant fields filled from the execution flags are then appended. Rows
 * that resolve to the same unique id overwrite each other, so the last one is kept.
 */
package com.garterel.solarwinds.Configuration.Queries;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.solarwinds.Configuration.Field;
import com.garterel.solarwinds.Configuration.Query;
import com.garterel.solarwinds.Configuration.QueryConstants;
import com.garterel.solarwinds.Configuration.ResourceKind;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetricQuery extends Query {

    @Override
    public Map<String, ExUnoResource> parseResult(List<Map<String,Object>> result, Map<String,?> executionFlags, ResourceKind resourceKind) {
        // Same layout dispatch as EventQuery, except that executionFlags is passed on for use by
        // the constant fields.
        if(metricLayout != null) {
            if (metricLayout.equalsIgnoreCase(QueryConstants.COLUMN_BASED)) {
                return parseColumnBasedResult(result, executionFlags, resourceKind);
            } else if (metricLayout.equalsIgnoreCase(QueryConstants.ROW_BASED)) {
                if (nameColumn != null && valueColumn != null) {
                    return parseColumnBasedResult(convertRowBasedResult(result), executionFlags, resourceKind);
                } else {
                    throw new IllegalStateException("Query attributes nameColumn and nameValue must exist when metricLayout is 'row_based'");
                }
            }
        }
        throw new IllegalStateException("Query attribute metricLayout must exist and be either 'column_based' or 'row_based'");
    }

    protected Map<String, ExUnoResource> parseColumnBasedResult(List<Map<String, Object>> result, Map<String,?> executionFlags, ResourceKind resourceKind) {
        Map<String, ExUnoResource> resources = new HashMap<>();

        for (Map<String, Object> row : result) {
            List<IMetric> metrics = new ArrayList<>();
            Date timestamp = getDate(row);
            String resourceName = "";

            for (String fieldName : row.keySet()) {
                Field field = getFieldByKey(fieldName);
                ExUnoMetric metric;

                // Values whose text starts with "-" are skipped, so "-1" or "-0.5" produce no
                // metric, and a name column holding such text does not set the resource name.
                if (field != null && row.get(fieldName) != null && !row.get(fieldName).toString().startsWith("-")) {
                    Boolean isKey = resourceKind.getKeys().contains(fieldName);
                    if (resourceKind.getName().equals(fieldName)) resourceName = row.get(fieldName).toString();
                    Set<String> tags = field.getTags();
                    // When the query has a name, a tag made of "q_" plus that name, for example
                    // "q_interfaces", is added to the set that field.getTags() returns.
                    if(name != null) tags.add("q_" + name);

                    // Columns that are keys of the resource kind become KEY metrics; all other
                    // columns become METRIC.
                    ExUnoMetricClass metricClass = ExUnoMetricClass.METRIC;
                    if(isKey) metricClass = ExUnoMetricClass.KEY;

                    switch (field.getType()) {
                        case INTEGER:
                        case COUNTER:
                            // INTEGER and COUNTER text is parsed as a float and truncated, so
                            // "87.6" becomes 87.
                            metric = new ExUnoMetric(field.getResultKey(), field.getName(), (int)Float.parseFloat(row.get(fieldName).toString()), metricClass, field.getUnit(), field.getTags());
                            break;
                        case BOOLEAN:
                            metric = new ExUnoMetric(field.getResultKey(), field.getName(), Boolean.parseBoolean(row.get(fieldName).toString()), metricClass, field.getUnit(), field.getTags());
                            break;
                        case FLOAT:
                            metric = new ExUnoMetric(field.getResultKey(), field.getName(), Float.parseFloat(row.get(fieldName).toString()), metricClass, field.getUnit(), field.getTags());
                            break;
                        default:
                            metric = new ExUnoMetric(field.getResultKey(), field.getName(), row.get(fieldName).toString(), metricClass, field.getUnit(), field.getTags());
                    }
                    if (field.getType() == ExUnoDataType.COUNTER) metric = metric.asCounter();
                    if(field.getExternalType() != null) metric.setExternalRelationshipType(field.getExternalType());
                    metric.setTimestamp(timestamp);
                    metrics.add(metric);
                }
            }

            // Constant fields are appended after the row columns, and only when shouldCollect
            // accepts the current execution flags. Their placeholders are filled from
            // executionFlags, not from the row.
            for (Field field : getFields()) {
                if(field.getConstantValue() != null && field.shouldCollect(executionFlags)) {
                    Boolean isKey = resourceKind.getKeys().contains(field.getResultKey());
                    String value = replacePlaceholders(field.getConstantValue(), executionFlags);
                    // We need to check if value returns empty string, then it will not be applied in metric yet will not fail
                    if(value.equals("")) continue;
                    // This loop runs after the column loop, so a constant field for the name
                    // overrides a name read from the row.
                    if (resourceKind.getName().equals(field.getResultKey())) resourceName = value;

                    ExUnoMetricClass metricClass = ExUnoMetricClass.METRIC;
                    if(isKey) metricClass = ExUnoMetricClass.KEY;
                    // The substituted text is stored as a string value whatever the field type.
                    // COUNTER fields are still converted afterwards.
                    ExUnoMetric metric = new ExUnoMetric(field.getResultKey(), field.getName(), value, metricClass, field.getUnit(), field.getTags());
                    metric.setTimestamp(timestamp);
                    if (field.getType() == ExUnoDataType.COUNTER) metric = metric.asCounter();

                    metrics.add(metric);
                }
            }

            ExUnoResource resource = new ExUnoResource(resourceKind.getResourceKind(), resourceKind.getResourceKindLabel(), resourceName, metrics);
            // put replaces any resource already stored under the same unique id, so when several
            // rows map to one resource only the last row's metrics remain.
            resources.put(resource.getUniqueId(), resource);
        }
        return resources;
    }
}
