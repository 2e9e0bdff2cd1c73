/*
 * Builds NisbGraph fixtures in stages with TestObjectCreator and checks them three ways:
 * ValidationVisitor must report no errors, object counts must match expected values, and a graph
 * written to RDF and read back must match the original apart from three metadata differences.
 * graphProvider produces the staged graphs. graphCountProvider pairs them with expected counts.
 * graphReadWriteProvider writes them, plus a graph whose labels contain spaces, under target/
 * before testWriteRead reads them. testWriteRead reuses the other two test methods as plain calls
 * on the graph it read back.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.RdfFileParser;
import eu.garvatia.project.graph.Utils;
import eu.garvatia.project.graph.visitor.ValidationVisitor;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class ObjectCorrectnessCheck {
        
    private static final String fileSeparator = File.separator;

    /**
     * Dml directory for dataset
     */
    private static final String datasetDmlDir = ".." + fileSeparator + "datasets" + fileSeparator + "mocktest"
                    + fileSeparator + "dml" + fileSeparator;

    private static final String targetDir = "target" + fileSeparator;

    /**
     * Sum of geometrical progression - number of attributes created by the
     * {@link TestObjectCreator#createAttributes(String, String, int, int, int)}
     * method
     */
    private static final int attributeCount = 40 * ((int) Math.pow(3, 3) - 1) / 2;

    @Test(dataProvider = "graphReadWriteProvider")
    public void testWriteRead(NisbGraph graph, String filePath) throws IOException {
        // filePath holds graph as written by graphReadWriteProvider, so newGraph is the result of
        // a write-and-read round trip.
        NisbGraph newGraph = Utils.readGraph(filePath);
        // test if graph objects are valid (have referential integrity etc.)
        testGraphValidity(newGraph);
        // count graph objects
        testGraphObjectCount(newGraph, graph.getAllAttributes().size(), graph.getAllConcepts().size(), graph
                        .getAllCorrespondences().size(), graph.getAllMicroMappings().size());
        // compare written graph with new one
        // Only the graph's name (the file's), timestamp (the time of writing) and version (5 where
        // unset) differ.
        List<String> errors = Utils.compareGraphs(graph, newGraph);
        Assert.assertEquals(errors.size(), 3, "Eq errors: " + errors.toString());
    }

    public void writeToDataSets(NisbGraph graph) throws IOException {
        // Writes under ../datasets/mocktest/dml/, relative to the working directory, with the
        // graph's metadata name as the file name.
        Utils.printToFile(graph, datasetDmlDir + graph.getMetaData().getName() + ".rdf");
    }

    @Test(dataProvider = "graphProvider")
    public void testGraphValidity(NisbGraph nisbGraph) {
        // check referential integrity of objects
        ValidationVisitor vv = new ValidationVisitor();
        // The visitor collects its findings while walking the graph, and getErrors returns them
        // afterwards.
        nisbGraph.acceptVisitor(vv);
        List<ValidationVisitor.Error> errors = vv.getErrors();
        // Details are printed first because the assertion message names only the graph.
        if (errors.size() > 0) {
            printErrors(vv);
        }
        Assert.assertEquals(errors.size(), 0, "Wrong number of validation errors in " + nisbGraph.getMetaData().getName());
    }

    @Test(dataProvider = "graphCountProvider")
    public void testGraphObjectCount(NisbGraph nisbGraph, int attributeCount, int conceptCount,
                    int correspCount, int microCount) {
        String name = nisbGraph.getMetaData().getName();
        Assert.assertEquals(nisbGraph.getAllAttributes().size(), attributeCount, "Wrong number of attributes(should:" + attributeCount + "|got:" + nisbGraph.getAllAttributes().size() + "): " + name);
        Assert.assertEquals(nisbGraph.getAllConcepts().size(), conceptCount, "Wrong number of concepts(should:" + conceptCount + "|got:" + nisbGraph.getAllConcepts().size() + "): " +  name);
        Assert.assertEquals(nisbGraph.getAllCorrespondences().size(), correspCount, "Wrong number of corespondances(should:" + correspCount + "|got:" +  nisbGraph.getAllCorrespondences().size() + "): " + name);
        Assert.assertEquals(nisbGraph.getAllMicroMappings().size(), microCount, "Wrong number of micro-mappings(should:" + microCount + "|got:" + nisbGraph.getAllMicroMappings().size() + "): " + name);
    }

    /**
     * Prints each invalid object, then its messages one per line, to standard error.
     */
    private void printErrors(ValidationVisitor vv) {
        for (ValidationVisitor.Error error : vv.getErrors()) {
            System.err.println(error.getObj() + ":");
            for (String err : error.getErr()) {
                System.err.println(err);
            }

        }
    }

    /**
     * Method creates different types of {@link NisbGraph} objects for validation
     */
    @DataProvider(name = "graphProvider")
    public Object[][] graphProvider() throws FileNotFoundException, IOException {
        // Four stages are built on one growing store, each saved as a clone before the next
        // objects are added, so later stages hold everything the earlier ones do.
        Object[][] datas = new Object[4][];
        NisbGraph store = new InMemoryStore();
        // This makes 40 top-level attributes, each with 3 sub-attributes, each of those with 3
        // more: 40 + 120 + 360 = 520, matching attributeCount; the returned set holds only the 40
        // top-level ones.
        Set<Attribute> attributes = TestObjectCreator.createAttributes("Test", "file:///test/start", 40, 3, 3);
        store.addAll(attributes);
        store.getMetaData().setName("Attributes_added");
        datas[0] = new Object[] { store.clone() };
        // Batches of 10 from the 40 top-level attributes give 4 concepts.
        List<Concept> concepts = TestObjectCreator.createConceptsFromAttributes(attributes, 10, "Concept");
        store.addAll(concepts);
        store.getMetaData().setName("Concepts_added");
        datas[1] = new Object[] { store.clone() };
        // The 40 attributes split into 8 batches of 5, and each consecutive pair of batches forms
        // one correspondence, so 4 are made.
        List<Correspondence> corrs = TestObjectCreator.createCorrespondances(attributes, 5);
        store.addAll(corrs);
        store.getMetaData().setName("Correspondances_added");
        datas[2] = new Object[] { store.clone() };
        // The 4 correspondences in batches of 2 give 2 micro-mappings; the first takes concepts 0
        // and 1, the second concepts 2 and 3.
        store.addAll(TestObjectCreator.createMicroMappings(corrs, 2, concepts));
        store.getMetaData().setName("Micro-mappings_added");
        datas[3] = new Object[] { store.clone() };
        return datas;
    }

    /**
     * Method creates different types of {@link NisbGraph} objects and writes
     * them to RDF
     */
    @DataProvider(name = "graphReadWriteProvider")
    public Object[][] graphReadWriteProvider() throws IOException {
        Object[][] gen = graphProvider();
        // The array has one slot more than the generated graphs, for the graph with spaces in its
        // labels and name.
        Object[][] datas = new Object[gen.length + 1][];
        for (int i = 0; i < gen.length; i++) {
            NisbGraph graph = (NisbGraph) gen[i][0];
            String path = targetDir + graph.getMetaData().getName() + ".rdf";
            // Each graph is written to target/<name>.rdf and paired with that path for
            // testWriteRead.
            Utils.printToFile(graph, path);
            datas[i] = new Object[] { graph, path };
        }
        NisbGraph store = new InMemoryStore();
        // The label prefix, the concept label prefix and the graph name all contain spaces, so the
        // written file name does too.
        Set<Attribute> attributes = TestObjectCreator.createAttributes("Test hello", "file:///test/start", 40, 3, 3);
        store.addAll(attributes);
        store.addAll(TestObjectCreator.createConceptsFromAttributes(attributes, 10,
                        "Concepts label"));
        store.getMetaData().setName("labels with spaces");

        String path = targetDir + store.getMetaData().getName() + ".rdf";
        Utils.printToFile(store, path);
        datas[gen.length] = new Object[] { store, path };
        return datas;
    }

    public void loadGraph2Test() throws IOException {
        InMemoryStore store = new InMemoryStore();
        // Reads po1.rdf, resolved against the working directory, into a fresh store.
        RdfFileParser.parseFile(new File("po1.rdf"), store);
    }

    public void labelWithSpaceTest() throws IOException {
    }

    /**
     * Method creates different types of {@link NisbGraph} objects with their
     * respective object counts
     */
    @DataProvider(name = "graphCountProvider")
    public Object[][] graphCountProvider() throws FileNotFoundException, IOException {
        Object[][] gen = graphProvider();
        Object[][] datas = new Object[gen.length][];
        // Every stage keeps all 520 attributes; concepts (4), correspondences (4) and
        // micro-mappings (2) appear cumulatively from stages 1, 2 and 3 on.
        datas[0] = new Object[] { gen[0][0], attributeCount, 0, 0, 0 };
        datas[1] = new Object[] { gen[1][0], attributeCount, 4, 0, 0 };
        datas[2] = new Object[] { gen[2][0], attributeCount, 4, 4, 0 };
        datas[3] = new Object[] { gen[3][0], attributeCount, 4, 4, 2 };
        return datas;
    }

}
