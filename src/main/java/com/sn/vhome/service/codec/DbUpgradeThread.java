/*
 * Background cleanup run with the old and new database versions; each step deletes a cache
 * directory when the old version is below its threshold, and a failed delete is logged without
 * stopping the other step.
 */
package com.sn.vhome.service.codec;

import android.content.Context;

import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;

public class DbUpgradeThread extends Thread{
	private static final String TAG = DbUpgradeThread.class.getCanonicalName();
	private Context context;
	private int oldVersion, newVersion;
	
	public DbUpgradeThread(Context context, int oldVersion, int newVersion){
		this.context = context;
		this.oldVersion = oldVersion;
		this.newVersion = newVersion;
	}
	
	@Override
	public void run() {
		Logger.debug(TAG, "DB updata : DB update oldVersion : " + oldVersion
				+ "  newVersion : " + newVersion);
		// Deletes the directory FileUtils.getDirectory returns for "Cache"; e.g. going from 20 to
		// 30 runs both this step and the one below.
		if (oldVersion < 22) {
			File dicFile = FileUtils.getDirectory(context, "Cache", null, false);
			if (dicFile.exists() && dicFile.isDirectory()) {
				try {
					FileUtils.deleteDirectory(dicFile.getAbsolutePath());
					Logger.debug(TAG, "DB updata : Delete File Dir : " + dicFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if(oldVersion <28){
			// getFilesDir().getParent() is the app data directory, so this targets its cache
			// folder; old versions 22 through 27 run only this step.
			File dic = new File(context.getFilesDir().getParent(), "cache");
			if(dic.exists() && dic.isDirectory()){
				try {
					FileUtils.deleteDirectory(dic.getAbsolutePath());
					Logger.debug(TAG, "DB updata : Delete File Dir : " + dic.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Built without a Runnable, so Thread.run does nothing here.
		super.run();
	}
}
