package com.sap.research.amc.utils.reader;

import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an XSD file into a schema: one element per element or attribute declaration, nested as
 * declared.
 */
public class SchemaReader {

	private static final String XS = "http://www.w3.org/2001/XMLSchema";

	/** Reads the XSD file at the given path. */
	public static Schema read(String path) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Cannot read schema " + path, e);
		}
		Map<String, Element> types = new HashMap<String, Element>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (isXs(n, "complexType"))
				types.put(((Element) n).getAttribute("name"), (Element) n);
		}
		Schema schema = ElementFactory.factory.createSchema();
		declare(root, null, schema, types, new HashSet<String>());
		return schema;
	}

	/**
	 * Adds the declarations below the node under the parent. Named types and groups are skipped; a
	 * complex type of the file is entered from a type or base naming it, unless already entered.
	 */
	private static void declare(Element node, SchemaElement parent, Schema schema, Map<String, Element> types, Set<String> open) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!XS.equals(n.getNamespaceURI()) || isXs(n, "annotation"))
				continue;
			Element child = (Element) n;
			boolean declaration = isXs(child, "element") || isXs(child, "attribute");
			if (child.hasAttribute("name") != declaration)
				continue;
			SchemaElement under = parent;
			String typeName = child.getAttribute("base");
			if (declaration) {
				under = ElementFactory.factory.create();
				under.setLabel(child.getAttribute("name"));
				typeName = child.getAttribute("type");
				if (!typeName.isEmpty())
					under.setType(new QName(typeName));
				under.setParent(parent);
				under.setSchema(schema);
			}
			String local = typeName.substring(typeName.indexOf(':') + 1);
			if (types.containsKey(local) && open.add(local)) {
				declare(types.get(local), under, schema, types, open);
				open.remove(local);
			}
			declare(child, under, schema, types, open);
		}
	}

	private static boolean isXs(Node node, String localName) {
		return XS.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName());
	}
}
