/*
 * Wraps one b_2 client that the constructor builds with the host and then the user and password,
 * and exposes channel operations on it. Listing, session fetch, selection, stream start and stop,
 * and disconnect each start a new thread that runs a task reading client and listener from this
 * object. Their callbacks therefore arrive on that worker thread, and several tasks may use the
 * one client at once with nothing here ordering them. Uploads and sends run on the caller's thread
 * instead.
 */
package com.sn.vhome.model.chat;

import b.a.a.b_2;
import b.a.a.k;
import b.a.a.m;
import b.a.a.o;

import java.io.File;
import java.io.IOException;

public class DeviceClient {

	final DeviceClientManager device;

	b_2 client = null;

	ResponseListener listener = null;

	public DeviceClient(DeviceClientManager device, String host, String user, String psw,
			ResponseListener listener) throws m, o, IOException {
		client = new b_2();
		// The host is set before the credentials, and a failure in either call throws m, o or
		// IOException out of the constructor, so no object is returned.
		client.a(host);
		client.a(user, psw);
		this.device = device;
		this.listener = listener;
	}

	public void fetchSession() {
		new Thread(new SessionTask(this)).start();
	}

	public void listChannels(String label) {
		new Thread(new ChannelListTask(this, label)).start();
	}

	public void uploadFile(String srcFile, k listenter) {
		// onCancel is reported when client.a() is false, and no upload is made.
		if (!client.a()) {
			listener.onCancel();
			return;
		}
		File file = new File(srcFile);
		// A missing path or a directory ends the upload with no listener callback.
		if (!file.exists() || !file.isFile()) {
			return;
		}
		client.a(file, listenter);
	}

	public void sendFile(String channelId, String type, File data,
			k listener) throws m, o, IOException {
		if (!client.a()) {
			this.listener.onCancel();
			return;
		}
		client.b(channelId);
		client.a(type, data, listener);
	}

	public void selectChannel(boolean isBatchCtrl, String channelId) {
		new Thread(new SelectTask(this, isBatchCtrl, channelId)).start();
	}

	public void close() {
		try {
			client.a(true);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			e.getMessage();
		} catch (o e) {
			e.printStackTrace();
			e.getMessage();
		} catch (m e) {
			e.printStackTrace();
			e.a();
			e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		}
	}

	public void startStream(String channelId) {
		new Thread(new StartTask(this, channelId)).start();
	}

	public void stopStream(String channelId) {
		new Thread(new StopTask(this, channelId)).start();
	}

	public void disconnectChannel(String channelId) {
		new Thread(new RequestTask(this, channelId)).start();
	}
}
