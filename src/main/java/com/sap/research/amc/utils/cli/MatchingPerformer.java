/*
 * Offers matching entry points for callers that hold a MatchingConfiguration: file paths yield
 * text or a written output file, graphs yield correspondence lists, and a concept target is first
 * copied into an in-memory graph. getSimilarityMatrix builds its own configuration from a matcher
 * list instead.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.result.MatchResult;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Applies the AMC schema matching algorithms to the provided schemas. 
 *
 */
public class MatchingPerformer {

	public static String performMatch(MatchingConfiguration config, String source, String target) throws IOException {
		return MatchingCli.matchAsText(config.getConfig(), source, target);
	}
	
	public static void performMatch(MatchingConfiguration config, String source, String target, String output) throws IOException {
		MatchingCli.runMatching(config.getConfig(), source, target, output);
	}
	
	public static List<Correspondence> performMatch(MatchingConfiguration config, NisbGraph source, NisbGraph target) {
		return MatchingCli.createCorrespondences(config.getConfig(), source, target);
	}
	
	public static List<Correspondence> performMatch(MatchingConfiguration config, NisbGraph source, Concept target) {
		NisbGraph targetGraph = toGraph(target);
		return performMatch(config, source, targetGraph);
	}
	
	/**
	 * The temporary graph holds only the concept's attributes, added through addAll.
	 */
	private static NisbGraph toGraph(Concept target) {
		NisbGraph targetGraph = new InMemoryStore();
		targetGraph.addAll(target.getAttributes());
		return targetGraph;
	}
	
	public static NisbSimilarityMatrix getSimilarityMatrix(Collection<MatcherType> matchers, NisbGraph source, NisbGraph target) {
		MatcherConfig forwardConfig = forwardConfig(matchers);
		MatchResult result = MatchingCli.match(forwardConfig, source, target);
		return new NisbSimilarityMatrix(result, source, target);
	}
	
	/**
	 * Relaxes selection as far as these fields allow: threshold 0 and maxN Integer.MAX_VALUE
	 * remove the score cut-off and the per-element count limit, delta is set to 1.0, and only the
	 * forward direction is used, so the result keeps as many source-to-target pairs as possible
	 * for the matrix.
	 */
	private static MatcherConfig forwardConfig(Collection<MatcherType> matchers) {
		final MatchingConfiguration forwardConfig = new MatchingConfiguration(matchers);
		forwardConfig.setThreshold(0);
		forwardConfig.setMaxN(Integer.MAX_VALUE);
		forwardConfig.setDelta(1.0f);
		forwardConfig.setDirection(SelectionDirection.FORWARD);
		return forwardConfig.getConfig();
	}
}
