package com.garterel.solarwinds;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.solarwinds.Configuration.Queries.MetricQuery;
import com.garterel.solarwinds.Configuration.ResourceKind;
import com.garterel.solarwinds.Configuration.SqlConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class actually handles queries and collection.
 *
 */
class SolarwindsCollector {

  /**
   * Loads the bundled query file, merges in the optional auxiliary file, records the module
   * version in collectionFlags and runs the merged queries; collectionFlags must be mutable
   * because a version entry is written into it.
   */
  public ICollectionResult collect(ConnectionInfo connectionInfo, Map<String, String> collectionFlags,
                                   Set<String> excludedQueries, String auxiliaryFileLocation)
		  throws ExUnoException {

	final SolarwindsRestClient connectionClient = new SolarwindsRestClient(connectionInfo);

	final String file = SolarwindsConstants.QUERIES_FILE_PATH;
	// The query file is read from the classpath next to the REST client class, so solarwinds.yaml
	// must be packaged with the collector.
	final InputStream input = connectionClient.getClass().getResourceAsStream(file);
	// Typing the constructor binds the YAML root to SqlConfiguration instead of a generic map.
	final Constructor constructor = new Constructor(SqlConfiguration.class, new LoaderOptions());
	final Yaml yaml = new Yaml(constructor);
	final SqlConfiguration collectionDefinition;
	try (input) {
	  collectionDefinition = yaml.load(input);
	} catch (IOException e) {
	  throw new ExUnoException(e.getMessage());
	}
	// Stays null when no auxiliary file is usable, which combineCollectionDefinitions treats as
	// nothing to merge.
	SqlConfiguration auxCollectionDefinition = null;
	SqlConfiguration combinedCollectionDefinition = null;

	// This try catch handles the case where `auxiliary_yaml_location` hasn't been supplied by the user.
	// A null location makes FileInputStream throw, so an unset flag lands in the catch below
	// like a missing or malformed file.
	try (InputStream auxInput = new FileInputStream(auxiliaryFileLocation)) {
	  final Constructor auxConstructor = new Constructor(SqlConfiguration.class, new LoaderOptions());
	  final Yaml auxYaml = new Yaml(auxConstructor);
	  auxCollectionDefinition = auxYaml.load(auxInput);
	} catch(Exception ex) {
	  // Any failure here only drops the auxiliary file; collection goes on with the bundled
	  // queries alone.
	  ExUnoLogger.debug("Not using auxiliary file as it does not exist or has formatting issues");
	  ExUnoLogger.trace(ex.getMessage());
	}

	// The version is looked up before the merged queries run so they can read it from the flags;
	// an empty string means it could not be found.
	collectionFlags.put(SolarwindsConstants.VERSION, getVersion("NPM", connectionClient));
        combinedCollectionDefinition = combineCollectionDefinitions(collectionDefinition,
                                                                    auxCollectionDefinition);

	// Exclusions and flags are applied by the merged configuration when it runs.
	return combinedCollectionDefinition.collect(connectionClient, collectionFlags, excludedQueries);
  }

  /**
   * Returns the VERSION of the first row that has that column for the named module, or an empty
   * string if no row has it or the request fails.
   */
  private String getVersion(String moduleName, SolarwindsRestClient connectionClient) {
    try {
      // The module name is put between the quotes in the query, so a name containing a quote would
      // change the query text.
      final String versionQuery = SolarwindsConstants.VERSION_QUERY.replace("?", moduleName);
      final List<Map<String, Object>> versions = connectionClient.makeRequest(versionQuery);
      for (Map<String, Object> row : versions) {
        if (row.containsKey(SolarwindsConstants.VERSION_COLUMN)) {
          ExUnoLogger.debug("Version of " + moduleName + " is: " +
                            row.get(SolarwindsConstants.VERSION_COLUMN));
          return String.valueOf(row.get(SolarwindsConstants.VERSION_COLUMN));
        }
      }
    } catch (SolarwindsConnectionException exception) {
      // Connection failures are only logged here; the caller gets an empty version instead of an
      // exception.
      ExUnoLogger.debug(exception.getMessage());
      return "";
    }
    return "";
  }

  /**
   * Combines an original collection definition and an auxiliary collection definition to get a
   * final collection definition. If no auxiliary collection definition exists, the original
   * collection definition is unaffected. The auxiliary collection definition will not replace
   * a query if there is another query with the same name elsewhere in the original file.
   *
   * @param originalCollectionDefinition  the base collection definition from the solarwinds.yaml file
   * @param auxCollectionDefinition       the auxiliary collection definition (or null) from the 
   *                                       `auxiliary_yaml_location` flag.
   * @return a combination of the given original collection definition and the aux collection
               definition if it exists, or the original collection definition
   */
  private static SqlConfiguration combineCollectionDefinitions(
      SqlConfiguration originalCollectionDefinition,
      SqlConfiguration auxCollectionDefinition) {

    // Not a copy: merging changes the original definition and its resource kinds in place, and
    // that same object is returned.
    SqlConfiguration combinedCollectionDefinition = originalCollectionDefinition;
    if (auxCollectionDefinition == null) {
      return combinedCollectionDefinition;
    } else {
      ExUnoLogger.info("Merging auxiliary yaml");
    }

    List<ResourceKind> resourceKinds = originalCollectionDefinition.getResourceKinds();
    List<ResourceKind> auxResourceKinds = auxCollectionDefinition.getResourceKinds();
    // Holds query names across all base resource kinds; a later duplicate name overwrites the
    // earlier entry.
    Map<String, MetricQuery> uniqueMetricQueryNames = new HashMap<String, MetricQuery>();
    Map<String, ResourceKind> resourceKindMap = new HashMap<String, ResourceKind>();
    // Per-kind name lists tell whether a clashing name belongs to the same kind (replace) or
    // another kind (ignore).
    Map<String, List<String>> metricQueryNamesByResourceKind =
                                  new HashMap<String, List<String>>();

    // A base file with no resource kinds leaves every map empty, so all auxiliary kinds are added
    // as new.
    if (resourceKinds != null) {
      for (ResourceKind resourceKind : resourceKinds) {
        resourceKindMap.put(resourceKind.getResourceKind(), resourceKind);
        List<String> metricQueryNames = new ArrayList<String>();
        for (MetricQuery metricQuery : resourceKind.getMetricQueries()) {
          uniqueMetricQueryNames.put(metricQuery.getName(), metricQuery);
          metricQueryNames.add(metricQuery.getName());
        }
        metricQueryNamesByResourceKind.put(resourceKind.getResourceKind(), metricQueryNames);
      }
    }

    // An auxiliary file with no resource kinds leaves the base definition unchanged.
    if (auxResourceKinds == null) {
      return combinedCollectionDefinition;
    }

    for (ResourceKind auxResourceKind : auxResourceKinds) {
      List<MetricQuery> auxMetricQueries = auxResourceKind.getMetricQueries();
      // Resource kinds are matched by their id, not their label.
      ResourceKind origResourceKind = resourceKindMap.get(auxResourceKind.getResourceKind());

      if (origResourceKind != null) {
        // Handle merging or adding queries into the same resourceKind in the base yaml file
        for (MetricQuery auxMetricQuery : auxMetricQueries) {
          // Lookup is global across base kinds, so a name used by any base kind blocks a plain
          // add.
          MetricQuery origMetricQuery = uniqueMetricQueryNames.get(auxMetricQuery.getName());

          if (origMetricQuery == null) {
            // Add queries that didn't already exist
            ExUnoLogger.debug("Adding auxiliary query <" + auxMetricQuery.getName() + ">"
                + " to resourceKind <" + origResourceKind.getResourceKindLabel() + ">");
            // Only checks against base names: two auxiliary queries with the same new name are
            // both added.
            origResourceKind.addMetricQuery(auxMetricQuery);
          } else {
            // Never null here, because every kind in resourceKindMap also got a name list above.
            List<String> resourceMetricQueryNames = metricQueryNamesByResourceKind.get(
                origResourceKind.getResourceKind());

            if (resourceMetricQueryNames.contains(auxMetricQuery.getName())) {
              // Replace queries with the same name in the same resourceKind
              ExUnoLogger.debug("Replacing query <" + origMetricQuery.getName() + ">"
                                + " from resourceKind <" + origResourceKind.getResourceKindLabel() + ">"
                                + " with auxiliary query <" + auxMetricQuery.getName() + ">");
              // The base entry is replaced with the auxiliary one of the same name in the same
              // kind.
              origResourceKind.replaceMetricQuery(origMetricQuery, auxMetricQuery);
            } else {
              // Ignore queries that share the same name with a query from another resourceKind
              ExUnoLogger.debug("Ignoring auxiliary query <" + auxMetricQuery.getName() +
                                ">" + " from resourceKind <" + auxResourceKind.getResourceKindLabel() +
                                ">" + " because its name exists elsewhere");
            }
          }
        }
      } else {
        // Remove queries from auxResourceKind if their names aren't unique
        Iterator<MetricQuery> auxIterator = auxMetricQueries.iterator();

        // The iterator is used so clashing queries can be removed from the list while it is being
        // walked.
        while (auxIterator.hasNext()) {
          MetricQuery auxMetricQuery = auxIterator.next();

          if (uniqueMetricQueryNames.keySet().contains(auxMetricQuery.getName())) {
            ExUnoLogger.debug("Ignoring auxiliary query <" + auxMetricQuery.getName() + ">" +
                              " from resourceKind <" + auxResourceKind.getResourceKindLabel() +
                              ">" + " because its name exists elsewhere");
            auxIterator.remove();
          }
        }

        // Add the auxResourceKind and its queries if we still have queries
        if (auxMetricQueries.size() != 0) {
          ExUnoLogger.debug("Adding auxiliary resourceKind <" +
                            auxResourceKind.getResourceKindLabel() + ">");
          // Requires the base definition to have a resource kind list; if it was null this call
          // works on a definition built with none.
          combinedCollectionDefinition.addResourceKind(auxResourceKind);
        } else {
          ExUnoLogger.debug(
                            "Not adding auxiliary resourceKind <" + auxResourceKind.getResourceKindLabel()
                            + "> because all of its queries were removed");
        }
      }
    }

    // Logs the final set of kinds and query names so the merge result can be checked in debug
    // output.
    for (ResourceKind res : combinedCollectionDefinition.getResourceKinds()) {
      ExUnoLogger.debug(res.getResourceKind());
      for (MetricQuery metric : res.getMetricQueries()) {
        ExUnoLogger.debug("- " + metric.getName());
      }
    }

    return combinedCollectionDefinition;
  }
}
