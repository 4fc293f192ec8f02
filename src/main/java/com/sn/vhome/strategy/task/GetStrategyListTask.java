/*
 * Downloads every strategy from the user's private data on the server and publishes the list
 * sorted by ID. fetchStrategyList sends a PrivDataIq GET asking for data, parses each returned
 * item's label as JSON into a StrategyDataRecord bound to this node and device, saves its version
 * record, and collects the info records that can be read. If any item cannot be read, a
 * gw_version_lower notice is sent and run skips the list notification; otherwise run sorts and
 * sends notifyStrategyEditList. Errors are reported through notifyStrategyRecordText.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONException;

public class GetStrategyListTask extends BaseTask
{
    private static final String TAG = GetStrategyListTask2.class
            .getCanonicalName();

    private XmppManager taskContext;

    private String did;

    private String nid;

    /**
     * Assigned at the start of run, before fetchStrategyList, whose unreadable-item branch uses
     * it.
     */
    private NexucService service;

    /**
     * Filled with StrategyInfoRecord objects, which must be assignable to StrategyRecord for the
     * add to compile.
     */
    private List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();

    /**
     * One unreadable item sets this false for good; later items are still parsed and their
     * versions saved, and a notice is sent per unreadable item.
     */
    private boolean success = true;

    public GetStrategyListTask(XmppManager taskContext, String nid, String did)
    {
        super();

        // Same key inputs as GetStrategyItemCountTask, so the two tasks share a tag for the same
        // node and device.
        this.tag = TextHelper.sha1Key(GetStrategyListTask2.class, nid, did);
        this.setPriority(TaskGroup.common);

        this.taskContext = taskContext;
        this.nid = nid;
        this.did = did;
    }

    private void fetchStrategyList() throws XMPPException, JSONException
    {
        XMPPConnection con = taskContext.getConnection();

        PrivDataIq iq = new PrivDataIq();
        iq.setType(IQ.Type.GET);
        iq.setUnid(taskContext.getFullJid());
        iq.setDnid("0");
        iq.setResid("1");
        iq.setAction(PrivDataAction.Get);
        iq.setAttr(taskContext.getFullJid());
        iq.setOtime("0"); // 传数据
        iq.setFuzzy("1");

        PacketCollector collector = con.createPacketCollector(new AndFilter(
                new PacketIDFilter(iq.getPacketID()),
                new PacketTypeFilter(IQ.class)));
        con.sendPacket(iq);

        IQ result = (IQ) collector.nextResult(SmackConfiguration
                .getPacketReplyTimeout());
        collector.cancel();

        if (result == null) // 没有从服务器收到返回的消息
        {
            throw new XMPPException("No response from the server.");
        }

        taskContext.keepAlive();

        // read iq response.
        if (result.getType() == IQ.Type.ERROR)
        {
            throw new XMPPException(result.getError());
        }
        else if (result instanceof PrivDataIq)
        {
            PrivDataIq provDataResp = (PrivDataIq) result;
            for (int i = 0; i < provDataResp.getItems().size(); i++)
            {
                DelimitedList datablock = provDataResp
                        .getItems().get(i);
                StrategyDataRecord resData = new StrategyDataRecord();
                resData.setNid(nid);
                // A malformed label throws JSONException, which leaves the loop and reaches run's
                // generic catch as an unknown error; versions of items already handled stay saved.
                resData.parseJsonStr(datablock.getLabel());

                // 策略属于设备
                resData.setDid(did);

                PrivDataVersionDao daoVer = new PrivDataVersionDao(
                        this.taskContext.getContext());
                // Saved for every item, whether or not its data can be read.
                daoVer.saveVersion(resData.getVerRecord());

                if (resData.isCanReadData())
                {
                    StrategyInfoRecord sr = resData.getStrategyInfoRecord();
                    strategyList.add(sr);
                }
                else
                {
                    EventDispatcher3.getInstance().notifyStrategyRecordText(nid, did,
                            service.getString(R.string.gw_version_lower));
                    success = false;
                }

            }

        }

    }

    @Override
    public String getTag()
    {
        return tag;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Cancellation sends the record-text notification with a null message.
        EventDispatcher3.getInstance().notifyStrategyRecordText(nid, did, null);
    }

    @Override
    public void run()
    {
        Logger.debug(TAG, "GetStrategyListTask.run");

        service = taskContext.getService();
        try
        {
            // get strategy list.
            fetchStrategyList();

            // The failure notice was already sent inside fetchStrategyList, so this returns
            // without publishing even the readable strategies.
            if (!success)
            {
                return;
            }

            // sort it.
            if (strategyList != null && strategyList.size() > 0)
            {
                // Sorted by strategy ID as text, so "10" comes before "9".
                Collections.sort(strategyList, new StrategyListComparator(this));
            }
            EventDispatcher3.getInstance().notifyStrategyEditList(nid, did,
                    strategyList);

        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            e.getXMPPError();

            service.getString(R.string.unknown_error);
            // Server errors use the service's stream-error text; the other branches use fixed
            // strings.
            String errorMessage = service.streamErrorMessage(e);
            EventDispatcher3.getInstance().notifyStrategyRecordText(nid, did,
                    errorMessage);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyRecordText(nid, did,
                    service.getString(R.string.illegal_state));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyRecordText(nid, did,
                    service.getString(R.string.unknown_error));
        }
        finally
        {

            // Runs on every path, including the early return.
            taskContext.stopKeepAlive();
        }
    }

}
