/*
 * Holds one banner's image url and link; equals compares urls only, so entries with different
 * links still match.
 */
package com.sn.vhome.model.banner;

public class BannerItem {
	public String url;
	public String link;

	public boolean equals(Object obj) {
		boolean isTrue = false;
		if (obj instanceof BannerItem) {
			BannerItem banner = (BannerItem) obj;
			if (url.equals(banner.url)) {
				isTrue = true;
			}
		}
		return isTrue;
	}

	public String toString() {
		return "url=" + url + "&link=" + link;
	}
}
