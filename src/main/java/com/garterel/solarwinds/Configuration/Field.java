/*
 * Describes one column to collect: the key used in the query, the result key it comes back under,
 * an optional constant value, the type, unit, tags and filters. setKey derives the result key from
 * an optional " AS " alias. shouldCollect lets a query drop the column when any of its filters
 * fails against the execution flags.
 */
package com.garterel.solarwinds.Configuration;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Field {
	private String key;
	private String resultKey;
	private String name;
	private String constantValue;
	private ExUnoDataType type;
	private List<IFilter> filters;
	private ExUnoUnit unit;
	private Set<String> tags = new HashSet<>();
	private ExUnoRelationshipReferenceType externalType;

	/**
	 * Stores the trimmed key and derives the result key, e.g. "NodeID AS id" keeps key "NodeID AS
	 * id" and sets resultKey "id".
	 */
	public void setKey(String key) {
		//Trim whitespace characters
		this.key = key.trim();

		//Parse key to find possible aliased result key
		//	Ex. "column_in_query AS result_key
		if(key.split(" AS ").length >= 2) {
			// The split is case-sensitive and keeps the last part, so "a AS b AS c" gives "c",
			// while "a as b" is not split at all.
			String[] parts = key.split(" AS ");
			resultKey = parts[parts.length-1].trim();
		} else {
			resultKey = key.trim();
		}
	}
	public String getKey() {
		return key;
	}

	public String getResultKey() {
		return resultKey;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setConstantValue(String constantValue) {
		this.constantValue = constantValue;
	}
	public String getConstantValue() {
		return constantValue;
	}

	public void setType(ExUnoDataType type) {
		this.type = type;
	}
	public ExUnoDataType getType() {
		return type;
	}

	/**
	 * Each string is parsed by FilterFactory, so text it cannot parse throws
	 * IllegalArgumentException here.
	 */
	public void setFilters(List<String> filters) {
		//Internalize the list into Filter objects
		// Turns "contains Status=2" string into ContainsFilter("Status", "2")
		this.filters = new ArrayList<IFilter>();

		for(String filterText : filters) {
			this.filters.add(FilterFactory.getFilter(filterText));
		}
	}

	public void setUnit(ExUnoUnit unit) {
		this.unit = unit;
	}
	public ExUnoUnit getUnit() {
		return this.unit;
	}

	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	public Set<String> getTags() {
		return this.tags;
	}
	
	public void setExternalType(ExUnoRelationshipReferenceType type) {
		externalType = type;
	}
	
	public ExUnoRelationshipReferenceType getExternalType() {
		return externalType;
	}

	/**
	 * Filters are ANDed: null filters means collect, and the first filter that fails stops the
	 * loop and returns false.
	 */
	public boolean shouldCollect(Map<String, ?> executionFlags) {
		if(filters == null) {
			return true;
		}

		for(IFilter filter : filters) {
			if(!filter.shouldExecute(executionFlags)) {
				ExUnoLogger.debug("Not Executing: filter " + filter.why(executionFlags));
				return false;
			}

			ExUnoLogger.debug("Executing: filter " + filter.why(executionFlags));
		}

		return true;
	}
}
