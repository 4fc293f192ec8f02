/*
 * Turns scene enable/disable event stanzas into conversation items, cards and summaries.
 * parseMessages reads the sender, the delay timestamp and the "e"/"ne:m-rs" element, and packs
 * that element's label and detail into a JSON string {"sid","enable"} stored in the item's
 * iconUrl. buildCard and toSummary parse that JSON back, look up the scene name through
 * StrategyDao and choose the open or close text. onHandled reads the same JSON and, only inside
 * NexucService, reports the new flag and asks the service to refresh scenes. iconUrl is the one
 * carrier shared by all four methods, so its key names must stay in step.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.sensor.SensorLabelIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 情景启用/关闭消息
 * <p/>
 * <ul>
 * <li>{@link #parseMessages(h)}</li>
 * <li>{@link #buildCard(SortableItem)}</li>
 * <li>{@link #onHandled(SortableItem)}</li>
 * </ul>
 */
public class SceneEnableHandler extends BaseMessageHandler {

  @SuppressWarnings("unused")
  @Override
  public MessageItem buildCard(SortableItem message) {
    int status = message.status;
    int rank = message.rank;
    String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
    // The contact is looked up by the full id that parseMessages stored in summary.
    Device2 contact = getContact(message.summary);

    MessageItem mi = null;
    String text = null;
    JSONObject jsonId = null;
    try {
      // iconUrl holds the JSON written by parseMessages; if it is not JSON, this constructor
      // throws and jsonId stays null.
      jsonId = new JSONObject(new JSONTokener(message.iconUrl));
      String sid = jsonId.getString("sid");
      StrategyDao strategyDao = new StrategyDao(context);
      // A scene with no stored name is shown under the generic "unknown" string.
      String strategyName = strategyDao.getStrategyName(sid);
      if (strategyName == null) {
        strategyName = context.getString(R.string.unknown);
      }
      // A missing "enable" key leaves this empty, so the item reads as closed.
      String enableString = "";
      if (jsonId.has("enable")) {
        enableString = jsonId.getString("enable");
      }
      // Only the exact string "1" counts as enabled; for example "0", "" or "true" all produce the
      // close message.
      boolean isEnabled = "1".equals(enableString);
      if (isEnabled) {
        text = String.format(context.getString(R.string.scene_enable_open_msg), strategyName);
      } else {
        text = String.format(context.getString(R.string.scene_enable_close_msg), strategyName);
      }
      mi = new TextMessageItem(message.title, rank, timestamp, true, status,
          contact.deviceName, contact.icon, text, true,
          message.summary);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 内容不是JSON时按原文显示
    if (jsonId == null && message.iconUrl.length() > 0 && contact != null) {
      boolean suspend = SendThrottle.shouldSend(message.title, message.timestamp);
      mi = new TextMessageItem(message.title, rank, timestamp, suspend, status,
          contact.deviceName, contact.icon, message.iconUrl, true,
          message.summary);
    }

    // Callers may receive null when neither branch built a card.
    return mi;
  }

  /**
   * 从情景启用事件消息中解析出SortableItem
   *
   * @param msg 消息
   * @return 消息
   * @throws JSONException 解析异常
   */
  @Override
  public List<SortableItem> parseMessages(h msg) throws JSONException {
    String from = msg.x();
    // The XMPP delayed-delivery stamp is used when present, so offline messages keep their send
    // time; otherwise the current time is used.
    org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) msg.c("delay", "urn:xmpp:delay");
    Date date;
    date = (delay == null) ? new Date(System.currentTimeMillis()) : delay.f();

    // modeIq is dereferenced below without a null check, so the stanza must carry this element.
    SensorLabelIq modeIq = (SensorLabelIq) msg.c("e", "ne:m-rs");
    SortableItem message = new SortableItem();

    message.title = t.f(msg.x());
    // summary becomes local part + "@" + the XMPP_SERVICE_NAME preference. For example, local part
    // "abc" and service "srv" give "abc@srv". An empty or null local part uses getNexucId instead.
    message.summary = JidUtils.getLocalPart(from);
    if (message.summary == null || (message.summary.length() == 0)) {
      message.summary = getNexucId();
    } else {
      message.summary = message.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
    }
    message.timestamp = date.getTime();
    // Fixed item markers: kind 0, count -1, status 1, and the SceneEnable label that routes the
    // item back to this handler.
    message.kind = 0;
    message.count = -1;
    message.status = 1;
    message.label = MessageType.SceneEnable.toString();

    String sid = modeIq.getLabel();
    String enable = modeIq.getDetail();
    // The label is stored under "sid" and the detail under "enable", matching the keys read by the
    // other three methods.
    JSONStringer id = new JSONStringer()
        .object()
        .key("sid").value(sid)
        .key("enable").value(enable)
        .endObject();
    message.iconUrl = id.toString();
    List<SortableItem> mlist = new ArrayList<SortableItem>();
    mlist.add(message);

    return mlist;
  }

  @Override
  public void onHandled(SortableItem t) {
    // Nothing happens unless the handler runs inside NexucService, because the refresh below needs
    // the service.
    if (t != null && (context instanceof NexucService)) {
      String did = DeviceDataManager.getInstance(context).getDeviceUid(t.summary);
      try {
        //取出情景名称
        String id = t.iconUrl;
        String strategyName;

        JSONObject jsonId = new JSONObject(new JSONTokener(id));
        String sid = jsonId.getString("sid");
        StrategyDao strategyDao = new StrategyDao(context);
        strategyName = strategyDao.getStrategyName(sid);
        if (strategyName == null) {
          context.getString(R.string.unknown);
        }
        //取出情景开关状态
        if (jsonId.has("enable")) {
          String oex = jsonId.getString("enable");
          boolean isEnable = "1".equals(oex);
          EventDispatcher3.getInstance().notifyFlagged(t.summary, did, sid, isEnable);
          ((NexucService) context).refreshScenes(t.summary, did);
        } else {
          ((NexucService) context).refreshScenes(t.summary, did);
        }
      } catch (JSONException e) {
        // A JSON failure is only logged, so no dispatch or refresh takes place for that item.
        e.printStackTrace();
      }
    }
  }

  @Override
  public Notification2 toSummary(SortableItem item) {
    Notification2 obj = new Notification2();
    obj.id = item.title;
    obj.uid = item.summary;
    // Scene summaries always use conversation type 0, unlike LinkageHandler, which copies the item
    // status.
    obj.conversateType = 0;
    obj.lastDate = item.timestamp;

    String id = item.iconUrl;
    String text = null;
    JSONObject jsonId = null;
    try {
      new StringBuilder();

      // The text is derived the same way as in buildCard.
      jsonId = new JSONObject(new JSONTokener(id));
      String sid = jsonId.getString("sid");
      StrategyDao strategyDao = new StrategyDao(context);
      String strategyName = strategyDao.getStrategyName(sid);
      if (strategyName == null) {
        strategyName = context.getString(R.string.unknown);
      }

      String enableString = "";
      if (jsonId.has("enable")) {
        enableString = jsonId.getString("enable");
      }
      boolean isEnabled = "1".equals(enableString);
      if (isEnabled) {
        text = String.format(context.getString(R.string.scene_enable_open_msg), strategyName);
      } else {
        text = String.format(context.getString(R.string.scene_enable_close_msg), strategyName);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The raw iconUrl is shown only if JSON construction failed; if it parsed but a later step
    // threw, the body stays null.
    obj.lastChatBody = (jsonId == null) ? item.iconUrl : text;
    return obj;
  }
}
