package com.sap.research.amc.utils.mapping.reader;

import com.sap.research.amc.result.MatchResult;

/**
 * Reads a mapping file into a match result holding the pairs it names.
 */
public interface MappingReader {

	/** Reads the mapping file at the given path; a file it can't read raises an unchecked exception. */
	MatchResult read(String path);
}
