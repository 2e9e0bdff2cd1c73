package com.sap.research.amc.utils.cli.nisbimporter;

import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.RdfFileParser;
import eu.garvatia.project.objects.Attribute;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * this class offers the functions to transform an RDF file or a NisbGraph to an amc schema.
 * static methods only.
 *
 */
public class NisBSchemaCreator {

	/** a map of all existing graphs to their element <--> attribute dictionaries */
	public final static Map<NisbGraph, BiMap<SchemaElement, Attribute>> graph2element_dictionary = new HashMap<NisbGraph, BiMap<SchemaElement, Attribute>>();



	/** create a Schema from the RDF file with the given path. Doesn't print anything */
	public static Schema toSchema(final String filepath) throws IOException {
		return toSchema(filepath, false);
	}

	/** create a Schema from the RDF file with the given path */
	public static Schema toSchema(final String filepath, final boolean print_to_stdout) throws FileNotFoundException, IOException {
		// A new store per call, so each file gets its own key in graph2element_dictionary.
		final InMemoryStore graph = new InMemoryStore();
		RdfFileParser.parseFile(new File(filepath), graph);
		final Schema schema = toSchema(graph);
		if (print_to_stdout) {
			System.out.println("The following schema was created from " + filepath + ":");
			System.out.println(schema);
		}
		return schema;
	}




	/**
	 * Converts the graph and registers its element-to-attribute dictionary under that graph.
	 */
	public static Schema toSchema(final NisbGraph graph) {
		final ArrayList<SchemaElement> root_elements = new ArrayList<SchemaElement>();
		final BiMap<SchemaElement, Attribute> element2attribute_dictionary_map = HashBiMap.create();
		GraphToElements.convert(graph, root_elements, element2attribute_dictionary_map);
		final Schema schema = SchemaReducer.createSchema(root_elements);
		// Put after conversion. Calling this again with an equal graph replaces the earlier
		// dictionary, so elements of the older schema can no longer be looked up here.
		graph2element_dictionary.put(graph, element2attribute_dictionary_map);
		return schema;
	}


}
