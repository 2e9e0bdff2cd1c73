/*
 * Checks each graph object for its required fields, checks that the objects it references are in
 * the graph, and checks that its URI matches the one NisbObjectFactory derives from its content.
 * visit(NisbGraph) must be called before the object visits, because every reference check looks
 * objects up in the stored graph. Each object visit collects its messages in a fresh Error. It
 * appends that Error to the shared list only if at least one message was added, so getErrors
 * reports only objects that failed.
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
import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.ArrayList;
import java.util.List;

public class ValidationVisitor implements NisbObjectVisitor{
	
	/**
	 * Accumulates one Error per failing object across all visits; it is never cleared, so reusing
	 * the visitor over several graphs combines their results.
	 */
	private List<Error> errors;
	private NisbGraph graph = null;
	
	public ValidationVisitor()
	{
		errors = new ArrayList<Error>();
	}
	

	/**
	 * Returns the live list rather than a copy, so callers see Errors added by later visits.
	 */
	public List<Error> getErrors()
	{
		return errors;
	}
	


	@Override
	public void visit(Attribute attribute) {
		Error error = new Error(attribute);
		
		if(attribute.getLabel().isEmpty())
			error.addErr("Has no Label");
				
		if(attribute.getType().isEmpty())
			error.addErr("Has no Type");
		
		// Read once because it feeds both the empty check here and the URI comparison below.
		final String provenance = attribute.getProvenance();
		if(provenance.isEmpty())
			error.addErr("Has no Provenance");
		
		for(final Attribute obj : attribute.getSubAttributes())
		{	
			if(graph.getObject(obj.getUri()) == null)
			{
				error.addErr("Has sub attribute that is not part of graph "+obj.getUri());
			}
		}	
		
		// The expected URI is derived from the provenance alone, so with no provenance the
		// comparison is skipped and only "Has no Provenance" is reported.
		if(!provenance.isEmpty())
		{
		final String correctUri = NisbObjectFactory.createAttributeUri(provenance);
		// The comparison ignores case, so a URI that differs from the derived one only in letter
		// case passes.
		if(!(attribute.getUri().equalsIgnoreCase(correctUri) ))
		{	
			error.addErr("uri ("+attribute.getUri()+")and uri from provenance ("+correctUri+")are not the same");
		}
		
		}
		
		  
		if(error.hasErrors())
		{
			errors.add(error);
		}
	}

	@Override
	public void visit(final Correspondence correspondence) {
		Error error = new Error(correspondence);

		// DOUBLE_NULL_VALUE marks a quality that was never set, as in a freshly constructed
		// Correspondence.
		if(correspondence.getQuality() == NisbObject.DOUBLE_NULL_VALUE)
			error.addErr("Has no quality");
		
		for(final Attribute obj : correspondence.getLeftAttributes())
		{	
			if(graph.getObject(obj.getUri()) == null)
			{
				error.addErr("Has left attribute that is not part of graph "+obj.getUri());
			}
		}	
		
		for(final Attribute obj : correspondence.getRightAttributes())
		{	
			if(graph.getObject(obj.getUri()) == null)
			{
				error.addErr("Has right attribute that is not part of graph "+obj.getUri());
			}
		}	
			
		// Derived from both attribute sets, so adding or removing any left or right attribute
		// changes the expected URI.
		final String correctUri = NisbObjectFactory.createCorrespondanceUriFromObjs(correspondence.getLeftAttributes(), correspondence.getRightAttributes());
		if(!(correspondence.getUri().equalsIgnoreCase(correctUri) ))
		{	
			error.addErr("The uri ("+correspondence.getUri()+") is not consistent with SHA1("+correctUri+")");
		}
		
		if(error.hasErrors())
		{
			errors.add(error);
		}
	}

	@Override
	public void visit(final Concept concept) {
		Error error = new Error(concept);
		if(concept.getLabel().isEmpty())
			error.addErr("Has no Label");
		
		for(final Attribute obj : concept.getAttributes())
		{	
			if(graph.getObject(obj.getUri()) == null)
			{
				error.addErr("Has attribute that is not part of graph "+obj.getUri());
			}
		}	
		
		// Derived from the attribute set and the label together; an empty label, already reported
		// above, still takes part in this derivation.
		final String correctUri = NisbObjectFactory.createConseptUri(concept.getAttributes(), concept.getLabel());
		if(!(concept.getUri().equalsIgnoreCase(correctUri) ))
		{	
			error.addErr("The uri ("+concept.getUri()+") is not consistent with SHA1("+correctUri+")");
		}
		
		
		if(error.hasErrors())
		{
			errors.add(error);
		}
	}

	@Override
	public void visit(final MicroMapping mapping) {
		Error error = new Error(mapping);
		if(mapping.getLabel().isEmpty())
			error.addErr("Has no Label");
		
		if(mapping.getQuality() == NisbObject.DOUBLE_NULL_VALUE)
			error.addErr("Has no quality");
		
		if(mapping.getValuation() == NisbObject.DOUBLE_NULL_VALUE)
			error.addErr("Has no valuation");
		
		// An empty mapping is reported here but still goes through the URI check below, so it can
		// yield two messages.
		if(mapping.getCorrespondences().size() == 0)
			error.addErr("Has no correspondances");
		
		for(final Correspondence obj : mapping.getCorrespondences())
		{	
			if(graph.getObject(obj.getUri()) == null)
			{
				error.addErr("Has attribute that is not part of graph "+obj.getUri());
			}
		}	
		
		// The correspondences are first turned into a list of URIs by SHA1.createUriList, then
		// combined with the label.
		final String correctUri = NisbObjectFactory.createMicroMappingUri(SHA1.createUriList(mapping.getCorrespondences()), mapping.getLabel());
		if(!(mapping.getUri().equalsIgnoreCase(correctUri) ))
		{	
			error.addErr("The uri ("+mapping.getUri()+") is not consistent with SHA1("+correctUri+") corr size="+mapping.getCorrespondences().size());
		}
		
		if(error.hasErrors())
		{
			errors.add(error);
		}
	}

	@Override
	public void visit(NisbGraph graph) {
		// Stored for the reference checks in the other visit methods; a later call replaces the
		// previously stored graph.
		this.graph = graph;
		
	}
	
	
	/**
	 * Pairs one visited object with the messages found for it; an Error with no messages is never
	 * added to the visitor's list.
	 */
	public static class Error
	{
		private final NisbObject obj;
		private List<String> errors = new ArrayList<String>();
		
		public Error(NisbObject obj)
		{
			this.obj = obj;
		}
		
		public List<String> getErr()
		{
			return errors;
		}
		
		public void addErr(String err)
		{
			this.errors.add(err);
		}
		
		public boolean hasErrors()
		{
			if(errors.size() == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		public NisbObject getObj() {
			return obj;
		}
		
		@Override
		public String toString()
		{
			// Renders as the object's URI, a colon and the list's default text, for example
			// "u:[Has no Label]".
			return obj.getUri()+":"+errors;
		}
	}
}
