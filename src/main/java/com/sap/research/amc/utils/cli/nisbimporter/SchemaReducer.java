package com.sap.research.amc.utils.cli.nisbimporter;

import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;

import java.util.Collection;

public class SchemaReducer {
	/**
	 * Creates a new Schema from the given root Elements.
	 * @param rootElements already bound to their created Relations
	 */
	public static Schema createSchema(final Collection<SchemaElement> rootElements) {
		// Only assigns the schema to each root; parent-child relations must already be linked.
		final Schema schema = ElementFactory.factory.createSchema();
		for (final SchemaElement rootElement : rootElements) {
			rootElement.setSchema(schema);
		}
		return schema;
	}
}
