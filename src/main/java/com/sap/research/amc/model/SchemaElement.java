package com.sap.research.amc.model;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * One element of a schema: a label, an optional URI, a type and its place in the element tree.
 */
public class SchemaElement {

	private String label;
	private String uri;
	private QName type;
	private SchemaElement parent;
	private Schema schema;
	private final EList<ExtendedAttribute> extendedAttributes = new BasicEList<ExtendedAttribute>();
	private final EList<ElementRelation> relations = new BasicEList<ElementRelation>();

	SchemaElement() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * The URI where one is set, else the label.
	 */
	public String getName() {
		return uri != null ? uri : label;
	}

	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public SchemaElement getParent() {
		return parent;
	}

	public void setParent(SchemaElement parent) {
		this.parent = parent;
	}

	public Schema getSchema() {
		return schema;
	}

	/**
	 * Also puts this element among the schema's elements.
	 */
	public void setSchema(Schema schema) {
		this.schema = schema;
		schema.getElements().add(this);
	}

	public EList<ExtendedAttribute> getExtendedAttributes() {
		return extendedAttributes;
	}

	public EList<ElementRelation> getRelations() {
		return relations;
	}

	/**
	 * The labels from the root down to this element, joined by "/".
	 */
	public String getPath() {
		return parent == null ? label : parent.getPath() + "/" + label;
	}

	@Override
	public String toString() {
		return getPath() + (type != null ? " : " + type.getLocalPart() : "");
	}
}
