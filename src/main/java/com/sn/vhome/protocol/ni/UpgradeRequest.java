/*
 * Builds the child XML of a gateway firmware-upgrade request. The optional file name is set before
 * c() is called, and c() serializes the element each time it runs.
 */
package com.sn.vhome.protocol.ni;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Set request that asks a gateway to upgrade its firmware, from the named file when one is given,
 * otherwise to the version the gateway offers: a _gwUpgrade element in nq:m-p.
 */
public class UpgradeRequest extends org.jivesoftware.smack.c.d {

	private String firmwareFile;

	public void setFirmwareFile(String firmwareFile) {
		this.firmwareFile = firmwareFile;
	}

	@Override
	public String c() {
		// For the file "fw.bin" the output is a q element in the nq:m-p namespace that wraps one
		// _gwUpgrade element with file="fw.bin". No XML declaration is written, because
		// startDocument is never called.
		StringWriter writer = new StringWriter();
		try {
			XmlSerializer serial = XmlPullParserFactory.newInstance().newSerializer();
			serial.setOutput(writer);
			serial.startTag(null, "q");
			serial.attribute(null, "xmlns", "nq:m-p");
			serial.startTag(null, "_gwUpgrade");
			// Without a file name, the _gwUpgrade element goes out with no attributes.
			if (firmwareFile != null) {
				serial.attribute(null, "file", firmwareFile);
			}
			serial.endTag(null, "_gwUpgrade");
			serial.endTag(null, "q");
			// endDocument flushes the serializer into the writer; without it the string could come
			// back incomplete.
			serial.endDocument();
		} catch (Exception e) {
			// Any serializer failure makes c() return null, not a partial element.
			e.printStackTrace();
			return null;
		}
		return writer.toString();
	}
}
