/*
 * Base for nq:netIPC query packets. Subclasses only name the inner element through getTagName, and
 * getChildElementXML wraps it in <q xmlns="nq:netIPC">. Callers fill the shared fields through
 * setters and then serialize; which fields become attributes depends on comparing the tag name
 * with literal strings. Every DeviceInfo3 in items is then written as an i child, whatever the
 * tag. Secrets, comments and item remarks are Base64-encoded from their default-charset bytes,
 * node ids pass through StringUtils.escapeNode, and any exception is printed and yields null.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo3;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses must return one of the tag names tested in getChildElementXML to get tag-specific
 * attributes; any other name yields only the item children.
 */
public abstract class IpcRequest   extends org.jivesoftware.smack.c.d{
	
	/**
	 * These are written in order as i children for every tag. setItems replaces the list object
	 * itself, so later addItem calls append to the list that was passed in.
	 */
	private List<DeviceInfo3> items = new ArrayList<DeviceInfo3>();
	private List<DeviceInfo> categories = new ArrayList<DeviceInfo>();
	
	public void addCategory(DeviceInfo category)
	{
		this.categories.add(category);	
	}
	
	public void addItem(DeviceInfo3 item)
	{
		this.items.add(item);
	}
	
	/**
	 * Required for list requests: getChildElementXML dereferences it for the list tag, so leaving
	 * it null makes the whole result null.
	 */
	private SortOrder sortRule = null;
	
	public void setSortRule(SortOrder sortRule)
	{
		this.sortRule = sortRule;
	}
	
	private String nodeId;
	private String deviceId;
	private String subDeviceId;
	/**
	 * A non-null secret is written only for refresh requests.
	 */
	private String secret = null;
	private String range;
	/**
	 * Written only for list requests sorted by SortOrder.Location.
	 */
	private GeoPoint location = null;
	private String filter;
	private String type;
	private byte[] binaryValue;
	private String action;
	private String comment = null;
	private String remark;
	private String parentId = null;
	private FavoriteState favoriteState = null;
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	public void setItems(List<DeviceInfo3> items) {
		this.items = items;
	}
	
	public void setBinaryValue(byte[] binaryValue)
	{
		this.binaryValue = binaryValue;
	}
	
	  /**
	   * Namespace of the q element; it matches the xmlns attribute that getChildElementXML writes.
	   */
	  @Override
	  public String getXmlns() {
	    return "nq:netIPC";
	  }
	  
	  public List<DeviceInfo> getCategories() {
		return categories;
	  }
	  
	  public void setParentId(String parentId)
	  {
		  this.parentId = parentId;
	  }
	  @Override
	  public String getChildElementXML() {
	    // Each call builds a new serializer over a fresh StringWriter, so the request can be
	    // serialized more than once. With no startDocument call, no XML declaration is emitted.
	    StringBuilder buf = new StringBuilder();
	    StringWriter writer = new StringWriter();
	    
	    try {
	        XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
	        serializer.setOutput(writer);
	        serializer.startTag(null, "q");
	        // xmlns is written as an ordinary attribute with a null namespace.
	        serializer.attribute(null, "xmlns", "nq:netIPC");
	        
	        serializer.startTag(null, getTagName());
	        
	        // The tag checks are separate ifs, but a tag name can equal at most one literal, so at
	        // most one branch adds attributes.
	        if ("list".equals(getTagName())) {
	        	serializer.attribute(null, "range",  getRange());
	        	// The rule is the sort order's int written in decimal, e.g. ZanAsc gives
	        	// rule="-2".
	        	serializer.attribute(null, "rule", String.valueOf(sortRule.getValue()));
	        	
	        	// location is added only when the rule equals Location's value 4 and a point is
	        	// set.
	        	if (this.sortRule.getValue() == SortOrder.Location.getValue() && location != null)
	        	{
	        		serializer.attribute(null, "location", this.location.toCoordString());
	        	}
	        }
	        
	        if ("search".equals(getTagName())) {
	        	serializer.attribute(null, "filter", getFilter());
	        	serializer.attribute(null, "range", getRange());
	        }
	        
	        if ("refresh".equals(getTagName())) {
	        	// Node ids are escaped with StringUtils.escapeNode before writing, and item nids
	        	// below get the same treatment.
	        	serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	serializer.attribute(null, "subdid", getSubDeviceId());
	        	
	        	if (this.secret != null) {
	        		// The secret is Base64 of its default-charset bytes: "abc" becomes "YWJj".
	        		serializer.attribute(null, "secret", Base64.encodeBytes(getSecret().getBytes()));
	        	}
	        }
	        
	        if ("counting".equals(getTagName())) {
	        	serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	serializer.attribute(null, "subdid", getSubDeviceId());
	        	serializer.attribute(null, "action", getAction());
	        }
	        
	        if ("vcover".equals(getTagName())) {
	        	serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	serializer.attribute(null, "subdid", getSubDeviceId());
	        	
	        	// Both children need a non-null image type and a non-empty byte array; otherwise
	        	// vcover carries only nid and subdid. A type of "jpeg" is written as image/jpeg.
	        	if (this.getImageType() != null && this.getBinaryValue() != null && this.getBinaryValue().length > 0) {
	        		serializer.startTag(null, "type");
	        		serializer.text("image/" + this.getImageType());
	        		serializer.endTag(null, "type");
	        		
	        		serializer.startTag(null, "binval");
	        		String value =  Base64.encodeBytes(this.getBinaryValue());
	        		serializer.text(value);
	        		serializer.endTag(null, "binval");
	        	}
	        }
	        
	        if ("comment".equals(getTagName())) {
	        	serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	serializer.attribute(null, "subdid", getSubDeviceId());
	        	
	        	// A null comment, parent id or range just omits that attribute.
	        	if (this.getComment() != null) {
	        		serializer.attribute(null, "comment",  Base64.encodeBytes(getComment().getBytes()));
	        	}
	        	
	        	if (this.getParentId() != null)	{
	        		serializer.attribute(null, "pid", this.getParentId());
	        	}
	        	if (this.getRange() != null)
	        	{
	        		serializer.attribute(null, "range",  this.getRange());
	        	}
	        }
	        
	        // favorite and my write each id only when it is set, while refresh, counting, vcover
	        // and comment always write nid and subdid.
	        if ("favorite".equals(getTagName())) {
	        	if (getNodeId() != null) {
	        		serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	}
	        	
	        	if (getSubDeviceId() != null) {
	        		serializer.attribute(null, "subdid", getSubDeviceId());
	        	}
	        	
	        	if (this.getFavoriteState() != null) {
	        		// The favorite state is sent as its string code, "1" or "0".
	        		serializer.attribute(null, "type",  this.getFavoriteState().getValue());
	        	}
	        }
	        
	        if ("my".equals(getTagName())) {
	        	if (getNodeId() != null) {
	        		serializer.attribute(null, "nid", StringUtils.escapeNode(getNodeId()));
	        	}
	        	
	        	if (getDeviceId() != null) {
	        		serializer.attribute(null, "did", getDeviceId());
	        	}
	        	
	        	if (getSubDeviceId() != null) {
	        		serializer.attribute(null, "subdid", getSubDeviceId());
	        	}
	        }
	        
	        // Items come after any tag-specific children, such as vcover's type and binval, inside
	        // the same element.
	        for(DeviceInfo3 tmpItem:items)
			{
	        	serializer.startTag(null, "i");
	        	
	        	if (tmpItem.getNid() != null) {
	        		serializer.attribute(null, "nid", StringUtils.escapeNode(tmpItem.getNid()));
	        	}
				
	        	if (tmpItem.getDeviceId() != null) {
	        		serializer.attribute(null, "did", tmpItem.getDeviceId());
	        	}
	        	
	        	if (tmpItem.getSubDid() != null) {
	        		serializer.attribute(null, "subdid", tmpItem.getSubDid());
	        	}
	        	
	        	if (tmpItem.getName() != null) {
	        		serializer.attribute(null, "name",  tmpItem.getName());
	        	}
	        	if (tmpItem.getRemark() != null) {
	        		// Remarks are Base64-encoded like comments, while name and map are written as
	        		// plain text.
	        		serializer.attribute(null, "remark",  Base64.encodeBytes(tmpItem.getRemark().getBytes()));
	        	}
	        	if (tmpItem.getDescription() != null) {
	        		serializer.attribute(null, "map",  tmpItem.getDescription());
	        	}
	        	
	        	// A null flag writes no issecret. True writes "1", plus a Base64 secret attribute
	        	// when getLocation is non-null, and false writes "0".
	        	if (tmpItem.getSecret() != null) {
	        		if (tmpItem.getSecret()){
	        			serializer.attribute(null, "issecret", "1");
	        			if (tmpItem.getLocation() != null) {
	        				serializer.attribute(null, "secret",  Base64.encodeBytes(tmpItem.getLocation().getBytes()));
	        			}
	        		}else{
	        			serializer.attribute(null, "issecret", "0");
	        		}
	        	}
				serializer.endTag(null, "i");
			}
	        // Tags close in reverse order: first the inner element, then q.
	        serializer.endTag(null, getTagName());
	        serializer.endTag(null, "q");
	        
	        serializer.endDocument();
	        writer.flush();
	        
	        return buf.append(writer.toString()).toString();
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
	    
	    // Null means serialization failed; the stack trace has already been printed.
	    return null;
	  }
	  
	  public void setSecret(String secret) {
		this.secret = secret;
	  }
	  
	  public void setDeviceId(String deviceId)
	  {
		  this.deviceId = deviceId;
	  }
	  
	  /** XML标签名
	   * @return
	   */
	  abstract public String getTagName();

	public FavoriteState getFavoriteState() {
		return favoriteState;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getFilter() {
		return filter;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setSubDeviceId(String subDeviceId) {
		this.subDeviceId = subDeviceId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getSecret() {
		return secret;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Returns the value given to setType, which becomes the subtype in image/... for vcover.
	 */
	public String getImageType() {
		return type;
	}

	public byte[] getBinaryValue() {
		return binaryValue;
	}

	public String getSubDeviceId() {
		return subDeviceId;
	}

	public String getRange() {
		return range;
	}

	public String getRemark() {
		return remark;
	}

	public String getAction() {
		return action;
	}

	public List<DeviceInfo3> getItems() {
		return items;

	}
}
