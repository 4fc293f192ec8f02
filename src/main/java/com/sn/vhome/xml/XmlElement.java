/*
 * Contract for elements that render themselves as XML text; the query wrappers skip any element
 * that returns null.
 */
package com.sn.vhome.xml;

public interface XmlElement {
	public String toXml();
}
