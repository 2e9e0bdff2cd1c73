/*
 * Matchers reads the label for the annotation matcher and the values for the annotation and
 * instance matchers. It skips a label or values that are null.
 */
package com.sap.research.amc.model;

/**
 * A named annotation of a schema element with its values.
 */
public class ExtendedAttribute {

	private String name;
	private String label;
	private String[] values;

	ExtendedAttribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
