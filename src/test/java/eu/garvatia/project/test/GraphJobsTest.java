/*
 * Tests for the in-memory graph store and the helper functions around it, written with TestNG.
 * Most tests build a fresh store from the fixture fields through graph(), run one store or helper
 * operation, and check the result by identity or by equality. Identity checks show that adding an
 * object returns the store's own instance and rewires references to stored instances. Each test
 * makes its own store, so no test depends on the order in which the tests run.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.RdfFileParser;
import eu.garvatia.project.graph.SHA1;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.graph.visitor.ValidationVisitor;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

public class GraphJobsTest {

	// A small graph: parent holds child, one correspondence child -> other, a concept on each side
	// and a micro-mapping over them. The fixture objects are never changed; the store clones them.
	private final Attribute child = NisbObjectFactory.createAttribute("Child", "int", "src/db/c1", (String[]) null);
	/**
	 * The parent holds child as a sub-attribute, so adding the parent also brings child into the
	 * store, even though graph() never lists child.
	 */
	private final Attribute parent = NisbObjectFactory.createAttribute("Parent", "table", "src/db/p1", set(child));
	private final Attribute other = NisbObjectFactory.createAttribute("Other", "int", "dst/db/o1", (String[]) null);
	private final Correspondence corr = NisbObjectFactory.createCorrespondence(child, other, 0.5);
	private final Concept left = NisbObjectFactory.createConcept("Left", set(parent), true);
	private final Concept right = NisbObjectFactory.createConcept("Right", set(other), false);
	/**
	 * The mapping's 0.8 is the quality that the merge test expects to survive a later add that
	 * carries 0.1.
	 */
	private final MicroMapping mm = NisbObjectFactory.createMicroMapping("Map", 1.0, 0.8, set(corr), left, right);

	@SafeVarargs
	private static <T> Set<T> set(T... members) {
		// Duplicate arguments collapse into one member. The result is a mutable HashSet.
		return new HashSet<T>(Arrays.asList(members));
	}

	/**
	 * Each call builds a new store, so no test sees another test's changes. Child is stored by way
	 * of parent and corr, not listed directly.
	 */
	private NisbGraph graph() {
		NisbGraph graph = new InMemoryStore();
		graph.addAll(Arrays.asList(parent, other, corr, left, right, mm));
		return graph;
	}

	@Test
	public void mergeKeepsStoredObjectAndFillsOnlyEmptyValues() {
		NisbGraph graph = new InMemoryStore();
		// The empty label counts as an empty value, so a later add with the same path fills it in.
		// The same path gives the same URI, since the URI comes from the path.
		Attribute first = NisbObjectFactory.createAttribute("", "t1", "src/db/a", (String[]) null);
		Attribute stored = graph.addObject(first);
		Attribute second = NisbObjectFactory.createAttribute("A", "t2", "src/db/a", set(child));
		// addObject returns the instance already stored under that URI, not its argument.
		Assert.assertSame(graph.addObject(second), stored);
		Assert.assertSame(graph.getObject(first.getUri()), stored);
		Assert.assertEquals(stored.getLabel(), "A");
		// The type was already set, so the second add's "t2" is not taken over.
		Assert.assertEquals(stored.getType(), "t1");
		Assert.assertEquals(stored.getSubAttributes(), set(child));
		// The sub-attribute in the stored set is the store's own child, not the fixture object.
		Assert.assertSame(stored.getSubAttributes().iterator().next(), graph.getObject(child.getUri()));

		// A micro-mapping whose URI is already stored is merged the same way.
		MicroMapping noValuation = mm.clone();
		// Clearing the valuation and the left concept leaves two empty values for the next add to
		// fill.
		noValuation.setValuation(NisbObject.DOUBLE_NULL_VALUE);
		noValuation.setLeftConcept(null);
		graph.addObject(noValuation);
		MicroMapping again = mm.clone();
		// This quality is ignored because the stored copy already holds 0.8. The valuation fills
		// the value that was cleared.
		again.setQuality(0.1);
		again.setValuation(2.0);
		Assert.assertSame(graph.addObject(again), graph.getObject(mm.getUri()));
		MicroMapping merged = graph.getObject(mm.getUri());
		Assert.assertEquals(merged.getValuation(), 2.0);
		Assert.assertEquals(merged.getQuality(), 0.8);
		Assert.assertSame(merged.getLeftConcept(), graph.getObject(left.getUri()));
	}

	@Test
	public void storedMicroMappingPointsAtStoredObjects() {
		NisbGraph graph = new InMemoryStore();
		// Only the mapping is added, yet its correspondences, concepts and their attributes become
		// reachable through getObject afterwards.
		graph.addObject(mm);
		MicroMapping stored = graph.getObject(mm.getUri());
		Assert.assertEquals(stored.getCorrespondences().size(), 1);
		for (Correspondence c : stored.getCorrespondences()) {
			Assert.assertSame(c, graph.getObject(corr.getUri()));
		}
		Assert.assertSame(stored.getLeftConcept(), graph.getObject(left.getUri()));
		// The parent was reached only through the left concept, and its child is still rewired.
		Attribute storedParent = graph.getObject(parent.getUri());
		Assert.assertSame(storedParent.getSubAttributes().iterator().next(), graph.getObject(child.getUri()));
	}

	@Test
	public void unionOfGraphsSharingAMicroMapping() {
		NisbGraph a = graph();
		a.getMetaData().setName("A");
		a.addObject(NisbObjectFactory.createAttribute("OnlyA", "int", "src/db/a1", (String[]) null));
		NisbGraph b = graph();
		b.getMetaData().setName("B");
		b.addObject(NisbObjectFactory.createAttribute("OnlyB", "int", "dst/db/b1", (String[]) null));
		// The union's name is built from both graph names as "Union(A,B)".
		NisbGraph union = Utils.union(a, b);
		Assert.assertEquals(union.getMetaData().getName(), "Union(A,B)");
		Set<NisbObject> expected = a.getAllObjects();
		expected.addAll(b.getAllObjects());
		Assert.assertEquals(union.getAllObjects(), expected);
		// Both graphs hold mm under the same URI, so the union keeps a single micro-mapping.
		Assert.assertEquals(union.getAllMicroMappings().size(), 1);
	}

	@Test
	public void regexSearchFindsUriAndLabel() {
		NisbGraph graph = graph();
		// "aren" is only in the label "Parent"; the attribute's URI ends in "/p1".
		Assert.assertEquals(Utils.regexSearch(graph, "aren"), set(parent));
		// Correspondences have no label, so this one is found by its URI alone.
		Assert.assertEquals(Utils.regexSearch(graph, "^nisb://cor\\."), set(corr));
		// A pattern with no match gives an empty set, not null.
		Assert.assertTrue(Utils.regexSearch(graph, "no such text").isEmpty());
	}

	@Test
	public void parseErrorNamesItsLine() throws IOException {
		String text = "# comment\n"
				+ "<" + child.getUri() + "> <nisb:hasAttributeLabel> \"Child\".\n"
				+ "<" + child.getUri() + "> <nisb:hasAttributeLabel> \"Child\"\n";
		IllegalArgumentException e = Assert.expectThrows(IllegalArgumentException.class,
				() -> RdfFileParser.parseStream(new InMemoryStore(), new BufferedReader(new StringReader(text))));
		Assert.assertTrue(e.getMessage().contains("in line 3"), e.getMessage());
	}

	@Test
	public void writeAndReadBack() throws IOException {
		NisbGraph graph = graph();
		graph.getMetaData().setName("g");
		// Setting the version makes the written metadata equal to what is read back.
		graph.getMetaData().setVersion(NisbGraph.VERSION);
		StringWriter out = new StringWriter();
		Utils.printGraph(graph, out);
		// A reader with nothing buffered yet, as a pipe may be, is still read to its end.
		NisbGraph read = Utils.readGraph(new StringReader(out.toString()) {
			@Override
			public boolean ready() {
				return false;
			}
		});
		// The timestamp written is the time of writing, so only that one is taken over.
		graph.getMetaData().setTimeStamp(read.getMetaData().getTimeStamp());
		// compareGraphs returns one message per difference, so an empty list means the graphs
		// match.
		Assert.assertEquals(Utils.compareGraphs(graph, read), List.of());
		// Against an empty graph each object is reported missing.
		long missing = Utils.compareGraphs(new InMemoryStore(), read).stream().filter(e -> e.contains("doesn't exist")).count();
		Assert.assertEquals(missing, read.getAllObjects().size());

		File file = File.createTempFile("graph", ".rdf");
		file.deleteOnExit();
		Utils.printToFile(graph, file.getPath());
		NisbGraph fromFile = Utils.readGraph(file.getPath());
		// A graph read from a path is named after the file, not after the name "g" that was
		// written.
		Assert.assertEquals(fromFile.getMetaData().getName(), file.getName());
		Assert.assertEquals(fromFile.getAllObjects(), graph.getAllObjects());
	}

	@Test
	public void removeAndClone() {
		NisbGraph graph = graph();
		NisbGraph copy = graph.clone();
		Assert.assertEquals(copy.getAllObjects(), graph.getAllObjects());
		// Removing other from the copy leaves corr and right in place, so the count drops by
		// exactly one.
		copy.remove(other);
		Assert.assertNull(copy.getObject(other.getUri()));
		Assert.assertEquals(copy.getAllObjects().size(), graph.getAllObjects().size() - 1);
		Attribute copied = copy.getObject(parent.getUri());
		copied.setLabel("Changed");
		// Changing the copy's label leaves the original unchanged, so the clone does not share
		// attribute instances.
		Assert.assertEquals(((Attribute) graph.getObject(parent.getUri())).getLabel(), "Parent");
		Assert.assertNotNull(graph.getObject(other.getUri()));
	}

	@Test
	public void childToParentsAndRoots() {
		NisbGraph graph = graph();
		// parent2 holds the same child, which gives child two parents.
		Attribute parent2 = NisbObjectFactory.createAttribute("Parent2", "table", "src/db/p2", set(child));
		graph.addObject(parent2);
		Map<Attribute, Set<Attribute>> childToParents = Utils.getChildToParents(graph);
		Assert.assertEquals(childToParents.keySet(), set(child));
		Assert.assertEquals(childToParents.get(child), set(parent, parent2));
		// Root attributes are those that no other attribute holds. Child is left out, while other
		// counts as a root even though only a correspondence points at it.
		Assert.assertEquals(Utils.getRootAttributes(graph), set(parent, parent2, other));
	}

	@Test
	public void trivialConceptsCoverAttributeAndSubAttributes() {
		NisbGraph graph = new InMemoryStore();
		graph.addObject(parent);
		// The return value is the number of concepts created. Both of them land in the graph.
		Assert.assertEquals(Utils.createTrivialConceptsForAttributes(graph.getAllAttributes(), graph), 2);
		Assert.assertEquals(graph.getAllConcepts().size(), 2);
		// A concept's URI comes from its attribute set and its label, so the expected URI can be
		// rebuilt here.
		Concept concept = graph.getObject(NisbObjectFactory.createConseptUri(set(parent, child), "Parent"));
		Assert.assertEquals(concept.getLabel(), "Parent");
		Assert.assertEquals(concept.getAttributes(), set(parent, child));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void guessedConceptsHoldTheCorrespondenceAttributes() {
		// This overload leaves both concepts unset for the guess to fill in.
		MicroMapping mapping = NisbObjectFactory.createMicroMapping("Map", 1.0, 0.8, set(corr));
		Concept parentOnly = NisbObjectFactory.createConcept("ParentOnly", set(parent), false);
		// parentOnly has the same attributes as left and comes first in the list, yet left is the
		// one picked. The two concepts differ in their boolean flag.
		Utils.guessConceptsForMicroMapping(mapping, Arrays.asList(parentOnly, left, right));
		Assert.assertSame(mapping.getLeftConcept(), left);
		Assert.assertSame(mapping.getRightConcept(), right);
	}

	@Test
	public void validationReportsOnlyTheBadObject() {
		NisbGraph graph = graph();
		ValidationVisitor valid = new ValidationVisitor();
		graph.acceptVisitor(valid);
		// The error list is passed as the message, so a failure shows which objects broke.
		Assert.assertEquals(valid.getErrors().size(), 0, valid.getErrors().toString());

		// The sides are swapped against corr, so this is a new correspondence, and no quality is set.
		Correspondence noQuality = NisbObjectFactory.createCorrespondence(set(other), set(child));
		graph.addObject(noQuality);
		ValidationVisitor vv = new ValidationVisitor();
		graph.acceptVisitor(vv);
		Assert.assertEquals(vv.getErrors().size(), 1, vv.getErrors().toString());
		ValidationVisitor.Error error = vv.getErrors().get(0);
		Assert.assertEquals(error.getObj(), noQuality);
		// Each Error pairs one object with the list of its messages.
		Assert.assertEquals(error.getErr(), List.of("Has no quality"));
	}

	@Test
	public void urisFollowContentAndHashIsSha1() {
		// This is the standard SHA-1 test vector for "abc".
		Assert.assertEquals(SHA1.Sha1("abc"), "a9993e364706816aba3e25717850c26c9cd0d89d");
		Assert.assertEquals(NisbObjectFactory.createAttributeUri("src/db/p1"), "nisb://att." + SHA1.Sha1("src/db") + "/p1");
		// The order of the members does not change a concept's URI.
		Assert.assertEquals(NisbObjectFactory.createConseptUri(new String[] { "b", "a" }, "L"),
				NisbObjectFactory.createConseptUri(new String[] { "a", "b" }, "L"));
		// Swapping the sides of a correspondence gives a different URI, so direction is part of
		// its identity.
		Assert.assertNotEquals(NisbObjectFactory.createCorrespondence(set(other), set(child)).getUri(), corr.getUri());
	}
}
