package com.sn.vhome.packet;

import com.sn.vhome.xml.ActionType;

/**
 * Contact with an ActionType item plus title, summary and note. All of them stay null until set.
 */
public class ContactItem extends ContactBase {
	private ActionType item = null;
	private String title = null;
	private String summary = null;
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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}
}
