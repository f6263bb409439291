package com.garterel.exuno.definition;

import java.util.List;

/**
 * The resources and relationships that a collection gives.
 */
public interface ICollectionResultDefinition {

    /**
     * CollectionResultDefinition rejects a resource type defined twice.
     */
    List<ResourceDefinition> getResourceDefinitions();

    List<RelationshipDefinition> getRelationshipDefinitions();
}
