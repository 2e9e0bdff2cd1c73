/*
 * Static helpers for reading, writing, comparing, searching and merging NisbGraph instances. Most
 * of them build a visitor and hand it to graph.acceptVisitor: PrinterVisitor writes triples,
 * EqualityVisitor collects differences and RegexSearchVisitor gathers matches. Reading fills a
 * fresh InMemoryStore through RdfFileParser. The attribute hierarchy helpers invert each
 * attribute's sub-attribute set into a child-to-parents map, and the root attributes are the
 * attributes that never appear as a key in that map. The remaining helpers create one trivial
 * concept per attribute, merge graphs into a new store, and guess a micro-mapping's left and right
 * concepts by counting matches.
 */
package eu.garvatia.project.graph;

import eu.garvatia.project.graph.visitor.EqualityVisitor;
import eu.garvatia.project.graph.visitor.PrinterVisitor;
import eu.garvatia.project.graph.visitor.RegexSearchVisitor;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Utility class for the Graph manipulation.
 */
public final class Utils {

  /**
   * Try-with-resources closes the file after the visitor flushes. Visits catch their own write
   * errors and print them to stderr, so only opening or closing the file raises IOException here.
   */
  public static void printToFile(NisbGraph graph, String filepath) throws IOException {
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(filepath))) {
      PrinterVisitor pv = new PrinterVisitor(writer);
      graph.acceptVisitor(pv);
      pv.flush();
    }
  }

  public static void printGraph(NisbGraph graph) {
    printGraph(graph, System.out);
  }

  public static void printGraph(NisbGraph graph, OutputStream outputStream) {
    // Nothing here closes the PrintWriter, so System.out stays usable afterwards. The flush in the
    // Writer overload passes down through the wrapping writers to the stream.
    printGraph(graph, new PrintWriter(outputStream));
  }

  /**
   * The caller keeps ownership of the writer, and it is never closed here. pv.flush is what pushes
   * the buffered triples out to it.
   */
  public static void printGraph(NisbGraph graph, Writer writer) {
    PrinterVisitor pv = new PrinterVisitor(new BufferedWriter(writer));
    graph.acceptVisitor(pv);
    pv.flush();
  }

  public static NisbGraph readGraph(String filename) throws FileNotFoundException, IOException {
    // Goes through the File overload, so the graph name is taken from the file name.
    return readGraph(new File(filename));
  }

  /**
   * Unlike the File overload, this assigns no name to the graph metadata.
   */
  public static NisbGraph readGraph(Reader reader) throws FileNotFoundException, IOException {
    InMemoryStore graph = new InMemoryStore();
    RdfFileParser.parseStream(graph, new BufferedReader(reader));
    return graph;
  }

  public static NisbGraph readGraph(File file) throws IOException {
    InMemoryStore graph = new InMemoryStore();
    RdfFileParser.parseFile(file, graph);
    // Uses only the last path element as the name, e.g. "data/g.nt" gives "g.nt". union later
    // builds its name from these names.
    graph.getMetaData().setName(file.getName());
    return graph;
  }

  /**
   * Inverts the sub-attribute relation. Example: if A has subs {B, C} and D has subs {B}, the
   * result is B -> {A, D} and C -> {A}. An attribute that is nobody's sub-attribute gets no key.
   * The map is pre-sized to the attribute count.
   */
  public static Map<Attribute, Set<Attribute>> getChildToParents(final NisbGraph graph) {
    final Map<Attribute, Set<Attribute>> childToParents = new HashMap<>(graph.getAllAttributes()
        .size());
    graph.acceptVisitor(new NisbObjectVisitor() {

      @Override
      public void visit(Concept nisbObject) {
        // nothing to do

      }

      @Override
      public void visit(Correspondence nisbObject) {
        // nothing to do
      }

      @Override
      public void visit(Attribute nisbObject) {
        for (Attribute subattr : nisbObject.getSubAttributes()) {
          Set<Attribute> parents = childToParents.get(subattr);
          if (parents == null) {
            // The first time a child is seen its parent set is created. The assignment inside put
            // makes the stored set and the filled set the same object.
            childToParents.put(subattr, parents = new HashSet<Attribute>());
          }
          parents.add(nisbObject);
        }
      }

      @Override
      public void visit(MicroMapping nisbObject) {
        // nothing to do

      }

      @Override
      public void visit(NisbGraph nisbObject) {
        // nothing to do
      }
    });
    return childToParents;
  }

  public static Set<Attribute> getRootAttributes(NisbGraph graph) {
    // removeAll works directly on the set that getAllAttributes returns. With the example above, A
    // and D remain as roots.
    Set<Attribute> rootAttributes = graph.getAllAttributes();
    rootAttributes.removeAll(getChildToParents(graph).keySet());
    return rootAttributes;
  }

  /**
   * Compares two nisbGraph.
   * 
   * @return a list of error strings. If this list is empty this means that
   *         the both graph are equivalent
   */
  public static List<String> compareGraphs(NisbGraph graph1, NisbGraph graph2) {
    // graph1 is the reference, and each object of graph2 is looked up by URI in it. An object that
    // exists only in graph1 shows up only through the total object count check.
    EqualityVisitor eq = new EqualityVisitor(graph1);
    graph2.acceptVisitor(eq);
    return eq.getEqualityErrors();
  }

  /**
   * Counts one per element of attrs, whatever addObject does with the concept, so the result
   * equals attrs.size().
   */
  public static int createTrivialConceptsForAttributes(Collection<Attribute> attrs, NisbGraph graph) {
    int ret = 0;

    for (Attribute attribute : attrs) {
      graph.addObject(createTrivialConcept(attribute));
      ret++;
    }

    return ret;
  }

  private static NisbObject createTrivialConcept(Attribute attr) {
    // The concept holds the attribute and its direct sub-attributes only; deeper levels are not
    // followed.
    Set<Attribute> attributes = new HashSet<>(attr.getSubAttributes());
    attributes.add(attr);
    return NisbObjectFactory.createConcept(attr.getLabel(), attributes, true);
  }

  /**
   * Guesses left and right concepts for the MicroMapping. It uses the histogram
   * of the distribution of the left and right attributes and selects the
   * concepts that appears most frequently.
   */
  @Deprecated
  public static void guessConceptsForMicroMapping(final MicroMapping mapping,
      final Collection<Concept> concepts) {
    // Separate histograms for the two sides. For each correspondence, a concept is counted once on
    // a side when its attribute set contains all of that side's attributes.
    final Map<Concept, Integer> leftConceptCount = new HashMap<>();
    final Map<Concept, Integer> rightConceptCount = new HashMap<>();

    for (Correspondence corr : mapping.getCorrespondences()) {
      corr.accept(new NisbObjectVisitor() {

        @Override
        public void visit(NisbGraph nisbObject) {
          // nothing to do

        }

        @Override
        public void visit(MicroMapping nisbObject) {
          // ignore

        }

        @Override
        public void visit(Concept nisbObject) {
          // ignore

        }

        @Override
        public void visit(Correspondence nisbObject) {
          Set<Concept> left = findConcepts(nisbObject.getLeftAttributes(), concepts);
          Set<Concept> right = findConcepts(nisbObject.getRightAttributes(), concepts);

          countConcepts(left, leftConceptCount);
          countConcepts(right, rightConceptCount);
        }

        private void countConcepts(Set<Concept> concepts, Map<Concept, Integer> map) {
          for (Concept concept : concepts) {
            // Increments an existing count or starts a new one at 1.
            Integer count = map.containsKey(concept) ? map.get(concept) + 1 : 1;
            map.put(concept, count);
          }
        }

        private Set<Concept> findConcepts(Set<Attribute> attributes,
            Collection<Concept> concepts) {
          Set<Concept> matched = new HashSet<>();

          for (Concept concept : concepts) {
            // Example: a concept with {a, b, c} matches side attributes {a, b} but not {a, d}. An
            // empty side matches every concept, because containsAll of an empty set is true.
            if (concept.getAttributes().containsAll(attributes)) {
              matched.add(concept);
            }
          }
          return matched;
        }

        @Override
        public void visit(Attribute nisbObject) {
          // ignore

        }

      });

    }

    // When no concept matched on a side, that side's concept is set to null.
    mapping.setLeftConcept(mostFrequentConcept(leftConceptCount));
    mapping.setRightConcept(mostFrequentConcept(rightConceptCount));

  }

  /**
   * Keeps the entry whose count is strictly greater than every one seen before it, so on a tie the
   * first entry met wins. Example: for counts {X:2, Y:3, Z:3} the result is Y or Z, depending on
   * HashMap iteration order.
   */
  private static Concept mostFrequentConcept(Map<Concept, Integer> map) {
    Entry<Concept, Integer> max = null;

    for (Entry<Concept, Integer> concepts : map.entrySet()) {
      if (max == null) {
        max = concepts;
      } else {
        if (concepts.getValue().intValue() > max.getValue().intValue()) {
          max = concepts;
        }
      }
    }

    if (max == null) {
      return null;
    }

    return max.getKey();
  }

  /**
   * Convenient debug method, returns the URIs of the given NisbObjects as a
   * comma-separated string.
   */
  public static <T extends NisbObject> String printCollectionUris(Collection<T> objects) {
    // Every URI is followed by a comma, including the last one, e.g. "u1,u2,". An empty collection
    // gives "".
    StringBuilder sb = new StringBuilder();

    for (NisbObject nisbObject : objects) {
      sb.append(nisbObject.getUri()).append(",");
    }

    return sb.toString();
  }

  public static Set<NisbObject> regexSearch(NisbGraph graph, String regex) {
    RegexSearchVisitor rsv = new RegexSearchVisitor(regex);
    graph.acceptVisitor(rsv);
    return rsv.getMatched();
  }

  public static NisbGraph union(NisbGraph... graphs) {
    // Objects from all graphs are added in argument order into one new store. What happens to a
    // URI that appears twice is up to addObject.
    NisbGraph result = new InMemoryStore();
    StringBuffer sb = new StringBuffer("Union(");

    for (NisbGraph graph : graphs) {
      Set<NisbObject> objects = graph.getAllObjects();

      for (NisbObject nisbObject : objects) {
        result.addObject(nisbObject);
      }
      
      sb.append(graph.getMetaData().getName());
      sb.append(",");
    }

    // Replaces the trailing comma with ")", so two graphs named g1 and g2 give "Union(g1,g2)".
    // With no graphs the "(" itself is replaced, which gives "Union)".
    sb.replace(sb.length()-1, sb.length(), ")");
    
    result.getMetaData().setName(sb.toString());
    
    return result;
  }

}
