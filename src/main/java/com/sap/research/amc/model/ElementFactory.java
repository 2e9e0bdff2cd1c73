/*
 * Every model constructor is package-private, so code in other packages creates schemas, elements,
 * attributes and relations through the shared factory instance. The new objects are not linked to
 * anything.
 */
package com.sap.research.amc.model;

/**
 * Creates the objects of the schema model.
 */
public class ElementFactory {

	public static final ElementFactory factory = new ElementFactory();

	public SchemaElement create() {
		return new SchemaElement();
	}

	public ExtendedAttribute createExtendedAttribute() {
		return new ExtendedAttribute();
	}

	public ElementRelation createRelation() {
		return new ElementRelation();
	}

	public Schema createSchema() {
		return new Schema();
	}
}
