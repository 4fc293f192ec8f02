/*
 * Sends one chat message, held in a SortableItem, over the XMPP connection. The kind of message
 * comes from the "type" field of the JSON stored in message.iconUrl. run stops the session
 * keep-alive, then sendByType sends the message as text, image, audio or location. Images and
 * audio are read fully into memory and encoded. If the encoded form is 65536 characters or fewer,
 * it goes inline in a DataContent extension; otherwise it is handed to FileSender. The result goes
 * to UiEventDispatcher: notifySendSuccess on success, or notifyRoomSet with an error string (null
 * on cancel).
 */
package com.sn.vhome.task3;

import android.content.Context;

import com.sn.client.packet.StreamAck;
import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xmpp.extension.DataContent;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.HexUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.filetransfer.FileSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageTask extends BaseTask {

	private static final String TAG = SendMessageTask.class.getCanonicalName();

	/**
	 * Set once in the constructor from session.isLoginPending(). When true, every send path
	 * obtains a StreamAck reply, throws am if it is missing, and takes the server timestamp. When
	 * false, the stanza is only sent.
	 */
	boolean awaitReply = false;
	private XmppManager session;
	private SortableItem message;
	private Context context;
	/**
	 * Limit, in characters, on the encoded media payload. Above it, the media goes through
	 * FileSender instead of inline.
	 */
	private static int maxTextLength = 64 * 1024; // 65536

	public SendMessageTask(XmppManager session, SortableItem message) {
		// The key is built from the JSON payload plus the rank, so two tasks with the same payload
		// and rank get the same tag.
		tag = TextHelper.sha1Key(SendMessageTask.class, message.iconUrl + ";" + "id:" + message.rank);
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.message = message;
		context = session.getService().getApplicationContext();
		awaitReply = session.isLoginPending();
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancelling reports through the same notifyRoomSet callback that failures use, but with a
		// null error instead of a message.
		UiEventDispatcher.getInstance().notifyRoomSet(null, message);
	}

	// send an audio message ("type": 0 for text message, 1 for image, 2 for audio)
	private void sendAudio(JSONObject jsonPayload) throws IOException, InterruptedException, NoSuchAlgorithmException, am, JSONException {
		ak connection = session.getConnection();
		FileInputStream fis;
		String audio = jsonPayload.getString("audio");
		// The path is resolved from the JSON "audio" name together with message.title.
		File recordFile = new File(FileUtils.getAudioPath(context, audio, message.title));
		fis = new FileInputStream(recordFile);
		StringBuffer encodeAudio = new StringBuffer();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
		byte[] b = new byte[1024];
		int n;
		new Thread();
		Thread.sleep(1000);
		// The whole recording is copied into memory before encoding; nothing here bounds its size.
		while ((n = fis.read(b)) != -1) {
			bos.write(b, 0, n);
		}
		fis.close();
		bos.close();
		byte[] data = bos.toByteArray();
		encodeAudio.append(org.jivesoftware.smack.g.a_2.a(data));
		long fileLength = recordFile.length();
		// only send audio inline when the encoded data is not longer than 64 * 1024
		if (encodeAudio.length() <= maxTextLength) {
			h jcjMessage = new h();
			jcjMessage.m(message.title);
			jcjMessage.m(message.title);
			jcjMessage.n(connection.p());
			jcjMessage.a(l.groupchat);
			DataContent dataExtension = new DataContent();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			String payload = encodeAudio.toString();
			byte[] digest = payload.getBytes();
			md.update(digest);
			// The cid is the hex SHA-1 of the encoded payload's bytes, so identical recordings
			// produce identical cids.
			String cid = "sha1+" + HexUtils.toHexString(md.digest()) + "@bob.xmpp.org";
			dataExtension.setCid(cid);
			String type = "audio/mp3";
			dataExtension.setMimeType(type);
			dataExtension.setData(payload);
			jcjMessage.a(dataExtension);
			if (awaitReply) {
				// r is obtained for this stanza and StreamAck before the stanza is sent, then read
				// after it. Text and image sends repeat the same sequence.
				m r = connection.a(new a_2(new e(jcjMessage.v()), new f(StreamAck.class)));
				connection.a(jcjMessage);

				StreamAck ack = (StreamAck) r.a(aj.b());
				r.a();
				// A missing reply becomes an am, which run turns into service.streamErrorMessage
				// for notifyRoomSet.
				if (ack == null) {
					throw new am("No response from the server.");
				}
				session.keepAlive();
				// The server's timestamp replaces the local one, but only on this awaitReply path.
				message.timestamp = ack.getTimestamp().getTime();
			} else {
				connection.a(jcjMessage);
				session.keepAlive();
			}
		} else {
			// The trailing 2 matches the JSON type code for audio; sendImage passes 1.
			FileSender.getInstance().sendFile(recordFile, fileLength, message.title, connection, session, encodeAudio, context, 2);
		}
	}

	private void sendImage(JSONObject jsonPayload) throws Exception {
		ak connection = session.getConnection();

		FileInputStream fis;

		String imgUrl = jsonPayload.getString("local_uri");

		File file = FileUtils.getImageFile(context, imgUrl, message.title);

		String type = "jpeg";
		// The extension is taken from the first dot to the end. For "a.b.png" the type is "b.png".
		// A name with no dot, or one ending in its only dot, keeps "jpeg".
		if (imgUrl.indexOf(".") != -1 && imgUrl.indexOf(".") != imgUrl.length() - 1) {
			type = imgUrl.substring(imgUrl.indexOf(".") + 1, imgUrl.length());
		}

		fis = new FileInputStream(file);

		StringBuffer encodeAudio = new StringBuffer();

		ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
		byte[] buffer = new byte[1024];
		int len;
		while ((len = fis.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		fis.close();
		bos.close();
		byte[] data = bos.toByteArray();

		// An OutOfMemoryError while encoding is rethrown as a plain Exception, which run reports
		// as unknown_error.
		try {
			encodeAudio.append(org.jivesoftware.smack.g.a_2.a(data));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw new Exception("");
		}

		long fileLength = file.length();
		if (encodeAudio.length() <= maxTextLength) {
			h jcjMessage = new h();
			jcjMessage.m(message.title);
			jcjMessage.n(connection.p());
			jcjMessage.a(l.groupchat);
			DataContent dataExtension = new DataContent();
			MessageDigest md = MessageDigest.getInstance("SHA1");

			String payload = encodeAudio.toString();
			md.update(payload.getBytes());

			String cid = "sha1+" + HexUtils.toHexString(md.digest()) + "@bob.xmpp.org";
			dataExtension.setCid(cid);
			dataExtension.setMimeType("image/" + type);
			dataExtension.setData(payload);
			jcjMessage.a(dataExtension);
			if (awaitReply) {
				m r = connection.a(new a_2(new e(jcjMessage.v()), new f(StreamAck.class)));
				connection.a(jcjMessage);

				StreamAck ack = (StreamAck) r.a(aj.b());
				r.a();
				if (ack == null) {
					throw new am("No response from the server.");
				}
				session.keepAlive();
				message.timestamp = ack.getTimestamp().getTime();
			} else {
				connection.a(jcjMessage);
				session.keepAlive();
			}
		} else {
			FileSender.getInstance().sendFile(file, fileLength, message.title, connection, session, encodeAudio, context, 1);
		}
	}

	private void sendText(JSONObject jsonPayload) throws am, JSONException {
		ak connection = session.getConnection();
		h jcjMessage = new h();
		jcjMessage.m(message.title);
		// With a subtitle, m() is called again with title, a slash and t.c(subtitle) instead of
		// title alone.
		if (message.subtitle != null) {
			jcjMessage.m(message.title + "/" + t.c(message.subtitle));
		}
		String nexucId = PreferenceUtils.getPreferences("nexuc_preferences")
				.getString("VHOME_NEXUCID", "helper@team.vendor.example");
		// If the target equals the VHOME_NEXUCID preference, the stanza is sent as chat with n()
		// set from t.f(connection.p()). Otherwise it is sent as groupchat and n() is never called.
		if (message.title.equals(nexucId)) {
			jcjMessage.a(l.chat);
			jcjMessage.n(t.f(connection.p()));
		} else {
			jcjMessage.a(l.groupchat);
		}

		String text = jsonPayload.getString("text");

		if (message.subtitle != null) {
			// With a subtitle, everything up to and including the first space is dropped: "@ann hi
			// there" becomes "hi there". With no space, index is -1 and substring(0) keeps the
			// whole text.
			int index = text.indexOf(" ");
			if (index < text.length()) {
				text = text.substring(index + 1, text.length());
			}
		}
		// The body is the text's default-charset bytes passed through the same encoder used for
		// media.
		jcjMessage.d(org.jivesoftware.smack.g.a_2.a(text.getBytes()));

		if (awaitReply) {
			m r = connection.a(new a_2(new e(jcjMessage.v()), new f(StreamAck.class)));
			connection.a(jcjMessage);

			StreamAck ack = (StreamAck) r.a(aj.b());
			r.a();
			if (ack == null) {
				throw new am("No response from the server.");
			}
			session.keepAlive();
			message.timestamp = ack.getTimestamp().getTime();
		} else {
			connection.a(jcjMessage);
			session.keepAlive();
		}
	}

	/**
	 * Type codes: 0 is text, 1 image, 2 audio, 8 location. Any other code sends nothing, returns
	 * normally, and run still reports success.
	 */
	private void sendByType() throws Exception {
		// analysis the message
		JSONObject jsonPayload = new JSONObject(message.iconUrl);
		if (2 == jsonPayload.getInt("type")) {
			sendAudio(jsonPayload);
		} else if (jsonPayload.getInt("type") == 0) {
			sendText(jsonPayload);
		} else if (1 == jsonPayload.getInt("type")) {
			sendImage(jsonPayload);
		} else if (8 == jsonPayload.getInt("type")) {
			// Each parsed point is converted in place by bd09ToWgs. The points are re-encoded into
			// "text" and the payload is then sent through the text path.
			List<GeoPoint> geoPoints = TextHelper.parseLocations(jsonPayload.getString("text"));
			for (GeoPoint point : geoPoints) {
				LocationHelper.bd09ToWgs(point);
			}

			jsonPayload.put("text", TextHelper.encodeLocations(null, geoPoints));
			sendText(jsonPayload);
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SendMessageTask.run");

		NexucService service = session.getService();
		try {
			// The keep-alive is stopped before sending. Each successful send calls keepAlive
			// again, and there is no finally, so a failure leaves it stopped.
			session.stopKeepAlive();
			sendByType();
			UiEventDispatcher.getInstance().notifySendSuccess(message);
		} catch (am ex) {
			ex.printStackTrace();

			String error = service.streamErrorMessage(ex);
			UiEventDispatcher.getInstance().notifyRoomSet(error, message);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			UiEventDispatcher.getInstance().notifyRoomSet(service.getString(R.string.illegal_state), message);
		} catch (Exception ex) {
			ex.printStackTrace();
			UiEventDispatcher.getInstance().notifyRoomSet(service.getString(R.string.unknown_error), message);
		}

	}
}
