/*
 * Parses the document MatchResultWriter writes and rebuilds a match result from it. Each side's
 * listed elements are recreated through one shared MappingBuilder from their '/'-separated paths.
 * Every match entry then adds its pair by index, with its score. An unreadable file raises
 * UncheckedIOException; a parser setup failure or malformed XML raises IllegalArgumentException.
 */
package com.sap.research.amc.utils.mapping.reader;

import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.result.MatchResult;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads back the mapping document that MatchResultWriter writes.
 */
public class XmlMappingReader implements MappingReader {

	@Override
	public MatchResult read(String path) {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read mapping " + path, e);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IllegalArgumentException("Cannot read mapping " + path, e);
		}
		MappingBuilder builder = new MappingBuilder();
		SchemaElement[] sources = elements(builder, true, doc.getElementsByTagName("source"));
		SchemaElement[] targets = elements(builder, false, doc.getElementsByTagName("target"));
		NodeList matches = doc.getElementsByTagName("match");
		for (int i = 0; i < matches.getLength(); i++) {
			Element match = (Element) matches.item(i);
			// The index attributes select from the arrays built above; an index outside them
			// throws ArrayIndexOutOfBoundsException, and a non-number throws
			// NumberFormatException.
			builder.add(sources[Integer.parseInt(match.getAttribute("source"))], targets[Integer.parseInt(match.getAttribute("target"))],
					Float.parseFloat(match.getAttribute("score")));
		}
		return builder.result();
	}

	/** The listed elements of one side, by their index. */
	private static SchemaElement[] elements(MappingBuilder builder, boolean sourceSide, NodeList side) {
		NodeList listed = ((Element) side.item(0)).getElementsByTagName("element");
		SchemaElement[] elements = new SchemaElement[listed.getLength()];
		for (int i = 0; i < listed.getLength(); i++) {
			Element entry = (Element) listed.item(i);
			String[] labels = entry.getAttribute("path").split("/");
			SchemaElement element = builder.element(sourceSide, labels);
			// A name other than the last path label is stored as the element's URI; a name equal
			// to it needs nothing stored.
			if (!entry.getAttribute("name").equals(labels[labels.length - 1]))
				element.setUri(entry.getAttribute("name"));
			// Entries are placed by their index attribute, not by document order, so match indices
			// resolve to the element the writer numbered.
			elements[Integer.parseInt(entry.getAttribute("index"))] = element;
		}
		return elements;
	}
}
