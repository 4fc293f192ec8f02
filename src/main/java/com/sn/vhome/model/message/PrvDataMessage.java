/*
 * Turns a private-data configuration message into one SortableItem whose iconUrl carries a JSON
 * snapshot of unid, dnid, resid, the a value and the list of entries. parseMessages builds that
 * snapshot and onHandled parses it back, so parseMessages must have filled iconUrl before
 * onHandled runs. When the handler's context is a NexucService, onHandled acts on entries whose
 * obj starts with 00-0001: it either deletes a floor and republishes the floor list, or syncs the
 * floors of the dnid when the stored timestamp is older.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.sn.vhome.xmpp.extension.ConfItem;
import com.sn.vhome.xmpp.extension.PrivateDataConf;

public class PrvDataMessage extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem sortableItem) {
		return null;
	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String source = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		// The time comes from the element under urn:xmpp:delay when the message carries one,
		// otherwise from the current clock.
		Date timestamp = delay != null ? delay.f() : new Date(System.currentTimeMillis());

		SortableItem item = new SortableItem();

		item.title = org.jivesoftware.smack.g.t.f(source);
		item.summary = JidUtils.getLocalPart(source);
		String serviceName = preferences.getString("XMPP_SERVICE_NAME", "");
		// A null or empty result from getLocalPart falls back to getNexucId(); otherwise the
		// service name is appended, e.g. local part abc with service name s becomes abc@s, and
		// with the default empty preference it becomes abc@.
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = getNexucId();
		} else {
			item.summary += "@" + serviceName;
		}
		item.timestamp = timestamp.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.SetPrvData.toString();

		// The element read under e / ne:m-rs must be a PrivateDataConf, or the cast throws
		// ClassCastException to the caller.
		PrivateDataConf rs = (PrivateDataConf) message.c("e", "ne:m-rs");
		String unid = rs.getUnid();
		String dnid = rs.getDnid();
		String resid = rs.getResid();
		String aValue = rs.getA();

		// An id of "0" becomes null, which JSONStringer writes as JSON null; any other id is
		// qualified with the service name, e.g. dnid 12 with service name s becomes 12@s.
		if ("0".equals(unid)) {
			unid = null;
		} else {
			unid = unid + "@" + serviceName;
		}
		if ("0".equals(dnid)) {
			dnid = null;
		} else {
			dnid = dnid + "@" + serviceName;
		}

		List<ConfItem> entrys = rs.getItems();

		JSONArray jarray = new JSONArray();
		// With Android's org.json, put with a null value removes the key, so an entry without an
		// op is stored with no op field; onHandled checks has("op") for that reason.
		for (ConfItem entry : entrys) {
			JSONObject obj = new JSONObject();
			obj.put("obj", entry.getObj());
			obj.put("time", entry.getTime());
			obj.put("op", entry.getOp());
			jarray.put(obj);
		}

		JSONStringer j = new JSONStringer();
		j.object().key("unid").value(unid).key("dnid").value(dnid).key("resid").value(resid).key("a").value(aValue)
				.key("entrys").value(jarray).endObject();

		String jsonString = j.toString();

		// iconUrl is reused as the carrier of this JSON, and onHandled reads it back from there.
		item.iconUrl = jsonString;

		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(item);

		return items;
	}

	@Override
	public void onHandled(SortableItem message) {
		// Floor handling runs only when the handler's context is the NexucService, because the
		// sync call below casts the context to that type.
		boolean floorChanged = context instanceof NexucService;
		try {
			if(floorChanged){
				JSONObject json = new JSONObject(new JSONTokener(message.iconUrl));
				// isNull() is true for a missing key or a JSON null value, so a "0" dnid skips
				// floor handling.
				if(!json.isNull("dnid")){
					JSONArray entrys = json.getJSONArray("entrys");
					FloorStore fs = new FloorStore(context);
					for(int i=0;i<entrys.length();i++){
						JSONObject entry = entrys.getJSONObject(i);
						String obj = entry.getString("obj");//obj format: 00-0001-<floorId>
						if(obj.startsWith("00-0001")){
							// Example: obj 00-0001-7 splits into 00, 0001 and 7, giving floorId 7;
							// an obj with more or fewer dash-separated parts is skipped.
							String[] worlds = obj.split("-");
							if(worlds.length == 3){
								String floorId = worlds[2];
								// This dnid is the service-qualified form built in parseMessages,
								// not the raw id from the message.
								String dnid = json.getString("dnid");
								// A del op removes the floor locally and dispatches the full
								// remaining floor list once per deleted entry; any other op, or
								// none, syncs only when the stored timestamp is older, e.g. stored
								// 100 against entry time 150 calls syncFloors, while 150 against
								// 150 does not.
								if(entry.has("op") && "del".equals(entry.getString("op"))){
									fs.deleteFloor(floorId);
									EventDispatcher4.getInstance().dispatchFloorListLoaded(fs.getAllFloors());
								}else {
									long timestamp = fs.getFloorTimestamp(dnid, floorId);
									if(timestamp < entry.getLong("time")){
										NexucService ns = (NexucService) context;
										ns.syncFloors(dnid);
									}
								}
							}
						}
					}
				}
			}
		}catch(JSONException e){
			// A JSONException from any entry, such as a missing obj or time, ends processing of
			// every later entry as well.
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem sortableItem) {
		return null;
	}
}
