package com.sap.research.amc;

import com.sap.research.amc.config.AggregationConfig;
import com.sap.research.amc.config.AggregationStrategy;
import com.sap.research.amc.config.DirectionType;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;
import com.sap.research.amc.config.SelectionStrategy;
import com.sap.research.amc.matcher.MatcherKind;
import com.sap.research.amc.result.MatchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Configures and runs a matching: every matcher scores all pairs, the aggregation combines their
 * scores and the selection keeps the best pairs.
 */
public final class MatchingEngine {

	private MatchingEngine() {
	}

	/**
	 * A selection (both directions, maxN 1, delta 0, threshold 0.5) over an average of the given
	 * matchers.
	 */
	public static MatcherConfig configure(List<MatcherKind> matchers) {
		SelectionConfig selection = new SelectionConfig();
		selection.setStrategy(SelectionStrategy.MAXN_DELTA_THRESHOLD);
		selection.setDirection(DirectionType.COM_DIR_BOTH);
		selection.setMaxN(1);
		selection.setDelta(0);
		selection.setThreshold(0.5f);
		AggregationConfig aggregation = new AggregationConfig();
		aggregation.setStrategy(AggregationStrategy.AVERAGE);

		MatcherConfig aggregate = config(MatcherKind.AGGREGATION);
		aggregate.setAggregation(aggregation);
		for (MatcherKind kind : matchers) {
			if (kind != MatcherKind.AGGREGATION && kind != MatcherKind.SELECTION)
				aggregate.getChildren().add(config(kind));
		}
		MatcherConfig select = config(MatcherKind.SELECTION);
		select.setSelection(selection);
		select.getChildren().add(aggregate);
		return select;
	}

	private static MatcherConfig config(MatcherKind kind) {
		MatcherConfig config = new MatcherConfig();
		config.setKind(kind);
		return config;
	}

	/**
	 * Scores all pairs with every matcher of the configuration's tree.
	 */
	public static void buildCache(SchemaMatcher matcher, MatcherConfig config) {
		if (config.getKind() != MatcherKind.AGGREGATION && config.getKind() != MatcherKind.SELECTION)
			matcher.scores(config.getKind());
		for (MatcherConfig child : config.getChildren())
			buildCache(matcher, child);
	}

	/**
	 * Combines the matchers' scores and keeps the pairs the configuration's selection keeps.
	 */
	public static MatchResult performMatch(SchemaMatcher matcher, MatcherConfig config) {
		float[][] similarities = combine(matcher, config);
		boolean[][] kept = select(similarities, matcher.getTarget().getElements().size(), config.getSelection());
		return new MatchResult(matcher.getSource(), matcher.getTarget(), similarities, kept);
	}

	/**
	 * An aggregation averages its children, weighted when it has one weight per child; a
	 * selection passes its child's scores on.
	 */
	private static float[][] combine(SchemaMatcher matcher, MatcherConfig config) {
		if (config.getKind() == MatcherKind.SELECTION)
			return combine(matcher, config.getChildren().get(0));
		if (config.getKind() != MatcherKind.AGGREGATION)
			return matcher.scores(config.getKind());
		List<MatcherConfig> children = config.getChildren();
		float[] weights = config.getAggregation().getWeights();
		if (weights == null || weights.length != children.size()) {
			weights = new float[children.size()];
			Arrays.fill(weights, 1);
		}
		float total = 0;
		for (float weight : weights)
			total += weight;
		float[][] result = new float[matcher.getSource().getElements().size()][matcher.getTarget().getElements().size()];
		for (int i = 0; i < children.size(); i++) {
			float[][] scores = combine(matcher, children.get(i));
			for (int s = 0; s < result.length; s++) {
				for (int t = 0; t < result[s].length; t++)
					result[s][t] += scores[s][t] * weights[i] / total;
			}
		}
		return result;
	}

	/**
	 * From each source element (forward), each target element (backward), or both ways (a pair
	 * kept when kept both ways): the maxN best candidates plus any within delta of the best, then
	 * none below the threshold.
	 */
	static boolean[][] select(float[][] similarities, int targets, SelectionConfig selection) {
		DirectionType direction = selection.getDirection();
		boolean[][] forward = new boolean[similarities.length][targets];
		boolean[][] backward = new boolean[similarities.length][targets];
		for (int s = 0; s < similarities.length; s++) {
			for (int t : keep(similarities[s], selection))
				forward[s][t] = true;
		}
		for (int t = 0; t < targets; t++) {
			float[] column = new float[similarities.length];
			for (int s = 0; s < column.length; s++)
				column[s] = similarities[s][t];
			for (int s : keep(column, selection))
				backward[s][t] = true;
		}
		for (int s = 0; s < similarities.length; s++) {
			for (int t = 0; t < targets; t++) {
				if (direction == DirectionType.COM_DIR_BACKWARD)
					forward[s][t] = backward[s][t];
				else if (direction != DirectionType.COM_DIR_FORWARD)
					forward[s][t] &= backward[s][t];
			}
		}
		return forward;
	}

	private static List<Integer> keep(final float[] scores, SelectionConfig selection) {
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < scores.length; i++)
			order.add(i);
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Float.compare(scores[b], scores[a]);
			}
		});
		List<Integer> kept = new ArrayList<Integer>();
		for (int rank = 0; rank < order.size(); rank++) {
			float score = scores[order.get(rank)];
			if ((rank < selection.getMaxN() || score >= scores[order.get(0)] - selection.getDelta())
					&& score >= selection.getThreshold())
				kept.add(order.get(rank));
		}
		return kept;
	}
}
