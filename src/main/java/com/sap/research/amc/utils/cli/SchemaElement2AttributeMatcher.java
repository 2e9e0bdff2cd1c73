/*
 * Resolves AMC schema elements to attributes of one graph. Bindings start from the dictionary that
 * NisBSchemaCreator stored for that graph. Further bindings are found by tryMatch, which accepts
 * an attribute with the same label whose parent chain matches the element's, binding each matched
 * ancestor along the way. Found bindings are cached in matched and the attribute leaves unmatched,
 * so later lookups in the same instance are direct.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.utils.cli.nisbimporter.NisBSchemaCreator;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Attribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.NameNotFoundException;

/**
 * Class for matching schemas from AMC schema elements to NIS.B project attributes. 
 *
 */
public final class SchemaElement2AttributeMatcher {

	private final NisbGraph graph;
	private final Set<Attribute> unmatched;
	/**
	 * Filled lazily, since lookups answered from matched never need it.
	 */
	private Map<Attribute, Set<Attribute>> childToParents;

	private Map<Attribute, Set<Attribute>> getChildToParents() {
		if (childToParents == null) {
			childToParents = Utils.getChildToParents(graph);
		}
		return childToParents;
	}

	private final Map<SchemaElement, Attribute> matched;

	SchemaElement2AttributeMatcher(NisbGraph graph) {
		this.graph = graph;
		if (NisBSchemaCreator.graph2element_dictionary.containsKey(graph)) {
			matched = new HashMap<SchemaElement, Attribute>(NisBSchemaCreator.graph2element_dictionary.get(graph));
		} else {
			matched = new HashMap<SchemaElement, Attribute>();
		}
		// Starts with every attribute of the graph as a candidate, including those already bound
		// by the dictionary.
		unmatched = new HashSet<Attribute>(graph.getAllAttributes());
	}

	Attribute match(SchemaElement element) throws NameNotFoundException {
		Attribute result = null;

		if ((result = matched.get(element)) != null) {
			return result;
		}

		for (Attribute candidate : unmatched) {
			if (tryMatch(element, candidate, getChildToParents())) {
				return candidate;
			}
		}

		throw new NameNotFoundException("searched for " + element.getPath() + " but couldn't find it.");
	}

	private void bind(SchemaElement element, Attribute attribute) {
		matched.put(element, attribute);
		unmatched.remove(attribute);
	}

	private boolean tryMatch(SchemaElement element, Attribute candidate, Map<Attribute, Set<Attribute>> childToParents) {
		// see if element is immediately associated with candidate
		Attribute boundCandidate = matched.get(element);
		if (boundCandidate != null) {
			if (boundCandidate == candidate) {
				// we already know that he matches
				return true;
			}

			return false;
		}

		if (!element.getLabel().equals(candidate.getLabel())) {
			// just subsumes string equality
			return false;
		}

		// should not be null for non-root elements
		Set<Attribute> parents = childToParents.get(candidate);

		// Root case: succeeds only when the candidate has no parent entry and the element is a
		// root or the child of a schema's sole root, so that sole root is passed over.
		if (element.getParent() == null || parents == null) {
			final boolean isLoneRoot = (element.getParent() == null || isUnambiguousRoot(element.getParent()))
					&& parents == null;
			if (isLoneRoot)
				bind(element, candidate);
			return isLoneRoot;
		}

		// An empty parent set counts as a match without checking the element's ancestors.
		if (parents.size() == 0) {
			bind(element, candidate);
			return true;
		}

		for (Attribute parent : parents) {
			if (tryMatch(element.getParent(), parent, childToParents)) {
				bind(element, candidate);
				return true;
			}
		}

		return false;
	}

	private static boolean isUnambiguousRoot(SchemaElement element) {
		return element.getSchema().getChildren().size() == 1 && element.getParent() == null;
	}
}
