/*
 * Represents a concept with a label and a set of attributes, filled by setters or by addProperty
 * from predicate/value pairs. Attributes added by property hold only their URI. The validator
 * resolves them against the graph and derives the concept's expected URI from the attributes and
 * the label.
 */
package eu.garvatia.project.objects;

import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.PREDICATE;
import eu.garvatia.project.graph.Utils;

import java.util.HashSet;
import java.util.Set;

public class Concept extends NisbObject{
	private String label;
	private Set<Attribute> attributes;
	
	public Concept(String uri) {
		super(uri);
		this.label = "";
		this.attributes = new HashSet<Attribute>();
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Set<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public void addProperty(Property property) {
		PREDICATE predicate = property.getPred();
		switch (predicate)
		{
			// Each CONTAINS_ATTRIBUTE value becomes an Attribute holding only that URI.
			case CONTAINS_ATTRIBUTE: {
				attributes.add(new Attribute(property.getVal()));
				break;
			}case HAS_CONCEPT_LABEL: {
				setLabel(property.getVal());
				break;
			}
			default: break;
		}		
	}
	@Override
	public void accept(NisbObjectVisitor visitor) {
	
		visitor.visit(this);
	}
	/**
	 * Stores the given set by reference rather than copying it.
	 */
	public void setAttributes(Set<Attribute> attributes) {
		this.attributes = attributes;
	}
	@Override
	public Concept clone()
	{
		// The label is copied and each attribute is cloned, which gives a deep copy.
		final Concept result = new Concept(getUri());
		result.label 		= this.label;

		for(final Attribute att : attributes)
			result.attributes.add(att.clone());

		return result;
	}
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();

		result.append("Con [");
		result.append(getUri());

		result.append(getLabel() != null ? " Label="+getLabel()+", " : "");
		result.append(getAttributes() != null ? " Attributes="+Utils.printCollectionUris(getAttributes()) : "");

		result.append("]");

		return result.toString();
	}
}
