/*
 * Sends the current picture to a contact chosen in the share dialog. It names the picture with a
 * timestamp and builds a group-chat text message carrying that name. It then copies the file to
 * the message's target location, sends the message through the fragment's service and notifies the
 * UI on success.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final PictureViewFragment fragment;
	final List contacts;
	final File file;
	final String userJid;

	ShareItemClickListener(PictureViewFragment fragment, List contacts, File file, String userJid) {
		this.fragment = fragment;
		this.contacts = contacts;
		this.file = file;
		this.userJid = userJid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Dismissed first, so the dialog is gone even if building or sending fails.
		 if (this.fragment.shareDialog != null)
	     {
			 this.fragment.shareDialog.dismiss();
	    }
		// position indexes contacts because the dialog's names were built from this list in the
		// same order.
		Device2 to = (Device2) this.contacts.get(position);



		try {
			String fileName =  file.getName();
			// The suffix runs from the first dot to the end, so "a.b.png" gives ".b.png"; a name
			// with no dot gets ".jpg".
			String suffix = fileName.indexOf(".")!=-1?fileName.substring(fileName.indexOf("."), fileName.length()):".jpg";// “.png”
			Date datetime = new Date(System.currentTimeMillis());// 获取系统现在的时间
			SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");// 时间格式化的格式
			// The payload is IMG_ plus the date and time to the second, then the suffix. It serves
			// as both the message text and the copied file's name.
			String payload = format.format(datetime) + suffix;// 放入的相片名称
			SortableItem msg = ChatMessageManager
					.getInstance(this.fragment.context)
					.buildTextMessage(
							JidUtils.toVhomeJid(to.nid),
							null,
							userJid, String.valueOf(1),
							MessageType.Groupchat.toString(), payload);

			try {
				String destFilePath = FileUtils
						.getTargetFile(this.fragment.context, payload, msg.title)
						.getPath();
				// A failed copy is only printed; the message is still sent.
				FileUtils.copyFile(file.getPath(), destFilePath);

			} catch (IOException e) {
				e.printStackTrace();
			}


			if (this.fragment.nexucService != null) {
				boolean isSendSuccessful = DeviceCapabilityUtils
						.isSuccess(this.fragment.nexucService.sendMessage(msg));
				if (isSendSuccessful) {
					UiEventDispatcher.getInstance().notifyAdded(null, msg);
				}
			}


		} catch (JSONException e) {
			// A JSONException skips both the copy and the send.
			e.printStackTrace();

		}
	}
}
