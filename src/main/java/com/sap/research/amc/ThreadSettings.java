package com.sap.research.amc;

/**
 * How many threads the engine scores with: _extraThreads + 1.
 */
public final class ThreadSettings {

	public static int _extraThreads = 0;

	private ThreadSettings() {
	}
}
