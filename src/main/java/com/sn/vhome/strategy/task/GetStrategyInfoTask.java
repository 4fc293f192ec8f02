/*
 * Fetches one strategy's details from a gateway over XMPP and broadcasts the result. run calls
 * fetchStrategyInfo, which sends a GET QueryIq to the node's gateway carrying a single scene item
 * with the strategy ID, waits for the reply with the same packet ID, and builds a
 * StrategyInfoRecord from the reply's scene items. On success run hands that record to two
 * dispatcher notifications; on any exception it sends a pair of failure notifications carrying a
 * message string. A keep-alive is started once a reply arrives and stopped in run's finally block
 * on every path.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class GetStrategyInfoTask extends BaseTask
{
    private static final String TAG = GetStrategyInfoTask.class
            .getCanonicalName();

    private XmppManager taskContext;

    private String nid;

    private String did;

    private String strategyId = null;

    /**
     * Stays null until a reply contains at least one scene item; with several items only the last
     * one survives, since each item replaces the previous record.
     */
    private StrategyInfoRecord strategyInfo = null;

    public GetStrategyInfoTask(XmppManager taskContext, String nid, String did,
            String sid)
    {
        super();

        // Built from the class and all three IDs, so tasks for the same node, device and strategy
        // carry the same tag, which getTag returns.
        this.tag = TextHelper.sha1Key(GetStrategyInfoTask.class, nid, did, sid);
        this.setPriority(TaskGroup.common);

        this.taskContext = taskContext;
        this.nid = nid;
        this.did = did;
        this.strategyId = sid;
    }

    private void fetchStrategyInfo() throws Exception
    {
        XMPPConnection con = taskContext.getConnection();

        QueryIq iq = new QueryIq();
        iq.setType(IQ.Type.GET);
        iq.setFrom(con.getUser());
        // Addressed to the gateway resource of the node ID, e.g. nid "abc" gives "abc/GW".
        iq.setTo(this.nid + "/GW");

        SwSceneRequest scene = new SwSceneRequest();
        SceneItem item = new SceneItem();
        item.putAttribute(StrategyT.swStrategyID.getKey(), strategyId);
        scene.addItem(item);

        iq.addChild(scene);

        // The collector is registered before sendPacket so a fast reply cannot slip past it; it
        // accepts only IQ packets whose ID matches this request.
        PacketCollector collector = con.createPacketCollector(new AndFilter(
                new PacketIDFilter(iq.getPacketID()),
                new PacketTypeFilter(IQ.class)));
        con.sendPacket(iq);

        // Blocks for up to Smack's configured reply timeout and yields null when nothing arrives;
        // the collector is cancelled right after in both cases.
        IQ result = (IQ) collector.nextResult(SmackConfiguration
                .getPacketReplyTimeout());
        collector.cancel();

        if (result == null) // 没有从服务器收到返回的消息
        {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only when a reply arrived; the matching stopKeepAlive sits in run's finally
        // block.
        taskContext.keepAlive();

        // read iq response.
        if (result.getType() == IQ.Type.ERROR)
        {
            throw new XMPPException(result.getError());
        }
        else if (result instanceof QueryIq)
        {
            QueryIq queryResp = (QueryIq) result;

            List<XmlElement> list = queryResp.getChildren();
            for (XmlElement elem : list)
            {
                if (elem instanceof SwSceneRequest)
                {
                    scene = (SwSceneRequest) elem;
                    List<SceneItem> items = scene.getItems();
                    for (SceneItem itemResult : items)
                    {
                        strategyInfo = new StrategyInfoRecord();
                        strategyInfo.setName(itemResult
                                .getAttribute(StrategyT.swStrageyName.getKey()));
                        strategyInfo.setDescription(itemResult
                                .getAttribute(StrategyT.swDescription.getKey()));
                        strategyInfo.setIsEnable(itemResult
                                .getAttribute(StrategyT.swEnable.getKey()));
                        strategyInfo.setStrategyId(itemResult
                                .getAttribute(StrategyT.swStrategyID.getKey()));
                        strategyInfo.setStrategyType(itemResult
                                .getAttribute(StrategyT.swStrategyType.getKey()));
                        // 原始表达式
                        strategyInfo.setExpression(itemResult
                                .getAttribute(StrategyT.swExpression.getKey()));
                        strategyInfo.setSubDevices(itemResult
                                .getAttribute(StrategyT.swSubDevices.getKey()));
                        strategyInfo.setPrivateDataStr(itemResult
                                .getAttribute(StrategyT.swPrivate.getKey()));

                        strategyInfo.setIllegalSubDevicesStr(itemResult
                                .getAttribute(StrategyT.swIllegalSubDevices.getKey()));

                        // Runs after every attribute, including the server's illegal sub-device
                        // string, has been set on the record.
                        strategyInfo.checkIllegalScence();
                    }
                }
            }
        }
        else
        {
            // A non-error reply that is not a QueryIq lands here and is reported by run as an
            // unknown error.
            throw new Exception("Unknow response from the server.");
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
        // Cancellation notifies with a null strategy ID and a null message, unlike the failure
        // paths in run, which pass both.
        EventDispatcher3.getInstance().notifyKeyEdit(nid, did, null, null);
    }

    @Override
    public void run()
    {
        Logger.debug(TAG, "GetStrategyInfoTask.run");

        NexucService service = taskContext.getService();
        try
        {
            // get strategy content.
            fetchStrategyInfo();

            // Both success notifications receive the same arguments; strategyInfo is still null if
            // the reply held no scene items, and it is passed on as null.
            EventDispatcher3.getInstance().notifyStrategyInfoUpdate(nid, did,
                    strategyId, strategyInfo);

            EventDispatcher3.getInstance().notifyStrategyInfoCtl(nid, did,
                    strategyId, strategyInfo);

        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            e.getXMPPError();

            service.getString(R.string.unknown_error);
            // The message shown comes from the service's stream-error text for this exception.
            String errorMessage = service.streamErrorMessage(e);
            // Each failure branch sends notifyStrategyCtlB and then notifyKeyEdit with the
            // strategy ID; only the message differs between the three branches.
            EventDispatcher3.getInstance().notifyStrategyCtlB(nid, did,
                    strategyId);
            EventDispatcher3.getInstance().notifyKeyEdit(nid, did, strategyId,
                    errorMessage);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyCtlB(nid, did,
                    strategyId);
            EventDispatcher3.getInstance().notifyKeyEdit(nid, did, strategyId,
                    service.getString(R.string.illegal_state));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyStrategyCtlB(nid, did,
                    strategyId);
            EventDispatcher3.getInstance().notifyKeyEdit(
                    nid,
                    did,
                    strategyId,
                    service.getString(R.string.unknown_error));
        }
        finally
        {
            // Runs on every path, including a timeout where keepAlive was never called.
            taskContext.stopKeepAlive();
        }
    }

}
