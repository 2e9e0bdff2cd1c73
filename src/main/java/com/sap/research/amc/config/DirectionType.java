package com.sap.research.amc.config;

/**
 * From which side candidates are selected: each source element (forward), each target element
 * (backward), or both ways.
 */
public enum DirectionType {
	COM_DIR_BOTH, COM_DIR_FORWARD, COM_DIR_BACKWARD;
}
