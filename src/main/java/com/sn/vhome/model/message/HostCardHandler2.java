/*
 * Turns host card packets, which carry a host JID, an optional nickname and a device type, into
 * stored message items, renders them as chat text and writes the nickname to local storage.
 * parseMessages copies host, nick, dt and actor from the CardElement, adds resolved actor and host
 * names plus the device name, and stores the result as JSON in SortableItem.iconUrl. buildCard and
 * toSummary parse that JSON and build the same sentence from the actor name, the host JID and
 * optional nickname and type phrases, with deviceTypeLabel mapping dt to a localized label.
 * onHandled later reads host and nick back and passes them to HostDao and DeviceDataManager.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.gateway.DeviceType;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.packet.CardElement;
import com.sn.vhome.packet.ElementPacket;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;

public class HostCardHandler2 extends BaseMessageHandler {

	/*
	 * transfer the card type to description
	 */
	private String deviceTypeLabel(String dt) {
		// The unknown label is returned for null, empty or literal "null" input and for any value
		// matching none of the DeviceType values checked below.
		String label = context.getString(R.string.unknown);
		if (null == dt || dt.equals("") || dt.equals("null")) {
			return label;
		}
		// Values are compared exactly, case included, against each DeviceType's getValue() in this
		// order, and the first matching branch sets the label.
		if (dt.equals(DeviceType.pad.getValue())){
			label = context.getString(R.string.pad);
		}
		else if (dt.equals(DeviceType.pc.getValue())){
			label = context.getString(R.string.pc);
		}
		else if (dt.equals(DeviceType.mobile.getValue())){
			label = context.getString(R.string.mobile);
		}
		else if (dt.equals(DeviceType.tv.getValue())){
			label = context.getString(R.string.tv);
		}
		else if (dt.equals(DeviceType.ipc.getValue())){
			label = context.getString(R.string.ipc);
		}
		else if (dt.equals(DeviceType.sensor.getValue())){
			label = context.getString(R.string.sensor);
		}
		else if (dt.equals(DeviceType.outlet.getValue())){
			label = context.getString(R.string.outlet);
		}
		else if (dt.equals(DeviceType.notebook.getValue())){
			label = context.getString(R.string.notebook);
		}
		else if (dt.equals(DeviceType.harddisk.getValue())){
			label = context.getString(R.string.harddisk);
		}
		else if (dt.equals(DeviceType.other.getValue())){
			label = context.getString(R.string.other);
		}		else if (dt.equals(DeviceType.Apple.getValue())){
			label = context.getString(R.string.Apple);
		}
		else if (dt.equals(DeviceType.iPhone.getValue())){
			label = context.getString(R.string.iPhone);
		}
		else if (dt.equals(DeviceType.iPad.getValue())){
			label = context.getString(R.string.iPad);
		}
		else if (dt.equals(DeviceType.Android.getValue())){
			label = context.getString(R.string.Android);
		}
		else if (dt.equals(DeviceType.Samsung.getValue())){
			label = context.getString(R.string.Samsung);
		}
		else if (dt.equals(DeviceType.Xiaomi.getValue())){
			label = context.getString(R.string.Xiaomi);
		}
		else if (dt.equals(DeviceType.Htc.getValue())){
			label = context.getString(R.string.Htc);
		}
		else if (dt.equals(DeviceType.Huawei.getValue())){
			label = context.getString(R.string.Huawei);
		}
		else if (dt.equals(DeviceType.Meizu.getValue())){
			label = context.getString(R.string.Meizu);
		}
		else if (dt.equals(DeviceType.Yulong.getValue())){
			label = context.getString(R.string.Yulong);
		}
		else if (dt.equals(DeviceType.Zte.getValue())){
			label = context.getString(R.string.Zte);
		}
		else if (dt.equals(DeviceType.Lenovo.getValue())){
			label = context.getString(R.string.Lenovo);
		}
		else if (dt.equals(DeviceType.Sony.getValue())){
			label = context.getString(R.string.Sony);
		}
		else if (dt.equals(DeviceType.Nokia.getValue())){
			label = context.getString(R.string.Nokia);
		}
		else if (dt.equals(DeviceType.OPPO.getValue())){
			label = context.getString(R.string.OPPO);
		}
		else if (dt.equals(DeviceType.Vivo.getValue())){
			label = context.getString(R.string.Vivo);
		}
		else if (dt.equals(DeviceType.Letv.getValue())){
			label = context.getString(R.string.Letv);
		}
		else if (dt.equals(DeviceType.Hisense.getValue())){
			label = context.getString(R.string.Hisense);
		}
		else if (dt.equals(DeviceType.Skyworth.getValue())){
			label = context.getString(R.string.Skyworth);
		}
		else if (dt.equals(DeviceType.Changhong.getValue())){
			label = context.getString(R.string.Changhong);
		}
		else if (dt.equals(DeviceType.Tcl.getValue())){
			label = context.getString(R.string.Tcl);
		}
		else if (dt.equals(DeviceType.LG.getValue())){
			label = context.getString(R.string.LG);
		}
		else if (dt.equals(DeviceType.Motorola.getValue())){
			label = context.getString(R.string.Motorola);
		}
		else if (dt.equals(DeviceType.TelneVio.getValue())){
			label = context.getString(R.string.TelneVio);
		}
		else if (dt.equals(DeviceType.Asus.getValue())){
			label = context.getString(R.string.Asus);
		}
		else if (dt.equals(DeviceType.Sharp.getValue())){
			label = context.getString(R.string.Sharp);
		}
		else if (dt.equals(DeviceType.Ibm.getValue())){
			label = context.getString(R.string.Ibm);
		}
		else if (dt.equals(DeviceType.Haier.getValue())){
			label = context.getString(R.string.Haier);
		}
		else if (dt.equals(DeviceType.Fujitsu.getValue())){
			label = context.getString(R.string.Fujitsu);
		}
		else if (dt.equals(DeviceType.Dell.getValue())){
			label = context.getString(R.string.Dell);
		}
		else if (dt.equals(DeviceType.Hp.getValue())){
			label = context.getString(R.string.Hp);
		}
		else if (dt.equals(DeviceType.Acer.getValue())){
			label = context.getString(R.string.Acer);
		}
		else if (dt.equals(DeviceType.Benq.getValue())){
			label = context.getString(R.string.Benq);
		}
		else if (dt.equals(DeviceType.Toshiba.getValue())){
			label = context.getString(R.string.Toshiba);
		}
		else if (dt.equals(DeviceType.Smartisan.getValue())){
			label = context.getString(R.string.Smartisan);
		}
		else if (dt.equals(DeviceType.Konka.getValue())){
			label = context.getString(R.string.Konka);
		}		else if (dt.equals(DeviceType.TelneVioNi.getValue())){
			// TelneVioNi is shown with the ipc label, not a label of its own.
			label = context.getString(R.string.ipc);
		}
		else if (dt.equals(DeviceType.TelnevioNx.getValue())){
			// TelnevioNx gets the nx label, unlike TelneVioNi just above.
			label = context.getString(R.string.nx);
		}
		return label;
	}

	@Override
	public MessageItem buildCard(SortableItem message) {

		String content = message.iconUrl;
		MessageItem item = null;

		try {
			// iconUrl holds the JSON from parseMessages; a parse failure is caught below and the
			// method returns null.
			JSONObject json = new JSONObject(new JSONTokener(content));
			String date = DateTimeUtil.formatDateWithTime(message.timestamp);
			
			Device2 device = getContact(message.summary);
			int status = message.status;
			int rank = message.rank;
			
			// A stored null nick is read back as null, so the nickname part is left out.
			String nick = json.isNull("nick") ? null : json.getString("nick");
			// Example: nick "Den" sets nickStr to the mmiHostCardNick text formatted with "Den".
			String nickStr = "";
			if(null != nick) {
				nickStr = String.format(context.getString(R.string.mmiHostCardNick), json.getString("nick"));
			}
			
			// getString throws JSONException when the dt key is absent, and the card is then not
			// built.
			String dt = json.getString("dt");
			String dtStr = "";
			if(null != dt) {
				// Values deviceTypeLabel does not recognise still produce a type phrase, using the
				// unknown label.
				dtStr = String.format(context.getString(R.string.mmiHostCardType), deviceTypeLabel(json.getString("dt")));
			}
			
			String host = json.getString("host");
			
			// Arguments are the actor name (saved actorNick, else a lookup of actor), the host JID
			// as stored rather than hostNick, and the nickname and type phrases joined with no
			// separator; for nick "Den" and a pad dt the third argument is the nick phrase for
			// "Den" followed directly by the type phrase with the pad label.
			String msg = String.format(context.getString(R.string.mmiHostCard), 
						json.has("actorNick") ? json.getString("actorNick") : getDisplayName(json.getString("actor")), host, 
						nickStr + dtStr);

            // title is the key SendThrottle pairs with the timestamp to decide whether the date is
            // shown.
            boolean showDate = SendThrottle.shouldSend(message.title, message.timestamp);

            item = new TextMessageItem(message.title, rank, date, showDate, status,
					device.deviceName, device.icon,
					msg, true, message.summary);
		} catch (JSONException e) {
			// Any failure leaves item null, so callers must handle a null card.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {

		String from = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		// When c finds nothing under the delay name, the item is stamped with the current local
		// time.
		Date date = (null != delay) ? delay.f() : new Date(System.currentTimeMillis());

		ElementPacket elementPacket = (ElementPacket) message.c("e", "ne:m-p");
		// The cast assumes the element under "e"/"ne:m-p" is a CardElement; any other type throws
		// ClassCastException to the caller.
		CardElement card = (CardElement) elementPacket.getElement();
		String host = card.getHost();
		String nick = card.getNick();
		String dt = card.getDt();
		String actor = card.getActor();

		SortableItem msg = new SortableItem();
		msg.title = from;
		msg.summary = JidUtils.stripVhomeDomain(from);
		msg.timestamp = date.getTime();
		msg.kind = 0;
		msg.count = -1;
		msg.status = 1;
		msg.label = MessageType.MmiHostCard.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(from));
		String deviceName = device.deviceName;
		String actorName = getDisplayName(actor);
		// hostNick keeps resolveName's result with no fallback to the host JID, and neither
		// buildCard nor toSummary reads it.
		String hostName = resolveName(device.did, host);

		// A null nick or dt is written as JSON null, which is why the readers test isNull("nick")
		// before using the nickname.
		msg.iconUrl = new JSONStringer().object()
				.key("host").value(host)
				.key("nick").value(nick)
				.key("dt").value(dt)
				.key("actor").value(actor)
				.key("actorNick").value(actorName)
				.key("hostNick").value(hostName)
				.key("didName").value(deviceName)
				.endObject().toString();

		List<SortableItem> ret = new ArrayList<SortableItem>();
		ret.add(msg);
		return ret;
	}

	@Override
	public void onHandled(SortableItem msg) {
		try {
			// Every failure here, including a missing host key, is printed and ignored, so nothing
			// is stored for that message.
			JSONObject json = new JSONObject(msg.iconUrl);
			String jid = msg.summary;
			String host = json.getString("host");
			String nk = json.isNull("nick") ? null : json.getString("nick");
			// The write is skipped when host is null, blank or the literal "null", since the
			// nickname is stored against that host.
			if (null != host && host.trim().length() > 0 && !host.equals("null")) {
				// The uid is looked up from summary, the sender with the vhome domain stripped; nk
				// is passed on as read, null included.
				String uid = DeviceDataManager.getInstance(context).getDeviceUid(msg.summary);
				// The same uid, host and nick go to HostDao first and then to
				// DeviceDataManager.updateDeviceItem, so both receive identical values.
				new HostDao(context).setNick(uid, host, nk);
				DeviceDataManager.getInstance(context).updateDeviceItem(uid, host, nk);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		Notification2 info = new Notification2();
		String content = message.iconUrl;
		try {
			// A parse failure leaves the returned Notification2 without id, uid or body; a later
			// failure leaves only lastChatBody unset.
			JSONObject json = new JSONObject(new JSONTokener(content));
			info.id = message.title;
			info.uid = message.summary;
			info.conversateType = 0;
			info.lastDate = message.timestamp;

			String nick = json.isNull("nick") ? null : json.getString("nick");
			String nickStr = "";
			if(null != nick) {
				nickStr = String.format(context.getString(R.string.mmiHostCardNick), json.getString("nick"));
			}

			String dt = json.getString("dt");
			String dtStr = "";
			if(null != dt) {
				dtStr = String.format(context.getString(R.string.mmiHostCardType), deviceTypeLabel(json.getString("dt")));
			}

			// Builds the same sentence as buildCard from the same keys, so the notification text
			// and the card text agree for one message.
			info.lastChatBody = String.format(context.getString(R.string.mmiHostCard),
					json.has("actorNick") ?
							json.getString("actorNick")
							: getDisplayName(json.getString("actor")),
					json.getString("host"),
					nickStr + dtStr);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
