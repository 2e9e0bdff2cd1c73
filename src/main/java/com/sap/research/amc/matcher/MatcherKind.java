package com.sap.research.amc.matcher;

/**
 * The kinds of matcher a configuration can hold; AGGREGATION and SELECTION combine the others.
 */
public enum MatcherKind {
	NAME,
	PATH,
	SIBLING,
	DATATYPE,
	LEAF,
	PARENT,
	INSTANCE_EQUAL,
	INSTANCE_SUBSTR,
	ANNOTATION,
	CHILDREN,
	INSTANCE_HYBRID,
	TOKENPATH,
	AGGREGATION,
	SELECTION;
}
