/*
 * Checks two rules of the definition and result types. Adding an entry whose id is already present
 * raises DuplicateEntryException, whether the entry is a metric, a resource, a relationship or a
 * test result. A resource's unique id depends on its URI key metric and not on the NodeID metric
 * or the name, and metric values are exposed as text.
 */
package com.garterel.exuno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.CollectionResultDefinition;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.RelationshipDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.definition.TestConnectionResultDefinition;
import com.garterel.exuno.definition.TestResultDefinition;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PlatformRulesTest {

    @Test
    void repeatedEntriesThrow() {
        // Duplicates are matched by id, not by label: the second metric differs only in its label
        // 'U' and is still refused, even though it arrives in a separate withMetricDefinitions
        // call.
        assertThrows(DuplicateEntryException.class, () -> new ResourceDefinition("node", "Node")
            .withMetricDefinitions(new MetricDefinition("URI", "URI")).withMetricDefinitions(new MetricDefinition("URI", "U")));
        // Within one list, two resource definitions of type 'node' clash even though their labels
        // differ.
        assertThrows(DuplicateEntryException.class, () -> new CollectionResultDefinition()
            .withResourceDefinitions(List.of(new ResourceDefinition("node", "Node"), new ResourceDefinition("node", "N"))));
        // A relationship counts as a duplicate when the same parent and child pair repeats.
        assertThrows(DuplicateEntryException.class, () -> new CollectionResultDefinition().withRelationshipDefinitions(
            List.of(new RelationshipDefinition("node", "interface"), new RelationshipDefinition("node", "interface"))));
        assertThrows(DuplicateEntryException.class, () -> new TestConnectionResultDefinition()
            .with(new TestResultDefinition("t", "T")).with(new TestResultDefinition("t", "T2")));
    }

    /**
     * Builds a resource with URI as its KEY metric and NodeID as a plain METRIC, so tests can vary
     * the identifying value and the non-identifying value separately.
     */
    private static ExUnoResource node(String uri, int nodeId, String name) {
        return new ExUnoResource("node", "Node", name, List.<IMetric>of(
            new ExUnoMetric("URI", "URI", uri, ExUnoMetricClass.KEY, ExUnoUnit.UNITLESS, Set.of()),
            new ExUnoMetric("NodeID", "Node ID", nodeId, ExUnoMetricClass.METRIC, ExUnoUnit.UNITLESS, Set.of())));
    }

    @Test
    void resourceIdsAndMetricText() {
        ExUnoResource first = node("swis://n/1", 1, "");
        // The same URI with NodeID 7 and the name 'other' gives the same id, so neither NodeID nor
        // the name feeds into it.
        assertEquals(first.getUniqueId(), node("swis://n/1", 7, "other").getUniqueId());
        assertNotEquals(first.getUniqueId(), node("swis://n/2", 1, "").getUniqueId());
        // When the given name is empty, the resource's name is its unique id.
        assertEquals(first.getUniqueId(), first.getName());
        // The integer 1 comes back as the text "1"; a metric that is absent gives null rather than
        // an exception.
        assertEquals("1", first.getMetricStringValue("NodeID"));
        assertNull(first.getMetricStringValue("Missing"));
    }
}
