package com.zaltenor.config;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Turns the server's XML answers into DOM documents. */
public class XMLParser
{
	/** Returns the parsed document, or null when xml is not well-formed XML. */
	public Document getDomElement(String xml)
	{
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text held by the node. */
	public String getElementValue(Node elem)
	{
		return elem.getTextContent();
	}
}
