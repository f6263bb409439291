/*
 * Gathers the resource and relationship definitions a collector declares and refuses duplicates.
 * Resources are keyed by type and relationships by their "parent -> child" text, each in an
 * insertion-ordered map. The getters and toString therefore list entries in the order the with
 * calls first added them.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DuplicateEntryException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's {@link ICollectionResultDefinition}.
 */
public class CollectionResultDefinition implements ICollectionResultDefinition {

    private final Map<String, ResourceDefinition> resourceDefinitions = new LinkedHashMap<>();
    private final Map<String, RelationshipDefinition> relationshipDefinitions = new LinkedHashMap<>();

    /**
     * @throws DuplicateEntryException when a resource type is defined twice.
     */
    public CollectionResultDefinition withResourceDefinitions(List<ResourceDefinition> definitions) throws DuplicateEntryException {
        for (ResourceDefinition definition : definitions) {
            // putIfAbsent keeps the first definition of a type. Entries earlier in the same list
            // stay added when the exception is thrown, so a caught failure leaves a partly filled
            // definition.
            if (resourceDefinitions.putIfAbsent(definition.getType(), definition) != null) {
                throw new DuplicateEntryException("Resource '" + definition.getType() + "' is defined twice.");
            }
        }
        return this;
    }

    /**
     * @throws DuplicateEntryException when a parent/child pair is defined twice.
     */
    public CollectionResultDefinition withRelationshipDefinitions(List<RelationshipDefinition> definitions) throws DuplicateEntryException {
        for (RelationshipDefinition definition : definitions) {
            // The key is the toString text "parent -> child". Two separate RelationshipDefinition
            // objects with the same pair of types therefore count as duplicates.
            if (relationshipDefinitions.putIfAbsent(definition.toString(), definition) != null) {
                throw new DuplicateEntryException("Relationship '" + definition + "' is defined twice.");
            }
        }
        return this;
    }

    @Override
    public List<ResourceDefinition> getResourceDefinitions() {
        // A new list is built on each call, so a caller that changes it does not touch the held
        // definitions.
        return new ArrayList<>(resourceDefinitions.values());
    }

    @Override
    public List<RelationshipDefinition> getRelationshipDefinitions() {
        return new ArrayList<>(relationshipDefinitions.values());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Resources:");
        resourceDefinitions.values().forEach(definition -> text.append("\n  ").append(definition));
        text.append("\nRelationships:");
        relationshipDefinitions.values().forEach(definition -> text.append("\n  ").append(definition));
        return text.toString();
    }
}
