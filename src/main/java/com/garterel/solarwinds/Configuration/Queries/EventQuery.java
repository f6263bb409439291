/*
 * Builds monitored resources from query result rows and attaches to each one event made from
 * configured templates. parseResult picks the path from the inherited metricLayout. Row-based
 * input is first reshaped with convertRowBasedResult and then goes through the same column-based
 * parse. In each row, only columns that are keys of the resource kind become KEY metrics, and the
 * templates are filled from the row to form the event. A row that resolves to a resource already
 * stored only adds its event to it.
 */
package com.garterel.solarwinds.Configuration.Queries;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResourceEvent;
import com.garterel.solarwinds.Configuration.Field;
import com.garterel.solarwinds.Configuration.Query;
import com.garterel.solarwinds.Configuration.QueryConstants;
import com.garterel.solarwinds.Configuration.ResourceKind;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class handles events from the events api and returns ExUnoEvents
 */
public class EventQuery extends Query {

    /**
     * Event templates. parseColumnBasedResult fills type, typeLabel, severity and message for each
     * row through replacePlaceholders, so one template yields a different event for every row.
     */
    private String type;
    private String typeLabel;
    private String title;
    private String severity;
    private String message;

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
    public String getTypeLabel() { return typeLabel; }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
    public void setSeverity(String severity) {
        this.severity = severity;
    }
    public String getSeverity() { return severity; }

    @Override
    public Map<String, ExUnoResource> parseResult(List<Map<String,Object>> result, Map<String,?> executionFlags, ResourceKind resourceKind) {
        // metricLayout is compared ignoring case. A null or unrecognised layout falls through to
        // the exception at the end.
        if(metricLayout != null) {
            if (metricLayout.equalsIgnoreCase(QueryConstants.COLUMN_BASED)) {
                return parseColumnBasedResult(result, resourceKind);
            } else if (metricLayout.equalsIgnoreCase(QueryConstants.ROW_BASED)) {
                // Row-based rows can be reshaped only when both nameColumn and valueColumn are
                // set. After that they follow the column-based path.
                if (nameColumn != null && valueColumn != null) {
                    return parseColumnBasedResult(convertRowBasedResult(result), resourceKind);
                } else {
                    throw new IllegalStateException("Query attributes nameColumn and nameValue must exist when metricLayout is 'row_based'");
                }
            }
        }
        throw new IllegalStateException("Query attribute metricLayout must exist and be either 'column_based' or 'row_based'");
    }

    protected Map<String, ExUnoResource> parseColumnBasedResult(List<Map<String, Object>> result, ResourceKind resourceKind) {
        Map<String, ExUnoResource> resources = new HashMap<>();

        // Each row gets fresh metric and event lists and one timestamp from getDate, which its
        // metrics and its event share.
        for (Map<String, Object> event : result) {
            List<IMetric> metrics = new ArrayList<>();
            List<IResourceEvent> events = new ArrayList<>();
            Date timestamp = getDate(event);
            // Stays empty unless a configured, non-null column matches the resource kind's name,
            // whether or not that column is also a key.
            String resourceName = "";

            for (String fieldName : event.keySet()) {
                Field field = getFieldByKey(fieldName);
                ExUnoMetric metric;

                // Null values are skipped, as in MetricQuery.
                if (field != null && event.get(fieldName) != null) {
                    if (resourceKind.getName().equals(fieldName)) resourceName = event.get(fieldName).toString();

                    // only key fields of the resource kind are created as metrics
                    if (resourceKind.getKeys().contains(fieldName)) {
                        // Values are converted through their text. INTEGER and COUNTER are parsed
                        // as float and truncated, so "1234.9" becomes 1234, and non-numeric text
                        // throws NumberFormatException.
                        switch (field.getType()) {
                            case INTEGER:
                            case COUNTER:
                                metric = new ExUnoMetric(field.getResultKey(), field.getName(), (int) Float.parseFloat(event.get(fieldName).toString()), ExUnoMetricClass.KEY, field.getUnit(), field.getTags());
                                break;
                            case BOOLEAN:
                                // Boolean.parseBoolean gives true only for "true" in any case, so
                                // "1" becomes false.
                                metric = new ExUnoMetric(field.getResultKey(), field.getName(), Boolean.parseBoolean(event.get(fieldName).toString()), ExUnoMetricClass.KEY, field.getUnit(), field.getTags());
                                break;
                            case FLOAT:
                                metric = new ExUnoMetric(field.getResultKey(), field.getName(), Float.parseFloat(event.get(fieldName).toString()), ExUnoMetricClass.KEY, field.getUnit(), field.getTags());
                                break;
                            default:
                                metric = new ExUnoMetric(field.getResultKey(), field.getName(), event.get(fieldName).toString(), ExUnoMetricClass.KEY, field.getUnit(), field.getTags());
                        }
                        // COUNTER uses the same parsing as INTEGER in the switch above and is then
                        // converted with asCounter.
                        if (field.getType() == ExUnoDataType.COUNTER) {
                            metric = metric.asCounter();
                        }
                        if (field.getExternalType() != null) {
                            metric.setExternalRelationshipType(field.getExternalType());
                        }
                        metric.setTimestamp(timestamp);
                        metrics.add(metric);
                    }
                }
            }

            // Apply events
            // Replace event fields with values from current result
            String eventType = replacePlaceholders(this.type, event);
            String eventTypeLabel = replacePlaceholders(this.typeLabel, event);
            // Placeholders take values from the whole row, not just key columns. The severity must
            // resolve to a number and is truncated, so "2.9" gives 2, which maps to CRITICAL.
            Integer eventSeverity = (int) Float.parseFloat(replacePlaceholders(this.severity, event));
            String eventMessage = replacePlaceholders(this.message, event);

            ExUnoEvent resourceEvent = new ExUnoEvent(eventType, eventTypeLabel, translateSeverity(eventSeverity), eventMessage, timestamp);
            events.add(resourceEvent);


            ExUnoResource resource = new ExUnoResource(resourceKind.getResourceKind(),
                    resourceKind.getResourceKindLabel(), resourceName,
                    metrics, events);

            // The first row for a resource stores it together with its metrics. A later row with
            // the same unique id only adds its event, so two rows for one resource give two events
            // and keep the first row's metrics.
            if (resources.containsKey(resource.getUniqueId()))
                resources.get(resource.getUniqueId()).addEvent(resourceEvent);
            else
                resources.put(resource.getUniqueId(), resource);
        }

        return resources;
    }

    // Translates the numeric severity to an ExUnoEvent-known severity
    private IResourceEvent.Severity translateSeverity(int severity) {
        // 1 maps to WARNING, 2 to CRITICAL and 3 to SERIOUS. Any other value, such as 0, 4 or -1,
        // gives INFO.
        switch (severity) {
            case 1:
                return IResourceEvent.Severity.WARNING;
            case 2:
                return IResourceEvent.Severity.CRITICAL;
            case 3:
                return IResourceEvent.Severity.SERIOUS;
            default:
                return IResourceEvent.Severity.INFO;
        }
    }

}
