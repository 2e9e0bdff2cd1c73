/*
 * Keeps graph objects in a map keyed by URI, so at most one instance is stored per URI. addObject
 * stores a clone of its input, then adds every nested attribute, correspondence and concept and
 * swaps the object's references for the stored instances. When the URI is already present, the
 * incoming object is merged into the stored one instead, and the stored one is returned. The
 * readers build fresh sets from the map, and the graph's metadata is kept beside the objects.
 */
package eu.garvatia.project.graph;

import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InMemoryStore implements NisbGraph {

	private Map<String, NisbObject> objects = new HashMap<String, NisbObject>();

	private MetaData metaData = new MetaData();

	@Override
	public Set<NisbObject> getAllObjects() {
		return new HashSet<NisbObject>(objects.values());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends NisbObject> T addObject(T object) {
		if (object == null) {
			return null;
		}
		object = (T) object.clone();
		if (objects.containsKey(object.getUri())) {
			return (T) mergeObject(object, objects.get(object.getUri()));
		}
		// The object is stored before its children are walked, so a child that points back to this
		// URI finds it and merges instead of recursing forever.
		objects.put(object.getUri(), object);
		if (object instanceof Attribute) {
			// Each child set is rebuilt from addObject's return values, so the stored object
			// points at stored instances, not at clones or incoming duplicates.
			Set<Attribute> subAttributes = new HashSet<Attribute>();
			for (Attribute a : ((Attribute) object).getSubAttributes()) {
				subAttributes.add(addObject(a));
			}
			((Attribute) object).setSubAttributes(subAttributes);
		}
		if (object instanceof Concept) {
			Concept c = (Concept)object;
			Set<Attribute> attributes = new HashSet<Attribute>();
			for (Attribute a : c.getAttributes()) {
				attributes.add(addObject(a));
			}
			c.setAttributes(attributes);
		}
		if (object instanceof Correspondence) {
			Correspondence c = (Correspondence)object;
			Set<Attribute> left = new HashSet<Attribute>();
			for (Attribute a : c.getLeftAttributes()) {
				left.add(addObject(a));
			}
			Set<Attribute> right = new HashSet<Attribute>();
			for (Attribute a : c.getRightAttributes()) {
				right.add(addObject(a));
			}
			c.setAttributeUrisLeft(left);
			c.setAttributeUrisRight(right);
		}
		if (object instanceof MicroMapping) {
			MicroMapping mm = (MicroMapping)object;
			Set<Correspondence> correspondences = new HashSet<Correspondence>();
			for (Correspondence c : mm.getCorrespondences()) {
				correspondences.add(addObject(c));
			}
			mm.setCorrespondences(correspondences);
			// The concepts get the same swap; a null concept stays null, because addObject(null)
			// returns null.
			mm.setLeftConcept(addObject(mm.getLeftConcept()));
			mm.setRightConcept(addObject(mm.getRightConcept()));
		}
		return object;
	}

	/**
	 * The stored object wins. Only its empty labels, -1 numbers and absent concepts are filled from
	 * the incoming one, and set members are unioned in. Each type check runs on its own.
	 */
	private <T extends NisbObject> T mergeObject(T object, T mergeTarget) {
		if (object instanceof Attribute) {
			mergeAttribute((Attribute)object, (Attribute)mergeTarget);
		}
		if (object instanceof Concept) {
			mergeConcept((Concept)object, (Concept)mergeTarget);
		}
		if (object instanceof Correspondence) {
			mergeCorrespondence((Correspondence)object, (Correspondence)mergeTarget);
		}
		if (object instanceof MicroMapping) {
			mergeMicroMapping((MicroMapping)object, (MicroMapping)mergeTarget);
		}
		return mergeTarget;
	}

	private void mergeMicroMapping(MicroMapping mm, MicroMapping mergeTarget) {
		// An empty label or a DOUBLE_NULL_VALUE quality or valuation on the stored mapping counts
		// as unset and takes the incoming value.
		if (mergeTarget.getLabel().isEmpty()) {
			mergeTarget.setLabel(mm.getLabel());
		}
		if (mergeTarget.getQuality() == NisbObject.DOUBLE_NULL_VALUE) {
			mergeTarget.setQuality(mm.getQuality());
		}
		if (mergeTarget.getValuation() == NisbObject.DOUBLE_NULL_VALUE) {
			mergeTarget.setValuation(mm.getValuation());
		}
		// A missing stored concept is filled through addObject. Both concepts are then merged, so
		// an incoming concept's extra attributes reach the stored one; a null incoming concept
		// matches no type check and changes nothing.
		if (mergeTarget.getLeftConcept() == null) {
			mergeTarget.setLeftConcept(addObject(mm.getLeftConcept()));
		}
		if (mergeTarget.getRightConcept() == null) {
			mergeTarget.setRightConcept(addObject(mm.getRightConcept()));
		}
		mergeObject(mm.getLeftConcept(), mergeTarget.getLeftConcept());
		mergeObject(mm.getRightConcept(), mergeTarget.getRightConcept());

		// mergeSets only adds correspondences the set lacks. The loop after it merges each
		// incoming correspondence's quality and attributes into its stored counterpart, which
		// mergeSets skips for URIs already stored.
		mergeSets(mm.getCorrespondences(), mergeTarget.getCorrespondences());
		for (Correspondence c : mm.getCorrespondences()) {
			addObject(c);
		}
	}

	private void mergeCorrespondence(Correspondence c, Correspondence mergeTarget) {
		if (mergeTarget.getQuality() == NisbObject.DOUBLE_NULL_VALUE) {
			mergeTarget.setQuality(c.getQuality());
		}
		
		mergeSets(c.getLeftAttributes(), mergeTarget.getLeftAttributes());
		mergeSets(c.getRightAttributes(), mergeTarget.getRightAttributes());
	}

	private void mergeConcept(Concept c, Concept mergeTarget) {
		if (mergeTarget.getLabel().isEmpty()) {
			mergeTarget.setLabel(c.getLabel());
		}
		mergeSets(c.getAttributes(), mergeTarget.getAttributes());
	}

	private void mergeAttribute(Attribute a, Attribute mergeTarget) {
		if (mergeTarget.getLabel().isEmpty()) {
			mergeTarget.setLabel(a.getLabel());
		}
		if (mergeTarget.getProvenance().isEmpty()) {
			mergeTarget.setProvenance(a.getProvenance());
		}
		if (mergeTarget.getType().isEmpty()) {
			mergeTarget.setType(a.getType());
		}
		mergeSets(a.getSubAttributes(), mergeTarget.getSubAttributes());
	}

	/**
	 * An unknown URI is stored first, then the stored instance joins the target if it lacks the
	 * member by equals. Example: incoming {a1, a2}, a1 already stored, target {a1}: a2 is stored
	 * and added, giving {a1, a2}.
	 */
	private <T extends NisbObject> void mergeSets(Set<T> from, Set<T> mergeTarget) {
		for (T object : from) {
			if (getObject(object.getUri()) == null) {
				addObject(object);
			}
			if (!mergeTarget.contains(object)) {
				mergeTarget.add(getObject(object.getUri()));				
			}
		}		
	}

	@Override
	public void clean() {
		// Only the objects are cleared; metaData keeps its name, version and timestamp.
		objects.clear();
	}

	@Override
	public void acceptVisitor(NisbObjectVisitor policy) {
		// The visitor sees the graph first, then each object. The loop runs over a copy, so the
		// visitor can add or remove objects without disturbing the iteration.
		policy.visit(this);
		for (NisbObject c : getAllObjects()) {
			c.accept(policy);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends NisbObject> T getObject(String uri) {
		// An unknown URI yields null; a type mismatch only fails as a ClassCastException at the
		// caller's assignment.
		return (T) objects.get(uri);
	}

	@Override
	public Set<Attribute> getAllAttributes() {
		// Every stored object is scanned on each call, giving a new set; the other three typed
		// readers work the same way.
		Set<Attribute> result = new HashSet<Attribute>();
		for (NisbObject o : objects.values()) {
			if (o instanceof Attribute) {
				result.add((Attribute) o);
			}
		}
		return result;
	}

	@Override
	public Set<Concept> getAllConcepts() {
		Set<Concept> result = new HashSet<Concept>();
		for (NisbObject o : objects.values()) {
			if (o instanceof Concept) {
				result.add((Concept) o);
			}
		}
		return result;
	}

	@Override
	public Set<Correspondence> getAllCorrespondences() {
		Set<Correspondence> result = new HashSet<Correspondence>();
		for (NisbObject o : objects.values()) {
			if (o instanceof Correspondence) {
				result.add((Correspondence) o);
			}
		}
		return result;
	}

	@Override
	public Set<MicroMapping> getAllMicroMappings() {
		Set<MicroMapping> result = new HashSet<MicroMapping>();
		for (NisbObject o : objects.values()) {
			if (o instanceof MicroMapping) {
				result.add((MicroMapping) o);
			}
		}
		return result;
	}

	@Override
	public InMemoryStore clone() {
		// Re-adding runs each object through addObject, which clones it again, so the copy holds
		// fresh instances rather than this store's.
		InMemoryStore copy = new InMemoryStore();
		copy.metaData = this.metaData.clone();
		copy.addAll(getAllObjects());
		return copy;
	}

	@Override
	public <T extends NisbObject> void addAll(Collection<T> nisbObjects) {
		for (NisbObject c : nisbObjects) {
			addObject(c);
		}
	}

	@Override
	public MetaData getMetaData() {
		return metaData;
	}

	@Override
	public String toString() {
		if (!getMetaData().getName().isEmpty()) {
			return getMetaData().getName();
		}
		return super.toString();
	}

	@Override
	public <T extends NisbObject> void removeAll(Collection<T> nisbObjects) {
		for (NisbObject o : nisbObjects) {
			remove(o);
		}
	}

	@Override
	public <T extends NisbObject> void remove(T o) {
		// Only the map entry for the URI goes; stored objects that hold this one in a set or as a
		// concept keep their references.
		objects.remove(o.getUri());
	}
}
