/*
 * Checks whether a strategy record may proceed and, if so, counts the user's private data items on
 * the server. run rejects a StrategyDataRecord without an info record, then reads the stored
 * version tag for that strategy and stops with an upgrade prompt when its extra value sorts after
 * "1". Otherwise fetchItemCount sends a PrivDataIq GET marked not to return data and stores the
 * number of returned items, which run publishes through notifyStrategyDataIndexed. Failures in run
 * are reported through notifyStrategyUploadFailure and, except for the version check,
 * notifyStrategyDataNamed.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.model.TagSet;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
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

public class GetStrategyItemCountTask extends BaseTask
{
    private static final String TAG = GetStrategyListTask2.class
            .getCanonicalName();

    private XmppManager taskContext;

    private String did;

    private String nid;

    private List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();

    private StrategyDataRecord strategyData;

    /**
     * Stays 0 when a non-error reply is not a PrivDataIq; fetchItemCount does not throw in that
     * case, so run still publishes the 0.
     */
    private int itemCount;

    public GetStrategyItemCountTask(XmppManager taskContext, String nid,
            String did, StrategyDataRecord strategyData)
    {
        super();

        // Keyed on GetStrategyListTask2 with nid and did, the same inputs GetStrategyListTask
        // uses, so both task types get equal tags for the same node and device.
        this.tag = TextHelper.sha1Key(GetStrategyListTask2.class, nid, did);
        this.setPriority(TaskGroup.common);

        this.taskContext = taskContext;
        this.nid = nid;
        this.did = did;
        this.strategyData = strategyData;
    }

    private void fetchItemCount() throws XMPPException
    {
        XMPPConnection con = taskContext.getConnection();

        PrivDataIq iq = new PrivDataIq();
        iq.setType(IQ.Type.GET);
        iq.setUnid(taskContext.getFullJid());
        iq.setDnid("0");
        iq.setResid("1");
        iq.setAction(PrivDataAction.Get);
        iq.setAttr(taskContext.getFullJid());
        // otime is the only field that differs from the request in GetStrategyListTask, which
        // sends "0" to get the data itself.
        iq.setOtime("1"); // 不读数据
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
            // The count is the size of the item list, e.g. a reply with three items gives 3.
            itemCount = provDataResp.getItems().size();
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
        // Cancellation reports an upload failure with a null record and a null message only.
        EventDispatcher3.getInstance().notifyStrategyUploadFailure(nid, null,
                null);
    }

    @Override
    public void run()
    {
        NexucService service = taskContext.getService();
        try
        {
            // Without an info record both failure notifications carry params_error and run returns
            // before any network call; finally still calls stopKeepAlive.
            if (strategyData.getStrategyInfoRecord() == null)
            {
                EventDispatcher3.getInstance().notifyStrategyUploadFailure(nid,
                        strategyData.getStrategyInfoRecord(),
                        service.getString(R.string.params_error));
                EventDispatcher3.getInstance().notifyStrategyDataNamed(nid,
                        did, strategyData,
                        service.getString(R.string.params_error));
                return;
            }

            // 最新的策略 比较版本
            PrivDataVersionDao daoVer = new PrivDataVersionDao(
                    this.taskContext.getContext());
            // The version is looked up by device ID and the object key built from the strategy's
            // ID.
            TagSet verSet = daoVer.findVersion(did, StrategyDataRecord
                    .getObjKey(strategyData.getStrategyInfoRecord()
                            .getStrategyId()));
            if (verSet != null && verSet.getExtra() != null)
            {
                // String comparison, not numeric: an extra of "2" or "10" makes "1" compare lower
                // and blocks the task, while "1" or "0" lets it continue.
                if ("1".compareTo(verSet.getExtra()) < 0)
                {
                    // This path sends only the upload failure, with text taken from the task
                    // context rather than the service.
                    EventDispatcher3.getInstance().notifyStrategyUploadFailure(
                            nid,
                            strategyData.getStrategyInfoRecord(),
                            taskContext.getContext().getString(
                                    R.string.ver_low_prompt_upgrade_msg));
                    return;
                }
            }

            // get strategy list.
            fetchItemCount();

            // Reached only when fetchItemCount returned without throwing.
            EventDispatcher3.getInstance().notifyStrategyDataIndexed(nid, did,
                    strategyData, itemCount);

            // sort it.
            if (strategyList != null && strategyList.size() > 0)
            {
                Collections.sort(strategyList, new StrategyInfoComparator(this));
            }
        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            e.getXMPPError();

            service.getString(R.string.unknown_error);
            // Network and server errors reuse the service's stream-error text for both
            // notifications.
            String errorMessage = service.streamErrorMessage(e);

            EventDispatcher3.getInstance().notifyStrategyUploadFailure(nid,
                    strategyData.getStrategyInfoRecord(), errorMessage);
            EventDispatcher3.getInstance().notifyStrategyDataNamed(nid, did,
                    strategyData, errorMessage);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();

            EventDispatcher3.getInstance().notifyStrategyUploadFailure(nid,
                    strategyData.getStrategyInfoRecord(),
                    service.getString(R.string.illegal_state));
            EventDispatcher3.getInstance().notifyStrategyDataNamed(nid, did,
                    strategyData, service.getString(R.string.illegal_state));
        }
        catch (Exception e)
        {
            e.printStackTrace();

            EventDispatcher3.getInstance().notifyStrategyUploadFailure(nid,
                    strategyData.getStrategyInfoRecord(),
                    service.getString(R.string.unknown_error));
            EventDispatcher3.getInstance().notifyStrategyDataNamed(nid, did,
                    strategyData, service.getString(R.string.unknown_error));
        }
        finally
        {

            // Runs on every path, including the early returns taken before keepAlive was ever
            // called.
            taskContext.stopKeepAlive();
        }
    }

}
