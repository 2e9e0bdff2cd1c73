/*
 * Converts a match result into correspondences, one per pair of source and target element in each
 * match, each carrying the source element's score as its quality. When both graphs are given,
 * elements are resolved to graph attributes through one SchemaElement2AttributeMatcher per graph,
 * which keeps its bindings across all matches of a single call. If either graph is null,
 * correspondences are built from element names instead. Progress and the elapsed milliseconds are
 * printed to standard output.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.result.ElementMatch;
import com.sap.research.amc.result.MatchResult;
import com.sap.research.amc.model.SchemaElement;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public class CorrespondenceCreator {
	
	private static Map<Integer, Integer> idMap = null;
	
	public static List<Correspondence> create(final MatchResult result, NisbGraph sourceGraph, NisbGraph targetGraph) throws NameNotFoundException {
		final List<ElementMatch> matches = result.matches();
		int count = matches.size();
		
		List<Correspondence> allCorrespondences = new ArrayList<Correspondence>(count);  
		
		System.out.println("Going to transform " + count + " amc matches into correspondences.");
		final long currentTime = System.currentTimeMillis();
		// Matchers are only built when there is something to convert, since constructing one
		// copies every attribute of its graph.
		if(matches.size() > 0) {
			SchemaElement2AttributeMatcher sourceMatcher = sourceGraph == null ? null : new SchemaElement2AttributeMatcher(sourceGraph);
			SchemaElement2AttributeMatcher targetMatcher = targetGraph == null ? null : new SchemaElement2AttributeMatcher(targetGraph);
			
			for(ElementMatch match : matches) {
				allCorrespondences.addAll(createCorrespondences(match, sourceMatcher, targetMatcher));
			}
		}
		final long duration = System.currentTimeMillis() - currentTime;
		System.out.println("Transform took " + duration + "");
		return allCorrespondences;
	}

	private static List<Correspondence> createCorrespondences(
			ElementMatch match, SchemaElement2AttributeMatcher sourceMatcher, SchemaElement2AttributeMatcher targetMatcher) throws NameNotFoundException {
		EList<SchemaElement> sourceElements = match.sourceElements();
		EList<SchemaElement> targetElements = match.targetElements();
		
		if(targetElements.size() > 1) System.err.println("More than 1 target element received. Unusual for AMC.");
		
		EMap scores = match.scores();
		List<Correspondence> correspondences = new ArrayList<Correspondence>(sourceElements.size());
		for(SchemaElement source : sourceElements) {
			// Scores are keyed by source element; assigning the Float to a float unboxes it, so a
			// source element without a score throws a NullPointerException here.
			final float quality = (Float) scores.get(source);
			
			List<Correspondence> corr = new ArrayList<Correspondence>();
			// Attribute resolution needs both matchers; match throws NameNotFoundException when no
			// attribute fits, which aborts the whole conversion.
			if(sourceMatcher != null && targetMatcher != null) {
				for(SchemaElement target : targetElements) {
					corr.add(NisbObjectFactory.createCorrespondence(
							new HashSet<Attribute>(Arrays.asList(sourceMatcher.match(source))), 
							new HashSet<Attribute>(Arrays.asList(targetMatcher.match(target)))));
				}
			} else {
				for(SchemaElement target : targetElements) {
					corr.add(NisbObjectFactory.createCorrespondence(new String[]{stripAngleBrackets(source.getName())}, new String[]{stripAngleBrackets(target.getName())}));
				}
			}
			
			for(Correspondence c : corr) {
				c.setQuality(quality);
				correspondences.add(c);	
			}
		}
		return correspondences;
	}
	
	/**
	 * Drops one leading < and trailing > pair: <a> gives a, <> gives an empty string, and a lone <
	 * is returned unchanged because its length is 1.
	 */
	private static String stripAngleBrackets(String s) {
		if(s.length() > 1 && s.startsWith("<") && s.endsWith(">"))
			return s.substring(1, s.length() - 1);
		else
			return s;
	}

}
