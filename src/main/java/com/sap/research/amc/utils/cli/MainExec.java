/*
 * Command-line entry point that runs a schema match. main parses options, then either prints the
 * version or builds a MatcherConfig from the chosen matchers, an optional configuration file and
 * selection overrides, optionally exports it, and hands the first two arguments and an output path
 * to MatchingCli. Any exception during this sequence prints the message and usage text and exits
 * with status 1; success exits with 0.
 */
package com.sap.research.amc.utils.cli;

import com.sap.research.amc.MatchingEngine;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;
import com.sap.research.amc.matcher.MatcherKind;
import com.sap.research.amc.utils.config.ConfigReader;
import com.sap.research.amc.utils.config.ConfigWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class MainExec {

	/**
	 * Used when no matcher list is given, and as the basis for the defaults shown in the help
	 * text.
	 */
	private static final List<MatcherKind> defaultMatchers = Arrays.asList(MatcherKind.NAME);
	
	/**
	 * Keys are lower-cased enum names, so lookups from parseMatchers, which lower-cases its input,
	 * are case-insensitive.
	 */
	private static Map<String, MatcherKind> matcherTypesByName() {
		MatcherKind[] matchers = MatcherKind.values();
		Map<String,MatcherKind> results = new HashMap<String,MatcherKind>(matchers.length);
		for(MatcherKind m : matchers) {
			results.put(m.toString().toLowerCase(), m);
		}
		return results;
	}
	
	/**
	 * Splits the option value on commas and silently drops unknown names, so name,foo yields only
	 * NAME and a value of only unknown names yields an empty list; entries are not trimmed, so a
	 * space after a comma makes that entry unknown.
	 */
	private static List<MatcherKind> parseMatchers(CommandLine cline) {
		List<MatcherKind> matchers = new ArrayList<MatcherKind>();
		if (cline.hasOption("")) {
			String[] s_matchers = cline.getOptionValue("").toLowerCase().split(",");
			Map<String,MatcherKind> knownMatchers = matcherTypesByName();
			for(String m : s_matchers) {
				if(knownMatchers.containsKey(m))
					matchers.add(knownMatchers.get(m));
			}
			return matchers;
		} else {
			return defaultMatchers;
		}
	}

	/**
	 * Defaults to mapping_output, with an .xml suffix for non-RDF pairs; a given option value
	 * replaces it verbatim.
	 */
	private static String outputPath(final boolean isRdf, final CommandLine cline) {
		// set matcher output path
		String outputPath = "mapping_output" + (isRdf ? "" : ".xml");
		if (cline.hasOption("")) {
			outputPath = cline.getOptionValue("");
		}
		return outputPath;
	}
	
	/**
	 * Builds an AMC configuration out of a command-line.
	 * @param matchers Matchers that should be used if they are not specified through a file.
	 * @param cline The command-line parsed so far.
	 * @return The produced configuration.
	 */
	private static MatcherConfig buildConfiguration(final List<MatcherKind> matchers, final CommandLine cline) {
		MatcherConfig config = null;
		
		// build up configuration
		if(cline.hasOption("")) {
			ConfigReader cr = new ConfigReader();
			
			try {
				config = cr.load(new File(cline.getOptionValue("")).toURI());
			} catch (Exception e) {
				System.err.println("Error while loading configuration: " + e.toString());
			} 
		}
		
		if(config == null) {
			config = MatchingEngine.configure(matchers);
		}
		
		// Overrides are applied after loading, so command-line selection values win over those
		// from the file; a value that does not parse throws NumberFormatException, which main
		// turns into the usage message.
		final SelectionConfig selection = config.getSelection();
		
		// set maxN
		if (cline.hasOption("")) {
			final int maxN = Integer.parseInt(cline.getOptionValue(""));
			selection.setMaxN(maxN);
		}
		
		// set delta
		if(cline.hasOption("")) {
			final float delta = Float.parseFloat(cline.getOptionValue(""));
			selection.setDelta(delta);
		}
		
		// set threshold
		if(cline.hasOption("")) {
			final float threshold = Float.parseFloat(cline.getOptionValue(""));
			selection.setThreshold(threshold);
		}
		
		return config;
	}
	
	@SuppressWarnings("static-access")
	private static Options buildOptions() {
		// Built only to quote the engine's default maxN, delta and threshold in the help text.
		final MatcherConfig config = MatchingEngine.configure(defaultMatchers);
		final Options options = new Options();
		options.addOption(
				"",
				"maxn",
				true,
				"(Integer) selects the top n matches for an element. For 1:1 mappings maxN=1 is optimal. "
						+ "Default: "  + config.getSelection().getMaxN());
		options.addOption("",
				"delta",
				true,
				"(Float) selects the top 1 match for an element plus all matches that are in the delta area of the top 1 match (score-wise)."
						+ " Therefore we are able to gather some 1:n matches that would not have been included using only maxN=1. "
						+ "maxN=2 might include too many wrong matches.\nDefault: " + config.getSelection().getDelta());
		options.addOption("",
				"threshold",
				true,
				"(Float) simply cuts off at a given score threshold.\n"
						+ "Default: " + config.getSelection().getThreshold());
		options.addOption("",
				"output",
				true,
				"the output mapping file. Default: mapping_output.(rdf|xml)");
		options.addOption("",
				"matchers",
				true,
				"the matchers to be used in this matching.\n" +
						"Usage: <Matcher #1>[,Matcher #2]...\n" +
						"Available matchers: " + ConfigFormatter.join(matcherTypesByName().keySet(), false) + ".\n" +
						"Default: " + ConfigFormatter.join(defaultMatchers, true, ""));
		options.addOption("", "confimport", true, "import the configuration from a file. Other options will supercede this one.");
		options.addOption("", "confexport", true, "export used configuration to specified path.");
		options.addOption("", "version", false, "only show version string (overrides all other switches).");
		
		return options;
	}

	public static void main(String[] args) throws Throwable {
		Options options = buildOptions();
		CommandLineParser parser = new DefaultParser();
		try {
			CommandLine cline = parser.parse(options, args);
			
			if(cline.hasOption("")) {
				System.out.println(AppVersion.versionString());
				return;
			} else {
				
				final List<MatcherKind> matchers = parseMatchers(cline);
				final MatcherConfig config = buildConfiguration(matchers, cline);
				
				// save configuration if set
				if(cline.hasOption("")) {
					try {
						ConfigWriter cw = new ConfigWriter();
						cw.save(config, new File(cline.getOptionValue("")).toURI());
					} catch (Exception e) {
						System.err.println("Error while saving configuration: " + e.toString());
						e.printStackTrace();
					}
				}
				
				// Counts the raw argument array, options included, and reads its first two
				// entries, so the source and target schema paths must come before any option.
				if (args.length < 2)
					throw new ParseException(
							"Not enough arguments.");

				// Set up the matching process
				final String left = args[0];
				final String right = args[1];
				final boolean isRdf = MatchingCli.isRdfPair(left, right);
				final String outputPath = outputPath(isRdf, cline);
	
				MatchingCli.runMatching(config, left, right, outputPath);
			}
		} catch (Exception e) {
			System.out.println("Unexpected exception:\t" + e.getMessage()
					+ "\n");
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp(
					"java -jar <jarname> <source schema> <target schema> [options]",
					AppVersion.versionString(), options, "");
			System.exit(1);
		}
		System.exit(0);
	}
	
}
