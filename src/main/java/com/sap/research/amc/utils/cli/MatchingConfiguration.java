/*
 * Wraps a MatcherConfig and exposes its selection settings. Both construction paths end in
 * setConfig, which caches the config's SelectionConfig; every getter and setter then delegates to
 * that object, so changes land in the same MatcherConfig that getConfig hands to the matching
 * code.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.MatchingEngine;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;
import com.sap.research.amc.utils.config.ConfigReader;

import java.io.File;
import java.util.Collection;

/**
 * Class for configuring the AMC matching engine for schema matching. 
 *
 */
public class MatchingConfiguration {
	private MatcherConfig config;
	private SelectionConfig selection;
	
	public MatchingConfiguration(Collection<MatcherType> matchers) {
		setConfig(MatchingEngine.configure(MatcherType.toKinds(matchers)));
	}
	
	/**
	 * Leaves both fields null; only fromFile uses it, and it fills them through setConfig before
	 * returning.
	 */
	private MatchingConfiguration() {
		this.config = null;
		this.selection = null;
	}

	/**
	 * Creates a matching configuration from a serialized configuration stored in a file.
	 * 
	 * @param configFilePath The file containing the configuration.
	 * @return The newly loaded instance.
	 */
	public static MatchingConfiguration fromFile(String configFilePath) {
		ConfigReader cr = new ConfigReader();
		
		MatchingConfiguration configuration = new MatchingConfiguration();
		// Errors from reading or parsing the file propagate to the caller unchanged.
		configuration.setConfig(cr.load(new File(configFilePath).toURI()));
		return configuration;
	}
	
	void setConfig(MatcherConfig config) {
		this.config = config;
		this.selection = this.config.getSelection();
	}
	
	public int getMaxN() {
		return selection.getMaxN();
	}
	public void setMaxN(int maxN) {
		this.selection.setMaxN(maxN);
	}
	public float getThreshold() {
		return selection.getThreshold();
	}
	public void setThreshold(float threshold) {
		selection.setThreshold(threshold);
	}
	public float getDelta() {
		return selection.getDelta();
	}
	public void setDelta(float delta) {
		selection.setDelta(delta);
	}
	public SelectionDirection getDirection() {
		// Returns null when the stored library direction matches none of the three enum values.
		return SelectionDirection.fromLibrary(selection.getDirection());
	}
	public void setDirection(SelectionDirection direction) {
		selection.setDirection(direction.toLibrary());
	}

	MatcherConfig getConfig() {
		return config;
	}
}
