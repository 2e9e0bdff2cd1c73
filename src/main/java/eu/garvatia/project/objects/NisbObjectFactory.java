package eu.garvatia.project.objects;

import eu.garvatia.project.graph.PREDICATE;
import eu.garvatia.project.graph.SHA1;
import eu.garvatia.project.graph.TYPE;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NisbObjectFactory {

	public static NisbObject createNisbObject(String uri, List<NisbObject.Property> properties) {
		TYPE type = resolveType(uri, properties);
		NisbObject nisbObject = createObject(uri, type);
		// Properties are applied in list order, so for a single-valued field such as a
		// MicroMapping label the last one wins.
		for (NisbObject.Property property : properties) {
			nisbObject.addProperty(property);
		}
		return nisbObject;
	}

	private static TYPE resolveType(String uri, List<NisbObject.Property> properties) {
		for (NisbObject.Property property : properties) {
			// The first NISB_TYPE property decides the type; any later one is ignored here.
			if (property.getPred() == PREDICATE.NISB_TYPE) {
				return TYPE.getNisbObjectType(property.getVal());
			}
		}
		String typePrefix = uri.split("//")[1].split("/")[0].split("\\.")[0];
		if (typePrefix != null && !typePrefix.isEmpty()) {
			return TYPE.getNisbObjectTypePrefix(typePrefix);
		} else {
			throw new IllegalArgumentException("Object " + uri + " has no type");
		}
	}

	private static <T extends NisbObject> T createObject(String uri, TYPE type) {
		NisbObject returnObj = null;
		switch (type) {
		case ATTRIBUTE:
			returnObj = new Attribute(uri);
			break;
		case CONCEPT:
			returnObj = new Concept(uri);
			break;
		case MICRO_MAPPING:
			returnObj = new MicroMapping(uri);
			break;
		case CORRESPONDENCE:
			returnObj = new Correspondence(uri);
			break;
		default:
			// Types other than these four are rejected.
			throw new IllegalArgumentException("Object " + uri + " has unknown type " + type);
		}
		return (T) returnObj;
	}

	public static Attribute createAttribute(String label, String type, String prov, String[] subAttrUris) {
		Set<Attribute> subs = null;
		// A null array leaves sub-attributes unset rather than empty; each URI becomes a bare
		// Attribute.
		if (subAttrUris != null) {
			subs = createAttributesSet(Arrays.asList(subAttrUris));
		}
		return createAttribute(label, type, prov, subs);
	}

	public static Attribute createAttribute(String label, String type, String prov, Set<Attribute> subAttr) {
		// Provenance is required because the attribute URI is derived from it.
		if (prov == null || prov.isEmpty()) {
			throw new IllegalArgumentException("Provenance is " + prov);
		}
		String uri = createAttributeUri(prov);
		Attribute att = new Attribute(uri);
		if (label != null) {
			att.setLabel(label);
		}
		if (type != null) {
			att.setType(type);
		}
		att.setProvenance(prov);
		if (subAttr != null) {
			att.setSubAttributes(subAttr);
		}
		return att;
	}

	public static Concept createConcept(String label, String[] attributesUris) {
		if (attributesUris == null) {
			throw new IllegalArgumentException("Can't create uri for consept without all attributes");
		}
		return createConcept(label, createAttributesSet(Arrays.asList(attributesUris)), false);
	}

	public static Concept createConcept(String label, Set<Attribute> attributes, boolean calculateSubAttributes) {
		Set<Attribute> modAttr = null;
		// With flattening, the stored attributes and the URI both cover every nested
		// sub-attribute, not just the top-level ones.
		if (calculateSubAttributes) {
			modAttr = flattenAttributes(attributes);
		} else {
			modAttr = attributes;
		}
		String uri = createConseptUri(modAttr, label);
		Concept concept = new Concept(uri);
		concept.setAttributes(modAttr);
		if (label != null) {
			concept.setLabel(label);
		}
		return concept;
	}

	private static Set<Attribute> flattenAttributes(Set<Attribute> attributes) {
		Set<Attribute> result = new HashSet<>();
		for (Attribute attribute : attributes) {
			collectAttributes(result, attribute);
		}
		return result;
	}

	/**
	 * Depth-first walk that adds each attribute before its children; an attribute reached by
	 * several paths is stored once because the set compares by URI.
	 */
	private static void collectAttributes(Set<Attribute> subAttributes, Attribute attribute) {
		subAttributes.add(attribute);
		Set<Attribute> sub = attribute.getSubAttributes();
		if (sub != null && sub.size() != 0) {
			for (Attribute subAttribute : sub) {
				collectAttributes(subAttributes, subAttribute);
			}
		} else {
			return;
		}

	}

	public static Correspondence createCorrespondence(String[] leftAttributeUris, String[] rightAttributeUris) {

		return createCorrespondence(createAttributesSet(Arrays.asList(leftAttributeUris)),
				createAttributesSet(Arrays.asList(rightAttributeUris)));
	}

	public static Correspondence createCorrespondence(String leftAttributeUri, String rightAttributeUri, double quality) {
		Correspondence corr = createCorrespondence(new String[] { leftAttributeUri }, new String[] { rightAttributeUri });
		corr.setQuality(quality);
		return corr;
	}

	public static Correspondence createCorrespondence(Attribute leftAttribute, Attribute rightAttribute, double quality) {
		Set<Attribute> leftAttributes = new HashSet<Attribute>();
		Set<Attribute> rightAttributes = new HashSet<Attribute>();
		leftAttributes.add(leftAttribute);
		rightAttributes.add(rightAttribute);
		Correspondence corr = createCorrespondence(leftAttributes, rightAttributes);
		corr.setQuality(quality);
		return corr;
	}

	public static Correspondence createCorrespondence(Set<Attribute> leftAttributes, Set<Attribute> rightAttributes) {

		List<String> leftUris = SHA1.createUriList(leftAttributes);
		List<String> rightUris = SHA1.createUriList(rightAttributes);

		// Left and right URIs are joined under separate left and right markers, so swapping the
		// sides changes the hash input.
		String uri = createCorrespondanceUri(leftUris, rightUris);
		Correspondence corr = new Correspondence(uri);
		corr.setAttributeUrisLeft(leftAttributes);
		corr.setAttributeUrisRight(rightAttributes);
		return corr;
	}

	public static MicroMapping createMicroMapping(String label, double valuation, double quality,
			Set<Correspondence> corr) {
		List<String> corrUris = SHA1.createUriList(corr);
		// Valuation, quality and concepts are not part of the URI, so two mappings with the same
		// correspondences and label are equal however they are scored.
		String uri = createMicroMappingUri(corrUris, label);
		MicroMapping mma = new MicroMapping(uri);
		mma.setLabel(label);
		mma.setValuation(valuation);
		mma.setQuality(quality);
		// Stores the caller's set itself, not a copy.
		mma.setCorrespondences(corr);
		return mma;
	}

	public static MicroMapping createMicroMapping(String label, double valuation, double quality, String[] corrUris) {
		Set<Correspondence> corr = toCorrespondences(corrUris);
		return createMicroMapping(label, valuation, quality, corr);
	}

	public static MicroMapping createMicroMapping(String label, double valuation, double quality, Set<Correspondence> corr, Concept left, Concept right) {
		List<String> corrUris = SHA1.createUriList(corr);
		String uri = createMicroMappingUri(corrUris, label);
		MicroMapping mma = new MicroMapping(uri);
		mma.setLabel(label);
		mma.setValuation(valuation);
		mma.setQuality(quality);
		mma.setLeftConcept(left);
		mma.setRightConcept(right);
		mma.setCorrespondences(corr);
		return mma;
	}

	/**
	 * Each URI becomes a bare Correspondence, with duplicates collapsed by the set.
	 */
	private static Set<Correspondence> toCorrespondences(String[] corrUris) {
		Set<Correspondence> result = new HashSet<>();
		for (String s : corrUris) {
			result.add(new Correspondence(s));
		}
		return result;
	}

	public static Set<Attribute> createAttributesSet(List<String> attrUris) {
		Set<Attribute> set = new HashSet<>();
		for (String attributeUri : attrUris) {
			set.add(new Attribute(attributeUri));
		}
		return set;
	}

	public static String createConseptUri(Set<Attribute> attribute, String label) {
		List<String> attrUris = SHA1.createUriList(attribute);
		return createConseptUri(attrUris.toArray(new String[0]), label);
	}

	public static String createConseptUri(String[] attributesUris, String label) {
		return "nisb://con." + SHA1.Sha1(SHA1.sortAndConcat(attributesUris)) + "/" + (label != null ? label : "");
	}

	public static String createCorrespondanceUriFromObjs(Collection<Attribute> collectionLeft,
			Collection<Attribute> collectionRight) {
		return createCorrespondanceUri(SHA1.createUriList(collectionLeft), SHA1.createUriList(collectionRight));
	}

	public static String createCorrespondanceUri(Collection<String> collectionLeft, Collection<String> collectionRight) {
		return "nisb://cor." + SHA1
				.Sha1("left" + SHA1.sortAndConcat(collectionLeft) + "right" + SHA1.sortAndConcat(collectionRight));
	}

	public static String createMicroMappingUri(Collection<String> corrUris, String label) {
		// As with concepts, a null label becomes empty so the URI still ends in a slash.
		label = label != null ? label : "";
		return "nisb://mma." + SHA1.Sha1(SHA1.sortAndConcat(corrUris)) + "/" + label;
	}

	public static String createAttributeUri(String prov) {
		String uuid = SHA1.Sha1(prov.substring(0, prov.lastIndexOf("/")));
		String label = prov.substring(prov.lastIndexOf("/"));
		return "nisb://att." + uuid + label;
	}

}
