/*
 * Checks that InMemoryStore follows sub-attribute links: storing a parent attribute should also
 * store its children, and a concept built from a childless copy of an attribute should come back
 * from the store with an attribute that has children.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.HashSet;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

public class DeepCopyTest {

	@Test
	public void testDeepCopy() {
		InMemoryStore graph = new InMemoryStore();
		// The casts pick the createAttribute overload that takes a String[]. conceptDeepCopy's c
		// passes a Set of sub-attributes instead.
		Attribute a1 = NisbObjectFactory.createAttribute("A", null, "/a", (String[]) null);
		Attribute a2 = NisbObjectFactory.createAttribute("B", null, "/a/b", (String[]) null);
		a1.getSubAttributes().add(a2);
		graph.addObject(a1);
		// Only a1 was added, so the count of 2 holds only if the store also took in its
		// sub-attribute a2.
		Assert.assertEquals(graph.getAllObjects().size(), 2, "Must have both objects");
	}

	@Test
	public void conceptDeepCopy() {
		InMemoryStore graph = new InMemoryStore();
		Attribute a = NisbObjectFactory.createAttribute("A", null, "/c/a", (String[]) null);
		Attribute b = NisbObjectFactory.createAttribute("B", null, "/c/b", (String[]) null);
		Set<Attribute> subAtts = new HashSet<Attribute>();
		subAtts.add(a);
		subAtts.add(b);
		Attribute c = NisbObjectFactory.createAttribute("C", null, "/c", subAtts);
		// This has the same label and path as c but no sub-attributes, and the concept is built
		// from this copy only.
		Attribute cnosub = NisbObjectFactory.createAttribute("C", null, "/c", (String[]) null);
		Set<Attribute> attribs = new HashSet<Attribute>();
		attribs.add(cnosub);
		Concept cp = NisbObjectFactory.createConcept("label", attribs, true);
		graph.addObject(a);
		graph.addObject(b);
		graph.addObject(c);
		graph.addObject(cp);
		// The test returns, and so passes, at the first attribute of the stored concept that has
		// sub-attributes, printing each one checked; leaving the loop reaches the failure.
		for (Attribute attribute : ((Concept) graph.getObject(cp.getUri())).getAttributes()) {
			if (attribute.getSubAttributes().size() > 0) {
				System.out.println(attribute);
				return;
			} else {
				System.out.println(attribute);
				continue;
			}
		}
		Assert.fail("Didn't find attrs with sub-attributes");
	}

}
