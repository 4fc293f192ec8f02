/*
 * Detail record that extends SortableItem with file, caption and size fields, and can be built by
 * copying the fields of an existing SortableItem.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

public class DetailItem extends SortableItem {
	public String ext;
	public String path;
	public String source;
	public String note;
	public String caption;
	public int ratio;
	public int width;
	public int height;
	
	public DetailItem() {
		
	}
	
	/**
	 * Copies each SortableItem field one by one. The icon goes through Bitmap.createBitmap only
	 * when it is non-null, so a missing icon stays null.
	 */
	public DetailItem(SortableItem other) {
		rank = other.rank;
		title = other.title;
		subtitle = other.subtitle;
		summary = other.summary;
		timestamp = other.timestamp;
		count = other.count;
		kind = other.kind;
		status = other.status;
		iconUrl = other.iconUrl;
		flags = other.flags;
		if (other.icon != null) {
			icon = Bitmap.createBitmap(other.icon);
		}
		label = other.label;
		position = other.position;
	}
}
