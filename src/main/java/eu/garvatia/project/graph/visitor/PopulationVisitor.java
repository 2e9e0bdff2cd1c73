/*
 * Replaces the references inside attributes, concepts, correspondences and micro-mappings with the
 * instances the graph stores under the same URIs. A reference whose URI the graph lacks is kept as
 * it is. The graph is captured in visit(NisbGraph), so that visit must come before any object
 * visit; otherwise graph is null and every lookup throws NullPointerException.
 */
package eu.garvatia.project.graph.visitor;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;
import eu.garvatia.project.objects.NisbObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Populates the graph by resolving NisbObjects.
 */
public class PopulationVisitor implements NisbObjectVisitor {

  private NisbGraph graph = null;

  @Override
  public void visit(Attribute nisbObject) {

    nisbObject.setSubAttributes(this.resolveAttributes(nisbObject.getSubAttributes()));
  }

  private Set<Attribute> resolveAttributes(Set<Attribute> attributes) {
    // Builds a new set rather than editing the old one. Resolved objects that are equal to each
    // other collapse into one element.
    Set<Attribute> subAttr = new HashSet<>();

    for (Attribute attr : attributes) {
      NisbObject obj = this.graph.getObject(attr.getUri());

      if (obj != null) {
        // A URI bound to a non-Attribute in the graph throws ClassCastException here.
        subAttr.add((Attribute) obj);
      }
      else {
        subAttr.add(attr);
      }
    }

    return subAttr;
  }

  @Override
  public void visit(Correspondence nisbObject) {

    // The two sides are resolved independently, each into its own new set.
    nisbObject.setAttributeUrisLeft(this.resolveAttributes(nisbObject.getLeftAttributes()));
    nisbObject.setAttributeUrisRight(this.resolveAttributes(nisbObject.getRightAttributes()));
  }

  @Override
  public void visit(Concept nisbObject) {

    nisbObject.setAttributes(this.resolveAttributes(nisbObject.getAttributes()));
  }

  @Override
  public void visit(MicroMapping nisbObject) {

    nisbObject.setCorrespondences(this.resolveCorrespondences(nisbObject.getCorrespondences()));
  }

  private Set<Correspondence> resolveCorrespondences(Set<Correspondence> correspondences) {
    Set<Correspondence> corrs = new HashSet<>();

    for (Correspondence correspondence : correspondences) {
      // getObject is generic, so the cast to Correspondence happens at this assignment.
      Correspondence corr = this.graph.getObject(correspondence.getUri());

      if (corr != null) {
        corrs.add(corr);
      }
      else {
        corrs.add(correspondence);
      }
    }

    return corrs;
  }

  @Override
  public void visit(NisbGraph nisbObject) {
    this.graph = nisbObject;
  }

}
