package com.sap.research.amc.config;

/**
 * How selection works: the maxN best candidates plus those within delta of the best, none below
 * the threshold.
 */
public enum SelectionStrategy {
	MAXN_DELTA_THRESHOLD;

	public String getName() {
		return name();
	}
}
