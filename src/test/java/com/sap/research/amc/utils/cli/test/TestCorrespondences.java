/*
 * Runs name matching between a one-attribute graph and a concept holding a clone of that
 * attribute. It then checks that the correspondence pairing the attribute with itself keeps its
 * sub-attribute on both sides.
 */
package com.sap.research.amc.utils.cli.test;

import junit.framework.Assert;

import com.sap.research.amc.utils.cli.MatcherType;
import com.sap.research.amc.utils.cli.MatchingConfiguration;
import com.sap.research.amc.utils.cli.MatchingPerformer;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class TestCorrespondences {

	@Test
	public void test() {
		final NisbGraph graph = new InMemoryStore();
		// Bar is reachable only as a child of Foo and is never added to the graph itself.
		final Attribute subfoo = NisbObjectFactory.createAttribute("Bar", "xs:string", "http://foo.com/foo.rdf/Foo/Bar", new HashSet<Attribute>());
		final Set<Attribute> children_of_foo = new HashSet<Attribute>();
		children_of_foo.add(subfoo);
		final Attribute foo = NisbObjectFactory.createAttribute("Foo", "xs:string", "http://foo.com/foo.rdf/Foo", children_of_foo);
		graph.addObject(foo);
		final Set<Attribute> foos = new HashSet<Attribute>();
		foos.add(foo.clone());
		// The concept holds a clone of foo, so the match compares two distinct objects with the
		// same URI.
		final Concept concept = NisbObjectFactory.createConcept("Foo", foos, true);
		// Only the NAME matcher is configured.
		final MatchingConfiguration configuration = new MatchingConfiguration(Arrays.asList(MatcherType.NAME));
		final List<Correspondence> foo_correspondences = MatchingPerformer.performMatch(configuration, graph, concept);
		Correspondence the_foo_correspondence = null;
		// The loop stops at the first correspondence whose left and right attributes both carry
		// Foo's URI; if none does, the assertion below fails.
		for (final Correspondence correspondence: foo_correspondences) {
			final Attribute target = correspondence.getLeftAttributes().iterator().next();
			final Attribute source = correspondence.getRightAttributes().iterator().next();
			if (target.getUri().equals(foo.getUri()) && source.getUri().equals(foo.getUri())) {
				// this is the foo correspondence
				the_foo_correspondence = correspondence;
				break;
			}
		}
		Assert.assertNotNull("No Foo correspondence",the_foo_correspondence);
		final Set<Attribute> children1 = the_foo_correspondence.getLeftAttributes().iterator().next().getSubAttributes();
		final Set<Attribute> children2 = the_foo_correspondence.getRightAttributes().iterator().next().getSubAttributes();
		// Each side must still report exactly one sub-attribute, so Foo's child survives both the
		// clone and the matching.
		Assert.assertTrue("No children for left attribute",children1 != null && children1.size() == 1);
		Assert.assertTrue("No children for right attribute",children2 != null && children2.size() == 1);
	}
}
