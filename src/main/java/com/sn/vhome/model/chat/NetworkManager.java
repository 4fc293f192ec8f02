/*
 * Keeps one shared instance that runs the app's HTTP work and relays record callbacks. The
 * constructor registers it with MessageDispatcher and ModelHub and sets the default TLS socket
 * factory, so getInstance must run before any callback can arrive. Feedback posts, picture and
 * file downloads and bulk log upload each start their own thread and report through event hubs.
 * The uploadLogs and uploadLogFile methods run on the caller's thread and sign each request with
 * an MD5 digest of a random nonce plus a password from the lazily cached preferences. Record
 * callbacks notify ModelHub and then update the matching channel on the NexucService.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.RecordOwnerCallback;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.filetransfer.HttpUploader;
import com.sn.vhome.utils.filetransfer.UploadFile;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager implements ActionCallback, RecordOwnerCallback {
	Context context;
	static final String TAG = NetworkManager.class.getCanonicalName();
	/**
	 * Checked by startUploadAll to refuse a second bulk upload; no method shown here changes it.
	 */
	boolean uploading = false;

	private SharedPreferences preferences;

	private static NetworkManager instance;


	/**
	 * Used by the record callbacks to resolve and update channels, so it must be non-null before
	 * they fire.
	 */
	private NexucService service = null;


	private NetworkManager(Context context) {
		this.context = context;
		// When the service itself builds the manager it is used directly; otherwise it is fetched
		// from the application object.
		if (context instanceof NexucService) {
			this.service = (NexucService) context;
		}
		else {
			this.service = VhomeApplication.getInstance().getNexucService();
		}
		MessageDispatcher.getInstance().register(this);
		ModelHub.getInstance().register(this);
		initSsl();
	}

	/**
	 * Returns null for a null context; the first non-null context creates the instance, and later
	 * contexts are ignored.
	 */
	public static NetworkManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	/**
	 * Package-level static entry that forwards to the private postAdvise, letting other classes in
	 * this package trigger the post.
	 */
	static void postAdviseStatic(NetworkManager outer, String uri, String from, String text)
			throws IOException, JSONException {
		outer.postAdvise(uri, from, text);
	}

	/**
	 * 以HTTP POST方式向服务器发送意见反馈
	 */
	private void postAdvise(String url, String from, String message) throws IOException, JSONException {
		HttpClient client = new DefaultHttpClient();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "advise"));
		params.add(new BasicNameValuePair("username", from));
		params.add(new BasicNameValuePair("suggestion", message));
		// The three fields are sent form-encoded as UTF-8, so non-ASCII feedback text reaches the
		// server intact.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		// Turns off the Expect: 100-continue handshake so the body goes out with the request
		// instead of waiting for an interim reply.
		post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		HttpResponse response = client.execute(post);
		int code = response.getStatusLine().getStatusCode();
		// Any status other than 200 is dropped without a notification; a 200 body lacking
		// "message" or "success" makes org.json throw JSONException to the caller.
		if (code == HttpStatus.SC_OK) {
			String msg = EntityUtils.toString(response.getEntity());
			JSONObject obj = new JSONObject(msg);
			String message1 = obj.getString("message");
			boolean success = obj.getBoolean("success");
			Logger.debug(TAG, "code: " + code + ", message: " + message1 + ", success: " + success);
			if (success) {
				DeviceEventHub.getInstance().notifyFlagReset();
			} else {
				DeviceEventHub.getInstance().notifyFlagChanged(message1);
			}
		}
	}

	private SharedPreferences getPreferences() {
		// 获得SharedPreferences对象
		if (preferences == null) {
			// Loaded once on first use and reused by getUserJid and both upload methods.
			preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		}
		return preferences;
	}

	private void initSsl() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform's default ones; any
			// failure is only printed, leaving the previous default factory in place.
			context.init(null, null, new SecureRandom());
			SSLSocketFactory factory = context.getSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(factory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds "username@serviceName", e.g. user1 and host give "user1@host"; returns null when no
	 * XMPP username is set, and yields "user1@" if the service name preference is missing.
	 */
	private String getUserJid() {
		XmppManager xmppManager = XmppManager.getInstance(context);
		String username = xmppManager.getXmppUsername();
		if (username == null || "".equals(username)) {
			return null;
		}
		SharedPreferences props = getPreferences();
		final StringBuilder builder = new StringBuilder(username);
		builder.append('@')
				.append(props.getString("XMPP_SERVICE_NAME", ""));
		return builder.toString();
	}

	/**
	 * Returns -1 without starting anything while the uploading flag is set, otherwise 0 after
	 * launching LogUploadTask.
	 */
	public int startUploadAll() {
		if (uploading == true) {
			return -1;
		}
		Thread thread = new Thread(new LogUploadTask(this));
		thread.start();
		return 0;
	}

	public void sendAdvise(String msg) {
		AdviseThread adviseThread = new AdviseThread(this, msg);
		adviseThread.start();
	}

	public void downloadPic(String picId, ChannelType refType, String spath) {
		Thread thread = new Thread(new HttpPicDownloadTask(this, refType, picId, spath));
		thread.start();
		
	}

	@Override
	public void onRecordOwner(final String mac, final String domain, String channel, String sendId,
			String result, LiveStream msg) {
		// The hub is notified first; the channel is then looked up from domain and channel and
		// stored under sendId as a Chan entry.
		ModelHub.getInstance().notifyRecordUpdated(mac, domain, channel, sendId, result);
		String item = service.getChannelId(domain, channel);
		service.updateChannel(sendId, ChannelType.Chan, item);
	}

	public void downloadPicture(String id, String sendId, String result, String picId,
			String path, String fileId, String fileName) {
		
		Thread thread = new Thread(new PicDownloadTask(this, path, fileId, fileName, picId, sendId, result, id));
		thread.start();
		return;
	}

	@Override
	public void onRecordFlagOwner(String mac, String domain, String channel, String sendId,
			boolean result, LiveStream msg) {
		ModelHub.getInstance().notifyRecordFlagged(mac, domain, channel, sendId, result);
		String item = service.getChannelId(domain, channel);
		service.updateChannel(sendId, ChannelType.Chan, item);
	}

	public void downloadFile(String fileid, String filepath, String fileName, boolean resume) {
		Thread thread = new Thread(new FileDownloadTask(this, fileid, filepath, fileName, resume));
		thread.start();
	}

	/**
	 * Uploads only the first entry listFiles returns from log/<did>, and File.listFiles gives no
	 * guaranteed order.
	 */
	public void uploadLogs(String did, boolean isSucess) {
		HttpUploader up = new HttpUploader();
		String logDir = null;
		try {
			logDir = FileUtils.getDir(context, "log/" + did, false).getPath();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		File dir = new File(logDir);
		File[] logFiles = dir.listFiles();
		// An empty or unreadable directory is reported through EventDispatcher2 with the not-found
		// text, and the caller's isSucess flag is passed through unchanged.
		if (dir == null || !dir.exists() || dir.length() == 0 || logFiles == null || logFiles.length == 0) {
			EventDispatcher2.getInstance().notifyModeFlagEvent(did, isSucess, context.getString(R.string.file_error_not_find));
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		File cachedFile = logFiles[0];
		String name = cachedFile.getName();
		SharedPreferences pref = getPreferences();
		// Mode 1 signs with the MD5 of the stored OID; mode 0 and any other value use the stored
		// XMPP password.
		int loginMode = pref.getInt("LOGIN_MODE", 0);
		String password = "";
		// password
		if (loginMode == 0) {
			password = pref.getString("XMPP_PASSWORD", "");
		} else if (loginMode == 1) {
			// oidlogin
			String oid = pref.getString("OID", "");
			Md5Hasher hasher = Md5Hasher.getInstance();
			password = hasher.md5(oid);
		} else {
			password = pref.getString("XMPP_PASSWORD", "");
		}

		// digest
		Random ran = new SecureRandom();
		// Three random values from 0 to 99 are concatenated, e.g. 7, 42 and 5 give "7425", so the
		// nonce is 3 to 6 digits long.
		String noce = String.valueOf(ran.nextInt(100)) + String.valueOf(ran.nextInt(100))
				+ String.valueOf(ran.nextInt(100));
		Md5Hasher hasher = Md5Hasher.getInstance();
		// The server can check this by hashing the sent nonce with its own copy of the password;
		// the password itself is never sent.
		String digest = hasher.md5(noce + password);
		map.put("nid", org.jivesoftware.smack.g.t.c(getUserJid()));
		map.put("nonce", noce);
		map.put("digest", digest);
		map.put("did", did);
		UploadFile[] fs = new UploadFile[1];
		fs[0] = new UploadFile(name, cachedFile, "component", "file/txt");
		boolean result = true;
		try {
			result = up.upload("http://upload.example/UploadLogFile", map, fs);
			if (result) {
				EventDispatcher5.getInstance().notifyFinished(did);
				// After a successful upload the "LOG" directory is removed recursively, not the
				// log/<did> directory the file came from.
				String dirP = FileUtils.getDir(context, "LOG", false).getPath();
				FileUtils.deleteRecursive(dirP);
			} else {
				// A false return and a thrown exception both produce the same upload-failure
				// notification.
				EventDispatcher5.getInstance().notifyTokenChanged(did, context.getString(R.string.upload_failure));
			}
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTokenChanged(did, context.getString(R.string.upload_failure));
		}
	}


	/**
	 * Runs on the caller's thread and returns false if the upload returns false or throws.
	 */
	public boolean uploadLogFile(File file, String deviceId, LogType type) {
		HttpUploader up = new HttpUploader();
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences pref = getPreferences();
		int loginMode = pref.getInt("LOGIN_MODE", 0);
		String password = "";
		// password
		if (loginMode == 0) {
			password = pref.getString("XMPP_PASSWORD", "");
		} else if (loginMode == 1) {
			// oidlogin
			String oid = pref.getString("OID", "");
			Md5Hasher hasher = Md5Hasher.getInstance();
			password = hasher.md5(oid);
		} else {
			password = pref.getString("XMPP_PASSWORD", "");
		}

		// digest
		Random ran = new SecureRandom();
		String noce = String.valueOf(ran.nextInt(100)) + String.valueOf(ran.nextInt(100))
				+ String.valueOf(ran.nextInt(100));
		Md5Hasher hasher = Md5Hasher.getInstance();
		String digest = hasher.md5(noce + password);
		UploadFile f = null;
		// GWLog needs a non-null deviceId and sends it as did under the file's own name; log and
		// error instead send the XMPP device id plus ".log" or ".error" and prefix the file name
		// with the converted JID and an underscore.
		if (type == LogType.GWLog && deviceId != null) {
			map.put("nid", org.jivesoftware.smack.g.t.c(getUserJid()));
			map.put("nonce", noce);
			map.put("digest", digest);
			map.put("did", deviceId);
			f = new UploadFile(file.getName(), file, "component", "file/txt");
		} else if (type == LogType.log) {
			map.put("nid", org.jivesoftware.smack.g.t.c(getUserJid()));
			map.put("nonce", noce);
			map.put("digest", digest);
			String fullDeviceId = XmppManager.getInstance(context).getDeviceId2();
			String fullFileName = fullDeviceId + ".log";
			map.put("did", fullFileName);
			f = new UploadFile(org.jivesoftware.smack.g.t.c(getUserJid()) + "_" + file.getName(), file, "component",
					"file/txt");

		} else if (type == LogType.error) {
			map.put("nid", org.jivesoftware.smack.g.t.c(getUserJid()));
			map.put("nonce", noce);
			map.put("digest", digest);
			String fullDeviceId = XmppManager.getInstance(context).getDeviceId2();
			String fullFileName = fullDeviceId + ".error";
			map.put("did", fullFileName);
			f = new UploadFile(org.jivesoftware.smack.g.t.c(getUserJid()) + "_" + file.getName(), file, "component",
					"file/txt");

		}

		// Starts false so that an exception from upload makes the method return false.
		boolean result = false;
		try {
			result = up.upload("http://upload.example/UploadLogFile", map, new UploadFile[] { f });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onComplete() {
		
	}


	

}
