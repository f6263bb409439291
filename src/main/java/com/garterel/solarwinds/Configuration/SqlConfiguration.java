/*
 * Holds the configured resource kinds and drives collection across them. `setTimeHandler` pushes
 * one time handler into every event and metric query. `collect` runs each kind in list order and
 * merges the resources into one result. The list comes from the setter and may stay null, in which
 * case both operations do nothing.
 */
package com.garterel.solarwinds.Configuration;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.solarwinds.SolarwindsRestClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * A model representation of the SQL configuration.
 * This class holds the ResourceKinds and runs their queries.
 *****/
public class SqlConfiguration {
    private List<ResourceKind> resourceKinds;
    public SqlConfiguration() {}
    public void setResourceKinds(List<ResourceKind> resourceKinds) {
        this.resourceKinds = resourceKinds;
    }
    public void addResourceKind(ResourceKind resourceKind){
        // Adding is silently ignored while the list is null, so `setResourceKinds` must be called
        // first.
        if(resourceKind != null && resourceKinds != null){
            resourceKinds.add(resourceKind);
        }
    }
    public List<ResourceKind> getResourceKinds() {
        return resourceKinds;
    }
    /**
     * Both event and metric query lists are updated; a kind whose query list is null is skipped.
     */
    public void setTimeHandler(ITimeHandler timeHandler){
        if(resourceKinds != null){

            for(ResourceKind resourceKind : resourceKinds){
                if(resourceKind.getEventQueries() != null) {
                    for(Query query : resourceKind.getEventQueries()){
                        query.setTimeHandler(timeHandler);
                    }
                }
                if(resourceKind.getMetricQueries() != null) {
                    for(Query query : resourceKind.getMetricQueries()){
                        query.setTimeHandler(timeHandler);
                    }
                }
            }

        }
    }

    public ICollectionResult collect(SolarwindsRestClient connectionClient, Map<String, String> collectionFlags,
                            Set<String> excludedQueries) throws ExUnoException {
        ExUnoCollectionResult collectionResult = new ExUnoCollectionResult();

        if(resourceKinds != null) {
            for(ResourceKind resourceKind : resourceKinds) {
                // A connection failure in any kind's metric queries propagates as ExUnoException
                // and stops the remaining kinds from being collected.
                collectionResult.addResources(resourceKind.collect(connectionClient, collectionFlags, excludedQueries));
            }
        }

        return collectionResult;
    }
}
