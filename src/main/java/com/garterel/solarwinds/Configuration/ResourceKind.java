package com.garterel.solarwinds.Configuration;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.solarwinds.Configuration.Queries.EventQuery;
import com.garterel.solarwinds.Configuration.Queries.MetricQuery;
import com.garterel.solarwinds.SolarwindsConnectionException;
import com.garterel.solarwinds.SolarwindsRestClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * A model representation of a ResourceKind in the config for SQL runs.
 * This class holds the MetricQuery and EventQuery data so it can generate SQL based on the runtime field values.
 *****/
public class ResourceKind {

    /******
     * Properties
     ******/
    /**
     * The name of the ResourceKind and represents the class/category of resources
     */
    private String resourceKind;
    /**
     * A label for the ResourceKind group
     */
    private String resourceKindLabel;
    /**
     * All of the keys to group the metric values for each resource
     */
    private List<String> keys;
    /**
     * Property to represent the key that should be used for the resource name
     */
    private String name;
    /**
     * The configured MetricQuery information
     */
    private List<MetricQuery> metricQueries;
    /**
     * The configured EventQuery information
     */
    private List<EventQuery> eventQueries;

    /**
     * Marks the event purpose that selects the lenient error handling in runQueries.
     */
    private final String EVENT_STRING = "event";

    /******
     * Methods
     *****/

    public ResourceKind() {
    }

    /**
     * Setters and Getters
     */
    public void setResourceKind(String resourceKind) {
        this.resourceKind = resourceKind;
    }
    public String getResourceKind() {
        return resourceKind;
    }
    public void setResourceKindLabel(String resourceKindLabel) {
        this.resourceKindLabel = resourceKindLabel;
    }
    public String getResourceKindLabel() {
        return resourceKindLabel;
    }
    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
    public List<String> getKeys() {
        return keys;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setMetricQueries(List<MetricQuery> metricQueries) {
        this.metricQueries = metricQueries;
    }

    public void addMetricQuery(MetricQuery metricQuery) {
        // Nothing is added when the list has not been set, so setMetricQueries must be called
        // first.
        if (metricQuery != null && metricQueries != null) {
            metricQueries.add(metricQuery);
        }
    }

    public void replaceMetricQuery(MetricQuery oldMetricQuery, MetricQuery newMetricQuery) {
        // The new query is added only if the old one was present and removed; it goes to the end
        // of the list, which changes the run order.
        if (newMetricQuery != null && metricQueries.remove(oldMetricQuery)) {
            metricQueries.add(newMetricQuery);
        }
    }

    public List<MetricQuery> getMetricQueries() { return metricQueries; }
    public void setEventQueries(List<EventQuery> eventQueries) {
        this.eventQueries = eventQueries;
    }
    public List<EventQuery> getEventQueries() {
        return eventQueries;
    }

    /**
     * Runs all the defined metric and event queries for this ResourceKind
     * @param connectionClient The client used to make queries
     * @param collectionFlags A dictionary of key-value pairs that defines any types of flags
     *                    that can change the individual metric queries
     * @param excludedQueries A list of query names that should be excluded from execution
     * @return The resulting set of IResources (all the metrics/events gathered from each query are combined
     *         into their respective resources)
     * @throws ExUnoException Throws an ExUnoException if a metric query fails with a connection error
     */
    public ICollectionResult collect(SolarwindsRestClient connectionClient, Map<String, String> collectionFlags, Set<String> excludedQueries)
            throws ExUnoException {
        ExUnoCollectionResult collectionResult = new ExUnoCollectionResult();

        // Metric queries run before event queries on the same result, so events merge into
        // resources the metric queries have already created.
        runMetricQueries(connectionClient, collectionResult, collectionFlags, excludedQueries);
        runEventQueries(connectionClient, collectionResult, collectionFlags, excludedQueries);

        return collectionResult;
    }
    /**
     * Runs all the metric queries for this ResourceKind
     * @param connectionManager The client used to make queries
     * @param collectionResult The resources gathered from the metric queries will be added to the collectionResult object
     * @param executionFlags A dictionary of key-value pairs that defines any types of flags
     *                    that can change the individual metric queries
     *                      i.e., functionType = memory
     * @param excludedQueries A list of query names that should be excluded from execution
     * @throws ExUnoException Throws an ExUnoException if a query fails with a connection error
     */
    public void runMetricQueries(SolarwindsRestClient connectionManager,
                                 ExUnoCollectionResult collectionResult,
                                 Map<String, String> executionFlags, Set<String> excludedQueries) throws ExUnoException {
        runQueries(connectionManager, collectionResult, executionFlags, metricQueries, excludedQueries);
    }
    /**
     * Runs all the event queries for this ResourceKind
     * @param connectionManager The client used to make queries
     * @param collectionResult The resources gathered from the event queries will be added to the collectionResult object
     * @param executionFlags A dictionary of key-value pairs that defines any types of flags
     *                    that can change the individual event queries
     *                      i.e., functionType = memory
     * @param excludedQueries A list of query names that should be excluded from execution
     * @throws ExUnoException Throws an ExUnoException if there is a bad execution flag
     */
    public void runEventQueries(SolarwindsRestClient connectionManager,
                                ExUnoCollectionResult collectionResult,
                                Map<String, String> executionFlags, Set<String> excludedQueries) throws ExUnoException {
        runQueries(connectionManager, collectionResult, executionFlags, eventQueries, excludedQueries);
    }

    /**
     * Iterates through a list of MetricQuery or EventQuery, runs the sql on the connection, parses the results,
     * and adds them to the collectionResults
     * @param connectionClient The client used to make queries
     * @param collectionResult The object that holds all the IResources gathered so far
     * @param executionFlags A dictionary of key-value pairs that defines any types of flags
     *                    that can change the individual metric queries
     *                      i.e., functionType = memory
     * @param queries The list of MetricQuery or EventQuery to run
     * @param excludedQueries A list of query names that should be excluded from execution
     * @throws ExUnoException Throws an ExUnoException if a non-event query fails with a connection error
     */
    private void runQueries(SolarwindsRestClient connectionClient,
                            ExUnoCollectionResult collectionResult,
                            Map<String, String> executionFlags,
                            List<? extends Query> queries,
                            Set<String> excludedQueries) throws ExUnoException {

        // A ResourceKind with no queries of this type configured simply contributes nothing.
        if (queries == null) {
            return;
        }
        String queryPurpose = "uncategorized";
        if (queries.size() > 0) {
            Query first = queries.get(0);
            if (first instanceof EventQuery) {
                queryPurpose = EVENT_STRING;
            } else if (first instanceof MetricQuery) {
                queryPurpose = "metric";
            }
        }
        // The query type, and so the error handling below, is decided from the first element only;
        // an empty list logs as "uncategorized" and runs nothing.
        ExUnoLogger.debug(String.format("Executing %s [%s] queries for [%s] resource", queries.size(), queryPurpose, getResourceKindLabel()));

        for (Query query : queries) {

            //If query is in excluded list then skip
            if (excludedQueries.contains(query.getName())) {
                ExUnoLogger.trace("Skipping excluded query: " + query.name);
                continue;
            }

            String sql = query.generateQuery(executionFlags);

            //If no sql is generated, just move on to next query
            if(sql.equalsIgnoreCase("")){
                ExUnoLogger.trace("Skipping query because generated query was empty: " + query.name);
                continue;
            }

            ExUnoLogger.debug("SQL: " + sql);

            List<Map<String, Object>> result;
            try {
                result = connectionClient.makeRequest(sql);
            } catch (SolarwindsConnectionException e) {
                String log = "Encountered a SolarwindsConnectionException when making query with message: " + e.getMessage();
                // A connection failure on an event query is logged and skipped so the remaining
                // queries still run, while any other query type aborts the whole collection with
                // an ExUnoException.
                if (queryPurpose.equalsIgnoreCase(EVENT_STRING)) {
                    ExUnoLogger.debug(log, e);
                    continue;
                } else {
                    ExUnoLogger.warn(log);
                    throw new ExUnoException("Connection error while attempting to query server. " + e.getMessage());
                }
            }

            ExUnoLogger.debug("Result: " + result);

            //Parse all result rows to get all resources/metrics and add/merge them to collectionResults
            Map<String, ExUnoResource> resourceMap = query.parseResult(result, executionFlags, this);
            // Resources already collected by an earlier query under the same unique id are merged
            // rather than added twice; the non-key metrics and events of the new result are
            // appended to the existing resource.
            for (String uniqueID : resourceMap.keySet()) {
                if (collectionResult.hasResource(uniqueID)) {
                    IResource resource = collectionResult.getResourceById(uniqueID);

                    if (resource instanceof ExUnoResource) {
                        ((ExUnoResource) resource).addMetrics(resourceMap.get(uniqueID).getNonKeys());
                        ((ExUnoResource) resource).addEvents(resourceMap.get(uniqueID).getEvents());
                        // The stored name is replaced only while it is still empty or equal to the
                        // unique id, so a real name found by an earlier query is never overwritten
                        // by a later one.
                        if (resource.getName().equalsIgnoreCase(resource.getUniqueId()) || resource.getName().isEmpty()) {
                            ((ExUnoResource) resource).setName(resourceMap.get(uniqueID).getName());
                        }
                    }else{
                        ExUnoLogger.error("Cannot add additional metrics/events to Resource " + uniqueID + ": Not a mutable IResource");
                    }

                } else {
                    collectionResult.addResource(resourceMap.get(uniqueID));
                }
            }
        }
    }
}
