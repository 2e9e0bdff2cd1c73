package com.sap.research.amc.utils.cli;

import com.sap.research.amc.MatchingEngine;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;
import com.sap.research.amc.matcher.MatcherKind;
import com.sap.research.amc.utils.config.ConfigReader;
import com.sap.research.amc.utils.config.ConfigWriter;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.a.a.a.b;
import org.a.a.a.d;
import org.a.a.a.j;
import org.a.a.a.k;
import org.a.a.a.m;

public class MainExec {

	private static final List<MatcherKind> defaultMatchers = Arrays.asList(MatcherKind.NAME);
	
	private static Map<String, MatcherKind> matcherTypesByName() {
		MatcherKind[] matchers = MatcherKind.values();
		Map<String,MatcherKind> results = new HashMap<String,MatcherKind>(matchers.length);
		for(MatcherKind m : matchers) {
			results.put(m.toString().toLowerCase(), m);
		}
		return results;
	}
	
	private static List<MatcherKind> parseMatchers(b cline) {
		List<MatcherKind> matchers = new ArrayList<MatcherKind>();
		if (cline.a("")) {
			String[] s_matchers = cline.a_6("").toLowerCase().split(",");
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

	private static String outputPath(final boolean isRdf, final b cline) {
		// set matcher output path
		String outputPath = "mapping_output" + (isRdf == true ? "" : ".xml");
		if (cline.a("")) {
			outputPath = cline.a_6("");
		}
		return outputPath;
	}
	
	/**
	 * Builds an AMC configuration out of a command-line.
	 * @param matchers Matchers that should be used if they are not specified through a file.
	 * @param cline The command-line parsed so far.
	 * @return The produced configuration.
	 */
	private static MatcherConfig buildConfiguration(final List<MatcherKind> matchers, final b cline) {
		MatcherConfig config = null;
		
		// build up configuration
		if(cline.a("")) {
			ConfigReader cr = new ConfigReader();
			
			try {
				config = cr.load(URI.create(cline.a_6("")));
			} catch (Exception e) {
				System.err.println("Error while loading configuration: " + e.toString());
			} 
		}
		
		if(config == null) {
			config = MatchingEngine.configure(matchers);
		}
		
		final SelectionConfig selection = config.getSelection();
		
		// set maxN
		if (cline.a("")) {
			final int maxN = Integer.parseInt(cline.a_6(""));
			selection.setMaxN(maxN);
		}
		
		// set delta
		if(cline.a("")) {
			final float delta = Float.parseFloat(cline.a_6(""));
			selection.setDelta(delta);
		}
		
		// set threshold
		if(cline.a("")) {
			final float threshold = Float.parseFloat(cline.a_6(""));
			selection.setThreshold(threshold);
		}
		
		return config;
	}
	
	@SuppressWarnings("static-access")
	private static j buildOptions() {
		final MatcherConfig config = MatchingEngine.configure(defaultMatchers);
		final j options = new j();
		options.a(
				"",
				"maxn",
				true,
				"(Integer) selects the top n matches for an element. For 1:1 mappings maxN=1 is optimal. "
						+ "Default: "  + config.getSelection().getMaxN());
		options.a("",
				"delta",
				true,
				"(Float) selects the top 1 match for an element plus all matches that are in the delta area of the top 1 match (score-wise)."
						+ " Therefore we are able to gather some 1:n matches that would not have been included using only maxN=1. "
						+ "maxN=2 might include too many wrong matches.\nDefault: " + config.getSelection().getDelta());
		options.a("",
				"threshold",
				true,
				"(Float) simply cuts off at a given score threshold.\n"
						+ "Default: " + config.getSelection().getThreshold());
		options.a("",
				"output",
				true,
				"the output mapping file. Default: mapping_output.(rdf|xml)");
		options.a("",
				"matchers",
				true,
				"the matchers to be used in this matching.\n" +
						"Usage: <Matcher #1>[,Matcher #2]...\n" +
						"Available matchers: " + ConfigFormatter.join(matcherTypesByName().keySet(), false) + ".\n" +
						"Default: " + ConfigFormatter.join(defaultMatchers, true, ""));
		options.a("", "confimport", true, "import the configuration from a file. Other options will supercede this one.");
		options.a("", "confexport", true, "export used configuration to specified path.");
		options.a("", "version", false, "only show version string (overrides all other switches).");
		
		return options;
	}

	public static void main(String[] args) throws Throwable {
		j options = buildOptions();
		m parser = new m();
		try {
			b cline = parser.a(options, args);
			
			if(cline.a("")) {
				System.out.println(AppVersion.versionString());
				return;
			} else {
				
				final List<MatcherKind> matchers = parseMatchers(cline);
				final MatcherConfig config = buildConfiguration(matchers, cline);
				
				// save configuration if set
				if(cline.a("")) {
					try {
						ConfigWriter cw = new ConfigWriter();
						cw.save(config, URI.create(cline.a_6("")));
					} catch (Exception e) {
						System.err.println("Error while saving configuration: " + e.toString());
						e.printStackTrace();
					}
				}
				
				if (args.length < 2)
					throw new k(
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
			d formatter = new d();
			formatter.a(
					"java -jar <jarname> <source schema> <target schema> [options]",
					AppVersion.versionString(), options, "");
			System.exit(1);
		}
		System.exit(0);
	}
	
}
