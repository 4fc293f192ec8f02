/*
 * Fetches the sub-scene entries of one scene on one panel and publishes them as Setting objects.
 * run calls fetchSubScenes, which sends a SceneSubXml holding a single SceneSubItem with the panel
 * and scene ids to gatewayId + "/GW". It then waits for the reply and copies each SceneSubItem of
 * every SceneSubXml child into subScenes. Success goes to notifyActionsChanged, while cancel and
 * every failure go to notifyActionCleared, cancel with a null message. keepAlive follows a
 * received reply, and stopKeepAlive runs in finally.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.SceneSubItem;
import com.sn.vhome.xml.scene.SceneSubXml;
import com.sn.vhome.panel.SceneEntryField;
import com.sn.vhome.model.Setting;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.utils.LogUtils;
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
import org.jivesoftware.smack.c.y;

/**
 * 查找场景下的子场景
 */
public class SubSceneListTask extends BaseTask {
    private static final String TAG = SubSceneListTask.class.getCanonicalName();
    private XmppManager connection;
    private String gatewayId;
    private String nodeId;
    private String panelId;
    private String sceneId;
    private List<Setting> subScenes = new ArrayList<Setting>();

    public SubSceneListTask(XmppManager connection, String gatewayId, String nodeId, String panelId, String sceneId) {
        super();
        // Unlike the scene and panel list tasks, this tag includes panelId and sceneId, so queries
        // for different scenes on one gateway get distinct tags.
        this.tag = TextHelper.sha1Key(SubSceneListTask.class, gatewayId, panelId, sceneId);
        setPriority(TaskGroup.common);
        this.connection = connection;
        this.gatewayId = gatewayId;
        this.nodeId = nodeId;
        this.panelId = panelId;
        this.sceneId = sceneId;
    }

    private void fetchSubScenes() throws Exception {
        ak conn = connection.getConnection();

        QueryIq query = new QueryIq();
        query.a(g.a);
        query.n(conn.p());
        query.m(gatewayId + "/GW");
        SceneSubXml sc = new SceneSubXml();
        SceneSubItem item = new SceneSubItem();
        // The request names exactly one panel and one scene; the reply entries are copied as
        // received, and their panel and scene ids are not checked against these.
        item.setAttribute(SceneEntryField.shPId.getValue(), panelId);
        item.setAttribute(SceneEntryField.shSId.getValue(), sceneId);
        sc.addSub(item);
        query.addChild(sc);

        m response = conn.a(new a_2(new e(query.v()), new f(d.class)));
        conn.a(query);

        d packet = (d) response.a(aj.b());
        response.a();

        // No reply, or a reply whose t() is g.d, becomes an am, which run reports through
        // notifyActionCleared with the offline or stream error message.
        if (null == packet)
            throw new am("No response from the roster.");
        else
            // 更新链接保持状态
            connection.keepAlive();

        if (packet.t() == g.d)
            throw new am(packet.y());

        if (!(packet instanceof QueryIq))
            throw new Exception("Unknow response from the server.");

        // Children that are not SceneSubXml are skipped; a reply with no such child leaves
        // subScenes empty, and that is still reported as success.
        for (XmlElement rootChild : ((QueryIq) packet).getChildren()) {
            if (rootChild instanceof SceneSubXml) {
                for (SceneSubItem sceneEntry : ((SceneSubXml) rootChild).getSubs()) {
                    Setting s = new Setting();
                    // name and type hold the gateway and node ids, not sub-scene data.
                    s.setName(gatewayId);
                    s.setType(nodeId);
                    // 面板ID
                    s.setValue(sceneEntry.getAttribute(SceneEntryField.shPId.getValue()));
                    // 场景ID
                    s.setUnit(sceneEntry.getAttribute(SceneEntryField.shSId.getValue()));
                    // 子面板ID
                    s.setRemark(sceneEntry.getAttribute(SceneEntryField.shSubPId.getValue()));
                    // 子场景ID
                    s.setCode(sceneEntry.getAttribute(SceneEntryField.shSubSId.getValue()));
                    // 状态
                    s.setState(sceneEntry.getAttribute(SceneEntryField.shStatus.getValue()));

                    subScenes.add(s);
                }
            }
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // 拒绝当前面板查询请求
        ModelEventHub.getInstance().notifyActionCleared(gatewayId, nodeId, panelId, sceneId, null);
    }

    @Override
    public void run() {
        LogUtils.debug(TAG, "GetSubSceneListTask.run");

        NexucService service = connection.getService();

        try {
            fetchSubScenes();

            ModelEventHub.getInstance().notifyActionsChanged(gatewayId, nodeId, panelId, sceneId, subScenes);

        } catch (am err) {
            err.printStackTrace();

            y error = err.a();
            String errorMessage = service.getString(R.string.unknown_error);
            // A y whose a() equals "recipient-unavailable" gets the gateway's offline message;
            // anything else, including an am with no y, gets streamErrorMessage.
            if (null != error && error.a().equals("recipient-unavailable"))
                errorMessage = connection.getOfflineMessage(gatewayId);
            else
                errorMessage = service.streamErrorMessage(err);
            ModelEventHub.getInstance().notifyActionCleared(gatewayId, nodeId, panelId, sceneId, errorMessage);
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            ModelEventHub.getInstance().notifyActionCleared(gatewayId, nodeId, panelId, sceneId,
                    service.getString(R.string.illegal_state));
        } catch (Exception err) {
            err.printStackTrace();
            ModelEventHub.getInstance().notifyActionCleared(gatewayId, nodeId, panelId, sceneId,
                    service.getString(R.string.unknown_error));
        } finally {
            // Runs on every exit from run and ends the keep-alive that was started when a reply
            // was received.
            connection.stopKeepAlive();
        }
    }
}
