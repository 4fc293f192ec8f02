package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.ChannelKind;
import com.sn.vhome.constants.ClientKind;
import com.sn.vhome.constants.PushEventType;

import java.io.Serializable;

/**
 * @Class: ChannelInfo
 * @Package com.sn.vhome.model.sensor
 */
public class ChannelInfo implements Serializable{
	/**
	 * The enum fields are set only from recognised strings; each String setter throws
	 * IllegalArgumentException on any other input, null included, and leaves the field unchanged.
	 */
	private ClientKind  sourceType;
	private PushEventType action;
	private ChannelKind kind;
	private String name;
	private String target;
	private String link;
	/**
	 * @return the sourceType
	 */
	public ClientKind getSourceType() {
		return sourceType;
	}
	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(String sourceType) {
		// null matches nothing here, so it also leads to the exception below.
		if(ClientKind.NS.getValue().equals(sourceType)){
			this.sourceType = ClientKind.NS;
		}
		else if(ClientKind.APP.getValue().equals(sourceType)){
			this.sourceType = ClientKind.APP;
		}
		else if(ClientKind.GW.getValue().equals(sourceType)){
			this.sourceType = ClientKind.GW;
		}
		else if(ClientKind.NCS.getValue().equals(sourceType)){
			this.sourceType = ClientKind.NCS;
		}
		else{
			throw new IllegalArgumentException();
		}
	}
	/**
	 * @return the action
	 */
	public PushEventType getAction() {
		return action;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		if(PushEventType.LAUNCH.getValue().equals(action)){
			this.action = PushEventType.LAUNCH;
		}
		else if(PushEventType.ALERT.getValue().equals(action)){
			this.action = PushEventType.ALERT;
		}
		else{
			throw new IllegalArgumentException();
		}
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param kind the kind to set
	 */
	public void setKind(String kind) {
		if(ChannelKind.IPC.getValue().equals(kind)){
			this.kind = ChannelKind.IPC;
		}
		else if(ChannelKind.SLOT.getValue().equals(kind)){
			this.kind = ChannelKind.SLOT;
		}
		else{
			throw new IllegalArgumentException();
		}
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}
	/**
	 * @param target the target to set
	 */
	public void setTarget(String target) {
		this.target = target;
	}
	/**
	 * @return the value after "=" if the link starts with "view", otherwise null
	 */
	public String getViewId() {
		
		String linkValue = null;
		// The prefix test trims the link but the "=" search does not, so leading spaces shift the
		// index without changing the result; e.g. "view=12" gives "12".
		if(this.link != null && this.link.trim().startsWith("view")){
		
			int mark = this.link.indexOf("=");
			// A link with no "=", or with nothing after it, yields null.
			if(mark != -1 && mark + 1 < this.link.length()){
				linkValue = this.link.substring(mark + 1, this.link.length()).trim();
			}
		}
		return linkValue;
	}
	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}
	/**
	 * @return the value after "=" if the link starts with "ring", otherwise null
	 */
	public String getRingId() {
		String linkValue = null;
		// Same parsing as getViewId but for the "ring" prefix; e.g. "ring=7" gives "7".
		if(this.link != null && this.link.trim().startsWith("ring")){
			int mark = this.link.indexOf("=");
			if(mark != -1 && mark + 1 < this.link.length()){
				linkValue = this.link.substring(mark + 1, this.link.length()).trim();
			}
		}
		return linkValue;
	}
	
	/**
	 * Never null for a non-null link: it returns the trimmed text after the first "=", or the
	 * whole trimmed link when there is no value after "=".
	 */
	public String getLinkValue() {
		String linkValue = null;
		if(this.link != null){
			// 若以key=value的方式展现，截取出value值
			int mark = this.link.indexOf("=");
			if(mark != -1 && mark + 1 < this.link.length()){
				linkValue = this.link.substring(mark + 1, this.link.length()).trim();
			}
			else{
				linkValue = this.link.trim();
			}
		}
		return linkValue;
	}
	
	
	
}
