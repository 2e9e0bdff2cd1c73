package eu.garvatia.project.graph;

import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;

/**
 * One visit method per kind of object, plus one for the graph itself.
 */
public interface NisbObjectVisitor {

	void visit(Attribute nisbObject);

	void visit(Concept nisbObject);

	void visit(Correspondence nisbObject);

	void visit(MicroMapping nisbObject);

	void visit(NisbGraph nisbObject);
}
