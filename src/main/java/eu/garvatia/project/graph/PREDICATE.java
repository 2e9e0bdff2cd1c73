/*
 * Maps each predicate string used in the triple files to a constant, with UNKNOWN as the fallback
 * for anything it does not recognise.
 */
package eu.garvatia.project.graph;

public enum PREDICATE {
	UNKNOWN(""), NISB_TYPE("rdf:type"), FORMAT_VERSION("nisb:version"), LABEL("nisb:hasAttributeLabel"), ATTR_TYPE("nisb:hasAttributeType"), PROVENANCE(
			"nisb:hasProvenance"), SUB_ATTR("nisb:hasSubAttribute"), TIME_STAMP("nisb:hasTimeStamp"),

	HAS_ATTRIBUTE_LEFT("nisb:hasAttributeLeft"), HAS_ATTRIBUTE_RIGHT("nisb:hasAttributeRight"), HAS_CORRESPONDANCE_QUALITY(
			"nisb:hasCorrespondanceQuality"),

	CONTAINS_ATTRIBUTE("nisb:containsAttribute"), HAS_CONCEPT_LABEL("nisb:hasConceptLabel"), CONTAINS_CORRESPONDENCE(
			"nisb:containsCorrespondence"),

	HAS_MMAPING_LABEL("nisb:hasMMappingLabel"), HAS_MMAPPING_QUALITY("nisb:hasMMappingQuality"), HAS_MMAPING_VALUATION(
			"nisb:hasMMappingValuation"), HAS_CONCEPT_LEFT("nisb:hasConceptLeft"), HAS_CONCEPT_RIGHT("nisb:hasConceptRight");

	private String pred;

	private PREDICATE(String pred) {
		this.pred = pred;
	}

	public String getPred() {
		return pred;

	}

	/**
	 * Scans the constants in declaration order, ignoring case. A null or empty string also yields
	 * UNKNOWN, which addProperty rejects.
	 */
	public static PREDICATE getPredicate(String predicate) {
		for (PREDICATE p : values()) {
			if (p.getPred().equalsIgnoreCase(predicate)) {
				return p;
			}
		}
		return UNKNOWN;
	}

}
