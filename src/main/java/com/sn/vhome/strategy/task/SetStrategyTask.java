/*
 * Uploads one strategy record to the server as a private-data set request and reports success or
 * failure through EventDispatcher3. The constructor keeps the StrategyDataRecord and its
 * StrategyInfoRecord. sendStrategy copies the info's strategy id into the data, wraps the data's
 * object key and JSON text in a DelimitedList, and sends it; on a PrivDataIq reply it copies back
 * the timestamps of entries whose joined key matches. Failure, cancel and success callbacks all
 * carry the StrategyInfoRecord, not the data record.
 */
package com.sn.vhome.strategy.task;

import android.util.Log;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.json.JSONException;

public class SetStrategyTask extends BaseTask {

    private static final String TAG = SetStrategyTask.class.getCanonicalName();

    private XmppManager host;

    private String gatewayId;

    private List<DelimitedList> strategyList = new ArrayList<>();

    private DelimitedList strategyItem = new DelimitedList();

    private String clientId;

    public SetStrategyTask(XmppManager host,
                           String gatewayId,
                           String clientId,
                           StrategyDataRecord strategyData) {
        // The tag uses only the gateway id, so any two strategy uploads for one gateway share a
        // tag.
        this.tag = TextHelper.sha1Key(SetStrategyTask.class, gatewayId);
        this.setReplaceable(true);
        this.setPriority(TaskGroup.common);
        this.host = host;
        this.gatewayId = gatewayId;
        this.clientId = clientId;
        this.strategyList = new ArrayList<DelimitedList>();
        this.strategyData = strategyData;
        // strategyData must be non-null, since its info record is read here.
        this.strategyInfo = this.strategyData.getStrategyInfoRecord();
    }

    private StrategyDataRecord strategyData;

    private StrategyInfoRecord strategyInfo;

    private void sendStrategy() throws am, JSONException {
        // The data record is changed in place: it takes the info's strategy id before its key and
        // JSON text are read.
        this.strategyData.setStrategyId(this.strategyInfo.getStrategyId());
        this.strategyItem.setJoined(this.strategyData.getObjKey());
        this.strategyItem.setLabel(this.strategyData.getJsonStr());
        // strategyList only grows; on the first call it holds just this one item.
        this.strategyList.add(this.strategyItem);
        ak connection = this.host.getConnection();
        PrivDataIq iq = new PrivDataIq();
        iq.setObj(this.strategyData.getObjKey());
        iq.a(g.b);
        // Both unid and attr carry the host's full JID, while dnid and resid are fixed strings.
        iq.setUnid(this.host.getFullJid());
        iq.setDnid("0");
        iq.setResid("1");
        iq.setAction(PrivDataAction.Set);
        iq.setItems(this.strategyList);
        iq.setAttr(this.host.getFullJid());
        m collector = connection.a(new a_2(new e(iq.v()),
                new f(d.class)));

        connection.a(iq);

        d response = (d) collector.a(aj.b());
        // String concatenation logs the reply, or "null" when none came, before collector.a() is
        // called.
        Log.d(TAG, "" + response);
        collector.a();
        if (response == null) {
            throw new am("No response from the server.");
        }

        this.host.keepAlive();

        if (response.t() == g.d) {
            Log.d(TAG, "error");
            throw new am(response.y());
        } else if (response instanceof PrivDataIq) {
            List<DelimitedList> items = ((PrivDataIq) response).getItems();

            // Matching compares joined keys: a reply item whose joined key equals the sent object
            // key gives its timestamp to the sent entry, and with several matches the last one
            // wins. A sent entry with a null joined key throws NullPointerException here.
            for (DelimitedList strategy : this.strategyList) {
                for (DelimitedList item : items) {
                    if (strategy.getJoined().equals(item.getJoined())) {
                        strategy.setTimestamp(item.getTimestamp());
                    }
                }
            }
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancel reports a failure with a null message.
        EventDispatcher3.getInstance().notifyStrategyUploadFailure(gatewayId, strategyInfo, null);
    }

    @Override
    public void run() {

        // The service is fetched when run starts and is used only for string resources.
        NexucService service = this.host.getService();

        try {
            this.sendStrategy();
            EventDispatcher3.getInstance().notifyStrategyUploadSuccess(gatewayId, strategyInfo);
        } catch (am e) {
            e.printStackTrace();
            e.a();
            // Every am failure here reports the generic unknown_error text, whatever the error
            // reply carried.
            String message = service.getString(R.string.unknown_error);

            EventDispatcher3.getInstance().notifyStrategyUploadFailure(gatewayId, strategyInfo, message);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyUploadFailure(gatewayId, strategyInfo, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyUploadFailure(gatewayId, strategyInfo, service.getString(R.string.unknown_error));
        } finally {
            this.host.stopKeepAlive();
        }
    }
}
