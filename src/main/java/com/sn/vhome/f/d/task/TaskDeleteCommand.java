/*
 * Sends taskId as the web key of a WebConfMessage to a gateway and reports the result through
 * CallbackDispatcher. run calls sendRequest, then notifyPlain on success or notifyPairCleared with
 * an error text on failure. cancel uses notifyPairCleared with a null text, so listeners see
 * cancellation through the failure callback.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.WebConfMessage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class TaskDeleteCommand extends BaseTask {

    private XmppManager gateway;
    private CallbackDispatcher taskStore;
    private NexucService service;
    private String gatewayId;
    private String taskId;
    private String deviceName;

    public TaskDeleteCommand(XmppManager gateway, String gatewayId, String taskId) {
        // Only the class and gatewayId feed the tag, so deletes of different tasks on one gateway
        // get tags from identical inputs, and the task is marked replaceable.
        this.tag = TextHelper.sha1Key(TaskDeleteCommand.class, gatewayId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);
        this.gateway = gateway;
        this.gatewayId = gatewayId;
        this.taskId = taskId;
        this.taskStore = CallbackDispatcher.getInstance();
        this.service = gateway.getService();
        this.deviceName = this.service.getDeviceName(gatewayId);
    }

    private void sendRequest() throws am {
        ak connection = gateway.getConnection();
        QueryIq iq = new QueryIq();
        WebConfMessage message = new WebConfMessage();
        // taskId is the only value placed in the message; a null id is passed on unchanged.
        message.setWebKey(taskId);
        iq.addChild(message);
        iq.a(g.b);
        iq.m(gatewayId + "/GW");
        iq.n(connection.p());

        a_2 filter = new a_2(
                new e(iq.v()), new f(
                d.class));

        m collector = connection.a(filter);
        connection.a(iq);
        d response = (d) collector.a(aj
                .b());
        collector.a();
        // A missing reply raises am with a fixed text; keepAlive is reached only once a reply has
        // arrived.
        if (response == null)
            throw new am("No response from the ns.");
        this.gateway.keepAlive();
        // A reply whose t() equals g.d becomes am carrying its y() text.
        if (response.t() == g.d)
            throw new am(response.y());
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancellation uses the failure callback with a null text in place of an error message.
        this.taskStore.notifyPairCleared(deviceName, null);
    }

    @Override
    public void run() {
        try {
            sendRequest();
            this.taskStore.notifyPlain(deviceName);
        } catch (am e) {
            e.printStackTrace();
            String message = this.service.streamErrorMessage(e);
            this.taskStore.notifyPairCleared(deviceName, message);
        } catch(IllegalStateException e){
            e.printStackTrace();
            this.taskStore.notifyPairCleared(deviceName, this.service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            this.taskStore.notifyPairCleared(deviceName, e.getMessage());
        } finally{
            // stopKeepAlive runs on every exit, even when no reply arrived and keepAlive was never
            // called.
            this.gateway.stopKeepAlive();
        }
    }
}
