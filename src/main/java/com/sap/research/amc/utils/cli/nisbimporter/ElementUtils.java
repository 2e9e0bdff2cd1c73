package com.sap.research.amc.utils.cli.nisbimporter;

import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.ElementRelation;
import com.sap.research.amc.model.ExtendedAttribute;
import com.sap.research.amc.model.SchemaElement;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

/**
 * Helpers that edit SchemaElements built from a graph.
 */
public class ElementUtils {

	/**
	 * sets the value to the extended attribute with the given name.
	 * set to the first existing extended attribute with the same name or to a new one if none exists.
	 * @param name not null, not empty
	 * @return the newly created extended attribute, null if the given attribute was already existing.
	 */
	public static ExtendedAttribute setAMCExtendedAttribute(final SchemaElement element, final String name, final String label, final String value) {
		// Both the update path and the create path store this single-value array, so earlier
		// values are replaced, not appended to.
		final String[] new_values = new String[] { value };
		final EList existingExtendedAttributes = element.getExtendedAttributes();
		final Iterator iterator = existingExtendedAttributes.iterator();
		while (iterator.hasNext()) {
			final ExtendedAttribute ea = (ExtendedAttribute)iterator.next();
			// Only the first attribute with this name is updated; its label is kept, and any later
			// attribute with the same name keeps its old values.
			if (ea.getName().equals(name)) {
				ea.setValues(new_values);
				return null;
			}
		}

		// construct new ExtendedAttribute
		final ExtendedAttribute new_EA = ElementFactory.factory.createExtendedAttribute();
		new_EA.setLabel(label);
		new_EA.setName(name);
		new_EA.setValues(new_values);
		existingExtendedAttributes.add(new_EA);
		return new_EA;
	}

	/**
	 * make the given child children of the given parent.
	 * also add an element relation in the parent
	 * @param rel_name the name of the relation linking both elements
	 * @return the newly created relation
	 */
	public static ElementRelation setParentChildren(final SchemaElement parent, final SchemaElement child, final String rel_name) {
		// The relation type is copied from the child at call time. In the importer, create sets
		// each type before any linking happens.
		child.setParent(parent);
		final ElementRelation rel = ElementFactory.factory.createRelation();
		rel.setName(rel_name);
		rel.setValues(new String[] {});
		rel.setType(child.getType());
		rel.setOptional(false);
		parent.getRelations().add(rel);
		rel.setParent(parent);
		rel.setChild(child);
		return rel;
	}

}
