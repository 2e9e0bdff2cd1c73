/*
 * Renders configuration objects as text for the command line: join concatenates the string forms
 * of items, optionally lower-cased, and describe writes one labelled line per selection and
 * aggregation setting of a MatcherConfig.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.config.AggregationConfig;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;

class ConfigFormatter {

	static <T> String join(Iterable<T> iterable, boolean toLower) {
		return join(iterable, toLower, "");
	}

	static <T> String join(Iterable<T> iterable, boolean toLower, String separator) {
		StringBuffer result = new StringBuffer();
		for (T t : iterable) {
			String s = t.toString();
			if (toLower)
				s = s.toLowerCase();
			result.append(s + separator);
		}
		// Removes the separator appended after the last item; for items a and b with separator ",
		// " the buffer "a, b, " shrinks to "a, b".
		result.delete(result.length() - separator.length(), result.length());
		return result.toString();
	}

	static String describe(final MatcherConfig config) {
		// Selection settings go on their own labelled lines in a fixed order: strategy name,
		// direction, maxN, threshold, delta.
		StringBuffer result = new StringBuffer();
		final SelectionConfig selcfg = config.getSelection();
		result.append("Selection strategy: ");
		result.append(selcfg.getStrategy().getName());
		result.append('\n');
		result.append("Direction: ");
		result.append(selcfg.getDirection());
		result.append('\n');
		result.append("maxN: ");
		result.append(selcfg.getMaxN());
		result.append('\n');
		result.append("Threshold: ");
		result.append(selcfg.getThreshold());
		result.append('\n');
		result.append("Delta: ");
		result.append(selcfg.getDelta());
		result.append('\n');

		// Only the first child config is read, for both the aggregation strategy and the matcher
		// list, so describe needs at least one child and ignores any others.
		AggregationConfig aggrCfg = config.getChildren().get(0).getAggregation(); 
		result.append("Aggregation strategy: ");
		result.append(aggrCfg.getStrategy().getName());
		result.append('\n');
		result.append("Matchers: ");
		result.append(join(config.getChildren().get(0).getChildren(), false));
		result.append('\n');
		float[] weights = aggrCfg.getWeights();
		result.append("Weights: ");
		// A null weight array is reported as nothing set; otherwise weights are comma-separated
		// with no trailing comma.
		if (weights != null) {
			for (int i = 0; i < weights.length; i++) {
				result.append(weights[i]);
				if (i < weights.length - 1)
					result.append(", ");
			}
		} else {
			result.append("nothing set.");
		}
		result.append('\n');

		return result.toString();
	}
}
