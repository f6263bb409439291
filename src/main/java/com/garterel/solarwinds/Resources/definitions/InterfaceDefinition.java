/*
 * Publishes the resource definition for the "interface" type in a static field, built in a static
 * initializer. The definition has eleven metrics, all unitless and uncategorized, and URI is the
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
 * Holds the resource definition for the interface kind, built once when the class is first loaded.
 */
public class InterfaceDefinition {

    /**
     * Stays null when the static block fails with DuplicateEntryException, so code reading it has
     * to expect null. The first read of this field starts the static block, and the JVM runs a
     * class's static initializer only once.
     */
    public static ResourceDefinition DEFINITION;

    static {
        // The try covers the whole chain, so any DuplicateEntryException leaves DEFINITION
        // unassigned rather than partly built.
        try {
            // The value stored is whatever the last call of the chain returns. URI, a string, is
            // declared first and is the only key. The other ten follow: InterfaceID, NodeID,
            // Status, InPercentUtil and OutPercentUtil are integers, and DisplayName, Name,
            // TypeDescription, MAC and StatusDescription are strings. Every metric id here is
            // distinct. NodeID uses the same id as in the node definition.
            DEFINITION = new ResourceDefinition("interface", "Interface")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("InterfaceID", "Interface ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Interface ID of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("NodeID", "Node ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Node ID of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Name", "Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Name of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("TypeDescription", "Type Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Type Description of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("MAC", "MAC Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The MAC Address of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Status", "Status").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("StatusDescription", "Status Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status Description of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("InPercentUtil", "In Percent Utilization").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The In Percent Utilization of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("OutPercentUtil", "Out Percent Utilization").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Out Percent Utilization of the Interface.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // Logs the message with the exception as a warning instead of rethrowing, so class
            // initialization still completes, DEFINITION stays null and nothing retries.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
