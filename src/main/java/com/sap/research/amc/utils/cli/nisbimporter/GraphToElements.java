package com.sap.research.amc.utils.cli.nisbimporter;

import com.sap.research.amc.model.SchemaElement;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Attribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * converts a Graph to {@link SchemaElement}s
 *
 */
public class GraphToElements {


	/**
	 * Fills the two collections passed in by the caller. The attribute-to-element map is local and
	 * only used for linking.
	 */
	public static void convert(final NisbGraph graph, final List<SchemaElement> root_elements, final Map<SchemaElement, Attribute> element2attribute_dictionary_map) {
		final Map<Attribute, SchemaElement> attribute2element_dictionary_map = new HashMap<Attribute, SchemaElement>(); // helper map. sub attributes are not needed from outside..
		// convert all attribute to elements
		NisbAttributeToElement.createSchemaElements(graph.getAllAttributes(), attribute2element_dictionary_map, element2attribute_dictionary_map);

		// set parent-child relations
		linkSubAttributes(attribute2element_dictionary_map, root_elements);
	}

	/**
	 * Link all sub Elements to Parent Elements and add every element to root_elements
	 * @return root_elements
	 */
	private static List<SchemaElement> linkSubAttributes(final Map<Attribute, SchemaElement> attribute2element_dictionary_map, final List<SchemaElement> root_elements) {
		// Iterates a HashMap, so the order of root_elements is unspecified. Every sub attribute
		// must itself be a key here, meaning it was returned by getAllAttributes; otherwise
		// child_element is null.
		for (final Attribute attribute : attribute2element_dictionary_map.keySet()) {
			final Collection<Attribute> children = attribute.getSubAttributes();
			final SchemaElement parent_element = attribute2element_dictionary_map.get(attribute);
			for (final Attribute subattribute : children) {
				final SchemaElement child_element = attribute2element_dictionary_map.get(subattribute);
				final String rel_name = attribute.getUri() + "." + subattribute.getUri();
				ElementUtils.setParentChildren(parent_element, child_element, rel_name);
			}
			// every element is collected, whether it has a parent or not
			root_elements.add(parent_element);
		}
		return root_elements;
	}

}
