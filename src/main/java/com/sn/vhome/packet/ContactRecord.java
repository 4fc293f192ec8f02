/*
 * Contact that pairs an ActionType item with a GrantResult detail plus title and note strings;
 * each extra field starts null and changes only through its setter.
 */
package com.sn.vhome.packet;

import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantResult;

public class ContactRecord extends ContactBase {
	private ActionType item = null;
	private GrantResult detail = null;
	private String title = null;
	private String note = null;

	public void setItem(ActionType item) {
		this.item = item;
	}

	public void setDetail(GrantResult detail) {
		this.detail = detail;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ActionType getItem() {
		return item;
	}

	public GrantResult getDetail() {
		return detail;
	}
}
