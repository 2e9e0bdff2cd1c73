/*
 * Reads a source and a target RDF schema into graphs, matches them with a single matcher and
 * checks that the resulting correspondence list has no duplicates. testAllMatchings prints the
 * attribute counts of both graphs, then passes the list to printR, which prints the list's size
 * and its distinct size and asserts that they are equal.
 */
package com.sap.research.amc.utils.cli.test;

import junit.framework.Assert;

import com.sap.research.amc.utils.cli.MatcherType;
import com.sap.research.amc.utils.cli.MatchingConfiguration;
import com.sap.research.amc.utils.cli.MatchingPerformer;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Correspondence;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TestGetAllMatchings {

	public void testAllMatchings() throws FileNotFoundException, IOException {
		// Relative paths, resolved from the working directory.
		final String source_rdf = "../datasets/sap schema/dataset2/vendor.rdf";
		final String target_rdf = "../datasets/UBL-CommonAggregateComponents-2.0.rdf";
		final NisbGraph source_graph = Utils.readGraph(source_rdf);
		final NisbGraph target_graph = Utils.readGraph(target_rdf);

		// Only the TOKENPATH matcher is used.
		final MatchingConfiguration configuration_t = new MatchingConfiguration(Arrays.asList(MatcherType.TOKENPATH));
		final List<Correspondence> result_all_t = MatchingPerformer.performMatch(configuration_t, source_graph, target_graph);
		System.out.println(source_graph.getAllAttributes().size());
		System.out.println(target_graph.getAllAttributes().size());

		printR("r_t",result_all_t);
	}
	/**
	 * Prints the name, the list size and the deduplicated size before asserting, so the numbers
	 * are still visible in the output when the assertion fails.
	 */
	public void printR(final String name, final List<Correspondence> l) throws IOException {
		System.out.println(name);
		System.out.println(l.size());
		// The HashSet drops correspondences that are equal under Correspondence.equals. For
		// example, a list of 10 with 9 distinct entries holds one duplicate.
		final HashSet<Correspondence> no_dup = new HashSet<Correspondence>(l);
		System.out.println(no_dup.size());
		Assert.assertEquals(l.size(), no_dup.size());
	}

}
