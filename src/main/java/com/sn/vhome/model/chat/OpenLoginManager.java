/*
 * Process-wide singleton that tracks a login flag plus an account name and token taken from
 * server-list callbacks. It also runs the HTTP GET requests used by the open-id and user-info
 * fetch threads. When first built it registers with MessageDispatcher and CallbackHub, and it
 * leaves CallbackHub in onComplete. Enabling login either notifies CallbackHub of a known account
 * name or starts an XMPP connection, whose later server list supplies the name and token.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sn.client.ServerAddress;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DeviceListCallback;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class OpenLoginManager implements ActionCallback, DeviceListCallback {
	static final String TAG = OpenLoginManager.class.getCanonicalName();

	private static OpenLoginManager instance;
	private Context context;
	private boolean loggedIn;
	private String accountName = null;
	private String accessToken = null;
	private CallbackHub sessionManager;

	private OpenLoginManager(Context ctx) {
		context = ctx;
		loggedIn = false;

		// register itself
		MessageDispatcher.getInstance().register(this);
		sessionManager = CallbackHub.getInstance();
		sessionManager.register(this);
	}

	/**
	 * Returns null for a null context. Otherwise the context passed on the first call builds the
	 * instance, and contexts passed later are ignored.
	 */
	public static OpenLoginManager getInstance(Context ctx) {
		if (ctx == null) {
			return null;
		}
		if (instance == null) {
			instance = new OpenLoginManager(ctx);
		}
		return instance;
	}

	/**
	 * commit writes synchronously, unlike apply. The nickname goes under key LAST_NICKNAME in the
	 * "nexuc_preferences" file.
	 */
	final void saveNickname(String nickname) {
		SharedPreferences settings = PreferenceUtils
				.getPreferences("nexuc_preferences");
		Editor editor=settings.edit();
		editor.putString("LAST_NICKNAME", nickname);
		// commit immediately
		editor.commit();
	}

	public void reset() {
		loggedIn = false;
		accountName = null;
		accessToken = null;
	}

	@Override
	public void onDeviceListError(String error) {
		// The error is passed on only when login was enabled, and the flag is cleared either way.
		if (loggedIn) {
			CallbackHub.getInstance().notifyControlFailed(error);
		}
		loggedIn = false;
	}

	@Override
	public void onDeviceList(List<ServerAddress> serverList, int attempt) {
		// Entries are sorted by port used as a tag. Port 1 carries the account name in host and
		// triggers notifyControl, port 2 carries the token in host, and other ports are ignored.
		if (serverList != null) {
			for (ServerAddress pi : serverList) {
				if (pi.port == 1) {
					accountName = pi.host;
					CallbackHub.getInstance().notifyControl(accountName);
				} else if (pi.port == 2) {
					accessToken = pi.host;
				}
			}
		}
	}

	/**
	 * connect xmpp server
	 */
	public void setAutoLogin(boolean enabled) {
		// Unlike enableLogin, the flag comes from the argument, but false still notifies or
		// connects exactly as true does.
		loggedIn = enabled;
		if (accountName != null) {
			CallbackHub.getInstance().notifyControl(accountName);
		} else {
			// start to connect xmpp server
			XmppManager.getInstance(context).connect();
		}
	}

	public void enableLogin() {
		loggedIn = true;
		if (accountName != null) {
			CallbackHub.getInstance().notifyControl(accountName);
		} else {
			// start to connect xmpp server
			XmppManager.getInstance(context).connect();
		}
	}

	public void fetchOpenId(String apiUrl) {
		// A null URL reports null at once on the caller's thread. Otherwise the result arrives
		// later from the new thread.
		if (apiUrl == null) {
			CallbackHub.getInstance().notifyDataRemoved(null);
		} else {
			Thread task = new OpenIdFetchThread(this, apiUrl);
			task.start();
		}
	}

	public void fetchUserInfo(String apiUrl) {
		if (apiUrl == null) {
			CallbackHub.getInstance().notifyJsonData(null);
		} else {
			Thread task = new UserInfoFetchThread(this, apiUrl);
			task.start();
		}
	}

	/**
	 * http get
	 */
	public String httpGet(String url) {
		// Returns the response body decoded as UTF-8 and trimmed, or null on any exception. That
		// includes an HTTP status of 400 or above, for which getInputStream throws. Only the
		// connect timeout is set, at 5000 ms.
		HttpURLConnection connection = null;
		String response = null;
		OutputStream outstream = null;
		InputStream stream = null;
		byte[] buffer = new byte[1024];
		int len;

		try {
			URL urlObject = new URL(url);
			connection = (HttpURLConnection) urlObject.openConnection();
			connection.setConnectTimeout(5000);
			// start connecting
			connection.connect();
			// network connection status
			stream = connection.getInputStream();
			outstream = new ByteArrayOutputStream();
			// Copies the body in chunks of up to 1024 bytes until read returns -1 at the end of
			// the stream.
			while ((len = stream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			// string
			response = new String(((ByteArrayOutputStream) outstream)
					.toByteArray(), "UTF-8");
			// trim
			response = response.trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (outstream != null) {
					outstream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Leaves CallbackHub only; the MessageDispatcher registration made in the constructor stays.
	 */
	@Override
	public void onComplete() {
		// un-register itself
		sessionManager.unregister(this);
	}
}
