/*
 * Visitor that tests each visited object's URI, and its label except for correspondences, against
 * one compiled expression. Hits are added to a set kept across visits. The expression only needs
 * to occur somewhere in a text, since find is used.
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
import java.util.regex.Pattern;

/**
 * Collects every visited object whose URI or label contains a match of the expression.
 */
public class RegexSearchVisitor implements NisbObjectVisitor {

  private Pattern pattern;
  private Set<NisbObject> matched = new HashSet<>();

  public RegexSearchVisitor(String regex) {
    // An invalid expression raises PatternSyntaxException here, before any visit.
    this.pattern = Pattern.compile(regex);
  }

  @Override
  public void visit(Attribute nisbObject) {
    match(nisbObject, nisbObject.getUri(), nisbObject.getLabel());
  }

  @Override
  public void visit(Concept nisbObject) {
    match(nisbObject, nisbObject.getUri(), nisbObject.getLabel());
  }

  @Override
  public void visit(Correspondence nisbObject) {
    match(nisbObject, nisbObject.getUri());
  }

  @Override
  public void visit(MicroMapping nisbObject) {
    match(nisbObject, nisbObject.getUri(), nisbObject.getLabel());
  }

  @Override
  public void visit(NisbGraph nisbObject) {
    // the graph itself is not an object to match
  }

  private void match(NisbObject nisbObject, String... texts) {
    for (String text : texts) {
      // The first matching text is enough: "ity" already matches the label City.
      if (pattern.matcher(text).find()) {
        matched.add(nisbObject);
        return;
      }
    }
  }

  public Set<NisbObject> getMatched() {
    // The live set is returned, so later visits keep adding to what the caller holds.
    return matched;
  }
}
