/*
 * End-to-end checks over example files: an XSD is read into nested elements, and schema files are
 * matched with the name matcher into the XML mapping text. That text is read back and rewritten
 * unchanged, and text and XML mappings are imported onto graphs. The example paths are relative
 * and resolve against the working directory.
 */
package com.sap.research.amc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.result.ElementMatch;
import com.sap.research.amc.result.MatchResult;
import com.sap.research.amc.utils.cli.AMCImporters;
import com.sap.research.amc.utils.cli.MatcherType;
import com.sap.research.amc.utils.cli.MatchingConfiguration;
import com.sap.research.amc.utils.cli.MatchingPerformer;
import com.sap.research.amc.utils.io.writer.MatchResultWriter;
import com.sap.research.amc.utils.mapping.reader.ComaMappingReader;
import com.sap.research.amc.utils.mapping.reader.XmlMappingReader;
import com.sap.research.amc.utils.reader.SchemaReader;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.NameNotFoundException;
import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaFilesTest {

	private static final String PO = "examples/purchase-order.xsd";
	private static final String ORDER = "examples/order.xsd";
	private static final MatchingConfiguration NAME = new MatchingConfiguration(Arrays.asList(MatcherType.NAME));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsXsdDeclarationsNestedThroughTypes() throws IOException {
		Schema schema = SchemaReader.read(PO);
		List<String> paths = new ArrayList<String>();
		for (SchemaElement e : schema.getElements())
			paths.add(e.getPath());
		// Elements come out depth first in declaration order, with children reached through the
		// types their declarations refer to.
		assertEquals(Arrays.asList("PurchaseOrder", "PurchaseOrder/OrderId", "PurchaseOrder/OrderDate", "PurchaseOrder/Customer",
				"PurchaseOrder/Customer/CustomerName", "PurchaseOrder/Customer/Street", "PurchaseOrder/Customer/City", "PurchaseOrder/Item",
				"PurchaseOrder/Item/ProductName", "PurchaseOrder/Item/Quantity", "PurchaseOrder/Item/Price"), paths);
		// The prefix stays: new QName("xs:decimal") holds the whole text as its local part.
		assertEquals(new QName("xs:decimal"), schema.getElements().get(10).getType());
		// A missing file and an empty file must both end in IOException, the empty one through the
		// wrapped parse error.
		for (String unreadable : new String[] { tmp.getRoot() + "/missing.xsd", tmp.newFile("a.xsd").getPath() }) {
			try {
				SchemaReader.read(unreadable);
				fail(unreadable);
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void matchesXsdFilesIntoDocumentThatReadsBack() throws IOException {
		// The call without an output path returns exactly the text the call with a path writes.
		String text = MatchingPerformer.performMatch(NAME, PO, ORDER);
		File out = tmp.newFile("mapping_output.xml");
		MatchingPerformer.performMatch(NAME, PO, ORDER, out.getPath());
		assertEquals(text, Files.readString(out.toPath()));
		MatchResult back = new XmlMappingReader().read(out.getPath());
		assertEquals(Set.of("OrderId orderID 1.0", "CustomerName customerName 1.0", "Street street 1.0", "City city 1.0",
				"ProductName productName 1.0", "Price price 1.0"), pairs(back));
		// Writing the read-back result with its own element lists reproduces the text, so indices,
		// paths, names and scores survive the round trip.
		assertEquals(text, new MatchResultWriter().toText(back, back.getSource().getElements(), back.getTarget().getElements()));
	}

	@Test
	public void matchesRdfWithXsdIntoDocument() throws IOException {
		String rdf = tmp.getRoot() + "/client.rdf", out = tmp.getRoot() + "/out.xml";
		// The root is labelled Buyer, the text after "crm/", with children city and street.
		Utils.printToFile(graph("crm/Buyer", "city", "street"), rdf);
		MatchingPerformer.performMatch(NAME, rdf, ORDER, out);
		assertEquals(Set.of("Buyer buyer 1.0", "city city 1.0", "street street 1.0"), pairs(new XmlMappingReader().read(out)));
	}

	@Test
	public void importsMappingsOntoGraphs() throws IOException, NameNotFoundException {
		NisbGraph source = graph("erp/PurchaseOrder", "OrderId"), target = graph("crm/order", "orderID");
		File coma = tmp.newFile("m.txt"), xml = tmp.newFile("m.xml");
		// The "Mapping:" line has no "<->" and is skipped; the second line maps
		// PurchaseOrder.OrderId to order.orderID at 0.75.
		Files.writeString(coma.toPath(), "Mapping:\nPurchaseOrder.OrderId <-> order.orderID: 0.75\n");
		MatchResult read = new ComaMappingReader().read(coma.getPath());
		// The XML file is written from the text-read result, so both importers must yield the same
		// single correspondence.
		new MatchResultWriter().writeToFile(xml.getPath(), read, read.getSource().getElements(), read.getTarget().getElements());
		for (List<Correspondence> imported : Arrays.asList(AMCImporters.loadComaMapping(coma.getPath(), source, target),
				AMCImporters.loadXmlMapping(xml.getPath(), source, target))) {
			assertEquals(1, imported.size());
			assertEquals(0.75, imported.get(0).getQuality(), 0);
			assertEquals("OrderId", imported.get(0).getLeftAttributes().iterator().next().getLabel());
			assertEquals("orderID", imported.get(0).getRightAttributes().iterator().next().getLabel());
		}
		// Total is not in the source graph, and the error message names the path joined with '/',
		// not with the dots of the line.
		Files.writeString(coma.toPath(), "PurchaseOrder.Total <-> order.orderID: 0.5\n");
		try {
			AMCImporters.loadComaMapping(coma.getPath(), source, target);
			fail();
		} catch (NameNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("PurchaseOrder/Total"));
		}
	}

	/** A graph of one attribute with the given children, the provenance giving the root label. */
	private static NisbGraph graph(String root, String... children) {
		Set<Attribute> subs = new HashSet<Attribute>();
		for (String child : children)
			subs.add(NisbObjectFactory.createAttribute(child, "xs:string", root + "/" + child, (Set<Attribute>) null));
		NisbGraph graph = new InMemoryStore();
		// The root label is the text after the first '/': "erp/PurchaseOrder" gives PurchaseOrder,
		// and text with no '/' stays whole, since indexOf gives -1.
		graph.addObject(NisbObjectFactory.createAttribute(root.substring(root.indexOf('/') + 1), "complex", root, subs));
		return graph;
	}

	/** The kept pairs as "source-label target-label score". */
	private static Set<String> pairs(MatchResult result) {
		Set<String> pairs = new TreeSet<String>();
		for (ElementMatch m : result.matches())
			for (SchemaElement s : m.sourceElements())
				pairs.add(s.getLabel() + " " + m.targetElements().get(0).getLabel() + " " + m.scores().get(s));
		return pairs;
	}
}
