/*
 * Public-field list entry with id, title, subtitle, selection flag, summary and Bitmap icon; the
 * three-argument constructor sets only the first three.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

public class HomeItem {
    public String id;
    public String title;
    public String subtitle;

    public boolean selected;	// 是否选中

    public String summary;
    public Bitmap icon;

    public HomeItem() {
    	
    }

    public HomeItem(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

}
