/*
 * Handles picture-preview messages, which produce no card and no notification, because buildCard
 * and toSummary return null. parseMessages collects the inline data, the out-of-band URL and the
 * preview object and uri into a JSON string in iconUrl, with the message time formatted as a
 * file-name stamp. onHandled reads that JSON back, announces the pending snapshot through
 * EventDispatcher and starts a SnapDownloadTask thread to fetch the picture.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.xmpp.extension.DataContent;
import com.sn.vhome.xmpp.extension.UrlInfo;
import com.sn.vhome.net.message.PreviewQuery;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.widgets.message.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PicPreviewHandler extends BaseMessageHandler {
	
	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		List<SortableItem> list = new ArrayList<SortableItem>();

		SortableItem item = new SortableItem();
		// content
		String fromId = message.x();
		
		d delay = (d) message
				.c("delay", "urn:xmpp:delay");
		
		Date date = null;
		if (delay == null) {
			date = Calendar.getInstance().getTime();
		}
		else {
			date = delay.f();
		}
		
		// Gives a 17-digit stamp down to milliseconds, which onHandled uses as the snapshot file
		// name.
		SimpleDateFormat format =   new SimpleDateFormat( "yyyyMMddHHmmssSSS");
		String dateStr =  format.format(date);
		
		item.label = MessageType.PicPreView.toString();

		DataContent data = (DataContent)message.c("data", "urn:xmpp:bob");
		
		String base64Code = null;
		if (data != null) {
			base64Code = data.getData();
		}
		
		UrlInfo uil = (UrlInfo) message.c("x", "jabber:x:oob");
		
		String jimIconUrl = null;
		if (uil!=null) {
			jimIconUrl = uil.getUrl();
		}
		String picUrl = null;
		// Note the key mapping below: "obj" receives getObject() and "uri" receives getUri().
		PreviewQuery picP = (PreviewQuery) message.c("x", "nq:preview");
		String obj = null;
		if (picP != null) {
			picUrl = picP.getObject();
			obj = picP.getUri();
		}
		
		JSONStringer writer = new JSONStringer();
		// Parts whose element is missing stay null in the JSON.
		item.iconUrl = writer.object().key("date").value(dateStr).key("data").value(base64Code).
				key("url").value(jimIconUrl).key("obj").value(picUrl).key("uri").value(obj).endObject().toString();
		
		// summary is the sender name without the domain; SnapDownloadTask uses it to look up the
		// device uid.
		item.summary = JidUtils.stripVhomeDomain(fromId);

		list.add(item);

		return list;
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		return null;
	}

	@Override
	public void onHandled(SortableItem item) {
		try {
			JSONObject jsonObject = new JSONObject(item.iconUrl);
		
			String date = jsonObject.getString("date");
			String data = jsonObject.getString("data");
			String jimUrl = jsonObject.getString("url");
			String obj = jsonObject.getString("obj");
			String uri = jsonObject.getString("uri");
			
			// The file name is the stamp plus ".jpg".
			String snapPath = date+".jpg";
			
			// The listener is told first, with the same file name the download will use; the
			// download then runs on its own thread, so this call returns without waiting for it.
			EventDispatcher.getInstance().notifySnapPending(item.summary, data, uri, obj, jimUrl, snapPath);
			Thread t = new Thread(new SnapDownloadTask(this, item, uri, snapPath, jimUrl));
			t.setName("Download SNAP");
			t.start();
			
		} catch (JSONException e) {
			// A JSONException skips both the notification and the download.
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		return null;
	}

}
