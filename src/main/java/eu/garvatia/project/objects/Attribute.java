/*
 * Holds one graph attribute with its type, label, provenance and a set of sub-attributes, filled
 * through setters or one property at a time by addProperty. Sub-attributes added by property carry
 * only a URI, and ValidationVisitor later checks those URIs against the graph. accept dispatches
 * to the visitor's Attribute overload, and clone returns a deep copy.
 */
package eu.garvatia.project.objects;

import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.PREDICATE;
import eu.garvatia.project.graph.Utils;

import java.util.HashSet;
import java.util.Set;

public class Attribute extends NisbObject
{	
		private String type;	
		private String label;
		private String provenance;
		private Set<Attribute> subAttributes;
		
		/**
		 * String fields start empty rather than null, which is what the validator's isEmpty checks
		 * expect.
		 */
		public Attribute(String uri) {
			super(uri);
			this.type = "";	
			this.label = "";
			this.provenance = "";
			this.subAttributes = new HashSet<Attribute>();
		}


		public String getProvenance() {
			return provenance;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
		
		
		public Set<Attribute> getSubAttributes() {
			return subAttributes;
		}

		/**
		 * Stores the given set itself, so later adds through getSubAttributes also change the
		 * caller's set.
		 */
		public void setSubAttributes(Set<Attribute> subAttributes) {
			this.subAttributes = subAttributes;
		}	
		public void setProvenance(String provenance) {
			this.provenance = provenance;
		}

		@Override
		public String toString() 
		{
			final StringBuilder result = new StringBuilder();
			
			result.append("Att [");
			result.append(getUri());
			
			result.append(getType() != null ? " Type="+getType()+", " : "");
			result.append(getLabel() != null ? " Label="+getLabel()+", " : "");
			result.append(getProvenance() != null ? " Provenance="+getProvenance()+", " : "");
			result.append(getSubAttributes() != null ? " Subs="+Utils.printCollectionUris(getSubAttributes()) : "");
			
			result.append("]");
			
			return result.toString();
		}


		@Override
		public void addProperty(Property property)
		{
			// Predicates other than the four handled here leave the attribute unchanged.
			PREDICATE predicate = property.getPred();
			switch (predicate)
			{
				case LABEL:			setLabel(property.getVal());
									break;
				case ATTR_TYPE:		setType(property.getVal());
									break;
				case PROVENANCE:	setProvenance(property.getVal());
									break;
				// Each SUB_ATTR value becomes a new Attribute that holds only that URI, with empty
				// type, label and provenance.
				case SUB_ATTR:		getSubAttributes().add(new Attribute(property.getVal()));
									break;			
				default: break;
			}
		}


		@Override
		public void accept(NisbObjectVisitor visitor) {
			visitor.visit(this);
		}
		
		
		@Override
		public Attribute clone()
		{
			// Sub-attributes are cloned recursively, so the copy shares none of the sets inside
			// this object.
			final Attribute result = new Attribute(getUri());
			
			result.label 		= this.label;
			result.provenance 	= this.provenance;
			result.type			= this.type;
			
			for(final Attribute att : subAttributes)
				result.subAttributes.add(att.clone());
			
			return result;
		}
}
