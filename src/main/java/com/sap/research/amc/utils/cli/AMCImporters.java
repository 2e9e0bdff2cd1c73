/*
 * Turns a mapping file into correspondence objects in two steps: a reader parses the file into a
 * match result, and CorrespondenceCreator converts each match, resolving elements against the two
 * graphs. The two public methods differ only in the reader they supply.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.result.MatchResult;
import com.sap.research.amc.utils.mapping.reader.ComaMappingReader;
import com.sap.research.amc.utils.mapping.reader.MappingReader;
import com.sap.research.amc.utils.mapping.reader.XmlMappingReader;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.objects.Correspondence;

import java.util.List;

import javax.naming.NameNotFoundException;

public final class AMCImporters {

	public static List<Correspondence> loadComaMapping(String mappingPath, NisbGraph source, NisbGraph target) throws NameNotFoundException {
		return importCorrespondences(new ComaMappingReader(), mappingPath, source, target);
	}
	
	public static List<Correspondence> loadXmlMapping(String mappingPath, NisbGraph source, NisbGraph target) throws NameNotFoundException {
		return importCorrespondences(new XmlMappingReader(), mappingPath, source, target);
	}
	
	/**
	 * Shared path for both formats; a NameNotFoundException raised while resolving attributes
	 * reaches the caller unchanged.
	 */
	static List<Correspondence> importCorrespondences(MappingReader reader, String path, NisbGraph source, NisbGraph target) throws NameNotFoundException {
		MatchResult result = reader.read(path);
		return CorrespondenceCreator.create(result, source, target);
	}
}
