/*
 * MatchResult creates one of these per target element that keeps at least one source, then adds
 * each kept source with its combined score. The constructor and add are package-private, so only
 * this package builds them.
 */
package com.sap.research.amc.result;

import com.sap.research.amc.model.SchemaElement;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * One target element with the source elements kept for it and their scores.
 */
public class ElementMatch {

	private final EList<SchemaElement> sourceElements = new BasicEList<SchemaElement>();
	private final EList<SchemaElement> targetElements = new BasicEList<SchemaElement>();
	private final EMap<SchemaElement, Float> scores = new BasicEMap<SchemaElement, Float>();

	ElementMatch(SchemaElement target) {
		targetElements.add(target);
	}

	void add(SchemaElement source, float score) {
		sourceElements.add(source);
		// The map is keyed by source, so a repeated source would appear twice in the list but once
		// in the map; MatchResult adds each source once per target.
		scores.put(source, score);
	}

	public EList<SchemaElement> sourceElements() {
		return sourceElements;
	}

	public EList<SchemaElement> targetElements() {
		return targetElements;
	}

	public EMap<SchemaElement, Float> scores() {
		return scores;
	}
}
