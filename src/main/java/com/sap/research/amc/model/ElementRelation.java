/*
 * Holds a relation's name, values, type, optional flag and both ends, which are set only through
 * setters.
 */
package com.sap.research.amc.model;

import javax.xml.namespace.QName;

/**
 * A named link from a parent element to one of its children.
 */
public class ElementRelation {

	private String name;
	private String[] values;
	private QName type;
	private boolean optional;
	private SchemaElement parent;
	private SchemaElement child;

	ElementRelation() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * Setting the ends here changes neither element's parent nor its relations list; those are set
	 * on SchemaElement itself.
	 */
	public void setParent(SchemaElement parent) {
		this.parent = parent;
	}

	public void setChild(SchemaElement child) {
		this.child = child;
	}
}
