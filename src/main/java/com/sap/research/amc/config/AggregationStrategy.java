package com.sap.research.amc.config;

/**
 * How the matchers' scores are combined: their average, weighted where weights are set.
 */
public enum AggregationStrategy {
	AVERAGE;

	public String getName() {
		return name();
	}
}
