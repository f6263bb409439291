/*
 * Publishes the resource definition for the "wireless_client" type in a static field, built in a
 * static initializer. It has seven metrics, all unitless and uncategorized, and URI is the only
 * key. When the builder chain throws DuplicateEntryException, the error is logged and the field
 * keeps its default null.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds the resource definition for the wireless_client kind, built once when the class is first loaded.
 */
public class WirelessClientDefinition {

    /**
     * Stays null when the static block fails, so code reading it has to expect null. The first
     * read of this field starts the static block.
     */
    public static ResourceDefinition DEFINITION;

    static {
        // The try covers the whole chain, so a DuplicateEntryException leaves DEFINITION
        // unassigned rather than partly built.
        try {
            // URI, a string, is declared first and is the only key. AccessPointID and RSSI are
            // integers, and DisplayName, IPAddress, MAC and SSID are strings. Every metric id here
            // is distinct. AccessPointID uses the same id as in the wireless_access_point
            // definition.
            DEFINITION = new ResourceDefinition("wireless_client", "Wireless Client")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("AccessPointID", "Access Point ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Access Point ID of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("IPAddress", "IP Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The IP Address of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("MAC", "MAC Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The MAC Address of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SSID", "SSID").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The SSID of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("RSSI", "Received Signal Strength").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Received Signal Strength of the Wireless Client.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // Logs a warning instead of rethrowing, so class initialization completes with
            // DEFINITION still null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
