/*
 * Unit tests for the configuration model, built from YAML strings with SnakeYAML and run without a
 * server. They cover filter strings parsed by FilterFactory, comparison of dotted version numbers,
 * aliases in field keys, and the SQL text MetricQuery generates for both the column and row
 * layouts. They also check how row-based results fold into one map and how EventQuery maps numeric
 * severities.
 */
package com.garterel.solarwinds.Configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.result.IResourceEvent;
import com.garterel.solarwinds.Configuration.Filters.ContainsFilter;
import com.garterel.solarwinds.Configuration.Filters.MaxVersionFilter;
import com.garterel.solarwinds.Configuration.Filters.MinVersionFilter;
import com.garterel.solarwinds.Configuration.Queries.EventQuery;
import com.garterel.solarwinds.Configuration.Queries.MetricQuery;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;

class QueryRulesTest {

    /**
     * SnakeYAML creates an instance of the given class and fills it from the YAML mapping through
     * its setters.
     */
    private static <T> T load(Class<T> type, String yaml) {
        return new Yaml(new Constructor(type, new LoaderOptions())).load(yaml);
    }

    @Test
    void filterFactoryParsesAndRejects() {
        // A filter string is a keyword, a space, then a single key=value pair.
        assertInstanceOf(ContainsFilter.class, FilterFactory.getFilter("contains Status=2"));
        assertInstanceOf(MinVersionFilter.class, FilterFactory.getFilter("minV version=1.2"));
        assertInstanceOf(MaxVersionFilter.class, FilterFactory.getFilter("maxV version=1.2"));
        // Rejected forms include a missing '=', more than one '=', and an unknown keyword such as
        // 'between'.
        assertThrows(IllegalArgumentException.class, () -> FilterFactory.getFilter("min version"));
        assertThrows(IllegalArgumentException.class, () -> FilterFactory.getFilter("maxV a=b=c"));
        assertThrows(IllegalArgumentException.class, () -> FilterFactory.getFilter("between a=1"));
    }

    /**
     * Asks whether a query limited to the configured version or newer would run when the
     * connection reports the flag version.
     */
    private static boolean min(String configured, String flag) {
        return new MinVersionFilter("version", configured).shouldExecute(Map.of("version", flag));
    }

    @Test
    void comparesVersions() {
        // Parts compare as numbers, so 1.10 is above 1.9. Missing trailing parts count as equal,
        // so 1.2 and 1.2.0 satisfy each other in both directions.
        assertTrue(min("1.9", "1.10"));
        assertFalse(min("1.10", "1.9"));
        assertTrue(min("1.2.0", "1.2"));
        assertTrue(min("1.2", "1.2.0"));
        assertFalse(min("1.2.1", "1.2"));
        // An empty reported version fails a minimum check.
        assertFalse(min("1.2", ""));
        assertFalse(new MaxVersionFilter("version", "1.9").shouldExecute(Map.of("version", "1.10")));
        // A maximum check with no version key at all passes.
        assertTrue(new MaxVersionFilter("version", "1.9").shouldExecute(Map.of()));
    }

    @Test
    void fieldKeyAlias() {
        Field field = new Field();
        // Surrounding spaces are trimmed. The whole text stays the column expression, and the part
        // after AS becomes the result key.
        field.setKey(" p.ID AS UnitID ");
        assertEquals("p.ID AS UnitID", field.getKey());
        assertEquals("UnitID", field.getResultKey());
        field.setKey(" Name ");
        assertEquals("Name", field.getResultKey());
    }

    @Test
    void generatesQuery() {
        // Inside a single-quoted YAML string, two single quotes give one, so the query text
        // contains '%version%'.
        MetricQuery query = load(MetricQuery.class, "{metricLayout: column_based, timestampField: LastSeen,"
            + " query: 'SELECT %columns% FROM Orion.Nodes WHERE Version = ''%version%''', fields: [{key: URI}, {key: ID AS NodeID},"
            + " {key: Vendor, filters: ['contains kind=switch']}, {key: Site, constantValue: 'lab,'}]}");
        // %columns% becomes the fields whose filters pass, followed by timestampField. Site is
        // left out because it has a constantValue. Vendor's 'contains kind=switch' filter passes
        // when kind is absent.
        assertEquals("SELECT URI, ID AS NodeID, Vendor, LastSeen FROM Orion.Nodes WHERE Version = '1.2'",
            query.generateQuery(Map.of("version", "1.2")));
        // With kind 'router', Vendor's filter fails. With no version value, %version% is left as
        // it is.
        assertEquals("SELECT URI, ID AS NodeID, LastSeen FROM Orion.Nodes WHERE Version = '%version%'",
            query.generateQuery(Map.of("kind", "router")));
        // The row-based layout selects only the name and value columns, ignoring both fields and
        // timestampField.
        query.setMetricLayout("row_based");
        query.setNameColumn("Metric");
        query.setValueColumn("Value");
        assertEquals("SELECT Metric, Value FROM Orion.Nodes WHERE Version = '%version%'", query.generateQuery(Map.of()));
        query.setFilters(List.of("minV version=2.0"));
        // A query-level filter that fails makes generateQuery return an empty string.
        assertEquals("", query.generateQuery(Map.of("version", "1.2")));
    }

    @Test
    void convertsRowBasedResult() {
        MetricQuery query = load(MetricQuery.class, "{nameColumn: Metric, valueColumn: Value}");
        // Rows missing either the name or the value column are dropped. The rest fold into a
        // single map from name to value, so these four rows give one map with two entries.
        List<Map<String, Object>> rows = List.of(Map.of("Metric", "CPULoad", "Value", 12.0),
            Map.of("Value", 5.0), Map.of("Metric", "Memory"), Map.of("Metric", "URI", "Value", "swis://n/1"));
        assertEquals(List.of(Map.of("CPULoad", 12.0, "URI", "swis://n/1")), query.convertRowBasedResult(rows));
    }

    @Test
    void mapsEventSeverity() {
        // In '%,Severity', the text before the first comma is the template and the names after it
        // are the columns that fill each %.
        EventQuery query = load(EventQuery.class, "{metricLayout: column_based, type: 't,', typeLabel: 'T,',"
            + " severity: '%,Severity', message: 'm,', fields: [{key: URI, type: STRING}]}");
        ResourceKind kind = load(ResourceKind.class, "{resourceKind: alert, keys: [URI], name: URI}");
        // Numeric severities map 0 to INFO, 1 to WARNING, 2 to CRITICAL and 3 to SERIOUS, and 4
        // falls back to INFO.
        Map<Double, IResourceEvent.Severity> expected = Map.of(0.0, IResourceEvent.Severity.INFO, 1.0, IResourceEvent.Severity.WARNING,
            2.0, IResourceEvent.Severity.CRITICAL, 3.0, IResourceEvent.Severity.SERIOUS, 4.0, IResourceEvent.Severity.INFO);
        // Each severity gets its own URI, so each call yields one resource; the first event of
        // that resource is checked.
        expected.forEach((severity, mapped) -> assertEquals(mapped, query.parseResult(
            List.of(Map.of("URI", "swis://a/" + severity, "Severity", severity)), Map.of(), kind)
            .values().iterator().next().getEvents().get(0).getSeverity()));
        // A row whose key value is null still yields a resource with its event. A HashMap is used
        // because Map.of refuses null values.
        Map<String, Object> unnamed = new HashMap<>(Map.of("Severity", 2.0));
        unnamed.put("URI", null);
        assertEquals(IResourceEvent.Severity.CRITICAL, query.parseResult(List.of(unnamed), Map.of(), kind)
            .values().iterator().next().getEvents().get(0).getSeverity());
    }
}
