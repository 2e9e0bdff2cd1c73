package com.sap.research.amc.utils.mapping.reader;

import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.result.MatchResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds the source and target schemas of a mapping from element paths, one element per
 * distinct path prefix, and collects the mapped pairs.
 */
class MappingBuilder {

	private final Schema source = ElementFactory.factory.createSchema();
	private final Schema target = ElementFactory.factory.createSchema();
	private final Map<String, SchemaElement> elements = new HashMap<String, SchemaElement>();
	private final Map<List<SchemaElement>, Float> pairs = new LinkedHashMap<List<SchemaElement>, Float>();

	/** The element with the given labels from the root down, created with its parents where missing. */
	SchemaElement element(boolean sourceSide, String[] labels) {
		String key = sourceSide ? "s" : "t";
		SchemaElement element = null;
		for (String label : labels) {
			SchemaElement parent = element;
			key += '\0' + label;
			element = elements.get(key);
			if (element == null) {
				element = ElementFactory.factory.create();
				element.setLabel(label);
				element.setParent(parent);
				element.setSchema(sourceSide ? source : target);
				elements.put(key, element);
			}
		}
		return element;
	}

	void add(SchemaElement sourceElement, SchemaElement targetElement, float score) {
		pairs.put(List.of(sourceElement, targetElement), score);
	}

	/** The result carrying both schemas, with the read scores kept. */
	MatchResult result() {
		List<SchemaElement> sources = source.getElements();
		List<SchemaElement> targets = target.getElements();
		float[][] similarities = new float[sources.size()][targets.size()];
		boolean[][] kept = new boolean[sources.size()][targets.size()];
		for (Map.Entry<List<SchemaElement>, Float> pair : pairs.entrySet()) {
			int s = sources.indexOf(pair.getKey().get(0));
			int t = targets.indexOf(pair.getKey().get(1));
			similarities[s][t] = pair.getValue();
			kept[s][t] = true;
		}
		return new MatchResult(source, target, similarities, kept);
	}
}
