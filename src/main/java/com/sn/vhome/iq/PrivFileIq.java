/*
 * Serializes a private-file request as a q element in the nq:privfile namespace that holds a
 * single empty file element, whose attributes come from the setters. The action, Get by default,
 * adds op=del only for deletes. unid and dnid are always written and default to "0"; resid, obj,
 * fuzzy and attr appear only when they are set. Serialization errors are printed and c() then
 * returns null.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.model.Credentials;

public class PrivFileIq extends d {

	private String unid;
	
	private String dnid;
	
	private String resid;
	
	private String obj;
	
	private String fuzzy;
	
	private String fileName;
	
	private String path;
	
	private String attr;
	
	private List<Credentials> items = null;
	
	/**
	 * Get by default; Get and Set produce identical XML, and only Del alters the output.
	 */
	private PrivFileAction action = PrivFileAction.Get;
	
	public void setAction(PrivFileAction action) {
		this.action = action;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setItems(List<Credentials> items) {
		this.items = items;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * &lt;q  xmlns='nq:privfile'&gt;
	 * 	&lt;file unid="群id" dnid="节点id" resid="资源id" fuzzy="模糊匹配标识" a="部分字段匹配" op="delete标识">
	 *    &lt;/file&gt;
	 * &lt;/q&gt;
	 */
	@Override
	public String c() {
		StringBuilder builder = new StringBuilder();
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				XmlSerializer respSerializer = xmlPullParserFactory.newSerializer();
					respSerializer.setOutput(xmlWriter);
					respSerializer.startTag(null, "q");
					respSerializer.attribute(null, "xmlns", "nq:privfile");
					respSerializer.startTag(null, "file");
					if (PrivFileAction.Del == action) {
						respSerializer.attribute(null, "op", "del");
					}
					
					
						// The default is stored back into the field, so once c() has run, a null
						// unid stays "0" until setUnid is called again; unlike PrivDataIq, an
						// empty unid is written as unid="".
						unid = (unid == null) ? "0" : unid;
						respSerializer.attribute(null, "unid", unid);
					
					
						// dnid gets the same null-only default and the same write-back as unid.
						dnid = (dnid == null) ? "0" : dnid;
						respSerializer.attribute(null, "dnid", dnid);
					
					if (resid != null) {
						respSerializer.attribute(null, "resid", resid);
					}
					
					if (obj != null) {
						respSerializer.attribute(null, "obj", obj);
					}
					
					if (fuzzy != null) {
						respSerializer.attribute(null, "fuzzy", fuzzy);
					}
					
					// attr is written under the short attribute name a.
					if (attr != null) {
						respSerializer.attribute(null, "a", attr);
					}
					
			respSerializer.endTag(null, "file");
			respSerializer.endTag(null, "q");
			
			respSerializer.endDocument();
			xmlWriter.flush();
			builder.append(xmlWriter.toString());
			return builder.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} 	catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setDnid(String dnid) {
		this.dnid = dnid;
	}

	public String getPath() {
		return path;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public void setFuzzy(String fuzzy) {
		this.fuzzy = fuzzy;
	}
}
