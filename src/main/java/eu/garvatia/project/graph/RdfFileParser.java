/*
 * Loads a graph from a line-based triple file. Each active line is split into subject, predicate
 * and value and grouped by subject. Objects are built only after the whole input is read, so a
 * malformed line aborts before the store is touched. The metadata subject is then removed and
 * applied to MetaData. The other subjects go through NisbObjectFactory into the store, and a
 * PopulationVisitor runs over the whole graph.
 */
package eu.garvatia.project.graph;

import eu.garvatia.project.graph.visitor.PopulationVisitor;
import eu.garvatia.project.objects.NisbObject;
import eu.garvatia.project.objects.NisbObject.Property;
import eu.garvatia.project.objects.NisbObjectFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdfFileParser {

	/**
	 * Matches <subject> <predicate> followed by either <uri> or "literal", ending in a dot; group
	 * 4 holds a URI value and group 5 a literal.
	 */
	private static String LINE_PATTERN = "^\\p{Blank}*<(.*)>\\p{Blank}<(.*)>\\p{Blank}(<(.*)>|\"(.*)\")\\p{Blank}*\\.\\p{Blank}*$";

	private static String COMMENT_PATTERN = "^\\p{Blank}*#.*$";

	private static Matcher lineMatcher = Pattern.compile(LINE_PATTERN)
			.matcher("");

	private static Matcher commentMatcher = Pattern.compile(COMMENT_PATTERN)
			.matcher("");

	public static void parseFile(File file, NisbGraph store)
			throws FileNotFoundException, IOException {
		if (!file.exists()) {
			throw new FileNotFoundException();
		}
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			parseStream(store, reader);
		} finally {
			reader.close();
		}
	}

	public static void parseStream(NisbGraph store, BufferedReader reader)
			throws IOException {
		Map<String, List<Property>> tmpMap = new HashMap<String, List<Property>>();
		// Line numbers start at one and are used only in error messages.
		int i = 0;
		while (true) {
			i++;

			String line = null;
			try {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				if (RdfFileParser.isActiveLine(line)) {
					String[] spo = RdfFileParser.processLine(line.trim());

					RdfFileParser.addProperty(spo[0], spo[1], spo[2], tmpMap);
				}
			} catch (IllegalArgumentException iae) {
				throw new IllegalArgumentException("in line " + i + " "
						+ iae.getMessage() + "--" + line);
			} catch (NullPointerException npe) {
				throw new IllegalArgumentException("in line " + i + " "
						+ npe.getMessage() + "--" + line);
			}
		}
		buildObjects(tmpMap, store);
	}

	public static boolean isActiveLine(String line) {
		return line != null && !line.trim().isEmpty()
				&& !commentMatcher.reset(line).matches();
	}

	private static void buildObjects(Map<String, List<Property>> tmpMap,
			NisbGraph store) {
		Map<String, NisbObject> objectMap = new HashMap<String, NisbObject>();
		applyMetaData(tmpMap, store);
		for (String s : tmpMap.keySet()) {
			try {
				// A subject the factory rejects is printed to stderr and skipped, and the other
				// subjects still load.
				objectMap.put(s, NisbObjectFactory.createNisbObject(s, tmpMap.get(s)));
			} catch (IllegalArgumentException e) {
				System.err.println(e);
			}
		}
		for (NisbObject c : objectMap.values()) {
			store.addObject(c);
		}
		store.acceptVisitor(new PopulationVisitor());
	}

	private static void applyMetaData(Map<String, List<Property>> tmpMap,
			NisbGraph store) {
		// the graph's meta data is stored under a subject whose first path part is the hash of the empty string
		String metaKey = null;
		for (String key : tmpMap.keySet()) {
			if (key.split("//")[1].split("/", 0)[0]
					.equalsIgnoreCase(SHA1.EMPTY_HASH)) {
				metaKey = key;
				break;
			}
		}
		if (metaKey != null) {
			// Removing the entry keeps the factory from seeing the metadata subject.
			List<Property> properties = tmpMap.remove(metaKey);
			store.getMetaData().setName(metaKey.split("//")[1].split("/")[1]);
			for (Property p : properties) {
				switch (p.getPred()) {
				case FORMAT_VERSION: {
					store.getMetaData().setVersion(Integer.parseInt(p.getVal()));
					break;
				}

				case TIME_STAMP: {
					store.getMetaData().setTimeStamp(p.getVal());
					break;
				}
				default:
					break;
				}
			}
		}
	}

	public static String[] processLine(String line) {
		lineMatcher.reset(line);
		if (!lineMatcher.matches()) {
			throw new IllegalArgumentException("this line " + line
					+ " cannot be split by this exr: "
					+ lineMatcher.pattern().pattern());
		}
		return new String[] { lineMatcher.group(1), lineMatcher.group(2),
				lineMatcher.group(4) == null ? lineMatcher.group(5) : lineMatcher.group(4) };
	}

	private static void addProperty(String subj, String preds, String value,
			Map<String, List<Property>> objectMaps) {
		List<Property> properties = null;
		if (!objectMaps.containsKey(subj)) {
			properties = new ArrayList<Property>();
			objectMaps.put(subj, properties);
		} else {
			properties = objectMaps.get(subj);
		}
		PREDICATE predicate = PREDICATE.getPredicate(preds);
		if (predicate == PREDICATE.UNKNOWN) {
			throw new IllegalArgumentException("Unknown predicate " + preds);
		}
		properties.add(new Property(predicate, value));
	}
}
