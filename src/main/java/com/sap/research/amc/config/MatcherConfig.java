/*
 * Gives typed access to one configuration node, with every getter and setter going through eGet
 * and eSet on the features that ConfigPackage defines. ConfigPackage is loaded on first
 * construction.
 */
package com.sap.research.amc.config;

import com.sap.research.amc.matcher.MatcherKind;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * One node of a matching configuration: its matcher kind, the selection or aggregation it holds
 * and its child configurations.
 */
public class MatcherConfig extends DynamicEObjectImpl {

	public MatcherConfig() {
		super(ConfigPackage.MATCHER_CONFIG);
	}

	public MatcherKind getKind() {
		return (MatcherKind) eGet(ConfigPackage.KIND);
	}

	public void setKind(MatcherKind kind) {
		eSet(ConfigPackage.KIND, kind);
	}

	public SelectionConfig getSelection() {
		return (SelectionConfig) eGet(ConfigPackage.SELECTION);
	}

	public void setSelection(SelectionConfig selection) {
		eSet(ConfigPackage.SELECTION, selection);
	}

	public AggregationConfig getAggregation() {
		return (AggregationConfig) eGet(ConfigPackage.AGGREGATION);
	}

	public void setAggregation(AggregationConfig aggregation) {
		eSet(ConfigPackage.AGGREGATION, aggregation);
	}

	/**
	 * Returns the live containment list, so adding to it changes the tree.
	 * MatchingEngine.configure builds trees this way, and buildCache and combine walk them
	 * recursively.
	 */
	@SuppressWarnings("unchecked")
	public EList<MatcherConfig> getChildren() {
		return (EList<MatcherConfig>) eGet(ConfigPackage.CHILDREN);
	}

	@Override
	public String toString() {
		return getKind().name();
	}
}
