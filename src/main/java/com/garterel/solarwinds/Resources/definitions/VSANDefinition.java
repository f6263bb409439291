/*
 * Publishes the resource definition for the "vsan" type in a static field. It has five unitless,
 * uncategorized metrics, and URI is the only key. A DuplicateEntryException is logged and leaves
 * the field null.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds the resource definition for the vsan kind, built once when the class is first loaded.
 */
public class VSANDefinition {

    /**
     * Null when the static block failed, so readers have to expect null. The first read of this
     * field starts the static block, which the JVM runs only once.
     */
    public static ResourceDefinition DEFINITION;

    static {
        try {
            // URI, a string, is declared first and is the only key. VsanID and Status are
            // integers, and DisplayName and Name are strings. Every metric id here is distinct.
            DEFINITION = new ResourceDefinition("vsan", "VSAN")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the VSAN.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("VsanID", "VSAN ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The VSAN ID of the VSAN.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the VSAN.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Name", "Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Name of the VSAN.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Status", "Status").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status of the VSAN.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // Logs the message with the exception as a warning instead of rethrowing, so class
            // initialization completes with DEFINITION still null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
