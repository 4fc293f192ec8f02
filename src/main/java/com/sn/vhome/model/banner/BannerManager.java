/*
 * Keeps a local cache of welcome banner images in step with a banner JSON list served over HTTP,
 * and picks which cached image to show next. startRefresh runs a fetch thread that gets the list
 * and compares it with the copy saved in shared preferences. On a change it saves the new list,
 * starts a thread that deletes files for dropped entries, and starts one download thread per image
 * not yet on disk. getCurrentBannerPath reads the saved list and a saved index to rotate through
 * existing images. One shared instance, registered with CallbackHub, serves this until onComplete
 * disables and releases it.
 */
package com.sn.vhome.model.banner;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ShareCallback;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BannerManager implements ActionCallback, ShareCallback {

	private static String TAG = BannerManager.class.getCanonicalName();
	private static BannerManager instance;
	private CallbackHub downloadService = CallbackHub.getInstance();
	Context context;
	/**
	 * Checked by the worker threads before they act; cleared by onComplete.
	 */
	boolean enabled = true;

	private BannerManager(Context context) {
		this.context = context;
		downloadService.register(this);
	}

	/**
	 * Returns the index of the first item after current whose cached file exists, wrapping round
	 * to 0..current, or -1 if none exists; if current is at or past the end the scan starts at 0.
	 * Example: three items, current 1, only item 0 on disk: index 2 fails, then the wrap finds 0.
	 */
	private int findNextAvailable(List<BannerItem> items, int current) {
		int toIndex = -1;
		if (current < items.size()) {
			for (int i = current + 1; i < items.size(); i++) {
				BannerItem item = items.get(i);
				if (item != null && fileExists(toLocalPath(item.url))) {
					toIndex = i;
					break;
				}
			}
			if (toIndex == -1) {
				for (int i = 0; i <= current; i++) {
					BannerItem item = items.get(i);
					if (item != null && fileExists(toLocalPath(item.url))) {
						toIndex = i;
						break;
					}
				}
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				BannerItem item = items.get(i);
				if (item != null && fileExists(toLocalPath(item.url))) {
					toIndex = i;
					break;
				}
			}
		}
		return toIndex;
	}

	/**
	 * Returns null for a null context; otherwise the single instance, built from the first
	 * non-null context passed in.
	 */
	public static BannerManager getInstance(Context context) {
		BannerManager helper = null;
		if (context != null) {
			if (instance == null) {
				instance = new BannerManager(context);
			}
			helper = instance;
		}
		return helper;
	}

	/**
	 * Returns the items whose image file is absent from the cache dir. They come from the saved
	 * list when the new JSON string is identical to it, or from the new list otherwise; in that
	 * case the new JSON is also saved and stale files are removed on a separate thread.
	 */
	List<BannerItem> loadBanners(String prev, String latest) {
		List<BannerItem> temp = new ArrayList<BannerItem>();
		if (isSameUrl(prev, latest)) {
			BannerList list = new BannerList(prev);
			for (BannerItem item : list.getItems()) {
				if (!isFileMissing(item)) {
					temp.add(item);
				}
			}
		} else {
			BannerList prevList = new BannerList(prev);
			BannerList latestList = new BannerList(latest);

			for (BannerItem item : latestList.getItems()) {
				if (!isFileMissing(item)) {
					temp.add(item);
				}
			}

			saveJson(latest);
			startSync(prevList, latestList);
		}
		return temp;
	}

	final String getCachedJson() {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		return preferences.getString("SHARED_PREFERENCE_WELCOME_JSON", null);
	}

	@Override
	public void onComplete() {
		// Clearing instance lets the next getInstance call build and register a fresh manager.
		downloadService.unregister(this);
		enabled = false;
		instance = null;
	}

	private void startSync(final BannerList oldList, final BannerList newList) {
		new WelcomeSyncThread(this, oldList, newList).start();
	}

	private boolean isSameUrl(String prev, String latest) {
		return prev != null && prev.equals(latest);
	}

	// downloads the response body as a trimmed UTF-8 string, or null on failure
	String fetchUrl(String url) {
		ByteArrayOutputStream stream = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect step is bounded, at 5 seconds.
			connection.setConnectTimeout(5000);
			connection.connect();
			InputStream input = connection.getInputStream();
			stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				stream.write(buffer, 0, read);
			}
			return new String(stream.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final File getCacheDir() {
		return FileUtils.getStorageDir(context, "Cover", true);
	}

	private boolean fileExists(String localPath) {
		return localPath != null && new File(localPath).exists();
	}

	/**
	 * Keeps the text from the last '/' on, slash included: a url ending in /img/a.png gives
	 * /a.png, which File(parent, child) still resolves inside the cache dir. A url without '/' is
	 * returned whole.
	 */
	final String stripPath(String url) {
		String filepath = null;
		if (url != null) {
			filepath = url;
			int index = url.lastIndexOf('/');
			if (index >= 0) {
				filepath = url.substring(url.lastIndexOf('/'), url
				        .length());
			}
		}
		return filepath;
	}

	/**
	 * Returns false only when the url is usable and no file of that name is in the cache dir;
	 * null, empty or single-space urls return true, so loadBanners never queues them.
	 */
	private boolean isFileMissing(BannerItem item) {
		boolean ret = true;
		if (item != null && item.url != null && !item.url.equals("") && !item.url.equals(" ")) {
			String filename = stripPath(item.url);
			if (filename != null) {
				File file = new File(getCacheDir(), filename);
				if (!file.exists()) {
					ret = false;
				}
			}
		}
		return ret;
	}

	public void startRefresh() {
		new WelcomeFetchThread(this).start();
	}

	void downloadAll(List<BannerItem> urls) {
		for (BannerItem item : urls) {
			startDownload(item);
		}
	}

	void deleteFile(BannerItem item) {
		String localpath = toLocalPath(item.url);
		File file = new File(localpath);
		if (file.exists()) {
			file.delete();
		}
	}

	private String toLocalPath(String url) {
		String filename = stripPath(url);
		if (filename == null) {
			return null;
		} else {
			return new File(getCacheDir(), filename).getPath();
		}
	}

	private void startDownload(BannerItem item) {
		if (item != null && item.url != null && !"".equals(item.url)) {
			new Thread(new ImageDownloadTask(this, item))
			        .start();
		}
	}

	private void saveJson(String json) {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		preferences.edit().putString("SHARED_PREFERENCE_WELCOME_JSON", json).commit();
	}

	private int getIndicator() {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		return preferences.getInt("SHARED_PREFERENCE_WELCOME_INDICATOR", 0);
	}

	private void saveIndicator(int next) {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		preferences.edit().putInt("SHARED_PREFERENCE_WELCOME_INDICATOR", next).commit();
	}

	/**
	 * Returns the cached image path to show, or null. A single item is used as is; with more, the
	 * search starts after the saved index, and the chosen index is saved only when its file
	 * exists. Any exception, such as a null local path reaching new File, also yields null.
	 */
	public String getCurrentBannerPath() {
		String json = getCachedJson();
		try {
			if (json != null) {
				BannerList result = new BannerList(json);
				if (result.getItems().size() > 0) {

					int newindex = 0;
					String path;
					if (result.getItems().size() == 1) {
						path = result.getItems().get(0).url;
						path = toLocalPath(path);
					} else {
						int indicator = getIndicator();
						int index = findNextAvailable(result.getItems(), indicator);
						// With no existing file, fall back to the saved index, which is reset to 0
						// below if the list has since shrunk.
						if (index == -1) {
							index = indicator;
						}

						newindex = index;
						if (index >= result.getItems().size()) {
							index = 0;
							newindex = index;
						}
						path = result.getItems().get(index).url;
						path = toLocalPath(path);
					}

					File file = new File(path);
					if (file.exists()) {
						saveIndicator(newindex);
						return file.getPath();
					} else {
						return null;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * onShared is forwarded to the hub's notifyModified, and onShareFailed to its notifyShared.
	 */
	@Override
	public void onShared(BannerItem item, String path) {
		downloadService.notifyModified(item, path);
	}

	@Override
	public void onShareFailed(BannerItem item, String path) {
		downloadService.notifyShared(item, path);
	}

}
