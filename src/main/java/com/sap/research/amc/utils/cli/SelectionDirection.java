/*
 * Maps each of three selection directions to its library DirectionType; fromLibrary searches the
 * values in order using equals and returns null when none matches.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.config.DirectionType;

public enum SelectionDirection {
	BOTH(DirectionType.COM_DIR_BOTH),
	FORWARD(DirectionType.COM_DIR_FORWARD),
	BACKWARD(DirectionType.COM_DIR_BACKWARD),;
	
	private final DirectionType libraryValue;
	private SelectionDirection(DirectionType value) {
		this.libraryValue = value;
	}
	
	DirectionType toLibrary() {
		return libraryValue;
	}
	
	static SelectionDirection fromLibrary(DirectionType value) {
		for(SelectionDirection e : values()) {
			if(e.toLibrary().equals(value))
				return e;
		}
		return null;
	}
	
}
