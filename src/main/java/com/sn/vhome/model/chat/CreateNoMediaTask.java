/*
 * Creates .nomedia files through FileUtils, first at the root and then in the "Cover" folder. An
 * IOException is printed, and if it comes from the first call the second is skipped.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.utils.FileUtils;

import java.io.IOException;

/**
 * create .nomedia
 */
class CreateNoMediaTask implements Runnable {
	final SnapshotCacheManager owner;

	CreateNoMediaTask(SnapshotCacheManager ncm) {
		owner = ncm;
	}

	@Override
	public void run() {
		try {
			// need to create .nomedia file
			FileUtils.createRootFile(owner.context, ".nomedia", true);

			// Cover
			FileUtils.createFileIn(owner.context, "Cover", ".nomedia");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
