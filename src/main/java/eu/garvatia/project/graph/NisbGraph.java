/*
 * Declares the graph contract: objects looked up by URI, typed readers, adding and removing,
 * visitor traversal and cloning, plus MetaData for the graph's name, format version and timestamp.
 */
package eu.garvatia.project.graph;

import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;

import java.util.Collection;
import java.util.Set;

public interface NisbGraph extends Cloneable {
	/**
	 * MetaData's own version starts at 0 and does not read this constant.
	 */
	public final int VERSION = 5;

	/**
	 * name and timeStamp start as empty strings, not null, so callers such as toString can call
	 * isEmpty() on them.
	 */
	public static class MetaData implements Cloneable {
		private String timeStamp = "";
		public String getTimeStamp() {
			return timeStamp;
		}
		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}
		public int getVersion() {
			return version;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		private int version;
		private String name = "";
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		@Override
		public MetaData clone() {
			// Each field is copied on its own; the values are strings and an int, so the copy
			// shares nothing that can change.
			MetaData copy = new MetaData();
			copy.name = this.name;
			copy.timeStamp = this.timeStamp;
			copy.version = this.version;
			return copy;
		}
	}
	
	/**
	 * Redeclared so that implementations expose a public clone that returns NisbGraph.
	 */
	NisbGraph clone();

	Set<NisbObject> getAllObjects();

	Set<Attribute> getAllAttributes();

	Set<Concept> getAllConcepts();

	Set<Correspondence> getAllCorrespondences();

	Set<MicroMapping> getAllMicroMappings();

	void clean();

	<T extends NisbObject> T getObject(String uri);

	MetaData getMetaData();

	<T extends NisbObject> T addObject(T object);

	void acceptVisitor(NisbObjectVisitor policy);

	
	<T extends NisbObject> void addAll(Collection<T> nisbObjects);
	
	<T extends NisbObject> void removeAll(Collection<T> nisbObjects);

	<T extends NisbObject> void remove(T object);
}
