package com.sap.research.amc.matcher;

import com.sap.research.amc.model.ExtendedAttribute;
import com.sap.research.amc.model.SchemaElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What each matcher kind reads from an element, and how it scores two of them in [0,1].
 */
public final class Matchers {

	/** Splits a path at '/', '.', '_', '-', blanks and case changes: "XMLSchema.xsd" gives XML, Schema, xsd. */
	private static final String TOKEN_BOUNDARY = "[/._\\-\\s]+|(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])";

	private Matchers() {
	}

	/**
	 * What the matcher compares of each of the given elements, which are all the elements of one
	 * schema: a string, or a list of strings.
	 */
	public static List<Object> features(MatcherKind kind, List<SchemaElement> elements) {
		Map<SchemaElement, List<SchemaElement>> children = new HashMap<SchemaElement, List<SchemaElement>>();
		for (SchemaElement element : elements) {
			List<SchemaElement> siblings = children.get(element.getParent());
			if (siblings == null)
				children.put(element.getParent(), siblings = new ArrayList<SchemaElement>());
			siblings.add(element);
		}
		List<Object> result = new ArrayList<Object>(elements.size());
		for (SchemaElement element : elements) {
			switch (kind) {
			case NAME:
				result.add(element.getLabel());
				break;
			case PATH:
				result.add(element.getPath());
				break;
			case TOKENPATH:
				List<String> tokens = new ArrayList<String>(Arrays.asList(element.getPath().split(TOKEN_BOUNDARY)));
				tokens.remove("");
				result.add(tokens);
				break;
			case PARENT:
				result.add(element.getParent() == null ? null : element.getParent().getLabel());
				break;
			case CHILDREN:
				result.add(labels(children.get(element)));
				break;
			case SIBLING:
				List<String> siblings = labels(children.get(element.getParent()));
				siblings.remove(element.getLabel());
				result.add(siblings);
				break;
			case LEAF:
				List<String> leaves = new ArrayList<String>();
				collectLeaves(element, children, leaves);
				result.add(leaves);
				break;
			case DATATYPE:
				result.add(element.getType() == null ? null : element.getType().getLocalPart());
				break;
			case ANNOTATION:
			case INSTANCE_EQUAL:
			case INSTANCE_SUBSTR:
			case INSTANCE_HYBRID:
				List<String> texts = new ArrayList<String>();
				for (ExtendedAttribute attribute : element.getExtendedAttributes()) {
					if (kind == MatcherKind.ANNOTATION && attribute.getLabel() != null)
						texts.add(attribute.getLabel());
					if (attribute.getValues() != null)
						texts.addAll(Arrays.asList(attribute.getValues()));
				}
				result.add(texts);
				break;
			default:
				throw new IllegalArgumentException(kind + " does not score elements");
			}
		}
		return result;
	}

	/**
	 * Scores two elements by what {@link #features} gave for them.
	 */
	@SuppressWarnings("unchecked")
	public static float compare(MatcherKind kind, Object source, Object target) {
		switch (kind) {
		case NAME:
		case PATH:
		case PARENT:
			return source == null || target == null ? 0 : stringSimilarity((String) source, (String) target);
		case DATATYPE:
			return source != null && ((String) source).equalsIgnoreCase((String) target) ? 1 : 0;
		case INSTANCE_EQUAL:
			return share((List<String>) source, (List<String>) target, false);
		case INSTANCE_SUBSTR:
			return share((List<String>) source, (List<String>) target, true);
		case INSTANCE_HYBRID:
			return Math.max(share((List<String>) source, (List<String>) target, false),
					share((List<String>) source, (List<String>) target, true));
		default:
			return setSimilarity((List<String>) source, (List<String>) target);
		}
	}

	private static List<String> labels(List<SchemaElement> elements) {
		List<String> result = new ArrayList<String>();
		if (elements != null) {
			for (SchemaElement element : elements)
				result.add(element.getLabel());
		}
		return result;
	}

	private static void collectLeaves(SchemaElement element, Map<SchemaElement, List<SchemaElement>> children, List<String> leaves) {
		List<SchemaElement> below = children.get(element);
		if (below == null) {
			leaves.add(element.getLabel());
			return;
		}
		for (SchemaElement child : below)
			collectLeaves(child, children, leaves);
	}

	/**
	 * 1 minus the edit distance over the longer length, ignoring case: 1 for equal strings.
	 */
	static float stringSimilarity(String a, String b) {
		a = a.toLowerCase();
		b = b.toLowerCase();
		int longer = Math.max(a.length(), b.length());
		if (longer == 0)
			return 1;
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			previous[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return 1 - (float) previous[b.length()] / longer;
	}

	/**
	 * Each member's best string similarity on the other side, averaged over both sets; 0 when
	 * either is empty.
	 */
	static float setSimilarity(List<String> a, List<String> b) {
		if (a.isEmpty() || b.isEmpty())
			return 0;
		float sum = 0;
		for (String x : a)
			sum += best(x, b);
		for (String y : b)
			sum += best(y, a);
		return sum / (a.size() + b.size());
	}

	private static float best(String x, List<String> others) {
		float best = 0;
		for (String other : others)
			best = Math.max(best, stringSimilarity(x, other));
		return best;
	}

	/**
	 * The share of the values of both sides that equal (or, with contained, are contained in) a
	 * value of the other side; 0 when either side has none.
	 */
	static float share(List<String> a, List<String> b, boolean contained) {
		if (a.isEmpty() || b.isEmpty())
			return 0;
		return (float) (found(a, b, contained) + found(b, a, contained)) / (a.size() + b.size());
	}

	private static int found(List<String> values, List<String> others, boolean contained) {
		int count = 0;
		for (String value : values) {
			for (String other : others) {
				if (contained ? other.contains(value) : other.equals(value)) {
					count++;
					break;
				}
			}
		}
		return count;
	}
}
