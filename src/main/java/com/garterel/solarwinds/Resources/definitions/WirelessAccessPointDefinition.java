/*
 * Publishes the resource definition for the "wireless_access_point" type in a static field, built
 * in a static initializer. It has nine metrics, all unitless and uncategorized, and URI is the
 * only one marked as key. When the builder chain throws DuplicateEntryException, the error is
 * logged as a warning and the field keeps its default null.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds the resource definition for the wireless_access_point kind, built once when the class is first loaded.
 */
public class WirelessAccessPointDefinition {

    /**
     * Stays null when the static block fails, so code reading it has to expect null. The first
     * read of this field starts the static block, and the JVM runs it only once.
     */
    public static ResourceDefinition DEFINITION;

    static {
        // The try covers the whole chain, so a DuplicateEntryException leaves DEFINITION
        // unassigned rather than partly built.
        try {
            // URI, a string, is declared first and is the only key. AccessPointID, ControllerID,
            // NodeID, Clients and Status are integers, and DisplayName, IPAddress and MAC are
            // strings. Every metric id here is distinct. AccessPointID also appears in the
            // wireless_client definition, ControllerID in wireless_controller, and NodeID in node.
            DEFINITION = new ResourceDefinition("wireless_access_point", "Wireless Access Point")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("AccessPointID", "Access Point ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Access Point ID of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("ControllerID", "Controller ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Controller ID of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("NodeID", "Node ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Node ID of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("IPAddress", "IP Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The IP Address of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("MAC", "MAC Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The MAC Address of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Clients", "Clients").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Clients of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Status", "Status").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status of the Wireless Access Point.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // Logs the message with the exception as a warning instead of rethrowing, so class
            // initialization completes, DEFINITION stays null and nothing retries.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
