/*
 * Gives typed access to a selection's settings through eGet and eSet on ConfigPackage's features.
 * MatchingEngine's keep reads maxN, delta and threshold for every row and column.
 */
package com.sap.research.amc.config;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The settings of the selection: direction, maxN, threshold and delta.
 */
public class SelectionConfig extends DynamicEObjectImpl {

	public SelectionConfig() {
		super(ConfigPackage.SELECTION_CONFIG);
	}

	public SelectionStrategy getStrategy() {
		return (SelectionStrategy) eGet(ConfigPackage.SELECTION_STRATEGY);
	}

	public void setStrategy(SelectionStrategy strategy) {
		eSet(ConfigPackage.SELECTION_STRATEGY, strategy);
	}

	public DirectionType getDirection() {
		return (DirectionType) eGet(ConfigPackage.DIRECTION);
	}

	public void setDirection(DirectionType direction) {
		eSet(ConfigPackage.DIRECTION, direction);
	}

	public int getMaxN() {
		return (Integer) eGet(ConfigPackage.MAX_N);
	}

	public void setMaxN(int maxN) {
		eSet(ConfigPackage.MAX_N, maxN);
	}

	public float getThreshold() {
		return (Float) eGet(ConfigPackage.THRESHOLD);
	}

	public void setThreshold(float threshold) {
		eSet(ConfigPackage.THRESHOLD, threshold);
	}

	/**
	 * Delta 0 with maxN 1 still keeps ties. With scores 0.9, 0.9 and 0.4 and threshold 0.5, both
	 * 0.9 candidates are kept, since each is within 0 of the best.
	 */
	public float getDelta() {
		return (Float) eGet(ConfigPackage.DELTA);
	}

	public void setDelta(float delta) {
		eSet(ConfigPackage.DELTA, delta);
	}
}
