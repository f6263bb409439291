/*
 * Runs the collector end to end against the local HTTPS query server that StandInTestBase starts
 * with the sample data. Each test takes the base connection parameters, adds one extra setting and
 * inspects the collection result. The tests cover the full set of resource types and
 * relationships, queries skipped through excluded_queries, and an auxiliary YAML file merged with
 * the built-in resource kinds. They also check that a failing metric query aborts the whole
 * collection. Auxiliary files are written into a temporary directory for each test.
 */
package com.garterel.solarwinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollectTest extends StandInTestBase {

    private final SolarwindsDataCollector collector = new SolarwindsDataCollector();

    @TempDir
    Path directory;

    /**
     * Starts from the base parameters with the password 'secret' and puts one extra key. A null
     * value, as in collect("version", null), adds the key with no value, which HashMap allows.
     */
    private ICollectionResult collect(String key, String value) throws ExUnoException {
        Map<String, String> parameters = parameters(standIn, "secret");
        parameters.put(key, value);
        return collector.collect(new ConnectionInfo(parameters));
    }

    private ICollectionResult collectWithAuxiliary(String yaml) throws Exception {
        // Files.writeString returns the path it wrote, so that location is what goes into
        // auxiliary_yaml_location.
        return collect("auxiliary_yaml_location", Files.writeString(directory.resolve("aux.yaml"), yaml).toString());
    }

    private static IResource named(ICollectionResult result, String type, String name) {
        // Takes the first resource of the given type with exactly this name, and throws
        // NoSuchElementException if none matches.
        return result.getResourcesOfType(type).stream().filter(r -> r.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void collectsEveryKindAndRelationship() throws Exception {
        ICollectionResult result = collect("version", null);
        Set<String> kinds = result.getResources().stream().map(IResource::getType).collect(Collectors.toSet());
        assertEquals(Set.of("node", "interface", "vlan_node", "vsan", "fc_unit", "fc_port", "fc_sensor",
            "wireless_controller", "wireless_access_point", "wireless_client"), kinds);
        assertEquals("1", named(result, "node", "core-sw-01").getMetricStringValue("NodeID"));
        // Relationships are compared as sets of parent>child type pairs, so every declared pair
        // must occur in the result and no undeclared pair may occur.
        Set<String> declared = collector.describeCollectionResult().getRelationshipDefinitions().stream()
            .map(d -> d.getParentType() + ">" + d.getChildType()).collect(Collectors.toSet());
        Set<String> found = result.getRelationships().stream()
            .map(r -> r.getKey().getType() + ">" + r.getValue().getType()).collect(Collectors.toSet());
        assertEquals(declared, found);
    }

    @Test
    void skipsExcludedQueries() throws Exception {
        // The names are separated by commas and padded with spaces, yet 'nodes' and 'vsans' are
        // still recognised. Queries that are not listed, such as the interface query, still run.
        ICollectionResult result = collect("excluded_queries", " nodes , vsans ");
        assertTrue(result.getResourcesOfType("node").isEmpty());
        assertTrue(result.getResourcesOfType("vsan").isEmpty());
        assertEquals(4, result.getResourcesOfType("interface").size());
    }

    /**
     * Opens the fields list with the URI field but leaves the bracket open, so each query can
     * append its own fields and then close the list.
     */
    private static final String FIELDS = "fields: [{key: URI, name: URI, type: STRING}";

    @Test
    void mergesAuxiliaryFile() throws Exception {
        ICollectionResult result = collectWithAuxiliary("resourceKinds:\n"
            + "  - resourceKind: interface\n    metricQueries:\n"
            + "      - {name: captions, metricLayout: column_based, query: SELECT %columns% FROM Orion.NPM.Interfaces, "
            + FIELDS + ", {key: Caption, name: Caption, type: STRING}]}\n"
            + "      - {name: nodes, metricLayout: column_based, query: SELECT %columns% FROM Orion.Missing, " + FIELDS + "]}\n"
            + "  - resourceKind: vsan\n    metricQueries:\n"
            + "      - {name: vsans, metricLayout: column_based, query: SELECT %columns% FROM Orion.NPM.VSANs, "
            + FIELDS + ", {key: Name AS DisplayName, name: Name, type: STRING}]}\n"
            + "  - resourceKind: interface_alert\n    resourceKindLabel: Interface Alert\n    keys: [URI]\n    name: DisplayName\n"
            + "    metricQueries:\n"
            + "      - {name: kept, metricLayout: column_based, query: SELECT %columns% FROM Orion.NPM.Interfaces WHERE Status = 2, "
            + "filters: ['minV version=2024.1'], " + FIELDS + ", {key: DisplayName, name: Name, type: STRING}]}\n"
            + "      - {name: dropped, metricLayout: column_based, query: SELECT %columns% FROM Orion.Missing, "
            + "filters: ['minV version=2099.1'], " + FIELDS + "]}\n"
            + "    eventQueries:\n"
            + "      - {name: broken, metricLayout: column_based, query: SELECT %columns% FROM Orion.Missing, "
            + "type: 'x,', typeLabel: 'x,', severity: '1,', message: 'x,', " + FIELDS + "]}\n"
            + "      - {name: down, metricLayout: column_based, query: SELECT %columns% FROM Orion.NPM.Interfaces WHERE Status = 2, "
            + "type: 'interface_down,', typeLabel: 'Interface down,', severity: '%,Status', "
            + "message: 'Interface % is %,DisplayName,StatusDescription', " + FIELDS + ", {key: DisplayName, name: Name, type: STRING}, "
            + "{key: Status, name: Status, type: INTEGER}, {key: StatusDescription, name: Status, type: STRING}]}\n");
        // The added captions query contributes Caption to an interface resource that the built-in
        // queries already produce.
        assertEquals("core-sw-01 Gi1/0/1", named(result, "interface", "Gi1/0/1 - uplink").getMetricStringValue("Caption"));
        // Metrics from the built-in node configuration are still present after the merge.
        assertEquals("Cisco", named(result, "node", "core-sw-01").getMetricStringValue("Vendor"));
        // VsanID is null because the vsans query given here lists only URI and Name, so it takes
        // the place of the built-in query of that name instead of adding to it.
        assertNull(named(result, "vsan", "vsan100").getMetricStringValue("VsanID"));
        // The new interface_alert kind gets exactly one event. The 'broken' event query against a
        // missing entity adds none and does not stop collection, and the 'dropped' query is
        // filtered out by its minV 2099.1 filter.
        List<IResourceEvent> events = ((ExUnoResource) named(result, "interface_alert", "Gi1/0/2 - servers")).getEvents();
        assertEquals(1, events.size());
        // The severity template '%,Status' takes the Status column; Status 2 maps to CRITICAL.
        assertEquals(IResourceEvent.Severity.CRITICAL, events.get(0).getSeverity());
        // Each % in the message template is filled in turn, first with DisplayName and then with
        // StatusDescription.
        assertEquals("Interface Gi1/0/2 - servers is Down", events.get(0).getMessage());
        // toRealPath resolves symbolic links so that the path can equal the targets of the
        // descriptor links.
        Path aux = directory.resolve("aux.yaml").toRealPath();
        // On Linux, each entry of /proc/self/fd is a symbolic link to a file this process holds
        // open. The test needs none of them to point at the auxiliary file, so the loader must
        // close the file after reading it.
        try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
            assertTrue(descriptors.noneMatch(descriptor -> opens(descriptor, aux)), "the auxiliary file is still open");
        }
    }

    /**
     * A descriptor that cannot be read, for example one closed while the directory is being
     * listed, counts as not matching.
     */
    private static boolean opens(Path descriptor, Path file) {
        try {
            return Files.readSymbolicLink(descriptor).equals(file);
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    void failingMetricQueryEndsCollection() {
        // A broken metric query in the node kind is fatal, unlike the broken event query above,
        // and it surfaces as an ExUnoException with the connection-error text.
        ExUnoException e = assertThrows(ExUnoException.class, () -> collectWithAuxiliary("resourceKinds:\n"
            + "  - resourceKind: node\n    metricQueries:\n"
            + "      - {name: broken, metricLayout: column_based, query: SELECT %columns% FROM Orion.Missing, " + FIELDS + "]}\n"));
        assertTrue(e.getMessage().startsWith("Connection error while attempting to query server."), e.getMessage());
    }
}
