package eu.garvatia.project.test;

import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 *         Static class with useful methods for objects creation
 */
public class TestObjectCreator {

    /**
     * Method creates concepts from attributes given
     * 
     * @param attributeSet
     *            - attributes set within these concepts
     * @param countPerConcept
     *            - number of attributes per concept
     * @param labelPrefix
     *            - label prefix for the concept
     */
    public static List<Concept> createConceptsFromAttributes(Set<Attribute> attributeSet, int countPerConcept,
                    String labelPrefix) {
        List<Concept> concepts = new ArrayList<Concept>();
        // Copying the set fixes one iteration order, and batch i becomes concept labelPrefix + i.
        // With 40 attributes and 10 per concept this gives 4 concepts.
        List<List<Attribute>> atLists = partition(new ArrayList<Attribute>(attributeSet), countPerConcept);
        for (int i = 0; i < atLists.size(); i++) {
            concepts.add(NisbObjectFactory.createConcept(labelPrefix + i,
                            new HashSet<Attribute>(atLists.get(i)), false));
        }
        return concepts;
    }

    /**
     * Create correspondences between attributes provided
     * 
     * @param attributeSet
     *            - attributes set within these correspondences
     * @param pairCount
     *            - counts of pair <code>source_element, dest_element</code>
     */
    public static List<Correspondence> createCorrespondances(Set<Attribute> attributeSet, int pairCount) {
        List<Correspondence> corrs = new ArrayList<Correspondence>();
        List<List<Attribute>> atLists = partition(attributeSet, pairCount);
        // Batches are paired two by two, so with an odd batch count the last batch is left out.
        // Batch 2i+1 is passed first and batch 2i second. The quality is the pair index.
        for (int i = 0; i < atLists.size() / 2; i++) {
            Correspondence cor = NisbObjectFactory.createCorrespondence(new HashSet<Attribute>(
                            atLists.get(2 * i + 1)), new HashSet<Attribute>(atLists.get(2 * i)));
            cor.setQuality(i);
            corrs.add(cor);
        }
        return corrs;
    }

    /**
     * Creates {@link MicroMapping} objects
     * 
     * @param correspondances
     *            - correspondances within a micromapping
     * @param pairCount
     *            - number of pairs <code>source_element, dest_element</code>
     *            within the correspondance {@link Set}
     * @param concepts
     *            - concept for pair <code>source_element, dest_element</code>
     *            within the correspondance set
     */
    public static List<MicroMapping> createMicroMappings(Collection<Correspondence> correspondances,
                    int pairCount, Collection<Concept> concepts) {
        List<MicroMapping> mm = new ArrayList<MicroMapping>();
        List<List<Correspondence>> corrs = partition(correspondances, pairCount);
        // A null concepts collection is treated as empty, so every mapping is then created without
        // concepts.
        List<Concept> concSource = null;
        if (concepts != null) {
            concSource = new ArrayList<Concept>(concepts);
        } else {
            concSource = new ArrayList<Concept>();
        }
        for (int i = 0; i < corrs.size(); i++) {
            Set<Correspondence> pairSet = new HashSet<Correspondence>(corrs.get(i));
            Concept dest = null;
            MicroMapping mapping = null;
            // Concepts 2i and 2i+1 are attached only if both exist; otherwise the micro-mapping
            // gets no concepts. With 4 concepts and 2 batches, both mappings get concepts.
            if (concSource.size() > (2 * i + 1)) {
                mapping = NisbObjectFactory.createMicroMapping("MMLabel" + i, i * 100, i * 10, pairSet,
                                concSource.get(2 * i), concSource.get(2 * i + 1));
            } else {
                mapping = NisbObjectFactory.createMicroMapping("MMLabel" + i, i * 100, i * 10, pairSet);
            }
            mm.add(mapping);
        }
        return mm;
    }

    // splits the collection into consecutive batches of at most num elements
    private static <T extends NisbObject> List<List<T>> partition(Collection<T> atSet, int num) {
        List<T> attributes = new ArrayList<T>(atSet);
        List<List<T>> atLists = new ArrayList<List<T>>();
        List<T> batch = null;
        for (int i = 0; i < attributes.size(); i++) {
            // A new batch starts every num elements. num must be non-zero, or the modulo throws
            // ArithmeticException on non-empty input.
            if (i % num == 0) {
                if (batch != null && batch.size() > 0) {
                    atLists.add(batch);
                }
                batch = new ArrayList<T>();
            }
            batch.add(attributes.get(i));
        }
        // The last batch is always appended. For an empty collection it is null, so the result is
        // a list holding one null.
        atLists.add(batch);
        return atLists;
    }

    /**
     * Creates a {@link Set} of attributes with a sub-attribute hierarchy
     * 
     * @param label
     *            - label prefix for attribute
     * @param path
     *            - path for attribute
     * @param countPerLevel
     *            - how many attributes on the first level
     * @param levels
     *            - how many sub-attributes per attribute on the lower levels
     * @param remLevels
     *            - how many levels remain to be created
     */
    public static Set<Attribute> createAttributes(String label, String path, int countPerLevel, int levels,
                    int remLevels) {
        // Leaves therefore get null rather than an empty set as their sub-attributes.
        if (remLevels < 1) {
            return null;
        }
        Set<Attribute> atts = new HashSet<Attribute>();
        for (int i = 0; i < countPerLevel; i++) {
            atts.add(NisbObjectFactory.createAttribute(label + i, "type" + remLevels, path + "/attr" + i,
                            createAttributes(label, path + "/attr" + i, levels, levels, remLevels - 1)));
        }
        return atts;
    }

    /**
     * Creates a {@link Set} of {@link Correspondence} object which refer to the
     * same object. Useful for testing similarity calculation.
     * 
     * @param attributes
     *            - attributes to correspond with themselves
     * @return the created correspondences
     */
    public static Set<Correspondence> createSelfCorrespondeces(Iterable<Attribute> attributes) {
        Set<Correspondence> corrs = new HashSet<Correspondence>();
        for (Attribute attribute : attributes) {
            // Each correspondence links an attribute to itself, with 1.0 as the last argument.
            corrs.add(NisbObjectFactory.createCorrespondence(attribute, attribute, 1.0));
        }
        return corrs;
    }
}
