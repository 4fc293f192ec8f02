/*
 * Uploads an avatar bitmap for a jid as a VCard stanza carrying a Thumbnail, and reports the
 * outcome through EventDispatcher5. uploadAvatar throws am when no reply of class d arrives or
 * when the reply's t() equals g.d. run maps success to notifyBitmap and every failure to
 * notifyKeyChanged with a message. cancel sends notifyKeyChanged with null.
 */
package com.sn.vhome.task3;

import android.graphics.Bitmap;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.Thumbnail;
import com.sn.vhome.iq.VCard;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

public class SetAvatarTask extends BaseTask {

	private static final String TAG = SetAvatarTask.class.getCanonicalName();
	private XmppManager session;
	private String jid;
	private Bitmap avatar;
	private String fileName;

	public SetAvatarTask(XmppManager session, String jid, Bitmap avatar, String fileName) {
		// The tag depends only on jid, so two avatar tasks for the same jid share a tag; the task
		// is also marked replaceable.
		tag = TextHelper.sha1Key(SetAvatarTask.class, jid);
		this.setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.session = session;
		this.jid = jid;
		this.avatar = avatar;
		this.fileName = fileName;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher5.getInstance().notifyKeyChanged(jid, (String) null);
	}

	private void uploadAvatar() throws am {

		ak connection = session.getConnection();

		VCard vCard = new VCard();
		vCard.a(g.b);
		// m(jid) is called only when jid differs from t.f(connection.p()). For the logged-in
		// account itself it is skipped.
		if (!jid.equals(t.f(connection.p()))) {
			vCard.m(jid);
		}
		vCard.n(t.f(connection.p()));
		vCard.setThumbnail(new Thumbnail(avatar, fileName));

		m r = connection.a(new a_2(new e(vCard.v()), new f(d.class)));
		connection.a(vCard);

		d iq = (d) r.a(aj.b());
		r.a();

		if (iq == null) {
			throw new am("No response from the server.");
		} else {
			session.keepAlive();
			// A reply whose t() is g.d is turned into an am carrying the reply's y().
			if (iq.t() == g.d) {
				throw new am(iq.y());
			}
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetAvatarTask.run");

		EventDispatcher5 dispatcher = EventDispatcher5.getInstance();
		NexucService service = session.getService();
		try {
			uploadAvatar();
			dispatcher.notifyBitmap(jid, avatar);
		} catch (am ex) {
			ex.printStackTrace();

			ex.a();
			String msg = service.streamErrorMessage(ex);
			dispatcher.notifyKeyChanged(jid, msg);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			dispatcher.notifyKeyChanged(jid, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			dispatcher.notifyKeyChanged(jid, service.getString(R.string.unknown_error));
		} finally {
			// The finally runs after uploadAvatar's keepAlive, so the keep-alive is stopped on
			// every exit, whether success or failure.
			session.stopKeepAlive();
		}
	}
}
