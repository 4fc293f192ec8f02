/*
 * Serializes a private-data request as a q element in the nq:privdata namespace that holds one
 * conf element. The setters fill fields that c() turns into conf attributes, and each
 * DelimitedList item becomes an i child that carries its joined value as obj and its label,
 * Base64-encoded, as data. The action, Get by default, decides whether op=del is written and
 * whether item data is sent. The built XML is logged at debug level before it is returned, and
 * null is returned when serialization throws.
 */
package com.sn.vhome.iq;

import android.util.Base64;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.g.t;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.utils.Logger;

public class PrivDataIq extends d {

	private final String logTag = PrivDataIq.class.getName();
	
	private String unid;

	private String dnid;

	private String resid;

	private String obj;

	private String fuzzy;
	
	private String otime;
	
	private String attr;
	
	private List<DelimitedList> items;

	/**
	 * Defaults to Get, so a request built without setAction omits op and includes item data.
	 */
	private PrivDataAction action = PrivDataAction.Get;
	
	public void setAction(PrivDataAction action) {
		this.action = action;
	}
	
	public void setAttr(String attr) {
		this.attr = attr;
	}
	
	public void setItems(List<DelimitedList> items) {
		this.items = items;
	}

	public List<DelimitedList> getItems() {
		return items;
	}
	
	public void setOtime(String otime) {
		this.otime = otime;
	}

	/**
	 * &lt;q  xmlns='nq:privdata'&gt;
	 *   &lt;conf unid="群ID" dnid="节点ID" resid="资源ID" obj="读者数字" fuzzy="模糊匹配标识" op="delete标识">
	 *    &lt;i obj="对象数字1" data="数据内容1" /&gt;
	 *    &lt;i obj="对象数字2" data="数据内容2" /&gt;
	 *    &lt;i obj="对象数字3" data="数据内容3" /&gt;
	 *    &lt;i obj="对象数字4" data="数据内容4" /&gt;
	 *   &lt;/conf&gt;
	 * &lt;/q&gt;
	 */
	@Override
	public String c() {
		StringBuilder builder = new StringBuilder();
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlSerializer respSerializer = xmlPullParserFactory.newSerializer();
			respSerializer.setOutput(xmlWriter);
			respSerializer.startTag(null, "q");
			respSerializer.attribute(null, "xmlns", "nq:privdata");
			respSerializer.startTag(null, "conf");
			// op must be written right after startTag and before any i child, because an attribute
			// belongs to the most recently started tag.
			if (PrivDataAction.Del == action) {
				respSerializer.attribute(null, "op", "del");
			}

			// unid and dnid are always written: a t.c result that is null or empty is replaced by
			// "0".
			String parsedUnid = t.c(unid);
			respSerializer.attribute(null, "unid", (parsedUnid == null || "".equals(parsedUnid)) ? "0" : parsedUnid);

			String parsedDnid = t.c(dnid);
			respSerializer.attribute(null, "dnid", (parsedDnid == null || "".equals(parsedDnid)) ? "0" : parsedDnid);

			if (resid != null) {
				respSerializer.attribute(null, "resid", resid);
			}
			
			if (obj != null) {
				respSerializer.attribute(null, "obj", obj);
			}
			
			if (fuzzy != null) {
				respSerializer.attribute(null, "fuzzy", fuzzy);
			}
			
			if (otime != null) {
				respSerializer.attribute(null, "otime", otime);
			}
			
			if (attr != null) {
				respSerializer.attribute(null, "a", attr);
			}
			
			// A null or empty items list produces a conf element with no i children.
			if (items != null && items.size() > 0) {
				for (DelimitedList item : items) {
					respSerializer.startTag(null, "i");
					if (item.getJoined() != null) {
						respSerializer.attribute(null, "obj", item.getJoined());
					}
					
					// A delete sends only the obj of each item; data is dropped even when a label
					// is present.
					if (PrivDataAction.Del != action) {
						if (item.getLabel() != null) {
							// The label bytes use the platform default charset, and NO_WRAP keeps
							// the Base64 on one line, so the label "ab" becomes data="YWI=".
							String encoded = Base64.encodeToString(item.getLabel().getBytes(), Base64.NO_WRAP);
							respSerializer.attribute(null, "data", encoded);
						}
					}
					
					respSerializer.endTag(null, "i");
				}
			}

			respSerializer.endTag(null, "conf");
			respSerializer.endTag(null, "q");
			respSerializer.endDocument();
			xmlWriter.flush();
			builder.append(xmlWriter.toString());
			Logger.debug(logTag, builder.toString());
			return builder.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception ex) {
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
