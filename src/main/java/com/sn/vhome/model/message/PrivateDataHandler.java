/*
 * Handles private-data deletion messages. parseMessages builds one item labeled DelPrvData whose
 * iconUrl carries JSON with unid, dnid, resid, the extension attribute and the list of entry
 * objects. buildCard and toSummary return null, so these items never produce a card or a summary.
 * onHandled, when running inside the service, reads that JSON back, deletes each floor named by an
 * entry, and then dispatches the refreshed floor list.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.database.FloorStore;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher4;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.sn.vhome.xmpp.extension.GroupMessageExtension;
import com.sn.vhome.xmpp.extension.MessageEntry;

public class PrivateDataHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem item) {

		return null;
	}

	@Override
	public List<SortableItem> parseMessages(h m)
			throws JSONException {

		String fromUser = m.x();
		d receivedDate = (d) m.c(
				"delay", "urn:xmpp:delay");
		Date date;
		if (receivedDate != null) {
			date = receivedDate.f();
		} else {
			date = new Date(System.currentTimeMillis());
		}
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem tiItem = new SortableItem();
		tiItem.title = t.f(fromUser);
		tiItem.summary = (JidUtils.getLocalPart(fromUser));
		String domName = preferences.getString("XMPP_SERVICE_NAME", "");
		// summary becomes the sender's local part joined to the configured service domain, or the
		// hub id when the local part is null or empty.
		if (tiItem.summary == null || (tiItem.summary).length()==0) {
			tiItem.summary = getNexucId();
		} else {
			tiItem.summary = tiItem.summary
					+ "@"
					+ domName;
		}
		tiItem.timestamp = date.getTime();
		tiItem.kind = 0;
		tiItem.count = -1;
		tiItem.status = 1;
		tiItem.label = MessageType.DelPrvData.toString();

		GroupMessageExtension extension = (GroupMessageExtension) m
				.c("e", "ne:m-s");
			String unid = extension.getUnid();
			String dnid = extension.getDnid();
			String resid = extension.getResid();
			String extra = extension.getAttr();

			// An id of "0" means none and becomes null. Any other id is qualified with the domain,
			// so "12" becomes "12@" followed by the domain.
			unid = "0".equals(unid) ? null : unid + "@" + domName;
		dnid = "0".equals(dnid) ? null : dnid + "@" + domName;
		
		List<MessageEntry> svlist = extension.getEntries();
		JSONArray entrys = new JSONArray();
		// Only each entry's obj string is kept, stored as {"obj": ...} objects in an array.
		for (MessageEntry entry:svlist){
			JSONObject id = new JSONObject();
			id.put("obj", entry.getObj());
			entrys.put(id);
		}

		tiItem.iconUrl = new JSONStringer().object().key("unid").value(unid)
				.key("dnid").value(dnid).key("resid").value(resid).key("a")
				.value(extra).key("entrys").value(entrys).endObject().toString();
		
		
		items.add(tiItem);

		return items;
	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		return null;
	}

	@Override
	public void onHandled(SortableItem item) {
		// The floor store is touched only when the context is the service.
		if (context instanceof NexucService) {
			try {
				JSONObject pj = new JSONObject(new JSONTokener(item.iconUrl));
				if(pj.has("dnid"))			{			
					JSONArray entrys = pj.getJSONArray("entrys");
					FloorStore fs = new FloorStore(context);
					for(int i=0; i<entrys.length(); i++){
						String obj = entrys.getJSONObject(i).getString("obj");
						// An obj with exactly three dash-separated parts names the floor by its
						// third part, so "a-b-7" deletes floor 7. Objs of any other shape are
						// skipped.
						String[] v = obj.split("-");
						if(v.length==3){
							fs.deleteFloor(v[2]);							
						}
					}	
					// The full floor list is reloaded and dispatched once, after all deletions, so
					// listeners see the final state.
					EventDispatcher4.getInstance().dispatchFloorListLoaded(fs.getAllFloors());
				}
			} catch (JSONException e) {
				// A JSON error only logs. Floors already deleted stay deleted, and no list is
				// dispatched.
				e.printStackTrace();
			}						
		}
	}
}
