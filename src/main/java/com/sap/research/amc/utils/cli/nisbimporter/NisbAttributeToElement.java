package com.sap.research.amc.utils.cli.nisbimporter;

import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.SchemaElement;

import eu.garvatia.project.objects.Attribute;

import java.util.Collection;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * This class is used to create a SchemaElements which equivalence an Attributes.
 *
 */
public class NisbAttributeToElement {


	/**
	 * goes through all attributes, creates similar SchemaElements, and puts them into the dictionary maps.
	 */
	public static void createSchemaElements(final Collection<Attribute> attributes, final Map<Attribute, SchemaElement> attribute2element_dictionary_map, final Map<SchemaElement, Attribute> element2attribute_dictionary_map) {
		// If an equal attribute appears twice, the attribute-to-element entry points to the newer
		// element, while both elements stay in the element-to-attribute map.
		for (final Attribute attribute : attributes) {
			final SchemaElement element = create(attribute);
			attribute2element_dictionary_map.put(attribute, element);
			element2attribute_dictionary_map.put(element, attribute);
		}
	}

	/**
	 * creates a SchemaElement equivalent to the given Attribute.
	 * uri is the attribute's uri
	 * the provenace is put inside the <nisb:hasProvenance> extended attribute
	 * type is taken from the type returned by the attribute
	 */
	public static SchemaElement create(final Attribute attribute) {
		final String uri = attribute.getUri();
		final SchemaElement element = ElementFactory.factory.create();
		element.setLabel(attribute.getLabel());
		element.setUri(uri);
		// The same string is used as both the name and the label of the provenance attribute.
		ElementUtils.setAMCExtendedAttribute(element, "<nisb:hasProvenance>", "<nisb:hasProvenance>", attribute.getProvenance());
		// The one-argument QName puts the whole string into the local part with no namespace, so
		// "xs:string" keeps its prefix inside the local part.
		element.setType(new QName(attribute.getType()));
		return element;
	}


}
