/*
 * Background refresh: fetches the banner JSON from a fixed server address, hands it with the saved
 * copy to loadBanners, and downloads each returned item. A failed fetch does nothing.
 */
package com.sn.vhome.model.banner;

import java.util.List;

class WelcomeFetchThread extends Thread {

	final BannerManager manager;

	WelcomeFetchThread(BannerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			String result = manager.fetchUrl("http://banner-server.example:8080/welcome");
			if (result != null) {
				String cached = manager.getCachedJson();
				List<BannerItem> missing = manager.loadBanners(cached, result);
				if (missing != null && missing.size() > 0) {
					manager.downloadAll(missing);
				}
			}
		}
	}
}
