/*
 * Link entry built on BaseItem that keeps a URL, a host derived from it, author, tag and display
 * counters.
 */
package com.sn.vhome.model;

import android.text.SpannableString;

public class LinkItem extends BaseItem {
	public String url;
	public String host;
	public String author;
	public String tag;
	public String summary;
	public int hits = 0;
	public long timestamp;
	public int level;
	public SpannableString styledTitle; 

	public LinkItem() {
		
	}
	
	public LinkItem(String title, String subtitle, long timestamp, int rank, int count, long time, String summary, int level, int kind) {
		super(title, subtitle, rank, count, time, kind);
		this.timestamp = timestamp;
		this.summary = summary;
		this.level = level;
	}
	
	/**
	 * url must be non-null, since extractHost calls indexOf on it.
	 */
	public LinkItem(String title, String subtitle, long timestamp, int rank, int count, long time, String url, String author, String tag, int kind) {
		super(title, subtitle, rank, count, time, kind);
		this.timestamp = timestamp;
		this.url = url;
		this.host = extractHost(url);
		this.author = author;
		this.tag = tag;
		this.kind = kind;
	}
	
	// Cuts the URL at the first '/' after the scheme separator.
	private String extractHost(String url) {
		int pos = url.indexOf("//", 0);
		pos = (pos == -1) ? 0 : pos + 2;
		int end = url.indexOf('/', pos);
		if (end > 0) {
			url = url.substring(0, end);
		}
		return url;
	}
	
}
