/*
 * Uploads pending log files in three passes on a background-priority thread: per-device gateway
 * logs, general logs and error files, each through NetworkManager.uploadLogFile. A file is deleted
 * only when its upload returns true, and each directory is removed once it is empty, so failed
 * files stay for the next run. The task sets manager.uploading for its whole run, and
 * startUploadAll checks that flag to refuse a second start.
 */
package com.sn.vhome.model.chat;

import static com.sn.vhome.model.chat.NetworkManager.TAG;

import android.os.Process;

import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.io.IOException;

class LogUploadTask implements Runnable {
	final NetworkManager manager;
	
	LogUploadTask(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {

		try {
			Logger.debug(TAG, "Uplaod All Log File Start");

			// set low priority
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			manager.uploading = true;

			// gateway logs: log/<did>/file
			File path = FileUtils.getDir(manager.context, "log", false);
			if (path.exists() && path.isDirectory()) {
				Logger.debug(TAG, "Upload GW LOG files.");
				File[] dirs = path.listFiles();
				if (dirs != null && dirs.length > 0) {
					for (File file : dirs) {
						if (file.isDirectory()) {
							String deviceId = file.getName();
							File[] files = file.listFiles();
							if (files != null && files.length > 0) {
								// Only the first entry of each device directory is sent per run.
								// listFiles gives no ordering guarantee, so the file system
								// decides which file goes first.
								File f = file.listFiles()[0];
								boolean result = manager.uploadLogFile(f, deviceId, LogType.GWLog);
								Logger.debug(TAG, "Upload GW LOG file : " + f.getPath() + ";\t Result = " + result);
								if (result) {
									f.delete();
								}
							}
						}
					}
					Logger.debug(TAG, "Delete all files");
					// Iterates the earlier snapshot of device directories and removes those that
					// are now empty.
					for (File file : dirs) {
						if (file.exists() && file.isDirectory()) {
							File[] files = file.listFiles();
							if (files == null || files.length == 0) {
								file.delete();
							}
						}
					}
					// The log root itself is removed only when no entry is left in it.
					File[] remaining = path.listFiles();
					if (remaining == null || remaining.length == 0) {
						FileUtils.deleteRecursive(path.getPath());
					}
				}
			}

			// log files
			File rootPath = FileUtils.getSubDir(manager.context, "log", null, false);
			if (rootPath.exists() && rootPath.isDirectory()) {
				Logger.debug(TAG, "Upload all log files.");
				File[] files = rootPath.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						boolean result = manager.uploadLogFile(file, null, LogType.log);
						Logger.debug(TAG, "Upload log file : " + file.getPath() + ";\t Result = " + result);
						if (result) {
							file.delete();
						}

					}
				}
				Logger.debug(TAG, "Delete all log files");
				// The directory is listed again after the uploads, so it is deleted only if every
				// file went up.
				files = rootPath.listFiles();
				if (files == null || files.length == 0) {
					FileUtils.deleteRecursive(rootPath.getPath());
				}
			}

			// error files
			File errorPath = FileUtils.getSubDir(manager.context, "error", null, false);
			if (errorPath.exists() && errorPath.isDirectory()) {
				Logger.debug(TAG, "Upload all error files.");
				File[] files = errorPath.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						boolean result = manager.uploadLogFile(file, null, LogType.error);
						Logger.debug(TAG, "Upload error file : " + file.getPath() + ";\t Result = "
								+ result);
						if (result) {
							file.delete();
						}
					}
				}
				Logger.debug(TAG, "Delete all error files");
				files = errorPath.listFiles();
				if (files == null || files.length == 0) {
					FileUtils.deleteRecursive(errorPath.getPath());
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits after both catch blocks, so the flag is cleared even when a pass throws.
		manager.uploading = false;

	}

}
