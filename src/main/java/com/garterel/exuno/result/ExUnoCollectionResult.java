/*
 * Gathers the resources and parent/child relationships a collection produces. Resources sit in an
 * insertion-ordered map keyed by unique id, so id lookups are direct and getResources keeps the
 * order of first addition. Relationships are a plain list of entries that may repeat and are not
 * checked against the resources held. Every list getter returns a new list, so callers cannot
 * change the held state through it.
 */
package com.garterel.exuno.result;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The platform's {@link ICollectionResult}: resources by unique id, in the order they were added.
 */
public class ExUnoCollectionResult implements ICollectionResult {

    private final Map<String, IResource> resources = new LinkedHashMap<>();
    private final List<Map.Entry<IResource, IResource>> relationships = new ArrayList<>();

    public ExUnoCollectionResult() {
    }

    public ExUnoCollectionResult(ICollectionResult other) {
        addResources(other);
    }

    /**
     * Adds the resource; one with the unique id of a resource already held replaces it.
     */
    public void addResource(IResource resource) {
        // A replaced resource keeps its first position, since a LinkedHashMap keeps order on a
        // repeated put. For example, adding A, B and then a new A lists the new A first, then B.
        resources.put(resource.getUniqueId(), resource);
    }

    /**
     * Adds the other result's resources and relationships.
     */
    public void addResources(ICollectionResult other) {
        other.getResources().forEach(this::addResource);
        // Relationships are appended with no duplicate check. Merging the same result twice lists
        // each of its relationships twice, while each of its resources appears once.
        relationships.addAll(other.getRelationships());
    }

    public void addParentChildRelationship(IResource parent, IResource child) {
        relationships.add(new AbstractMap.SimpleImmutableEntry<>(parent, child));
    }

    @Override
    public List<IResource> getResources() {
        return new ArrayList<>(resources.values());
    }

    @Override
    public List<IResource> getResourcesOfType(String type) {
        // The type must match exactly, case included, and no match gives an empty list.
        return resources.values().stream().filter(resource -> resource.getType().equals(type)).collect(Collectors.toList());
    }

    @Override
    public boolean hasResource(String uniqueId) {
        return resources.containsKey(uniqueId);
    }

    @Override
    public IResource getResourceById(String uniqueId) {
        return resources.get(uniqueId);
    }

    @Override
    public List<Map.Entry<IResource, IResource>> getRelationships() {
        return new ArrayList<>(relationships);
    }
}
