/*
 * Publishes the resource definition for the "vlan_node" type in a static field. It has four
 * unitless, uncategorized metrics, and URI is the only key. A DuplicateEntryException is logged
 * and leaves the field null.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds the resource definition for the vlan_node kind, built once when the class is first loaded.
 */
public class VLANNodeDefinition {

    /**
     * Null when the static block failed, so readers have to expect null. The first read of this
     * field starts the static block.
     */
    public static ResourceDefinition DEFINITION;

    static {
        try {
            // URI, a string, is the only key. NodeID and VlanID are integers and VlanName is a
            // string. NodeID uses the same id as in the node definition.
            DEFINITION = new ResourceDefinition("vlan_node", "VLAN Node")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the VLAN Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("NodeID", "Node ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Node ID of the VLAN Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("VlanID", "VLAN ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The VLAN ID of the VLAN Node.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("VlanName", "VLAN Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The VLAN Name of the VLAN Node.")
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
