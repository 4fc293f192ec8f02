/*
 * Sends a task definition (id, name, type, repeat and control point list) to a gateway as one
 * TaskItem inside a TaskTMessage. It reports through CallbackDispatcher. run calls sendRequest; on
 * success it rebuilds the same five attributes into a map for notifyAttributesUpdated, and on any
 * failure it calls notifyTaskSetFailed with an error text. cancel calls notifyTaskSetFailed with a
 * null text, and stopKeepAlive runs after every attempt.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;
import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class TaskSaveCommand extends BaseTask {

    private XmppManager gateway;
    private CallbackDispatcher taskStore;
    private NexucService service;
    private String gatewayId;
    private String taskId;
    private String taskName;
    private String taskType;
    private String repeat;
    private String controlPointList;
    private String deviceName;

    public TaskSaveCommand(XmppManager gateway, String gatewayId, String taskId, String taskName, String taskType, String repeat, String controlPointList) {
        // The tag is built from the class, gatewayId and taskId, so saves for different tasks on
        // one gateway get different inputs; the task is also marked replaceable.
        this.tag = TextHelper.sha1Key(TaskSaveCommand.class, gatewayId, taskId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);
        this.gateway = gateway;
        this.gatewayId = gatewayId;
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskType = taskType;
        this.repeat = repeat;
        this.controlPointList = controlPointList;
        this.taskStore = CallbackDispatcher.getInstance();
        this.service = gateway.getService();
        this.deviceName = this.service.getDeviceName(gatewayId);
    }

    private void sendRequest() throws am {
        ak connection = gateway.getConnection();
        QueryIq iq = new QueryIq();
        TaskTMessage message = new TaskTMessage();
        // The item is built around message and later added to it, so the message carries exactly
        // one task.
        TaskItem item = new TaskItem(Objects.requireNonNull(message));
        // All five fields are passed as they were given to the constructor, with no check for null
        // or empty values.
        item.setAttribute(TaskKey.swTaskID.getValue(), taskId);
        item.setAttribute(TaskKey.swTaskName.getValue(), taskName);
        item.setAttribute(TaskKey.swTaskType.getValue(), taskType);
        item.setAttribute(TaskKey.swRepeat.getValue(), repeat);
        item.setAttribute(TaskKey.swControlPointList.getValue(), controlPointList);
        message.addTask(item);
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
        // A missing reply raises am with a fixed text, which run reports through
        // notifyTaskSetFailed; keepAlive is reached only after a reply arrived.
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
        // Cancellation goes through the failure callback with a null text, keyed by the same
        // deviceName and taskId as a real failure.
        this.taskStore.notifyTaskSetFailed(deviceName, taskId, null);
    }

    @Override
    public void run() {
        try {
            sendRequest();
            // The map repeats the five key/value pairs that were sent, so listeners get the saved
            // values without another request. HashMap accepts null values, so a field that was
            // null arrives as a null entry.
            Map<String, String> attribute = new HashMap<>();
            attribute.put(TaskKey.swTaskID.getValue(), taskId);
            attribute.put(TaskKey.swTaskName.getValue(), taskName);
            attribute.put(TaskKey.swTaskType.getValue(), taskType);
            attribute.put(TaskKey.swRepeat.getValue(), repeat);
            attribute.put(TaskKey.swControlPointList.getValue(), controlPointList);
            this.taskStore.notifyAttributesUpdated(deviceName, taskId, attribute);
        } catch (am e) {
            // am failures take their text from streamErrorMessage; the catches below use the
            // illegal_state resource and the exception's own message, which can be null.
            e.printStackTrace();
            String message = this.service.streamErrorMessage(e);
                this.taskStore.notifyTaskSetFailed(deviceName, taskId, message);
        } catch(IllegalStateException e){
            e.printStackTrace();
            this.taskStore.notifyTaskSetFailed(deviceName, taskId, this.service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            this.taskStore.notifyTaskSetFailed(deviceName, taskId, e.getMessage());
        } finally{
            // stopKeepAlive runs on every exit, including when the request failed before keepAlive
            // was called.
            this.gateway.stopKeepAlive();
        }
    }
}
