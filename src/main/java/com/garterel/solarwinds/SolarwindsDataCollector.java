/*
 * Implements the collector contract for SolarWinds: fixed name, version, label and description
 * come from SolarwindsDataCollectorProperties, connection parameters from
 * SolarwindsConnectionInfoDefinition, and connection tests go to SolarwindsTester. collect turns
 * the excluded_queries and auxiliary_yaml_location settings into arguments for
 * SolarwindsCollector, wraps its result, then links resources by shared ID metrics. Each loop
 * looks up related resources in maps filled by earlier loops and then indexes its own resources
 * for later ones, so the loop order carries the dependencies. describeCollectionResult declares
 * the same eleven type pairs that collect links.
 */
package com.garterel.solarwinds;

import com.garterel.exuno.ISelfDescribingDataCollector;
import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.definition.CollectionResultDefinition;
import com.garterel.exuno.definition.ICollectionResultDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.definition.RelationshipDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.solarwinds.Resources.definitions.FibreChannelPortDefinition;
import com.garterel.solarwinds.Resources.definitions.FibreChannelSensorDefinition;
import com.garterel.solarwinds.Resources.definitions.FibreChannelUnitDefinition;
import com.garterel.solarwinds.Resources.definitions.InterfaceDefinition;
import com.garterel.solarwinds.Resources.definitions.NodeDefinition;
import com.garterel.solarwinds.Resources.definitions.VLANNodeDefinition;
import com.garterel.solarwinds.Resources.definitions.VSANDefinition;
import com.garterel.solarwinds.Resources.definitions.WirelessAccessPointDefinition;
import com.garterel.solarwinds.Resources.definitions.WirelessClientDefinition;
import com.garterel.solarwinds.Resources.definitions.WirelessControllerDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <h1>Solarwinds Data Collector</h1>
 * Implementation of the {@link ISelfDescribingDataCollector} for Solarwinds.
 *
 */
public class SolarwindsDataCollector implements ISelfDescribingDataCollector {

  /**
   * Returns the ExUno unique identifier type for this collector.
   */
  @Override
  public String getCollectorType() {
    return SolarwindsDataCollectorProperties.DATA_COLLECTOR_TYPE;
  }

  /**
   * Returns the version of this collector.
   */
  @Override
  public String getCollectorVersion() {
    return SolarwindsDataCollectorProperties.DATA_COLLECTOR_VERSION;
  }

  /**
   * Returns the display label of this collector.
   */
  @Override
  public String getCollectorLabel() {
    return SolarwindsDataCollectorProperties.DATA_COLLECTOR_LABEL;
  }

  /**
   * Returns the description of this collector.
   */
  @Override
  public String getCollectorDescription() {
    return SolarwindsDataCollectorProperties.DATA_COLLECTOR_DESCRIPTION;
  }

  /**
   * Returns the setup definition for this {@link SolarwindsDataCollector}.
   * @return {@link IConnectionInfoDefinition}
   */
  @Override
  public IConnectionInfoDefinition describeConnectionInfo() {
    return SolarwindsConnectionInfoDefinition.getConnectionInfoDefinition();
  }

  /**
   * Validates that the {@link ConnectionInfo} matches the {@link IConnectionInfoDefinition}
   * are provided.
   */
  @Override
  public ITestConnectionResult validateConnectionInfo(final ConnectionInfo connectionInfo) {
    // Builds a fresh definition on each call and lets it check the supplied values, so required,
    // optional and defaulted parameters follow SolarwindsConnectionInfoDefinition.
    return describeConnectionInfo().validate(connectionInfo);
  }

  /**
   * Returns the definition of what should be returned from a successful call to {@link #collect(ConnectionInfo)}
   * with the given {@link ConnectionInfo}
   */
  @Override
  public ICollectionResultDefinition describeCollectionResult() {

	try {
      // Each relationship pair names two resource types in the same order as the parent and child
      // that collect joins; for example node comes before interface because each interface is
      // attached as a child of the node with its NodeID.
      return new CollectionResultDefinition()
          .withResourceDefinitions(new ArrayList<>(Arrays.asList(
              FibreChannelPortDefinition.DEFINITION,
              FibreChannelSensorDefinition.DEFINITION,
              FibreChannelUnitDefinition.DEFINITION,
              InterfaceDefinition.DEFINITION,
              NodeDefinition.DEFINITION,
              VLANNodeDefinition.DEFINITION,
              VSANDefinition.DEFINITION,
              WirelessAccessPointDefinition.DEFINITION,
              WirelessClientDefinition.DEFINITION,
              WirelessControllerDefinition.DEFINITION
          )))
          .withRelationshipDefinitions(new ArrayList<>(Arrays.asList(
              new RelationshipDefinition("fc_port", "interface"),
              new RelationshipDefinition("fc_unit", "fc_port"),
              new RelationshipDefinition("fc_unit", "fc_sensor"),
              new RelationshipDefinition("fc_unit", "node"),
              new RelationshipDefinition("node", "interface"),
              new RelationshipDefinition("vlan_node", "node"),
              new RelationshipDefinition("vsan", "fc_port"),
              new RelationshipDefinition("wireless_access_point", "node"),
              new RelationshipDefinition("wireless_access_point", "wireless_client"),
              new RelationshipDefinition("wireless_controller", "node"),
              new RelationshipDefinition("wireless_controller", "wireless_access_point")
          )));
	} catch (DuplicateEntryException e) {
      // If a definition or pair is registered twice, the error is logged and an empty definition
      // is returned in place of the one built above.
      ExUnoLogger.error(e.getMessage());
      return new CollectionResultDefinition();
    }
  }

  @Override
  public ITestConnectionResultDefinition describeTestConnectionResult() {
    // A new tester is made on each call; this collector has no fields, so nothing carries over
    // between calls.
    return new SolarwindsTester().describeTestConnectionResult();
  }

  /**
   * Attempts to create a connection to Solarwinds with the given {@link ConnectionInfo} and
   * returns the result of the test.
   */
  @Override
  public ITestConnectionResult testConnection(ConnectionInfo connectionInfo) {
    SolarwindsTester tester = new SolarwindsTester();
    return tester.testConnection(connectionInfo);
  }

  /**
   * Collects the resources from Solarwinds and links them through parent-child relationships
   * based on their shared ID metrics.
   * @throws ExUnoException
   */
  @Override
  public ICollectionResult collect(final ConnectionInfo connectionInfo)
		  throws ExUnoException {

	final SolarwindsCollector collector = new SolarwindsCollector();
	// Starts empty and is filled by SolarwindsCollector, which stores the NPM version under the
	// version key before running the queries, so it must be a mutable map.
	final HashMap<String, String> collectionFlags = new HashMap<>();
    final Set<String> excludedQueries;

    if (connectionInfo.get(SolarwindsConstants.EXCLUDED_QUERIES) != null) {
      // Trims the whole value, then splits on commas with any surrounding whitespace, so " a , b,c
      // " becomes the names a, b and c.
      final String[] values = connectionInfo.get(SolarwindsConstants.EXCLUDED_QUERIES)
                                            .trim()
                                            .split("\\s*,\\s*");
      // Repeated names collapse into one set entry; an absent setting gives an empty set rather
      // than null.
      excludedQueries = new HashSet<String>(Arrays.asList(values));
    } else {
      excludedQueries = new HashSet<String>();
    }

    // Left null when the setting is absent; SolarwindsCollector then fails to open the file, logs
    // that at debug level and uses only the bundled query file.
    String auxiliaryFileLocation = null;

    if (connectionInfo.get(SolarwindsConstants.AUX_YAML_LOCATION) != null) {
      auxiliaryFileLocation = connectionInfo.get(SolarwindsConstants.AUX_YAML_LOCATION);
    }

    // Runs the queries and wraps the result in an ExUnoCollectionResult, whose
    // addParentChildRelationship is used by the linking steps below.
    final ExUnoCollectionResult finalCollectionResult =
        new ExUnoCollectionResult(collector.collect(connectionInfo, collectionFlags,
                                                    excludedQueries, auxiliaryFileLocation));

	// Nodes are indexed first because interfaces, fibre channel units, VLANs, wireless controllers
	// and access points all look up their node by NodeID.
	Map<Integer, IResource> nodeResourceMap = new HashMap<>();
	for(IResource nodeResource : finalCollectionResult.getResourcesOfType("node")) {
	  addToResourceMapByIDList(nodeResource, nodeResourceMap, "NodeID");
	}

	// Each interface becomes a child of the node with the same NodeID and is then indexed by
	// InterfaceID for the fibre channel ports handled later.
	Map<Integer, IResource> interfaceResourceMap = new HashMap<>();
	for(IResource interfaceResource : finalCollectionResult.getResourcesOfType("interface")) {
	  makeRelationship(finalCollectionResult, interfaceResource, false,
	                   nodeResourceMap, "Node", "NodeID");

	  addToResourceMapByIDList(interfaceResource, interfaceResourceMap, "InterfaceID");
	}

	// Units must be indexed by UnitID before the sensor and port loops, which join to them; the
	// true flag makes each unit the parent of its node.
	Map<Integer, IResource> fcUnitResourceMap = new HashMap<>();
	for(IResource fcUnitResource : finalCollectionResult.getResourcesOfType("fc_unit")) {
	  makeRelationship(finalCollectionResult, fcUnitResource, true,
					   nodeResourceMap, "Node", "NodeID");

	  addToResourceMapByIDList(fcUnitResource, fcUnitResourceMap, "UnitID");
	}

	for(IResource fcSensorResource : finalCollectionResult.getResourcesOfType("fc_sensor")) {
	  makeRelationship(finalCollectionResult, fcSensorResource, false, fcUnitResourceMap,
					   "Fibre Channel Unit", "UnitID");
	}

	// VSANs get no link of their own here; the map exists only so each fc_port below can become a
	// child of the VSAN with its VsanID.
	Map<Integer, IResource> vsanResourceMap = new HashMap<>();
	for(IResource vsanResource : finalCollectionResult.getResourcesOfType("vsan")) {
	  addToResourceMapByIDList(vsanResource, vsanResourceMap, "VsanID");
	}

	// A port becomes a child of its unit and of its VSAN and the parent of the interface sharing
	// its InterfaceID; each call catches its own failure, so a port missing one ID still gets the
	// other links.
	for(IResource fcPortResource : finalCollectionResult.getResourcesOfType("fc_port")) {
	  makeRelationship(finalCollectionResult, fcPortResource, false,
					   fcUnitResourceMap, "Fibre Channel Unit", "UnitID");

	  makeRelationship(finalCollectionResult, fcPortResource, false,
					   vsanResourceMap, "VSAN", "VsanID");

	  makeRelationship(finalCollectionResult, fcPortResource, true,
					   interfaceResourceMap, "Interface", "InterfaceID");
	}

	// Each vlan_node becomes the parent of the node sharing its NodeID; nothing is indexed because
	// no later type links to VLANs.
	for(IResource vlanResource : finalCollectionResult.getResourcesOfType("vlan_node")) {
	  makeRelationship(finalCollectionResult, vlanResource, true,
					   nodeResourceMap, "Node", "NodeID");
	}

	// Controllers are indexed before access points, and access points before clients, so each
	// child type finds its parent map already filled.
	Map<Integer, IResource> wirelessControllerResourceMap = new HashMap<>();
	for(IResource wirelessControllerResource :
	    finalCollectionResult.getResourcesOfType("wireless_controller")) {

	  makeRelationship(finalCollectionResult, wirelessControllerResource, true,
					   nodeResourceMap, "Node", "NodeID");

	  addToResourceMapByIDList(wirelessControllerResource, wirelessControllerResourceMap,
							   "ControllerID");
	}

	// An access point is the parent of its node but the child of the controller with its
	// ControllerID.
	Map<Integer, IResource> wirelessAPResourceMap = new HashMap<>();
	for(IResource wirelessAPResource : finalCollectionResult.getResourcesOfType(
	    "wireless_access_point")) {

	  makeRelationship(finalCollectionResult, wirelessAPResource, true,
					   nodeResourceMap, "Node", "NodeID");

	  makeRelationship(finalCollectionResult, wirelessAPResource, false,
					   wirelessControllerResourceMap, "Wireless Controller", "ControllerID");

	  addToResourceMapByIDList(wirelessAPResource, wirelessAPResourceMap, "AccessPointID");
	}

	for(IResource wirelessClientResource : finalCollectionResult.getResourcesOfType(
	    "wireless_client")) {

	  makeRelationship(finalCollectionResult, wirelessClientResource, false,
					   wirelessAPResourceMap, "Wireless Access Point", "AccessPointID");
	}

    return finalCollectionResult;
  }

  /**
   * Indexes a resource by one of its metrics, read as a string, parsed as a float and cast to int,
   * so "42" and "42.0" both give key 42; a later resource with the same key replaces the earlier
   * one.
   */
  private void addToResourceMapByIDList(IResource resource, Map<Integer, IResource> resourceMapByID,
                                        String metricForMapKey) {
    if (resource == null || resourceMapByID == null) {
      return;
    }

    try {
      resourceMapByID.put((int)Float.parseFloat(resource.getMetricStringValue(metricForMapKey)),
                        resource);
    } catch (Exception ex) {
      // A missing or non-numeric metric makes parsing throw; the resource is then only logged and
      // left out of the map, so no later resource can link to it through this map.
      ExUnoLogger.debug("Couldn't add <" + resource.getName() + "> "
                        + resource.getType()
                        + " resource to list for relationship mapping");
    }
  }

  /**
   * Looks up the resource's own ID metric in the given map and, on a match, adds one parent-child
   * link; resourceIsParent picks the direction, true making this resource the parent and the
   * looked-up one the child.
   */
  private void makeRelationship(ExUnoCollectionResult collectionResult,
                                IResource resource, boolean resourceIsParent,
                                Map<Integer, IResource> resourceMapForRelationships,
                                String resourceTypeForRelationships,
                                String metricForMapKey) {
    // An empty map means no resource of the other type was indexed, so the lookup is skipped
    // before any parsing or logging.
    if (resource == null || resourceMapForRelationships == null
        || resourceMapForRelationships.size() == 0) {
      return;
    }

    try {
      // Parsed the same way as the keys in addToResourceMapByIDList, so a value of "7.0" here
      // matches a key stored from "7".
      Integer id = (int) Float.parseFloat(resource.getMetricStringValue(metricForMapKey));
      IResource relationshipResource;
      relationshipResource = resourceMapForRelationships.get(id);

      // A missing match is not treated as an error: the resource simply gets no link of this kind.
      if (relationshipResource != null) {
        if (resourceIsParent) {
          ExUnoLogger.debug("Creating relationship between <" + resource.getName() + ">"
                            + " and <" + relationshipResource.getName() + ">");
          collectionResult.addParentChildRelationship(resource, relationshipResource);
        } else {
          ExUnoLogger.debug("Creating relationship between"
                            + " <" + relationshipResource.getName() + ">"
                            + " and <" + resource.getName() + ">");
          collectionResult.addParentChildRelationship(relationshipResource, resource);
        }
      }
    } catch (Exception ex) {
      // The type name is used only in this log message; a failed parse leaves the collection
      // result unchanged.
      if (resourceTypeForRelationships == null) {
        resourceTypeForRelationships = "unknown type";
      }
      ExUnoLogger.debug("Couldn't add " + resourceTypeForRelationships
                        + " relationship for " + resource.getType()
                        + " <" + resource.getName() + ">");
    }
  }
}
