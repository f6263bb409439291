/*
 * Declares the resource definition for the "fc_port" resource kind, labelled "Fibre Channel Port",
 * together with the metrics such a resource can report. The definition is built once, in a static
 * initializer that runs when the class is first initialised, and is published through the public
 * static DEFINITION field. Every metric is unitless and uncategorised. URI is the only key; seven
 * metrics are integers and seven are strings.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Declares no instance members. Its only content is the static DEFINITION and the initializer that
 * sets it.
 */
public class FibreChannelPortDefinition {

    /**
     * Null until the static initializer assigns it, and left null if building the definition
     * throws DuplicateEntryException. The field is not final, so other code can replace it.
     */
    public static ResourceDefinition DEFINITION;

    static {
        // The whole builder chain sits in one try block, and the assignment happens only after the
        // last call returns. A DuplicateEntryException from any call therefore leaves no partial
        // definition in DEFINITION.
        try {
            // Metric definitions are added in three calls: the first holds the URI key, the second
            // passes none, and the third lists the other fourteen. withEventDefinitions is called
            // with no arguments, so no event definitions are declared here. Each MetricDefinition
            // gets an identifier and a readable label and is then typed with asString or
            // asInteger; URI is also marked as a key with asKey. The integer metrics are HWState,
            // Index, PhysicalNumber, Type, UnitID, InterfaceID and VsanID; the rest, including WWN
            // and the description texts, are strings.
            DEFINITION = new ResourceDefinition("fc_port", "Fibre Channel Port")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey()
                                    .asString().withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("HWState", "Hardware State").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Hardware State of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("HWStateDescription", "Hardware State Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Hardware State Description of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Index", "Index").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Index of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("InstanceType", "Instance Type").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Instance Type of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("PhysicalNumber", "Physical Number").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Physical Number of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Type", "Type").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Type of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("TypeDescription", "Type Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Type Description of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("UnitID", "Unit ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Unit ID of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("UnitIdIndex", "Unit ID Index").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Unit ID Index of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("WWN", "World Wide Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The World Wide Name of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("InterfaceCaption", "Interface Caption").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Interface Caption of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("InterfaceID", "Interface ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Interface ID of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("VsanID", "VSAN ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The VSAN ID of the Fibre Channel Port.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // A duplicate entry is logged as a warning with the exception attached and is not
            // rethrown. Class initialisation then completes normally with DEFINITION still null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
