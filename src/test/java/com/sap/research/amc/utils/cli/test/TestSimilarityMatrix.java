/*
 * Times how fast a token-path similarity matrix answers lookups and checks its content on two
 * fixed schemas. testSimMat builds the matrix once for both graphs, then times a lookup of every
 * source-target attribute pair while counting the pairs whose similarity is not positive. It
 * prints the sizes, the elapsed time and the count, and asserts minimum attribute counts, a time
 * limit and an exact count.
 */
package com.sap.research.amc.utils.cli.test;

import com.sap.research.amc.utils.cli.MatcherType;
import com.sap.research.amc.utils.cli.MatchingPerformer;
import com.sap.research.amc.utils.cli.NisbSimilarityMatrix;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Attribute;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

import org.junit.Assert;

public class TestSimilarityMatrix {



	public void testSimMat() throws FileNotFoundException, IOException {
		final String source_rdf = "../datasets/sap schema/dataset2/vendor.rdf";
		final String target_rdf = "../datasets/UBL-CommonAggregateComponents-2.0.rdf";
		final NisbGraph source_graph = Utils.readGraph(source_rdf);
		final NisbGraph target_graph = Utils.readGraph(target_rdf);

		// build the token path similarity matrix
		final NisbSimilarityMatrix sim_mat = MatchingPerformer.getSimilarityMatrix(Arrays.asList(MatcherType.TOKENPATH),source_graph,target_graph);
		final Set<Attribute> source_attributes = source_graph.getAllAttributes();
		final Set<Attribute> target_attributes = target_graph.getAllAttributes();
		int counting_zeros = 0;
		// The timer starts only after the matrix is built, so matrix construction is not part of
		// the measured time.
		final long starttime = System.currentTimeMillis();
		// Looks up every source-target pair; for example, 10 source and 20 target attributes give
		// 200 lookups.
		for (final Attribute source_attribute : source_attributes) {
			for (final Attribute target_attribute : target_attributes) {
				final float sim = sim_mat.getSimilarity(source_attribute, target_attribute);
				// Negative similarities are counted along with zeros.
				if (sim <= 0) {
					counting_zeros++;
				}
			}
		}
		// Wall-clock time from currentTimeMillis.
		final long delta_time = System.currentTimeMillis() - starttime;
		System.out.println("Attributes in source: " + source_attributes.size());
		System.out.println("Attributes in target: " + target_attributes.size());
		System.out.println("going over everything took " + delta_time + "ms.");
		System.out.println("found " + counting_zeros + " 0.0 similarities.");
		// The size thresholds and the count of 132 depend on these two dataset files and on the
		// TOKENPATH matcher, so changing either file or the matcher list can break them.
		Assert.assertTrue(source_attributes.size() > 300);
		Assert.assertTrue(target_attributes.size() > 2500);
		// The 2000 ms bound depends on the speed of the machine running the test.
		Assert.assertTrue(delta_time < 2000);
		Assert.assertTrue(counting_zeros == 132);
	}


}
