/*
 * Deletes the cached image of every old item that has no url-equal item in the new list, using
 * contains and BannerItem.equals. An exception stops the loop, leaving later files in place.
 */
package com.sn.vhome.model.banner;

class WelcomeSyncThread extends Thread {
	final BannerList oldList;
	final BannerList newList;
	final BannerManager manager;

	WelcomeSyncThread(BannerManager manager, final BannerList oldList,
	        final BannerList newList) {
		this.manager = manager;
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				for (BannerItem item : oldList.getItems()) {
					if (!newList.getItems().contains(item)) {
						manager.deleteFile(item);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
