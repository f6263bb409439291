package com.garterel.exuno.result;

import java.util.List;
import java.util.Map;

/**
 * What a collection gives back: resources and the parent/child relationships between them.
 */
public interface ICollectionResult {

    List<IResource> getResources();

    List<IResource> getResourcesOfType(String type);

    boolean hasResource(String uniqueId);

    /**
     * uniqueId is the value from IResource.getUniqueId, which is built from the type and the key
     * metrics.
     */
    IResource getResourceById(String uniqueId);

    /**
     * @return each relationship as an entry of the parent (key) and the child (value).
     */
    List<Map.Entry<IResource, IResource>> getRelationships();
}
