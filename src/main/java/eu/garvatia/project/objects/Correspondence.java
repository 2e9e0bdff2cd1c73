/*
 * Links a set of left attributes to a set of right attributes with a quality score, filled one
 * property at a time through addProperty or through setters. Quality stays at DOUBLE_NULL_VALUE
 * until set, which the validator reports as missing. The validator also derives the expected URI
 * from both attribute sets.
 */
package eu.garvatia.project.objects;

import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.PREDICATE;
import eu.garvatia.project.graph.Utils;

import java.util.HashSet;
import java.util.Set;

public class Correspondence extends NisbObject{

	private Set<Attribute> leftAttributes;
	private Set<Attribute> rightAttributes;
	private double quality;

	/**
	 * Stores the given set by reference; despite the name, the set holds Attribute objects rather
	 * than URI strings.
	 */
	public void setAttributeUrisLeft(Set<Attribute> left) {
		this.leftAttributes = left;
	}

	public void setAttributeUrisRight(Set<Attribute> right) {
		this.rightAttributes = right;
	}

	public Correspondence(String uri) {
		super(uri);
		// This sentinel means no quality has been set yet.
		this.quality = DOUBLE_NULL_VALUE;
		this.leftAttributes = new HashSet<Attribute>();
		this.rightAttributes = new HashSet<Attribute>();
	}

	public double getQuality() {
		return quality;
	}

	public void setQuality(double quality) {
		this.quality = quality;
	}

	public Set<Attribute> getLeftAttributes() {
		return leftAttributes;
	}

	public Set<Attribute> getRightAttributes() {
		return rightAttributes;
	}

	@Override
	public void addProperty(Property property)
	{
		PREDICATE predicate = property.getPred();
		switch (predicate)
		{

		case HAS_ATTRIBUTE_LEFT:	{
			getLeftAttributes().add(new Attribute(property.getVal()));	
			break;
		}
		case HAS_ATTRIBUTE_RIGHT: {
			getRightAttributes().add(new Attribute(property.getVal()));	
			break;
		}
		case HAS_CORRESPONDANCE_QUALITY:	{
			// A value of "0.75" sets quality to 0.75. Double.parseDouble throws
			// NumberFormatException for non-numeric text such as "high", so that property is not
			// applied.
			setQuality(Double.parseDouble(property.getVal()));
			break;
		}
		default: break;
		}
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String toString() {

		final StringBuilder result = new StringBuilder();

		result.append("Cor [");
		result.append(getUri());
		result.append(" Quality:"+quality);
		result.append(", Left:["+Utils.printCollectionUris(getLeftAttributes())+"]");
		result.append(", Right:["+Utils.printCollectionUris(getRightAttributes())+"]");

		result.append("]");

		return result.toString();
	}

	@Override
	public Correspondence clone()
	{
		// Quality is copied, and both sides are deep-copied through Attribute.clone.
		final Correspondence result = new Correspondence(getUri());

		result.quality 		= this.quality;

		for(final Attribute att : leftAttributes)
			result.leftAttributes.add(att.clone());

		for(final Attribute att : rightAttributes)
			result.rightAttributes.add(att.clone());

		return result;
	}
}
