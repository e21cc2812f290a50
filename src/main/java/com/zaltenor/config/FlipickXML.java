package com.zaltenor.config;

import org.w3c.dom.Element;

/**
 * Helpers for reading the first element with a given tag name. getElementsByTagName searches all
 * descendants, not only direct children.
 */
public class FlipickXML {

	/**
	 * This method does the common validations for checking the presence of the
	 * tag element.
	 * 
	 * @param item_element
	 *            element to be check
	 * @param element_name
	 *            tag name
	 * @return true or false depending on the presence of tag
	 */
	public static boolean hasTag(Element item_element, String element_name) {

		if (item_element.getElementsByTagName(element_name).item(0) != null) {

			return true;

		}

		return false;
	}

	/**
	 * This method checks whether the first tag element with the given name
	 * has a child node.
	 * 
	 * @param item_element
	 *            element to be check
	 * @param element_name
	 *            tag name
	 * @return true or false depending on the presence of a child node
	 */
	public static boolean hasTagValue(Element item_element, String element_name) {

		// Call only after hasTag returned true for the same tag. item(0) is not null-checked
		// here.
		if (item_element.getElementsByTagName(element_name).item(0).getFirstChild() != null) {

			return true;
		}
		return false;
	}

	/**
	 * This method retrieve the data of a particular XML Tag(for XML parsing)
	 * 
	 * @param item_element
	 *            This parameter contains the element from which the XML tag
	 *            values to be retrieved
	 * @param element_name
	 *            Name of the tag whose value has to retrieve
	 * @return It returns the value of that XML tag
	 */

	public static String getTagValue(Element item_element, String element_name) {

		// Returns only the first child's node value. If that child is an element rather than text,
		// the result is null.
		return item_element.getElementsByTagName(element_name).item(0)
				.getFirstChild().getNodeValue();
	}

}
