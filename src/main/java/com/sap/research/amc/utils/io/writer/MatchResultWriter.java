/*
 * Turns a match result into XML text: a source list and a target list, each entry numbered by its
 * position in the list passed in, then a matches list whose pairs refer to those numbers. The tree
 * is serialised with indentation, and writeToFile only encodes the finished text as UTF-8. The
 * lists passed must be the ones the result's matches refer to.
 */
package com.sap.research.amc.utils.io.writer;

import com.sap.research.amc.model.SchemaElement;
import com.sap.research.amc.result.ElementMatch;
import com.sap.research.amc.result.MatchResult;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a match result as an XML mapping document: the source and target elements with their
 * indices, then the kept pairs naming their elements by index.
 */
public class MatchResultWriter {

	/** Writes the document of toText to the file, in UTF-8. */
	public void writeToFile(String path, MatchResult result, List<SchemaElement> sourceElements, List<SchemaElement> targetElements) throws IOException {
		// toText runs before Files.write is reached, so a failure while building the text leaves
		// an existing file untouched; otherwise the file is created or truncated.
		Files.write(Paths.get(path), toText(result, sourceElements, targetElements).getBytes(StandardCharsets.UTF_8));
	}

	/** The mapping document as text. */
	public String toText(MatchResult result, List<SchemaElement> sourceElements, List<SchemaElement> targetElements) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element mapping = (Element) doc.appendChild(doc.createElement("mapping"));
			mapping.appendChild(list(doc, "source", sourceElements));
			mapping.appendChild(list(doc, "target", targetElements));
			Element matches = (Element) mapping.appendChild(doc.createElement("matches"));
			for (ElementMatch match : result.matches()) {
				// Only the first target element of a match is written, and each source element
				// becomes its own pair with it: sources a and b with target x give two match
				// entries.
				SchemaElement target = match.targetElements().get(0);
				for (SchemaElement source : match.sourceElements()) {
					Element pair = (Element) matches.appendChild(doc.createElement("match"));
					// indexOf gives the same position that list wrote as the index attribute, or
					// -1 for an element the passed list does not hold.
					pair.setAttribute("source", String.valueOf(sourceElements.indexOf(source)));
					pair.setAttribute("target", String.valueOf(targetElements.indexOf(target)));
					pair.setAttribute("score", String.valueOf(match.scores().get(source)));
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The declared UTF-8 agrees with the bytes writeToFile makes from this text.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter text = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(text));
			return text.toString();
		} catch (ParserConfigurationException | TransformerException e) {
			// Parser and transformer failures are wrapped so callers deal only with IOException.
			throw new IOException("Cannot write mapping", e);
		}
	}

	private static Element list(Document doc, String side, List<SchemaElement> elements) {
		Element list = doc.createElement(side);
		for (int i = 0; i < elements.size(); i++) {
			Element element = (Element) list.appendChild(doc.createElement("element"));
			element.setAttribute("index", String.valueOf(i));
			element.setAttribute("path", elements.get(i).getPath());
			element.setAttribute("name", elements.get(i).getName());
		}
		return list;
	}
}
