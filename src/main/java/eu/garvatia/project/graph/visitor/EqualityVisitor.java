/*
 * Checks a compared graph against a reference graph held in originalGraph. The visitor is passed
 * to the compared graph, and each visited object is looked up in the reference by URI and checked
 * field by field. Every difference is appended as a "uri:message" string. visit(NisbGraph) creates
 * the error list and checks the object count and metadata, so it must run before any object visit.
 * The result is read with getEqualityErrors.
 */
package eu.garvatia.project.graph.visitor;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.SHA1;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Tests if a nisbObject is equal to the one in the graph.
 *
 */
public class EqualityVisitor implements NisbObjectVisitor{

	private NisbGraph originalGraph;
	/**
	 * This is null until visit(NisbGraph) runs. Each graph visit replaces it, so reusing the
	 * visitor drops the earlier errors.
	 */
	private List<String> equalityErrors;

	public EqualityVisitor(NisbGraph originalGraph) {
		super();
		this.originalGraph = originalGraph;
	}

	@Override
	public void visit(Attribute nisbObject) {
		String uri = nisbObject.getUri();

		try {
			//Test all the fields
			Attribute originalObject = originalGraph.getObject(uri);
			if(originalObject == null){
				addError(uri+":"+"this attribute doesn't exist in the original graph");
				return;
			}

			// checkStrings calls compareTo, so a null field on either side throws
			// NullPointerException, and nothing here catches it.
			checkStrings(uri, originalObject.getLabel(), nisbObject.getLabel(), "Attribute label");
			checkStrings(uri, originalObject.getProvenance(), nisbObject.getProvenance(), "Attribute provenance");
			checkStrings(uri, originalObject.getType(),nisbObject.getType(), "Attribute type");
			// Only elements of the original set that are missing from the compared set are
			// reported; extra elements in the compared set are not reported.
			checkSets(uri, originalObject.getSubAttributes(), nisbObject.getSubAttributes(), "Sub attributes");
		}
		catch (ClassCastException e) {
			reportMismatch(uri,"Attribute",e.getMessage());
		}
	}

	@Override
	public void visit(Correspondence nisbObject) {
		String uri = nisbObject.getUri();

		try {
			Correspondence orig = originalGraph.getObject(uri);
			// A URI that is absent from the original graph is reported, as for the other objects.
			if(orig == null){
				addError(uri+":"+"this correspondance doesn't exist in the new graph");
				return;
			}

			checkDoubles(uri, orig.getQuality(), nisbObject.getQuality(), "Correspondance quality");
			checkSets(uri, orig.getLeftAttributes(), nisbObject.getLeftAttributes(), "Left attributes of corresopndance");
			checkSets(uri, orig.getRightAttributes(), nisbObject.getRightAttributes(), "Right attributes of corresopndance");
		}
		catch (ClassCastException e) {
			reportMismatch(uri,"Correspondance",e.getMessage());
		}
	}

	@Override
	public void visit(Concept nisbObject) {
		String uri = nisbObject.getUri();

		try {
			Concept orig = originalGraph.getObject(uri);
			if(orig == null){
				addError(uri+":"+"this concept doesn't exist in the original graph");
				return;
			}

			checkStrings(uri, orig.getLabel(), nisbObject.getLabel(), "Concept label");
			checkSets(uri, orig.getAttributes(), nisbObject.getAttributes(), "Concept attributes");

		}
		catch (ClassCastException e) {
			reportMismatch(uri,"Concept",e.getMessage());
		}		
	}

	@Override
	public void visit(MicroMapping nisbObject) {
		String uri = nisbObject.getUri();

		try {
			MicroMapping orig = originalGraph.getObject(uri);
			if(orig == null){
				addError(uri+":"+"this micro-mapping doesn't exist in the original graph");
				return;
			}

			checkStrings(uri, orig.getLabel(), nisbObject.getLabel(), "Micro-mapping label");
			checkDoubles(uri, orig.getQuality(), nisbObject.getQuality(), "Micro-mapping quality");
			checkDoubles(uri, orig.getValuation(), nisbObject.getValuation(), "Micro-mapping valuation");
			// Concepts are compared by URI only, not field by field.
			checkConcepts(uri, orig.getLeftConcept(), nisbObject.getLeftConcept(), "Micro-mapping left concept");
			checkConcepts(uri, orig.getRightConcept(), nisbObject.getRightConcept(), "Micro-mapping right concept");
			checkSets(uri, orig.getCorrespondences(), nisbObject.getCorrespondences(), "Micro-mapping correspondances");

		}
		catch (ClassCastException e) {
			reportMismatch(uri,"MicroMapping",e.getMessage());
		}
	}

	@Override
	public void visit(NisbGraph nisbObject) {
		equalityErrors = new ArrayList<>();
		// Graph-level errors use a fixed URI built from SHA1.EMPTY_HASH, not from the graph name.
		String uri = "nisb://"+SHA1.EMPTY_HASH+"/document";

		// The count check catches objects present only in the reference, which the per-object
		// visits of the compared graph never reach.
		checkInts(uri,originalGraph.getAllObjects().size(), nisbObject.getAllObjects().size(), "All objects");

		NisbGraph.MetaData originalData = originalGraph.getMetaData();
		NisbGraph.MetaData compData = nisbObject.getMetaData();

		checkStrings(uri, originalData.getName(),compData.getName(), "Graph name");
		checkStrings(uri, originalData.getTimeStamp(),compData.getTimeStamp(), "Graph timestamp");
		// Both sides' metadata versions are compared as reported, with no fallback for a zero
		// version.
		checkInts(uri, originalData.getVersion(),compData.getVersion(), "Graph DML version");
	}

	private void checkStrings(String uri, String origVal, String compVal,String errorName){
		// Example: labels "a" and "b" give "uri:Attribute label original=a compareTo=b".
		if(origVal.compareTo(compVal) != 0){
			addError(uri+":"+errorName+" original="+origVal+" compareTo="+compVal);
		}
	}

	private void checkInts(String uri,int origVal, int compVal,String errorName){
		if(origVal != compVal){
			addError(uri+":"+errorName+" original="+origVal+" compareTo="+compVal);
		}
	}

	private <T extends NisbObject> void checkSets(String uri,Set<T> originalSet, Set<T> compareToSet,String errorName){
		Iterator<?> iter =originalSet.iterator();

		while(iter.hasNext()){
			// Membership relies on the equals and hashCode of the objects in compareToSet.
			NisbObject objectAttr = (NisbObject) iter.next();
			//By calling this method we call the equals to objects
			if(!compareToSet.contains(objectAttr)){
				addError(uri+":"+errorName+" compared don't have nisbObject");
			}
		}
	}

	private void checkDoubles(String uri, double origVal, double compVal,String errorName){
		// Exact comparison, e.g. 0.1 and 0.10000001 differ. NaN on both sides is still reported,
		// because NaN != NaN is true.
		if(origVal != compVal){
			addError(uri+":"+errorName+" original="+origVal+" compareTo="+compVal);
		}
	}

	private void checkConcepts(String uri, Concept origVal,Concept compVal,String errorName){
		// Both absent counts as equal. Exactly one absent is reported with "null" printed.
		// Otherwise only the URIs are compared.
		if(origVal == null && compVal == null){
			return;
		}
		else if(origVal == null || compVal == null){
			addError(uri+":"+errorName+" original="+origVal+" compareTo="+compVal);
		}
		else{
			checkStrings(uri, origVal.getUri(), compVal.getUri(), errorName);
		}
	}

	private void addError(String error){
		this.equalityErrors.add(error);
	}

	private void reportMismatch(String uri,String type, String errorMsg){
		// The ClassCastException message supplies the description of the actual class.
		addError(uri+": Should be "+type+" but is "+errorMsg);
	}

	/**
	 * If nothing has gone wrong the equality error list is empty.
	 */
	public List<String> getEqualityErrors() {
		// Returns the live list. It is null if the graph itself was never visited.
		return equalityErrors;
	}
}
