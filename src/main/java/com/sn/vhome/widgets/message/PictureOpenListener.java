/*
 * Opens PictureViewActivity for a tapped picture message. It collects the image files in the
 * message's picture folder and finds where the tapped file sits among them. It then passes that
 * list and index, a JSON holding the message id, and a title taken from the sender's roster entry.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.ui.conversation.picshow.PictureViewActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PictureOpenListener implements View.OnClickListener {

	final PictureMessageItem item;
	private String uid;
	private String fileName;
	private String jid;
	private Context context;

	public PictureOpenListener(PictureMessageItem item, String fileName,
			String uid, String jid, Context context) {
		this.item = item;
		this.uid = uid;
		this.fileName = fileName;
		this.jid = jid;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(context, PictureViewActivity.class);

		String picDir = FileUtils.getPictureDir(context, item.getMessageId());

		ArrayList<SwitchState> imageInfos = new ArrayList<SwitchState>();
		ChatDatabase vhdb = new ChatDatabase(context);

		File dirFile = new File(picDir);
		File[] filesArray = dirFile.listFiles();

		int off = 0;
		// Stays -1 unless an image file's name is exactly fileName.
		int position = -1;

		if (filesArray != null) {
			// The index counts images only. With a.jpg, notes.txt and b.png listed and fileName
			// b.png, the list is [a.jpg, b.png] and position is 1. listFiles gives no fixed order,
			// so the index holds only for this listing.
			for (File f : filesArray) {
				if (DeviceCapabilityUtils.isImageFile(f.getName())) {

					if (f.getName().equals(fileName)) {
						position = off;
					}

					imageInfos.add(new SwitchState(f.getPath(), true));
					off++;

				}
			}
		}

		// On an empty or unreadable folder, or when nothing matched, the list becomes fileName
		// alone and position is -1 in this branch.
		if (imageInfos.size() == 0 || position == -1) {
			imageInfos.clear();

			imageInfos.add(0, new SwitchState(fileName, true));
		}

		SharedPreferences pref = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String domain = pref.getString("XMPP_SERVICE_NAME", "");
		// Rebuilds the sender's id from its local part and the XMPP service name stored in
		// preferences.
		String localJid = JidUtils.getLocalPart(jid) + "@" + domain;
		RosterStore ps = new RosterStore(context);
		JSONObject content = new JSONObject();
		try {
			content.put("cid", item.getMessageId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("vhome.picture.json", content.toString());

		String iUid = localJid;
		// When the rebuilt id starts with the string this call returns, the title is looked up
		// under the fixed assistant id instead.
		if (localJid.startsWith(org.jivesoftware.smack.g.t.c("assistant@service.example"))) {
			iUid = "assistant@service.example";
		}
		intent.putExtra("vhome.picture.info", imageInfos);
		intent.putExtra("vhome.picture.position", position);
		intent.putExtra("vhome.picture.title",
				String.valueOf(ps.getContactByUid(iUid).deviceName));
		intent.putExtra("vhome.picture.type", PicSource.message.toString());

		context.startActivity(intent);
	}
}
