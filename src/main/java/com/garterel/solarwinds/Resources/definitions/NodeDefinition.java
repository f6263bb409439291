/*
 * Publishes the resource definition for the "node" type in a static field, built in a static
 * initializer. It has twelve metrics, all unitless and uncategorized, and URI is the only one
 * marked as key. When the builder chain throws DuplicateEntryException, the error is logged as a
 * warning and the field keeps its default null.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds the resource definition for the node kind, built once when the class is first loaded.
 */
public class NodeDefinition {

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
            // declared first and is the only key. NodeID, Status, CPULoad, PercentMemoryUsed and
            // ResponseTime are integers, and DisplayName, IPAddress, DNS, Vendor, MachineType and
            // StatusDescription are strings. Every metric id here is distinct. The NodeID id also
            // appears in the interface, vlan_node, wireless_access_point and wireless_controller
            // definitions.
            DEFINITION = new ResourceDefinition("node", "Node")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("NodeID", "Node ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Node ID of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("IPAddress", "IP Address").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The IP Address of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DNS", "DNS").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The DNS of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Vendor", "Vendor").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Vendor of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("MachineType", "Machine Type").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Machine Type of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Status", "Status").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("StatusDescription", "Status Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status Description of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("CPULoad", "CPU Load").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The CPU Load of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("PercentMemoryUsed", "Percent Memory Used").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Percent Memory Used of the Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("ResponseTime", "Response Time").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Response Time of the Node.")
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
