package com.sap.research.amc.utils.cli;

import com.sap.research.amc.matcher.MatcherKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Enumeration of AMC matcher kinds.
 * 
 */
public enum MatcherType {
	NAME, 
	PATH, 
	SIBLING, 
	DATATYPE, 
	LEAF, 
	PARENT,
	
	/**
	 * Instance based matcher:
	 * 
	 * Compares sample values from the data tree to perform a matching.
	 */
	INSTANCE_EQUAL, 
	/**
	 * Instance based matcher:
	 * 
	 * Compares sample values from the data tree to perform a matching.
	 */
	INSTANCE_SUBSTR, 
	ANNOTATION,
	CHILDREN,
	
	/**
	 * Instance based matcher:
	 * 
	 * Compares sample values from the data tree to perform a matching.
	 */
	INSTANCE_HYBRID,
	/**
	 * Matches schema elements based on the path similarity having tokenized the paths' elements.
	 * 
	 * path:            /root/cultural/XMLSchema.xsd
	 * tokenized path:  
	 * - root/cultural/XMLSchema.xsd (original)
	 * - root/cultural/XML/Schema/Xsd
	 * - root/cultural/XML/Schema.xsd
	 */
	TOKENPATH,
	/**
	 * Aggregates the similarity between two schema elements based on the aggregation of other matchers' results.
	 */
	AGGREGATION,
	/**
	 * Selects schema element pairs on the previous matchers' results.
	 */
	SELECTION;
	
	static MatcherKind toKind(MatcherType type) {
		return MatcherKind.valueOf(type.name());
	}
	static List<MatcherKind> toKinds(Collection<MatcherType> types) {
		List<MatcherKind> kinds = new ArrayList<MatcherKind>(types.size());
		for(MatcherType t : types)
			kinds.add(toKind(t));
		return kinds;
	}
}
