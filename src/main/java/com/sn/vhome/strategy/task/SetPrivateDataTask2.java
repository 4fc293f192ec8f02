/*
 * Downloads one strategy's private data from the server and rebinds it to this node and device so
 * it can be edited locally. fetchStrategyData sends a PrivDataIq GET for the strategy's object
 * key, parses each returned item, saves its version record, and passes each readable info record
 * to prepareRecord; an unreadable item triggers a gw_version_lower notice and clears success.
 * prepareRecord assigns new node, device, master and strategy IDs, matches the rules' defences and
 * reactors against the device's local sub-devices, drops event-source codes from the sub-device
 * lists, and flags entries that cannot be matched. run publishes the prepared record through
 * notifyStrategyEditInfo, or reports failures through notifyGroupStateTag.
 */
package com.sn.vhome.strategy.task;

import android.util.Log;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord.SubDeviceEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONException;

public class SetPrivateDataTask2 extends BaseTask
{
    private static final String TAG = SetPrivateDataTask2.class
            .getCanonicalName();

    private XmppManager taskContext;

    /**
     * Set only for readable items, with the last one winning; stays null when the reply has no
     * items, in which case run publishes nothing.
     */
    private StrategyInfoRecord strategyInfo;

    private String nid;

    private String did;

    private String strategyId;

    private NexucService service;

    private boolean success = true;

    public SetPrivateDataTask2(XmppManager taskContext, String nid, String did,
            String strategyId)
    {
        super();

        // Keyed on the class and node ID only, so tasks of this class for different devices or
        // strategies on one node share a tag.
        this.tag = TextHelper.sha1Key(SetPrivateDataTask2.class, nid);
        this.setReplaceable(true);
        this.setPriority(TaskGroup.common);

        this.taskContext = taskContext;
        this.nid = nid;
        this.did = did;
        this.strategyId = strategyId;
    }

    private void prepareRecord(StrategyInfoRecord sInfo)
    {
        // Cleared first; removeIllegalSubDevice below does nothing while the list is null.
        sInfo.setIllegalSubDevices(null);
        sInfo.setExpression(sInfo.getExpression());
        sInfo.getRuleList();
        sInfo.setDid(this.did);

        sInfo.setNid(this.nid);
        sInfo.setMaster(this.nid);
        // Replaces the downloaded ID with the current time in milliseconds as text, so the
        // prepared record no longer carries the ID this task was built with.
        sInfo.setStrategyId(System.currentTimeMillis() + "");

        NeSubDeviceDao dao = new NeSubDeviceDao(this.taskContext.getContext());
        List<NeSubDeviceRecord> subDeviceList = dao.findByDid(did);
        // Two lookups over the device's local sub-devices, by code and by sub-device ID; on
        // duplicate keys the later record wins.
        Map<String, NeSubDeviceRecord> subDeviceMap = new HashMap<String, NeSubDeviceRecord>();
        Map<String, NeSubDeviceRecord> subDeviceFromSN = new HashMap<String, NeSubDeviceRecord>();
        for (NeSubDeviceRecord rec : subDeviceList)
        {
            subDeviceMap.put(rec.getCode(), rec);
            subDeviceFromSN.put(rec.getSubDid(), rec);
        }

        // All EventSource codes, checked against each defence and reactor below.
        HashSet<String> eventSourceCodes = new HashSet<String>();
        for (int i = 0; i < EventSource.values().length; i++)
        {
            eventSourceCodes.add(EventSource.values()[i].getCode());
        }

        List<RuleRecord> ruleList = sInfo.getRuleList();
        int ruleCount = ruleList.size();
        for (int i = 0; i < ruleCount; i++)
        {
            RuleRecord rule = ruleList.get(i);
            List<DefenceRecord> defenceList = rule.getDefenceList();
            int defenceCount = defenceList.size();
            for (int j = 0; j < defenceCount; j++)
            {
                DefenceRecord defence = defenceList.get(j);
                defence.setNid(this.nid);
                defence.setDid(this.did);
                String code = defence.getCode();
                String subDid = defence.getSubDid();
                NeSubDeviceRecord subDeviceRecord = null;
                // Prefers the record whose sub-device ID matches and falls back to matching by
                // code.
                if (subDeviceFromSN.get(subDid) != null)
                {
                    subDeviceRecord = subDeviceFromSN.get(subDid);
                }
                else
                {
                    subDeviceRecord = subDeviceMap.get(code);
                }
                if (subDeviceRecord != null)
                {
                    // A match copies the local name, key, sub-device ID and key list onto the
                    // defence.
                    defence.setName(subDeviceRecord.getName());
                    defence.setSubKey(subDeviceRecord.getSubKey());
                    defence.setSubDid(subDeviceRecord.getSubDid());
                    defence.setSubKeyList(subDeviceRecord.getSubKeyList());
                }
                // For an event-source code both sub-device lists lose that code, the defence is
                // marked present, and break ends this rule's defence loop, so defences after it in
                // the list are not updated.
                if (eventSourceCodes.contains(code)) // 事件联动
                {
                    removeIllegalSubDevice(sInfo, code);
                    removeSubDevice(sInfo, code);
                    defence.setIsMisses(false);
                    break;
                }
                else if (subDeviceMap.get(code) == null)
                {
                    defence.setIsMisses(true);
                }
            }
            // Reactors follow the same matching rules as defences, except that no sub-key is
            // copied.
            List<ReactorRecord> reactorList = rule.getReactorList();
            int reactorCount = reactorList.size();
            for (int j = 0; j < reactorCount; j++)
            {
                ReactorRecord react = reactorList.get(j);
                String code = react.getCode();
                react.setDid(this.did);
                react.setNid(this.nid);
                String subDid = react.getSubDid();
                NeSubDeviceRecord subDeviceRecord = null;
                if (subDeviceFromSN.get(subDid) != null)
                {
                    subDeviceRecord = subDeviceFromSN.get(subDid);
                }
                else
                {
                    subDeviceRecord = subDeviceMap.get(code);
                }
                if (subDeviceRecord != null)
                {
                    react.setName(subDeviceRecord.getName());
                    react.setSubDid(subDeviceRecord.getSubDid());
                    react.setSubKeyList(subDeviceRecord.getSubKeyList());
                }
                if (eventSourceCodes.contains(code)) // 事件联动
                {
                    removeIllegalSubDevice(sInfo, code);
                    removeSubDevice(sInfo, code);
                    react.setIsMisses(false);
                    break;
                }
                else if (subDeviceMap.get(code) == null)
                {
                    react.setIsMisses(true);
                }
            }

            AlarmRecord alarmRecord = rule.getAlarmRecord();
            if (alarmRecord != null)
            {
                // The alarm record only receives the device ID.
                alarmRecord.setDid(this.did);
            }

            // Called once per rule, after that rule's defences and reactors have been updated.
            sInfo.checkIllegalScence();

            // Second reactor pass: for a reactor whose code equals its sub-device ID and whose
            // value is non-null, the value is checked with StrategyDao.hasStrategy, and when it is
            // absent both the reactor and its rule are marked missing.
            int reactorCount2 = reactorList.size();
            for (int j = 0; j < reactorCount2; j++)
            {
                ReactorRecord react = reactorList.get(j);
                String value = react.getValue();
                if (value == null)
                {
                    continue;
                }
                if ((!react.getCode().equals(react.getSubDid())))
                {
                    continue;
                }
                // A new StrategyDao is built for every reactor checked, using the application
                // context rather than the task's.
                if (!new StrategyDao(VhomeApplication.getContext())
                        .hasStrategy(value))
                {
                    react.setIsMisses(true);
                    rule.setIsMissed(true);
                }
            }
        }

        // Writes the rule list back to the record after all rules have been processed.
        sInfo.setRuleList(sInfo.getRuleList());
    }

    /**
     * Removes every entry whose sub-device ID equals the code; the index advances only when
     * nothing was removed, so adjacent matches are not skipped, e.g. [A, A, B] with code A becomes
     * [B]. A null list is left alone.
     */
    private void removeSubDevice(StrategyInfoRecord sInfo, String code)
    {
        List<SubDeviceEntry> subDevices = sInfo.getSubDevices();
        if (subDevices != null)
        {
            int i = 0;
            while (i < subDevices.size())
            {
                if (code.equals(subDevices.get(i).getSubDid()))
                {
                    subDevices.remove(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    /**
     * Same removal scheme as removeSubDevice, but comparing the strings of the illegal sub-device
     * list directly.
     */
    private void removeIllegalSubDevice(StrategyInfoRecord sInfo, String code)
    {
        List<String> subDevices = sInfo.getIllegalSubDevices();
        if (subDevices != null)
        {
            int i = 0;
            while (i < subDevices.size())
            {
                if (code.equals(subDevices.get(i)))
                {
                    subDevices.remove(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    private void fetchStrategyData() throws XMPPException, JSONException
    {
        XMPPConnection con = taskContext.getConnection();

        PrivDataIq iq = new PrivDataIq();
        iq.setType(IQ.Type.GET);
        iq.setUnid(taskContext.getFullJid());
        iq.setDnid("0");
        // The obj field narrows the request to this one strategy, unlike the list request in
        // GetStrategyListTask.
        iq.setObj(StrategyDataRecord.getObjKey(strategyId));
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
                
                // A malformed label throws JSONException, which run reports as an unknown error.
                resData.parseJsonStr(datablock.getLabel());
                // Set after parsing, so the task's device ID wins over any parsed value.
                resData.setDid(did);

                PrivDataVersionDao daoVer = new PrivDataVersionDao(
                        taskContext.getContext());
                daoVer.saveVersion(resData.getVerRecord());

                if (resData.isCanReadData())
                {
                    strategyInfo = resData.getStrategyInfoRecord();
                    strategyInfo.getRuleList();
                    
                    // Rebinding happens inside the response loop, before run publishes the record.
                    prepareRecord(strategyInfo);
                }
                else
                {
                    // The notice carries the task's strategy ID; later items are still processed.
                    EventDispatcher3.getInstance().notifyGroupStateTag(nid, did,
                            strategyId,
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
        // Cancellation sends the group-state notification with a null message.
        EventDispatcher3.getInstance().notifyGroupStateTag(nid, did, strategyId,
                null);
    }

    @Override
    public void run()
    {
        Logger.debug(TAG, "SetPrivateDataTask");

        service = taskContext.getService();
        try
        {
            // get strategy content.
            fetchStrategyData();

            // Nothing is published when success is false or no item was readable; the latter case
            // sends no notification at all.
            if (success && strategyInfo != null)
            {
                Log.d("downloadtest", "task");
                EventDispatcher3.getInstance().notifyStrategyEditInfo(nid, did,
                        strategyId, strategyInfo);
            }

        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            // The error is null when the exception was built from text, as for a timeout; only a
            // "not-acceptable" condition gets its own resetpsw_input_error message, and any other
            // case uses the stream-error text.
            XMPPError error = e.getXMPPError();

            String errorMessage = service.getString(R.string.unknown_error);
            String code = error != null ? error.getCondition() : null;
            if (code != null && code.equals("not-acceptable"))
            {
                errorMessage = service
                        .getString(R.string.resetpsw_input_error);
            }
            else
            {
                errorMessage = service.streamErrorMessage(e);
            }
            EventDispatcher3.getInstance().notifyGroupStateTag(nid, did,
                    strategyId, errorMessage);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyGroupStateTag(nid, did,
                    strategyId, service.getString(R.string.illegal_state));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifyGroupStateTag(nid, did,
                    strategyId, service.getString(R.string.unknown_error));
        }
        finally
        {

            // Runs on every path, including failures before keepAlive was reached.
            taskContext.stopKeepAlive();
        }
    }
}
