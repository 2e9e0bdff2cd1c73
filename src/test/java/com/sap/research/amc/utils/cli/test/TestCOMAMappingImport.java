/*
 * Checks that COMA mapping files can be imported as correspondences between the CRM, MDM and SRM
 * business-partner RDF schemas. Each mapping file is named SOURCE2TARGET.mapping, and schemaPath
 * turns that name into the two schema paths. testComaMapping then parses both RDF files, loads the
 * mapping through AMCImporters.loadComaMapping and asserts that the result is non-empty.
 */
package com.sap.research.amc.utils.cli.test;

import com.sap.research.amc.utils.cli.AMCImporters;

import eu.garvatia.project.graph.InMemoryStore;
import eu.garvatia.project.graph.RdfFileParser;
import eu.garvatia.project.objects.Correspondence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;

import org.junit.Assert;

public class TestCOMAMappingImport {

	/**
	 * These paths are relative to the working directory's parent and use backslash separators.
	 */
	public static final String CRM_SCHEMA = "..\\datasets\\sap schema\\dataset1\\CRM Business Partner 4.0.rdf";
	public static final String MDM_SCHEMA = "..\\datasets\\sap schema\\dataset1\\MDM Business Partner.rdf";
	public static final String SRM_SCHEMA = "..\\datasets\\sap schema\\dataset1\\SRM Business Partner 5.rdf";

	public void testComaMappingCRM2MDM() throws FileNotFoundException, IOException, NameNotFoundException {
		testComaMapping(CRM_SCHEMA, MDM_SCHEMA, "..\\datasets\\sap schema\\dataset1\\goldenmappings\\CRM2MDM.mapping");
	}

	public void testComaMapping() throws FileNotFoundException, NameNotFoundException, IOException, InvalidNameException {
		final File dir = new File("..\\datasets\\sap schema\\dataset1\\goldenmappings");
		// Every regular file in the golden mappings folder is tried. Subfolders and files without
		// a .mapping extension, checked case-insensitively, are skipped.
		for (final File filepath: dir.listFiles()) {
			if (filepath.isFile()) {
				final int lastDotIndex = filepath.getName().lastIndexOf(".");
				if (lastDotIndex >= 0 && filepath.getName().substring(lastDotIndex).toLowerCase().equals(".mapping")) {
					// this is a mapping!
					final String source_path = schemaPathForSource(filepath.getName().substring(0, lastDotIndex));
					// For CRM2MDM.mapping, the base name CRM2MDM yields the CRM path as source and
					// the MDM path as target.
					final String target_path = schemaPathForTarget(filepath.getName().substring(0, lastDotIndex));
					Assert.assertNotNull(source_path);
					Assert.assertNotNull(target_path);
					testComaMapping(source_path, target_path, filepath.getCanonicalPath());
				}
			}
		}

	}

	private static String schemaPathForSource(final String mapping_name) throws InvalidNameException{
		return schemaPath(mapping_name, 0);
	}
	private static String schemaPathForTarget(final String mapping_name) throws InvalidNameException{
		return schemaPath(mapping_name, 1);
	}

	private static String schemaPath(final String mapping_name, final int source_is_0_target_is_1) throws InvalidNameException {
		// Splitting on "2" must give exactly two parts. For example, "crm2srm" gives crm and srm,
		// which are upper-cased to CRM and SRM, while "CRM2MDM2SRM" gives three parts and falls
		// through to the exception.
		final String[] set = mapping_name.split("2");
		if (set.length == 2) {
			final String one_set = set[source_is_0_target_is_1].toUpperCase();
			if (one_set.equals("CRM")) {
				return CRM_SCHEMA;
			} else if (one_set.equals("MDM")) {
				return MDM_SCHEMA;
			} else if (one_set.equals("SRM")) {
				return SRM_SCHEMA;
			}
		}
		// we cant understand..
		throw new InvalidNameException("error while trying to understand schemas for " + mapping_name + ". can only parse SCHEMANAME2SCHEMANAME.");
	}


	/**
	 * @return an internal representation of the matching
	 */
	public List<Correspondence> testComaMapping(final String source_rdf_path, final String target_rdf_path, final String mapping_path) throws FileNotFoundException, IOException, NameNotFoundException{
		final InMemoryStore source_model = new InMemoryStore();
		RdfFileParser.parseFile(new File(source_rdf_path), source_model);

		final InMemoryStore target_model = new InMemoryStore();
		RdfFileParser.parseFile(new File(target_rdf_path), target_model);
		List<Correspondence> candidate_correspondences;
		try {
			// If the import throws NameNotFoundException, the three paths are printed on standard
			// error and the exception is rethrown, so the test still fails.
			candidate_correspondences = AMCImporters.loadComaMapping(mapping_path,source_model,target_model);
		} catch (final NameNotFoundException e) {
			System.err.println("error while trying the following config:");
			System.err.println("source_path:\t" + source_rdf_path);
			System.err.println("target_path:\t" + target_rdf_path);
			System.err.println("mapping_path:\t" + mapping_path);
			throw e;
		}
		// Fails if the mapping produced no correspondences.
		Assert.assertNotEquals(Integer.valueOf(0), Integer.valueOf(candidate_correspondences.size()));
		return candidate_correspondences;
	}




}
