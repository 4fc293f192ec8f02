/*
 * Turns linkage add, delete and modify stanzas into conversation items, cards and summaries.
 * parseMessages takes either the "ne:m-op" element (add gives chatType 0, del gives 1, anything
 * else throws JSONException) or the "ne:m-p" element (chatType 2), and serialises its fields into
 * JSON in iconUrl. describeLinkage turns that JSON into display text for both buildCard and
 * toSummary. Modify items get a button card whose click is handled by LinkageOpenClickListener.
 * onHandled asks NexucService to refresh linkages for the sending gateway.
 */
package com.sn.vhome.model.linkage;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.database.LinkDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.element.TitledElementIq;
import com.sn.vhome.iq.element.ModeElementIq;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 联动消息 <ul> <li>{@link #parseMessages(h)}</li> <li>{@link #buildCard(SortableItem)}</li> <li>{@link
 * #onHandled(SortableItem)}</li> </ul>
 */
public class LinkageHandler extends BaseMessageHandler {

  /**
   * Static so it can be called without an instance; it builds a temporary handler initialised with
   * the given context only to resolve the actor's display name.
   */
  @SuppressWarnings("unused")
  public static String describeLinkage(JSONObject json, Context context) throws JSONException {
    LinkageHandler lh = new LinkageHandler();
    lh.init(context);
    String actor = lh.getDisplayName(json.getString("actor"));
    // chatType, lName, lid and actor are required; getString/getInt throw JSONException if a key
    // is missing.
    int chatType = json.getInt("chatType");
    String lName = json.getString("lName");
    String lid = json.getString("lid");
    String opts = "";
    if (json.has("acts")) {
      String acts = json.getString("acts");
    }
    if (json.has("opts")) {
      opts = json.getString("opts");
    }
    String text = null;
    String name = "";
    switch (chatType) {
    case 0:
      // A name written as JSON null reads back as the string "null", so add and delete fall back
      // to the lid. For example, lName null and lid "7" display "7".
      if (lName == null || lName.equals("null")) {
        name = lid;
      } else {
        name = lName;
      }
      text = String.format(context.getString(R.string.linkageAdd), actor, name);
      break;
    case 1:
      if (lName == null || lName.equals("null")) {
        name = lid;
      } else {
        name = lName;
      }
      text = String.format(context.getString(R.string.linkageDel), actor, name);
      break;
    case 2:
      LinkDao linkDao = new LinkDao(context);
      // Modify uses lName as stored, with no fallback to lid.
      text = String.format(context.getString(R.string.linkageModify), actor, lName);
      break;
    }

    // A chatType other than 0, 1 or 2 returns null.
    return text;
  }

  private ButtonClickCallback createClickAction(SortableItem t) {
    return new LinkageOpenClickListener(this, t);
  }

  @SuppressWarnings("unused")
  @Override
  public MessageItem buildCard(SortableItem t) {
    String id = t.iconUrl;

    MessageItem mi;
    try {
      JSONObject jss = new JSONObject(new JSONTokener(id));
      String timestamp = DateTimeUtil.formatDateWithTime(t.timestamp);
      Device2 contact = getContact(t.summary);
      int status = t.status;
      int rank = t.rank;

      int chatType = jss.getInt("chatType");
      String text = describeLinkage(jss, context);
      boolean statusSuspend = SendThrottle.shouldSend(t.title, t.timestamp);
      // Only modify (chatType 2) gets a button card, with the "view" label and a click action
      // bound to this item; add and delete get plain text cards.
      if (chatType == 2) {
        mi = new ButtonMessageItem(t.title, rank, timestamp, statusSuspend, status,
            contact.deviceName, contact.icon, text, 3, context.getString(R.string.view),
            true, createClickAction(t),
            t.summary);
      } else {
        mi = new TextMessageItem(t.title, rank, timestamp, statusSuspend, status,
            contact.deviceName, contact.icon, text, true,
            t.summary);
      }
    } catch (JSONException e) {
      // Any failure, including JSON errors, yields a null card.
      e.printStackTrace();
      mi = null;
    } catch (Exception e) {
      e.printStackTrace();
      mi = null;
    }
    return mi;
  }

  /**
   * 从联动事件消息中解析出SortableItem
   *
   * @param msg 消息
   * @return 消息
   * @throws JSONException json异常
   */
  @Override
  public List<SortableItem> parseMessages(h msg) throws JSONException {
    List<SortableItem> mlist = new ArrayList<SortableItem>();
    SortableItem message = new SortableItem();
    String from = msg.x();
    org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) msg.c("delay", "urn:xmpp:delay");
    // The delayed-delivery stamp is used when present, otherwise the current time.
    Date date = (delay == null) ? Calendar.getInstance().getTime() : delay.f();

    message.timestamp = date.getTime();

    message.status = 1;
    message.label = MessageType.Linkage.toString();
    message.position = 0;

    JSONStringer ids = new JSONStringer();

    ModeElementIq modeIq = (ModeElementIq) msg.c("e", "ne:m-op");
    TitledElementIq titledIq = (TitledElementIq) msg.c("e", "ne:m-p");
    int chatType = -1;
    // The "ne:m-op" element takes precedence when both are present. If neither is present,
    // chatType stays -1 and iconUrl is not set.
    if (modeIq != null) {
      String mode = modeIq.getMode();
      if (OperationType.add.toString().equals(mode)) {
        chatType = 0;
      } else if (OperationType.del.toString().equals(mode)) {
        chatType = 1;
      } else {
        // An unsupported operation propagates to the caller as JSONException, so no item is
        // produced.
        throw new JSONException("Unknown Op; op = " + mode);
      }
      ids = ids
          .object()
          .key("chatType").value(chatType)
          .key("lName").value(modeIq.getExtra())
          .key("lid").value(modeIq.getCode())
          .key("actor").value(modeIq.getText())
          .endObject();
      message.iconUrl = ids.toString();
    } else if (titledIq != null) {
      chatType = 2;
      ids = ids
          .object()
          .key("chatType").value(chatType)
          .key("lName").value(titledIq.getExtra())
          .key("lid").value(titledIq.getCode())
          .key("actor").value(titledIq.getText())
          .key("acts").value(titledIq.getTitle())
          .key("opts").value(titledIq.getSummary())
          .endObject();
      message.iconUrl = ids.toString();
    }
    message.kind = 0;
    message.count = -1;
    message.title = t.f(from);
    // summary follows the same local part + "@" + service name rule, with getNexucId used when the
    // local part is empty.
    message.summary = JidUtils.getLocalPart(from);
    if (message.summary == null || (message.summary.length() == 0)) {
      message.summary = getNexucId();
    } else {
      message.summary = message.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
    }
    mlist.add(message);
    return mlist;
  }

  @Override
  public void onHandled(SortableItem t) {
    if (t != null) {
      try {
        String did = DeviceDataManager.getInstance(context).getDeviceUid(
            t.summary);
        if (context instanceof NexucService) {
          // Every linkage of the sending gateway is refreshed; the last two arguments are passed
          // as null.
          if (t != null) {
            ((NexucService) context).refreshLinkages(t.summary, did, null,
                null);
          }
        }
      } catch (Exception e) {
        // Failures are only logged.
        e.printStackTrace();
      }
    }
  }

  @Override
  public Notification2 toSummary(SortableItem item) {
    Notification2 obj = new Notification2();
    obj.id = item.title;
    try {
      String id = item.iconUrl;
      JSONObject jss = new JSONObject(id);

      String text = describeLinkage(jss, context);
      // A title equal to the Nexuc id is kept as the uid; otherwise the uid is rebuilt as local
      // part + "@" + service name.
      if (item.title.equals(getNexucId())) {
        obj.uid = getNexucId();
      } else {
        obj.uid = JidUtils.getLocalPart(item.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
      }
      // The conversation type is copied from the item status, which parseMessages sets to 1.
      obj.conversateType = item.status;
      obj.lastDate = item.timestamp;
      obj.lastChatBody = text;
    } catch (Exception e) {
      // If anything throws, the summary is returned with only id set.
      e.printStackTrace();
    }
    return obj;
  }
}
