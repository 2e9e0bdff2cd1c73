/*
 * Looks up match scores by graph attribute. The constructor inverts the attribute dictionaries
 * that NisBSchemaCreator keeps for each graph. getSimilarity maps each attribute back to its
 * schema element and reads the result's similarity array at the positions of those elements in the
 * source and target schemas.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.result.MatchResult;
import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.utils.cli.nisbimporter.NisBSchemaCreator;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Attribute;

import java.util.Map;

public class NisbSimilarityMatrix {

	private final MatchResult result;
	private NisbGraph sourceGraph, targetGraph;
	private Map<Attribute, SchemaElement> sourceElements, targetElements;
	private float[][] similarities;

	NisbSimilarityMatrix(MatchResult result, NisbGraph sourceGraph, NisbGraph targetGraph) {
		this.result = result;
		this.sourceGraph = sourceGraph;
		this.targetGraph = targetGraph;
		this.sourceElements = NisBSchemaCreator.graph2element_dictionary.get(this.sourceGraph).inverse();
		this.targetElements = NisBSchemaCreator.graph2element_dictionary.get(this.targetGraph).inverse();
	}

	/**
	 * Both attributes must belong to the graphs passed at construction; otherwise no element is
	 * found, indexOf returns -1 and the array access fails.
	 */
	public float getSimilarity(Attribute source, Attribute target) {
		SchemaElement s = sourceElements.get(source);
		SchemaElement t = targetElements.get(target);
		similarities = result.similarities();
		return similarities[result.getSource().getElements().indexOf(s)] [result.getTarget().getElements().indexOf(t)];
	}
}
