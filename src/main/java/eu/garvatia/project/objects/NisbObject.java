/*
 * Base for graph objects whose identity is their URI: equality requires the same runtime class and
 * URI, while subclasses supply property loading, visitor dispatch and cloning. Property is an
 * immutable predicate-value pair fed to addProperty.
 */
package eu.garvatia.project.objects;

import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.PREDICATE;

public abstract class NisbObject implements Cloneable {

	/**
	 * Marker for double fields that were never set.
	 */
	public static final double DOUBLE_NULL_VALUE = -1;
	private final String uri;

	NisbObject(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends on the URI only, matching equals; a null URI hashes to 31*1+0 = 31.
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means, for example, a Concept and an Attribute sharing a URI are
		// not equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		NisbObject other = (NisbObject) obj;
		if (uri == null) {
			if (other.uri != null) {
				return false;
			}
		} else if (!uri.equals(other.uri)) {
			return false;
		}
		return true;
	}

	public abstract void addProperty(Property property);

	public abstract void accept(NisbObjectVisitor visitor);

	@Override
	public abstract NisbObject clone();

	public static class Property {
		private final PREDICATE pred;
		private final String val;

		public Property(PREDICATE pred, String val) {
			super();
			this.pred = pred;
			this.val = val;
		}

		public PREDICATE getPred() {
			return pred;
		}

		public String getVal() {
			return val;
		}

		@Override
		public String toString() {
			return pred.name() + " " + val;
		}

	}

}
