/*
 * SortableItem with image file details, a thumbnail URL and an optional in-memory preview bitmap.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

public class ImageItem extends SortableItem {
	public String mimeType;
	public String fileName;
	public String thumbUrl;
	public Bitmap preview;
	public int size;
	public String localPath;
}
