/*
 * Builds the metric schema for a fibre channel unit resource once, when the class is loaded, and
 * publishes it through a static field. The schema has one key metric, URI, fourteen other string
 * or integer metrics that are all unitless and uncategorized, and no event definitions.
 */
package com.garterel.solarwinds.Resources.definitions;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.definition.MetricDefinition;
import com.garterel.exuno.definition.ResourceDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * Holds only static state, so callers read the schema without making an instance.
 */
public class FibreChannelUnitDefinition {

	/**
	 * Shared by every caller and not final, so it can be reassigned; it stays null if building the
	 * schema throws in the static block.
	 */
	public static ResourceDefinition DEFINITION;

	static {
		// The whole builder chain sits in one try, so any duplicate entry aborts it before the
		// assignment and no partial schema is published.
		try {
			// Only URI is marked as a key, so it is the one metric that identifies a unit; the
			// other fourteen metrics are descriptive. NodeID, PortCount, State, Status, Type and
			// UnitID are declared as integers, and the rest as strings.
			DEFINITION = new ResourceDefinition("fc_unit", "Fibre Channel Unit")
					//metrics` definitions
					.withMetricDefinitions(new MetricDefinition("URI", "URI").asKey().asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The URI of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED))

					.withMetricDefinitions()

					.withMetricDefinitions(new MetricDefinition("ConnUnitId", "Connection Unit ID").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Connection Unit ID of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("DisplayName", "Display Name").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Display Name of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("UnitID", "ID").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The ID of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("InstanceType", "Instance Type").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Instance Type of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("Name", "Name").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Name of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("NodeID", "Node ID").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The Node ID of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("PortCount", "Port Count").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The Port Count of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("Product", "Product").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Product of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("SerialNumber", "Serial Number").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Serial Number of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("State", "State").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The State of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("Status", "Status").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The Status of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("StatusDescription", "Status Description").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Status Description of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("StatusName", "Status Name").asString().withUnits(ExUnoUnit.UNITLESS).withDescription("The Status Name of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED),						new MetricDefinition("Type", "Type").asInteger().withUnits(ExUnoUnit.UNITLESS).withDescription("The Type of the Fibre Channel Unit.").withCategory(ExUnoCategory.UNCATEGORIZED)
							)
					//events` definitions
					.withEventDefinitions();
		}
		catch(DuplicateEntryException duplicateEntryException) {
			// The exception is logged as a warning and not rethrown, so class loading still
			// succeeds while DEFINITION remains null.
			ExUnoLogger.warn(duplicateEntryException.getMessage(), duplicateEntryException);
		}
	}
}
