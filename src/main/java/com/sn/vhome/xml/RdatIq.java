/*
 * Serializes data records into a _gwRdatT request. The root gets, in order, an optional op, an
 * optional '&'-joined col list, and Bid and Mac attributes when those fields are non-null. The
 * DataRecord entries follow, read through their fields maps. One record is flattened onto the
 * root, any other count becomes one i child per record, and serializer errors give null.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.DataKey;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 *  数据记录包，可包含多条记录
 */
public class RdatIq implements XmlElement {
	// 记录集合
	private List<DataRecord> entries = new ArrayList<DataRecord>();
	// 数据列集合
	private List<DataKey> columns = new ArrayList<DataKey>();
	// 当前网关操作类型
	private OperationType operation = null;
	// 标签名称
	private String tagName = "ne:m-p";
	// Bid属性
	private String bid;
	// 对应设备MAC
	private String mac;

	public String getRootTag() {
		return "_gwRdatT";
	}

	@Override
	public String toXml() {
		StringBuilder msgBuf = new StringBuilder();
		StringWriter stringWriter = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer 	 = factory.newSerializer();
			serializer.setOutput(stringWriter);
			serializer.startTag(null, getRootTag());
			// 添加操作属性：读/写
			if (this.operation != null) {
				serializer.attribute(null, "op", this.operation.toString());
			}
			// 添加列属性
			if(columns.size() > 0) {
				StringBuffer colContent = new StringBuffer();
				for(DataKey column : columns) {
					colContent.append(column.getValue()).append("&");
				}
				// Removes the trailing '&', so columns a and b give "a&b"; the size check keeps
				// the buffer non-empty.
				String r = colContent.toString().substring(0, colContent.length() - 1);
				serializer.attribute(null, "col", r);
			}
			// 添加bid
			if(bid != null) {
				serializer.attribute(null, "Bid", bid);
			}
			// 添加mac
			if(mac != null) {
				serializer.attribute(null, "Mac", mac);
			}
			// 添加记录项
			if(entries.size() == 1) {
				for (Map.Entry<String, String> entry : entries.get(0).fields.entrySet()) {
					serializer.attribute(null, entry.getKey(), entry.getValue());
				}
			} else {
				for (DataRecord record: entries) {
					serializer.startTag(null, "i");
					for (Map.Entry<String, String> entry : record.fields.entrySet()) {
						serializer.attribute(null, entry.getKey(), entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			}
			serializer.endTag(null, getRootTag());
			serializer.endDocument();
			stringWriter.flush();
			msgBuf.append(stringWriter.toString());
			return msgBuf.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setOperation(OperationType operation) {
		this.operation = operation;
	}

	/**
	 * Entries are written in the order they are added; adding a second entry switches the output
	 * from the flattened form to nested i elements.
	 */
	public void addEntry(DataRecord entry) {
		entries.add(entry);
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * Returns the live list, so changes made through it affect the next toXml.
	 */
	public List<DataRecord> getEntries() {
		return entries;
	}

}
