/*
 * Represents a mapping that groups correspondences with a label, quality and valuation scores and
 * an optional left and right concept. It is filled either through its setters or by passing
 * predicate-value pairs to addProperty. That method turns reference values into bare
 * Correspondence and Concept objects built from the value string alone. Equality comes from the
 * base class and depends only on the URI.
 */
package eu.garvatia.project.objects;

import eu.garvatia.project.graph.NisbObjectVisitor;

import java.util.HashSet;
import java.util.Set;

public class MicroMapping extends NisbObject {

	private String label = "";
	/**
	 * Starts at DOUBLE_NULL_VALUE (-1), so a value never set by a property or setter stays
	 * distinguishable.
	 */
	private double quality = DOUBLE_NULL_VALUE;
	private double valuation = DOUBLE_NULL_VALUE;
	private Set<Correspondence> correspondences = new HashSet<>();
	private Concept leftConcept = null;
	private Concept rightConcept = null;

	public MicroMapping(String uri) {
		super(uri);
	}

	@Override
	public void addProperty(Property property) {
		switch (property.getPred()) {
		case CONTAINS_CORRESPONDENCE:
			// The value becomes the URI of a new Correspondence; since equality is URI-based, a
			// repeated value leaves the set unchanged.
			getCorrespondences().add(new Correspondence(property.getVal()));
			break;
		case HAS_MMAPING_LABEL:
			setLabel(property.getVal());
			break;
		case HAS_MMAPPING_QUALITY:
			// A value that is not a number makes parseDouble throw NumberFormatException out of
			// addProperty.
			setQuality(Double.parseDouble(property.getVal()));
			break;

		case HAS_MMAPING_VALUATION:
			setValuation(Double.parseDouble(property.getVal()));
			break;
		case HAS_CONCEPT_LEFT:
			setLeftConcept(new Concept(property.getVal()));
			break;
		case HAS_CONCEPT_RIGHT:
			setRightConcept(new Concept(property.getVal()));
			break;
		default:
			break;
		}
	}

	public String getLabel() {
		return label;
	}

	public Concept getLeftConcept() {
		return leftConcept;
	}

	public void setLeftConcept(Concept leftConcept) {
		this.leftConcept = leftConcept;
	}

	public Concept getRightConcept() {
		return rightConcept;
	}

	public void setRightConcept(Concept rightConcept) {
		this.rightConcept = rightConcept;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getQuality() {
		return quality;
	}

	public void setQuality(double quality) {
		this.quality = quality;
	}

	public double getValuation() {
		return valuation;
	}

	public void setValuation(double valuation) {
		this.valuation = valuation;
	}

	public Set<Correspondence> getCorrespondences() {
		return correspondences;
	}

	/**
	 * Keeps the given set itself, not a copy, and it must be non-null because addProperty and
	 * clone add to and iterate over it.
	 */
	public void setCorrespondences(Set<Correspondence> correspondences) {
		this.correspondences = correspondences;
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public MicroMapping clone() {
		MicroMapping mma = new MicroMapping(getUri());
		mma.label = label;
		mma.quality = quality;
		mma.valuation = valuation;
		if (leftConcept != null) {
			mma.leftConcept = leftConcept.clone();
		}
		if (rightConcept != null) {
			mma.rightConcept = rightConcept.clone();
		}

		for (Correspondence entry : correspondences) {
			mma.correspondences.add(entry.clone());
		}
		return mma;
	}

}
