/*
 * Runs schema matching from the command line and either saves the result or returns it as text.
 * When both inputs end in .rdf, runMatching reads them as NisbGraphs and converts them to schemas.
 * It then writes the result as Correspondence objects in a new RDF graph. For any other pair, each
 * file is loaded as a Schema and the MatchResult is written by MatchResultWriter. All matching
 * passes through performMatching, which builds the MatchingEngine cache before matching on one
 * SchemaMatcher.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.MatchingEngine;
import com.sap.research.amc.SchemaMatcher;
import com.sap.research.amc.ThreadSettings;
import com.sap.research.amc.result.MatchResult;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.utils.io.writer.MatchResultWriter;
import com.sap.research.amc.utils.cli.nisbimporter.NisBSchemaCreator;
import com.sap.research.amc.utils.reader.SchemaReader;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Correspondence;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.naming.NameNotFoundException;

class MatchingCli {

    /**
     * creates correspondences 
     */
    static List<Correspondence> createCorrespondences(MatcherConfig config, NisbGraph source_graph, NisbGraph target_graph) {
        // Matching runs first, and converting each graph through NisBSchemaCreator.toSchema also
        // stores that graph's element-to-attribute BiMap in the static graph2element_dictionary.
        // Only after that are the result and the same graphs handed to CorrespondenceCreator.
        MatchResult match_result = match(config, source_graph, target_graph);
        List<Correspondence> candidate_correspondences = null;
        // A NameNotFoundException is only printed, and in that case null is returned instead of a
        // list.
        try {
            candidate_correspondences = CorrespondenceCreator.create(match_result, source_graph, target_graph);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return candidate_correspondences;
    }

    /**
     * run matching and return what would be written to file when saving to a file
     */
    static String matchAsText(MatcherConfig config, String source_schema_path, String target_schema_path) throws IOException {
        MatchResult match_result = loadAndMatch(config, source_schema_path, target_schema_path);
        // The text covers all elements of both schemas held by the result, which are the same
        // arguments saveMapping passes to writeToFile.
        return new MatchResultWriter().toText(match_result, match_result.getSource().getElements(), match_result.getTarget().getElements());
    }


    /**
     * do the matching and save the results
     */
    static void runMatching(MatcherConfig config, String source_schema_path, String target_schema_path, String output_path) throws IOException {
        // A mixed pair such as a.rdf with b.xsd goes to loadAndMatch, where loadSchema still reads
        // the .rdf side through NisBSchemaCreator.
        if (isRdfPair(source_schema_path, target_schema_path)) {
            System.out.println("Loading " + new File(source_schema_path).getCanonicalPath() + "...");
            NisbGraph source_graph = Utils.readGraph(source_schema_path);
            System.out.println("Loading " + new File(target_schema_path).getCanonicalPath() + "...");
            NisbGraph target_graph = Utils.readGraph(target_schema_path);
            MatchResult match_result = MatchingCli.match(config, source_graph, target_graph);
            saveCorrespondences(match_result, output_path, source_graph, target_graph);
        } else {
            MatchResult match_result = loadAndMatch(config, source_schema_path, target_schema_path);
            saveMapping(match_result, output_path);
        }
        System.out.println("Saved resulted mapping into " + new File(output_path).getCanonicalPath());
    }

    // ######################### private methods ###################


    /**
     * Load schemas from disk and run matching.
     */
    private static MatchResult loadAndMatch(MatcherConfig config, String source_schema_path, String target_schema_path) throws IOException {
        System.out.println("Loading "+new File(source_schema_path).getCanonicalPath()+"...");
        Schema source_schema = loadSchema(source_schema_path);
        System.out.println("Loading "+new File(target_schema_path).getCanonicalPath()+"...");
        Schema target_schema = loadSchema(target_schema_path);
        return performMatching(config, source_schema, target_schema);
    }


    /** execute Matching */
    static MatchResult match(MatcherConfig config, NisbGraph source_graph, NisbGraph target_graph) {
        // Each conversion puts the graph as a key into NisBSchemaCreator's static map.
        Schema source_schema = NisBSchemaCreator.toSchema(source_graph);
        Schema target_schema = NisBSchemaCreator.toSchema(target_graph);
        return performMatching(config, source_schema, target_schema);
    }

    /** executes Matching */
    private static MatchResult performMatching(MatcherConfig config, Schema source_schema, Schema target_schema) {
        // The timer covers cache building and matching but not schema loading.
        long start_time = System.currentTimeMillis();
        // Reports the extra worker threads plus one; for example, _extraThreads = 3 prints 4.
        System.out.println((ThreadSettings._extraThreads + 1) + " threads will be used");

        SchemaMatcher schema_matcher = new SchemaMatcher(source_schema, target_schema, null);

        //do the matchings:
        System.out.println("\nWill do the following matching:");
        System.out.println(ConfigFormatter.describe(config));

        System.out.println("First step of matching:\tCreating cache...");
        // The cache is built on the same SchemaMatcher and config before performMatch runs.
        MatchingEngine.buildCache(schema_matcher, config);

        System.out.println("First step of matching:\tPerforms matching...");
        MatchResult resulted_mapping = MatchingEngine.performMatch(schema_matcher, config);

        System.out.println("\nFinished. Execution took " + (System.currentTimeMillis() - start_time) + "ms.");
        return resulted_mapping;
    }


    /**
     * loads a schema, from RDF or via the schema reader
     */
    private static Schema loadSchema(String schema_path) throws IOException {
        // The extension check is case-insensitive, so Schema.RDF is parsed as RDF; every other
        // extension goes to SchemaReader.
        if (fileExtension(schema_path).equals("rdf")) {
            return NisBSchemaCreator.toSchema(schema_path);
        } else {
            return SchemaReader.read(schema_path);
        }
    }




    // ###################### IO ######################

    private static String fileExtension(String file_path) {
        // Returns the lowercased text after the last dot, so "data/CRM.Rdf" gives "rdf". With no
        // dot, lastIndexOf yields -1, so the whole path is returned lowercased.
        return file_path.substring(file_path.lastIndexOf(".") + 1).toLowerCase();
    }


    /**
     * saves the given mapping to the given path
     */
    private static void saveMapping(MatchResult mr, String output_path) throws IOException {
        MatchResultWriter writer = new MatchResultWriter();
        writer.writeToFile(output_path, mr, mr.getSource().getElements(), mr.getTarget().getElements());
    }

    private static void saveCorrespondences(MatchResult mr, String output_path, NisbGraph source_graph, NisbGraph target_graph) throws IOException {
        List<Correspondence> results = null;
        try {
            // Here a NameNotFoundException is rethrown as an IOException, so runMatching fails
            // instead of continuing with null.
            results = CorrespondenceCreator.create(mr, source_graph, target_graph);
        } catch (NameNotFoundException e) {
            throw new IOException(e);
        }
        // Every correspondence goes into a fresh in-memory graph, which is printed to output_path
        // in one call.
        NisbGraph result_graph = new InMemoryStore();
        for (Correspondence c_result : results) {
            result_graph.addObject(c_result);
        }
        Utils.printToFile(result_graph, output_path);
    }


    /** true iff both paths are .rdf files */
    static boolean isRdfPair(String source_path, String target_path) {
        // For example, x.RDF with y.rdf gives true, while x.rdf with y.xml gives false.
        if (fileExtension(source_path).equals("rdf") && fileExtension(target_path).equals("rdf")) {
            return true;
        } else {
            return false;
        }
    }


}
