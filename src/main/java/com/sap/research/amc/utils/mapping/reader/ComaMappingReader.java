package com.sap.research.amc.utils.mapping.reader;

import com.sap.research.amc.result.MatchResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a text mapping of one correspondence a line, "source.path <-> target.path: score", the
 * paths being labels joined by '.'. Other lines are skipped.
 */
public class ComaMappingReader implements MappingReader {

	private static final Pattern LINE = Pattern.compile("\\s*(.+?)\\s*<->\\s*(.+?)\\s*:\\s*([-+.\\dEe]+)\\s*");

	@Override
	public MatchResult read(String path) {
		MappingBuilder builder = new MappingBuilder();
		try {
			for (String line : Files.readAllLines(Paths.get(path))) {
				Matcher m = LINE.matcher(line);
				if (m.matches())
					builder.add(builder.element(true, m.group(1).split("\\.")), builder.element(false, m.group(2).split("\\.")), Float.parseFloat(m.group(3)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read mapping " + path, e);
		}
		return builder.result();
	}
}
