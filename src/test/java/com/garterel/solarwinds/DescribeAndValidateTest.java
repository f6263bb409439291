/*
 * Covers the collector calls that need no server: its fixed identity strings, validation of
 * connection parameters, and the shape of the collection and test-connection descriptions.
 * validate starts from a complete, valid parameter set and changes one key, so any failure can be
 * traced to the parameter under test.
 */
package com.garterel.solarwinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestConnectionResult;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.junit.jupiter.api.Test;

class DescribeAndValidateTest {

    private final SolarwindsDataCollector collector = new SolarwindsDataCollector();

    private ITestConnectionResult validate(String key, String value) {
        Map<String, String> parameters = new HashMap<>(Map.of("hostname", "orion.example.com", "port", "17778",
            "username", "admin", "password", "secret"));
        parameters.put(key, value);
        return collector.validateConnectionInfo(new ConnectionInfo(parameters));
    }

    private static void assertFailsNaming(ITestConnectionResult result, String key) {
        assertFalse(result.isSuccessful());
        // The first failing check must carry the parameter's name as its id and quote that name in
        // its message.
        ExUnoTestResult failed = result.getResults().stream().filter(r -> !r.isPassed()).findFirst().orElseThrow();
        assertEquals(key, failed.getId());
        assertTrue(failed.getMessage().contains("'" + key + "'"), failed.getMessage());
    }

    @Test
    void identity() {
        assertEquals("solarwinds", collector.getCollectorType());
        assertEquals("2.0.3", collector.getCollectorVersion());
        assertEquals("SolarWinds Data Provider", collector.getCollectorLabel());
        assertEquals("VMware Data Collector for Solarwinds", collector.getCollectorDescription());
    }

    @Test
    void validatesConnectionInfo() {
        ITestConnectionResult good = validate("version", "v3");
        assertTrue(good.isSuccessful(), good.toString());
        // A valid parameter set produces seven passing checks.
        assertEquals(7, good.getResults().size());
        // Both a null password and a whitespace-only password fail.
        assertFailsNaming(validate("password", null), "password");
        assertFailsNaming(validate("password", "  "), "password");
        assertFailsNaming(validate("hostname", "bad..host"), "hostname");
        assertFailsNaming(validate("port", "abc"), "port");
        // A port that is not a number fails, and so does 70000.
        assertFailsNaming(validate("port", "70000"), "port");
        // Plain host names, IPv4 and IPv6 addresses, and CIDR ranges of either family are
        // accepted, but a /33 prefix is refused.
        for (String host : new String[] {"orion", "10.0.0.5", "10.0.0.0/24", "fe80::1", "2001:db8::/32"}) {
            assertTrue(validate("hostname", host).isSuccessful(), host);
        }
        assertFailsNaming(validate("hostname", "10.0.0.0/33"), "hostname");
    }

    @Test
    void describesCollectionResult() {
        ICollectionResultDefinition definition = collector.describeCollectionResult();
        // Null entries are filtered out before counting, so exactly ten non-null resource
        // definitions are expected, the same ten types CollectTest collects.
        assertEquals(10, definition.getResourceDefinitions().stream().filter(Objects::nonNull).count());
        assertEquals(11, definition.getRelationshipDefinitions().size());
    }

    @Test
    void describesTestConnectionResult() {
        // The first test-result definition must be the server test query.
        assertEquals("test_query_against_server",
            collector.describeTestConnectionResult().getTestResultDefinitions().get(0).getId());
    }
}
