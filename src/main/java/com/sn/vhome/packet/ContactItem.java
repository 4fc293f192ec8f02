package com.sn.vhome.packet;

import com.sn.vhome.xml.ActionType;

/**
 * Contact with an ActionType item plus title, detail and note. All of them stay null until set.
 */
public class ContactItem extends ContactBase {
	private ActionType item = null;
	private String title = null;
	private String detail = null;
	private String note = null;

	public void setItem(ActionType item) {
		this.item = item;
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

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
