package com.garterel.solarwinds;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import swis.SwisStandIn;

/**
 * Starts the SWIS stand-in on a free port with the sample data, for the tests that talk to it.
 */
abstract class StandInTestBase {

    static SwisStandIn standIn;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwisStandIn(0, "admin", "secret", Path.of("stubs/swis/orion.sql"));
    }

    @AfterAll
    static void stop() throws Exception {
        standIn.stop();
    }

    static Map<String, String> parameters(SwisStandIn server, String password) {
        return new HashMap<>(Map.of("hostname", "localhost", "port", String.valueOf(server.getPort()),
            "username", "admin", "password", password));
    }
}
