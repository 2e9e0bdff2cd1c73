/*
 * Covers the command-line layer: configuration defaults and setters, and saving and loading them.
 * It also checks turning a graph or triple file into a schema, how direction, maxN and threshold
 * change the kept correspondences, similarity lookups, and the main class run as a separate Java
 * process.
 */
package com.sap.research.amc.utils.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.research.amc.config.AggregationConfig;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.utils.cli.nisbimporter.NisBSchemaCreator;
import com.sap.research.amc.utils.config.ConfigWriter;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatchingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String CUSTOMERS = "examples/customers.rdf";
	private static final String CLIENTS = "examples/clients.rdf";

	@Test
	public void configurationIsSetAndSavedAndLoadedBack() throws Exception {
		MatchingConfiguration configuration = new MatchingConfiguration(Arrays.asList(MatcherType.NAME, MatcherType.PATH));
		// A new configuration keeps one pair per element, with threshold 0.5, both directions and
		// no weights.
		assertEquals(1, configuration.getMaxN());
		assertEquals(0.5f, configuration.getThreshold(), 0);
		assertEquals(SelectionDirection.BOTH, configuration.getDirection());
		assertTrue(ConfigFormatter.describe(configuration.getConfig()).contains("Weights: nothing set."));
		configuration.setMaxN(3);
		configuration.setDelta(0.25f);
		configuration.setDirection(SelectionDirection.FORWARD);
		AggregationConfig aggregation = configuration.getConfig().getChildren().get(0).getAggregation();
		@SuppressWarnings("unchecked")
		List<Float> weights = (List<Float>) aggregation.eGet(aggregation.eClass().getEStructuralFeature("weights"));
		weights.addAll(Arrays.asList(0.25f, 0.75f));
		// toURI escapes the space as %20, so saving must turn the URI back into the real folder.
		File file = new File(folder.newFolder("with space"), "config.xmi");
		new ConfigWriter().save(configuration.getConfig(), file.toURI());
		// A file cannot hold a folder, so nothing can be written below it.
		assertThrows(IOException.class, () -> new ConfigWriter().save(configuration.getConfig(), new File(file, "config.xmi").toURI()));

		MatchingConfiguration loaded = MatchingConfiguration.fromFile(file.getPath());
		assertEquals(3, loaded.getMaxN());
		assertEquals(0.25f, loaded.getDelta(), 0);
		assertEquals(SelectionDirection.FORWARD, loaded.getDirection());
		assertEquals("[NAME, PATH]", loaded.getConfig().getChildren().get(0).getChildren().toString());
		// The text before the matcher list shows the values set, the unchanged threshold 0.5, and
		// FORWARD written as COM_DIR_FORWARD.
		assertEquals("Selection strategy: MAXN_DELTA_THRESHOLD\nDirection: COM_DIR_FORWARD\nmaxN: 3\nThreshold: 0.5\nDelta: 0.25\n"
				+ "Aggregation strategy: AVERAGE\n", ConfigFormatter.describe(loaded.getConfig()).split("Matchers")[0]);
		assertTrue(ConfigFormatter.describe(loaded.getConfig()).endsWith("Weights: 0.25, 0.75\n"));
	}

	@Test
	public void graphsAndTripleFilesBecomeSchemas() throws Exception {
		NisbGraph graph = Utils.readGraph(CUSTOMERS);
		Schema schema = NisBSchemaCreator.toSchema(graph);
		// The schema has one element per graph attribute and a single top-level child.
		assertEquals(graph.getAllAttributes().size(), schema.getElements().size());
		assertEquals(1, schema.getChildren().size());
		SchemaElement city = null;
		for (SchemaElement element : schema.getElements())
			if (element.getLabel().equals("City"))
				city = element;
		assertEquals("Customer/Address/City", city.getPath());
		assertEquals(2, city.getParent().getRelations().size());
		// The first extended attribute keeps the graph path, and the name equals the URI of the
		// graph attribute the dictionary maps City back to.
		assertEquals("crm/Customer/Address/City", city.getExtendedAttributes().get(0).getValues()[0]);
		assertEquals("xs:string", city.getType().getLocalPart());
		assertEquals(NisBSchemaCreator.graph2element_dictionary.get(graph).get(city).getUri(), city.getName());

		PrintStream out = System.out;
		// System.out is swapped for a buffer so the printed paths can be checked, and it is
		// restored in finally even when the assertion fails.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			assertEquals(6, NisBSchemaCreator.toSchema(CUSTOMERS, true).getElements().size());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("Customer/Address/City"));
	}

	private static NisbGraph graph(String side, String... labels) {
		NisbGraph graph = new InMemoryStore();
		for (String label : labels)
			graph.addObject(NisbObjectFactory.createAttribute(label, "xs:string", side + "/" + label, (String[]) null));
		return graph;
	}

	private static Attribute attribute(NisbGraph graph, String label) {
		for (Attribute attribute : graph.getAllAttributes())
			if (attribute.getLabel().equals(label))
				return attribute;
		return null;
	}

	private static List<String> pairs(List<Correspondence> correspondences) {
		List<String> result = new ArrayList<String>();
		for (Correspondence c : correspondences)
			result.add(c.getLeftAttributes().iterator().next().getLabel() + "=" + c.getRightAttributes().iterator().next().getLabel()
					+ ":" + c.getQuality());
		Collections.sort(result);
		return result;
	}

	@Test
	public void settingsChangeWhichPairsAreKept() {
		NisbGraph source = graph("src", "Name", "City", "Cities");
		NisbGraph target = graph("tgt", "name", "city", "Names");
		MatchingConfiguration configuration = new MatchingConfiguration(Arrays.asList(MatcherType.NAME));
		// Scores are Name-name 1, City-city 1, Name-Names 0.8 and Cities-city 0.5. With maxN 1,
		// keeping both directions leaves only the two exact pairs.
		assertEquals(Arrays.asList("City=city:1.0", "Name=name:1.0"), pairs(MatchingPerformer.performMatch(configuration, source, target)));
		configuration.setDirection(SelectionDirection.FORWARD);
		// Forward adds Cities=city, the best target of Cities; its 0.5 equals the threshold and is
		// still kept.
		assertEquals(Arrays.asList("Cities=city:0.5", "City=city:1.0", "Name=name:1.0"), pairs(MatchingPerformer.performMatch(configuration, source, target)));
		configuration.setDirection(SelectionDirection.BACKWARD);
		// Backward adds Name=Names, since Name is the best source for Names at 0.8.
		assertEquals(Arrays.asList("City=city:1.0", "Name=Names:0.800000011920929", "Name=name:1.0"),
				pairs(MatchingPerformer.performMatch(configuration, source, target)));
		configuration.setDirection(SelectionDirection.BOTH);
		configuration.setMaxN(2);
		// With maxN 2 each side keeps its two best, so both extra pairs hold in both directions.
		assertEquals(Arrays.asList("Cities=city:0.5", "City=city:1.0", "Name=Names:0.800000011920929", "Name=name:1.0"),
				pairs(MatchingPerformer.performMatch(configuration, source, target)));
		configuration.setThreshold(1);
		// A threshold of 1 leaves only the exact matches.
		assertEquals(Arrays.asList("City=city:1.0", "Name=name:1.0"), pairs(MatchingPerformer.performMatch(configuration, source, target)));
	}

	@Test
	public void similarityMatrixAnswersEveryPair() {
		NisbGraph source = graph("src", "Name", "City");
		NisbGraph target = graph("tgt", "name", "Names");
		NisbSimilarityMatrix matrix = MatchingPerformer.getSimilarityMatrix(Arrays.asList(MatcherType.NAME), source, target);
		assertEquals(1f, matrix.getSimilarity(attribute(source, "Name"), attribute(target, "name")), 0);
		assertEquals(0.8f, matrix.getSimilarity(attribute(source, "Name"), attribute(target, "Names")), 0.0001f);
		assertEquals(0f, matrix.getSimilarity(attribute(source, "City"), attribute(target, "Names")), 0);
	}

	/**
	 * Starts a new Java process with this JVM and class path, running MainExec in the given folder
	 * with error output merged. It checks the exit code, and the assertion message carries the
	 * output.
	 */
	private static String run(File dir, int exitCode, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MainExec.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// The whole output is read before waitFor, so the child cannot stall on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, exitCode, process.waitFor());
		return output;
	}

	@Test
	public void commandLineMatchesTwoTripleFiles() throws Exception {
		File dir = folder.getRoot();
		assertEquals(AppVersion.versionString(), run(dir, 0, "--version").trim());
		// With no arguments the program exits with 1 and prints usage.
		String usage = run(dir, 1);
		assertTrue(usage, usage.contains("Not enough arguments.") && usage.contains("usage: java -jar <jarname> <source schema> <target schema>"));

		// Absolute paths are needed because the process runs in the temporary folder, where it
		// writes mapping_output.
		run(dir, 0, new File(CUSTOMERS).getAbsolutePath(), new File(CLIENTS).getAbsolutePath());
		NisbGraph mapping = Utils.readGraph(new File(dir, "mapping_output"));
		List<String> labels = new ArrayList<String>();
		for (Correspondence c : mapping.getAllCorrespondences())
			labels.add(((Attribute) mapping.getObject(c.getLeftAttributes().iterator().next().getUri())).getLabel());
		// Compared as sets, so order and repeated labels do not matter.
		assertEquals(new HashSet<String>(Arrays.asList("Name", "Address", "Street", "City")), new HashSet<String>(labels));
	}
}
