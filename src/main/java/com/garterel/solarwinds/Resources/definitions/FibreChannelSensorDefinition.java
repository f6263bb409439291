/*
 * Declares the resource definition for the "fc_sensor" resource kind, labelled "Fibre Channel
 * Sensor", and the metrics it may carry. A static initializer builds it once, at class
 * initialisation, and stores it in the public static DEFINITION field. URI is the only key; six
 * metrics are integers and eight are strings, all unitless and uncategorised.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Declares no instance members; only DEFINITION and its initializer matter.
 */
public class FibreChannelSensorDefinition {

    /**
     * Stays null if the initializer catches DuplicateEntryException. Since it is not final, other
     * code may replace it after initialisation.
     */
    public static ResourceDefinition DEFINITION;

    static {
        // The assignment happens only once the entire builder chain has returned, so a failure in
        // any call leaves no half-built definition. Exceptions other than DuplicateEntryException
        // are not caught here and would propagate out of class initialisation as an
        // ExceptionInInitializerError.
        try {
            // Metric definitions come in three calls: URI as the key, a call with no definitions,
            // then fourteen further metrics. The closing withEventDefinitions call passes no event
            // definitions. Several identifiers differ from their labels, for example SensorName
            // shown as "Name" and UnitID as "ID". The integer metrics are Characteristic, UnitID,
            // Index, NodeID, Status and Type. URI, DisplayName, Index, Type and UnitID also appear
            // in the fc_port definition with the same types.
            DEFINITION = new ResourceDefinition("fc_sensor", "Fibre Channel Sensor")
                    .withMetricDefinitions(
                            new MetricDefinition("URI", "URI").asKey().asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The URI of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED))
                    .withMetricDefinitions()
                    .withMetricDefinitions(
                            new MetricDefinition("Characteristic", "Characteristic").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Characteristic of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorCharacteristicDescription", "Characteristic Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Characteristic Description of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("DisplayName", "Display Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Display Name of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("UnitID", "ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The ID of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Index", "Index").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Index of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorInstanceType", "Instance Type").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Instance Type of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorMessage", "Message").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Message of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorName", "Name").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Name of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("NodeID", "Node ID").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Node ID of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Status", "Status").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("StatusDescription", "Status Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Status Description of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("Type", "Type").asInteger()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Type of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorTypeDescription", "Type Description").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Type Description of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED),
                            new MetricDefinition("SensorUnitIndex", "Unit Index").asString()
                                    .withUnits(ExUnoUnit.UNITLESS)
                                    .withDescription("The Unit Index of the Fibre Channel Sensor.")
                                    .withCategory(ExUnoCategory.UNCATEGORIZED)
                    )
                    .withEventDefinitions();
        } catch (DuplicateEntryException e) {
            // The duplicate is logged as a warning with the exception attached and is not
            // rethrown, so the class still initialises and DEFINITION remains null.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
