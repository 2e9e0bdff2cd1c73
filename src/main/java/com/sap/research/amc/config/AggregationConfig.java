package com.sap.research.amc.config;

import java.util.List;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The settings of the aggregation: its strategy and the matchers' weights.
 */
public class AggregationConfig extends DynamicEObjectImpl {

	public AggregationConfig() {
		super(ConfigPackage.AGGREGATION_CONFIG);
	}

	public AggregationStrategy getStrategy() {
		return (AggregationStrategy) eGet(ConfigPackage.AGGREGATION_STRATEGY);
	}

	public void setStrategy(AggregationStrategy strategy) {
		eSet(ConfigPackage.AGGREGATION_STRATEGY, strategy);
	}

	/**
	 * One weight per child matcher, or null when none are set.
	 */
	public float[] getWeights() {
		List<?> weights = (List<?>) eGet(ConfigPackage.WEIGHTS);
		if (weights.isEmpty())
			return null;
		float[] result = new float[weights.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = (Float) weights.get(i);
		return result;
	}
}
