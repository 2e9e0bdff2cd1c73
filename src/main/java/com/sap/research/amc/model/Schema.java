/*
 * Elements join the list through SchemaElement.setSchema, and that order is the row or column
 * order of every score matrix.
 */
package com.sap.research.amc.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A schema: its elements in the order they were added.
 */
public class Schema {

	private final EList<SchemaElement> elements = new BasicEList<SchemaElement>();

	Schema() {
	}

	public EList<SchemaElement> getElements() {
		return elements;
	}

	/**
	 * The elements without a parent.
	 */
	public EList<SchemaElement> getChildren() {
		// Builds a new list on each call, so changing it leaves the schema as it is.
		EList<SchemaElement> roots = new BasicEList<SchemaElement>();
		for (SchemaElement element : elements) {
			if (element.getParent() == null)
				roots.add(element);
		}
		return roots;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// Writes one line per element, made of its path and type, each ending in a newline.
		for (SchemaElement element : elements) {
			result.append(element).append('\n');
		}
		return result.toString();
	}
}
