/*
 * Fetches one page of audit data from a gateway and hands the returned record block to
 * ContactListenerDispatcher.notifyTransfer. sendRequest sends a GET query to the gateway's "/GW"
 * resource holding two children: an RdatIq with the MAC, flags and optional paging values, and a
 * BulkRequest with optional status values. It waits for the IQ reply with the same packet ID and
 * stores the reply's RdatIq and BulkRequest children in fields. run reads responseBody only after
 * sendRequest returns. Failures, the statusCode 6 shortcut and cancel report through
 * notifyGroupFlag instead.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.Item;
import com.sn.vhome.xml.BulkRequest;
import com.sn.vhome.xml.DataRecord;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.RdatIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.DataKey;
import com.sn.vhome.gateway.StatusKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class GetAuditDataTask extends BaseTask {
    private static String TAG = GetAuditDataTask.class.getCanonicalName();
    private int statusCode;
    private int dataCount;
    private String hostMac;
    private long dataSeq;
    private long dataMaxSeq;
    private String gatewayId;
    private String dataActType;
    private String statusActType;
    private XmppManager connection;
    /**
     * Set by sendRequest from the reply. It stays null when the reply has no RdatIq child; run
     * then fails reading its bid and falls into the unknown_error handler.
     */
    private RdatIq responseBody;
    /**
     * Set by sendRequest from the reply's BulkRequest child, if there is one.
     */
    private BulkRequest headerPart;
    /**
     * Sent as the request's bid and passed unchanged to notifyTransfer.
     */
    private int flags;
    /**
     * Holds the constructor's UIPageKey and is passed unchanged to notifyTransfer.
     */
    private String auditKey;

    public GetAuditDataTask(XmppManager connection, String gatewayId,
            String UIPageKey, String hostMac, long dataSeq, long dataMaxSeq,
            int dataCount, int statusCode, String dataActType,
            String statusActType, int flags) {
        super();
        // Every paging parameter, and the kind of record, is part of the tag, so each page request
        // (a refresh asks each kind in turn) gets its own tag.
        this.tag = TextHelper.sha1Key(GetAuditDataTask.class, gatewayId, hostMac,
                String.valueOf(dataSeq), String.valueOf(dataMaxSeq),
                String.valueOf(statusCode), String.valueOf(flags), dataActType);
        // dataCount and statusActType are not hashed into the tag above, so requests that differ
        // only in those two share a tag.
        this.setPriority(TaskGroup.intelligent);
        this.connection = connection;
        this.gatewayId = gatewayId;
        this.auditKey = UIPageKey;
        this.hostMac = hostMac;
        this.dataSeq = dataSeq;
        this.dataMaxSeq = dataMaxSeq;
        this.dataCount = dataCount;
        this.statusCode = statusCode;
        this.dataActType = dataActType;
        this.statusActType = statusActType;
        this.flags = flags;
    }

    private void sendRequest() throws Exception {
        ak conn = this.connection.getConnection();
        QueryIq query = new QueryIq();
        BulkRequest bulkRequest = new BulkRequest();
        Item bulkItem = new Item();

        // With a null statusActType the item stays empty but is still added, so the BulkRequest
        // child is always sent.
        if (statusActType != null) {
            bulkItem.put(StatusKey.statusActType.getValue(), statusActType);
            bulkItem.put(StatusKey.hostMac.getValue(), hostMac);
        }
        bulkRequest.addItem(bulkItem);

        RdatIq request = new RdatIq();
        request.setMac(hostMac);

        DataRecord item = new DataRecord();
        // dataActType must be a decimal integer string; a non-numeric or null value throws
        // NumberFormatException, which run reports as unknown_error. "0" sends an empty DataRecord
        // with no paging keys. "2" with dataCount 20, dataSeq -1 and dataMaxSeq 0 puts all four
        // keys in.
        int type = Integer.valueOf(dataActType).intValue();
        if (type != 0) {
            item.put(DataKey.dataActType.getValue(), dataActType);
            item.put(DataKey.dataCount.getValue(), String.valueOf(dataCount));
            item.put(DataKey.dataSeq.getValue(), String.valueOf(dataSeq));
            item.put(DataKey.dataMaxSeq.getValue(), String.valueOf(dataMaxSeq));
        }

        // flags travels in the request's bid attribute; run reads the reply's bid back as max.
        request.setBid(String.valueOf(this.flags));

        request.addEntry(item);
        query.setType(IQ.Type.GET);

        query.setTo(gatewayId + "/GW");
        query.setFrom(conn.p());
        query.addChild(request, bulkRequest);

        // The filter accepts only IQ packets carrying this query's packet ID, so unrelated replies
        // are ignored.
        AndFilter filter = new AndFilter(
                new PacketIDFilter(query.getPacketID()), new PacketTypeFilter(IQ.class));
        PacketCollector collector = conn.a(filter);

        conn.a(query);
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        // A null reply means the reply timeout expired; it throws before keepAlive is called.
        if (response == null)
            throw new XMPPException("No response from the roster.");
        if (response.getType() == IQ.Type.ERROR) {
            connection.keepAlive();
            throw new XMPPException(response.getError());
        }
        connection.keepAlive();
        // A reply that is neither an error nor a QueryIq throws a plain Exception, which run
        // reports as unknown_error.
        if (!(response instanceof QueryIq)) {
            throw new Exception("Unknow response from the server.");
        }
        QueryIq qResponse = (QueryIq) response;

        // If the reply holds several RdatIq or BulkRequest children, the last one of each kind is
        // kept.
        for (XmlElement ele : qResponse.getChildren()) {
            if (ele instanceof RdatIq) {
                this.responseBody = (RdatIq) ele;
                continue;
            }
            if (ele instanceof BulkRequest) {
                this.headerPart = (BulkRequest) ele;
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
        ContactListenerDispatcher.getInstance().notifyGroupFlag(hostMac,
                null, this.statusCode, this.dataSeq == -1L);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetAuditDataTask.run");
        NexucService service = this.connection.getService();
        try {
            // With statusCode 6 nothing is sent: the failure text is reported at once, and the
            // finally block still calls stopKeepAlive.
            if (this.statusCode == 6) {
                ContactListenerDispatcher
                        .getInstance()
                        .notifyGroupFlag(
                                hostMac,
                                this.connection.getService().getString(
                                        R.string.get_gw_audit_data_failure),
                                this.statusCode, this.dataSeq == -1L);
            } else {
                sendRequest();
                // The reply's bid must parse as an int; otherwise NumberFormatException reaches
                // the general handler.
                int max = Integer.valueOf(this.responseBody.getBid()).intValue();
                // dataActType is parsed again here, but it already parsed in sendRequest, so this
                // parse cannot fail at this point.
                ContactListenerDispatcher
                        .getInstance()
                        .notifyTransfer(this.gatewayId, this.auditKey, hostMac,
                                this.statusCode,
                                Integer.valueOf(this.dataActType).intValue(),
                                this.responseBody, this.dataMaxSeq,
                                this.dataSeq, this.flags, max);
            }
        } catch (XMPPException e) {
            e.printStackTrace();
            String errMsg = null;
            XMPPError yerr = e.getXMPPError();

            String unknownMsg = service.getString(R.string.unknown_error);
            // "recipient-unavailable" maps to the gateway's offline text and
            // "feature-not-implemented" to a fixed string. Everything else, including the timeout,
            // goes through streamErrorMessage.
            if (yerr != null && "recipient-unavailable".equals(yerr.getCondition())) {
                errMsg = this.connection.getOfflineMessage(this.gatewayId);
            } else if (yerr != null && yerr.getCondition() != null && yerr.getCondition().equals("feature-not-implemented")) {
                errMsg = service.getString(R.string.feature_not_implemented_bak);
            } else {
                errMsg = service.streamErrorMessage(e);
            }

            // The last argument is true only when dataSeq is -1, the same test used by cancel and
            // every other failure path.
            ContactListenerDispatcher.getInstance().notifyGroupFlag(hostMac,
                    errMsg, this.statusCode, this.dataSeq == -1L);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ContactListenerDispatcher.getInstance().notifyGroupFlag(hostMac,
                    service.getString(R.string.illegal_state), this.statusCode,
                    this.dataSeq == -1L);
        } catch (Exception e) {
            e.printStackTrace();
            ContactListenerDispatcher.getInstance().notifyGroupFlag(hostMac,
                    service.getString(R.string.unknown_error), this.statusCode,
                    this.dataSeq == -1L);
        } finally {
            // stopKeepAlive runs for every outcome, including the statusCode 6 path that sent
            // nothing.
            this.connection.stopKeepAlive();
        }
    }
}
