/*
 * Builds an outgoing payload that reports application and device details. Setters fill two string
 * maps: appInfo under the keys name and version, and deviceInfo under model, os, sn and mac. c()
 * reads the values back through the getters and writes a q element in the nq:inform namespace.
 * That element has an app child and a loader child, and each attribute is added only when its
 * value is not null. Calling a setter again replaces the earlier value under the same key.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class InformIq extends d {
	
	private Map<String, String> extras = new HashMap<String, String>();
	
	// app
	private Map<String, String> appInfo = new HashMap<String, String>();
	
	// loader
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	
	public void setAppName(String name) {
		appInfo.put("name", name);
	}
	
	public void setAppVersion(String version) {
		appInfo.put("version", version);
	}

	/**
	 * Serializes into a StringWriter and returns its text. Any exception during factory creation
	 * or writing is printed and makes the result null, so callers must handle a null payload.
	 */
	@Override
	public String c() {

		StringBuilder buf = new StringBuilder();
		StringWriter s = new StringWriter();

		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance()
					.newSerializer();

			xml.setOutput(s);

			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:inform");

			// app
			xml.startTag(null, "app");
			// Attribute names are short forms: name becomes na and version becomes ver. A null
			// value, including one stored by passing null to a setter, omits the attribute instead
			// of writing an empty one.
			if (getAppName() != null) {
				xml.attribute(null, "na", getAppName());
			}
			if (getAppVersion() != null) {
				xml.attribute(null, "ver", getAppVersion());
			}
			xml.endTag(null, "app");

			// loader
			xml.startTag(null, "loader");
			// Device attributes follow the same rule with mo, os, mac, sn and tm. An empty loader
			// element is still written when none of them is set, so a bare instance yields q with
			// an empty app and an empty loader.
			if (getModel() != null) {
				xml.attribute(null, "mo", getModel());
			}
			if (getOs() != null) {
				xml.attribute(null, "os", getOs());
			}
			if (getMac() != null) {
				xml.attribute(null, "mac", getMac());
			}
			if (getSerial() != null) {
				xml.attribute(null, "sn", getSerial());
			}
			if (getTimestamp() != null) {
				xml.attribute(null, "tm", getTimestamp());
			}
			xml.endTag(null, "loader");

			xml.endTag(null, "q");
			// endDocument closes any open tags and flushes the serializer, so the writer holds the
			// whole document before its text is copied.
			xml.endDocument();

			s.flush();
			buf.append(s.toString());

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			buf = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			buf = null;
		} catch (IOException e) {
			e.printStackTrace();
			buf = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			buf = null;
		} catch (Exception e) {
			e.printStackTrace();
			buf = null;
		}
		return buf == null ? null : buf.toString();
	}
	
	public void setModel(String model) {
		deviceInfo.put("model", model);
	}

	public void setOs(String os) {
		deviceInfo.put("os", os);
	}

	public void setSerial(String sn) {
		deviceInfo.put("sn", sn);
	}

	public String getAppVersion() {
		return appInfo.get("version");
	}
	
	public String getModel() {
		return deviceInfo.get("model");
	}

	public String getOs() {
		return deviceInfo.get("os");
	}

	public String getAppName() {
		return appInfo.get("name");
	}
	
	public String getMac() {
		return deviceInfo.get("mac");
	}

	public String getSerial() {
		return deviceInfo.get("sn");
	}

	public String getTimestamp() {
		return deviceInfo.get("tm");
	}

	public void setMac(String mac) {
		deviceInfo.put("mac", mac);
	}

}
