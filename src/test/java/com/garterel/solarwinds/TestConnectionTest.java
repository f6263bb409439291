/*
 * Exercises testConnection and SolarwindsRestClient against the local HTTPS query server. A
 * correct login passes, while a wrong password yields a single authentication message. A server
 * whose InstalledModule table has no rows fails the test query. A rejected query raises
 * SolarwindsConnectionException carrying the server's error text.
 */
package com.garterel.solarwinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ITestConnectionResult;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import swis.SwisStandIn;

class TestConnectionTest extends StandInTestBase {

    private static ConnectionInfo connection(SwisStandIn server, String password) {
        return new ConnectionInfo(parameters(server, password));
    }

    private static String onlyMessage(ITestConnectionResult result) {
        // A failed test connection must report exactly one result, and its message is returned for
        // checking.
        assertEquals(1, result.getResults().size());
        return result.getResults().get(0).getMessage();
    }

    @Test
    void goodConnectionPasses() {
        ITestConnectionResult result = new SolarwindsDataCollector().testConnection(connection(standIn, "secret"));
        assertTrue(result.isSuccessful(), result.toString());
    }

    @Test
    void wrongPasswordFails() {
        ITestConnectionResult result = new SolarwindsDataCollector().testConnection(connection(standIn, "wrong"));
        assertFalse(result.isSuccessful());
        assertEquals("User Authentication error.", onlyMessage(result));
    }

    @Test
    void noInstalledModuleFails(@TempDir Path directory) throws Exception {
        // The seed creates only the table, with no rows, so the test query gets an empty result
        // set.
        Path seed = Files.writeString(directory.resolve("empty.sql"),
            "CREATE TABLE \"Orion.InstalledModule\" (Name VARCHAR(50), VERSION VARCHAR(20));");
        // This second server has its own port and database. It is stopped in the finally block so
        // it does not outlive the test when an assertion fails.
        SwisStandIn empty = new SwisStandIn(0, "admin", "secret", seed);
        try {
            ITestConnectionResult result = new SolarwindsDataCollector().testConnection(connection(empty, "secret"));
            assertFalse(result.isSuccessful());
            assertTrue(onlyMessage(result).endsWith("returned an empty result set from the server."));
        } finally {
            empty.stop();
        }
    }

    @Test
    void rejectedQueryCarriesServerMessage() {
        SolarwindsConnectionException e = assertThrows(SolarwindsConnectionException.class,
            () -> new SolarwindsRestClient(connection(standIn, "secret")).makeRequest("SELECT Nope FROM Orion.Nodes"));
        // The presentable message is the server's error text, here the database's message about
        // the unknown column.
        assertTrue(e.getPresentableMessage().startsWith("Column \"Nope\" not found"), e.getPresentableMessage());
    }
}
