package com.sap.research.amc.result;

import com.sap.research.amc.model.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of matching two schemas: the combined scores of all pairs and the pairs kept,
 * grouped by target element.
 */
public class MatchResult {

	private final Schema source;
	private final Schema target;
	private final float[][] similarities;
	private final List<ElementMatch> matches = new ArrayList<ElementMatch>();

	/**
	 * @param similarities the scores as [source][target], in the order of the schemas' getElements()
	 * @param kept the pairs kept, indexed the same way
	 */
	public MatchResult(Schema source, Schema target, float[][] similarities, boolean[][] kept) {
		this.source = source;
		this.target = target;
		this.similarities = similarities;
		for (int t = 0; t < target.getElements().size(); t++) {
			ElementMatch match = null;
			for (int s = 0; s < source.getElements().size(); s++) {
				if (!kept[s][t])
					continue;
				if (match == null)
					matches.add(match = new ElementMatch(target.getElements().get(t)));
				match.add(source.getElements().get(s), similarities[s][t]);
			}
		}
	}

	public Schema getSource() {
		return source;
	}

	public Schema getTarget() {
		return target;
	}

	public float[][] similarities() {
		return similarities;
	}

	public List<ElementMatch> matches() {
		return matches;
	}
}
