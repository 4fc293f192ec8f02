/*
 * Queries a gateway for scenes, either those of one panel or the favorite ones, and publishes them
 * as Scene objects. run calls fetchScenes, which builds a SceneXml whose contents depend on
 * filter, sends it to gatewayId + "/GW", waits for the reply and fills scenes from every SceneItem
 * in the reply's SceneXml children. filter also picks the hub callbacks. In getFav mode, success
 * goes to notifyTaskBatchChanged and failure to notifyFavoriteScenesFetchFailed; in every other
 * mode they go to notifyRoomsChanged and notifySceneListFailed, with panelId added. stopKeepAlive
 * runs in finally after every attempt.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.SceneItem;
import com.sn.vhome.xml.scene.SceneXml;
import com.sn.vhome.panel.SceneField;
import com.sn.vhome.panel.SceneListMode;
import com.sn.vhome.model.Scene;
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
 * @description 查找面板上定义场景
 */
public class SceneListTask extends BaseTask {
    private static final String TAG = SceneListTask.class.getCanonicalName();
    private XmppManager connection;
    private String gatewayId;
    private String nodeId;
    private String panelId;
    /**
     * The def default is replaced by the constructor argument; a null argument is not equal to
     * getFav, so it behaves like every non-favorite mode.
     */
    private SceneListMode filter = SceneListMode.def;
    private List<Scene> scenes = new ArrayList<Scene>();

    public SceneListTask(XmppManager connection, String gatewayId, String nodeId, String panelId, SceneListMode filter) {
        super();
        // Only gatewayId goes into the tag, so a favorite request and a per-panel request for the
        // same gateway produce the same tag.
        this.tag = TextHelper.sha1Key(SceneListTask.class, gatewayId);
        setPriority(TaskGroup.common);
        this.connection = connection;
        this.gatewayId = gatewayId;
        this.nodeId = nodeId;
        this.panelId = panelId;
        this.filter = filter;
    }

    private void fetchScenes() throws Exception {
        ak conn = connection.getConnection();

        QueryIq query = new QueryIq();
        query.a(g.a);
        query.n(conn.p());
        query.m(gatewayId + "/GW");
        SceneXml sc = new SceneXml();
        // The request carries at most one SceneItem: favorite = "1" in getFav mode, the panel id
        // when panelId is given, and nothing at all when panelId is null outside getFav mode.
        if (SceneListMode.getFav.equals(filter)) {
            SceneItem item = new SceneItem();
            item.setAttribute(SceneField.shFavorite.getValue(), "1");
            sc.addScene(item);
        } else {
            if (panelId != null) {
                SceneItem item = new SceneItem();
                item.setAttribute(SceneField.shPanelID.getValue(), panelId);
                sc.addScene(item);
            }
        }
        query.addChild(sc);

        m response = conn.a(new a_2(new e(query.v()), new f(d.class)));
        conn.a(query);

        d packet = (d) response.a(aj.b());
        response.a();

        if (null == packet)
            throw new am("No response from the roster.");
        else
            // 更新链接保持状态
            connection.keepAlive();

        if (packet.t() == g.d)
            throw new am(packet.y());

        // Only a QueryIq reply is parsed; any other reply class ends in a plain Exception, which
        // run reports as unknown_error.
        if (!(packet instanceof QueryIq))
            throw new Exception("Unknow response from the server.");

        for (XmlElement rootChild : ((QueryIq) packet).getChildren()) {
            if (rootChild instanceof SceneXml) {
                for (SceneItem sceneEntry : ((SceneXml) rootChild).getScenes()) {
                    // fav is read once and used both for the getFav filter and for setPinned,
                    // which is true only for the exact string "1"; "true" or a missing attribute
                    // counts as not favorite.
                    String fav = sceneEntry.getAttribute(SceneField.shFavorite.getValue());
                    // The favorite filter is applied again to the reply: in getFav mode an entry
                    // whose favorite attribute is not exactly "1" is dropped, while other modes
                    // keep every entry.
                    if (SceneListMode.getFav.equals(filter) && !"1".equals(fav))
                        continue;

                    Scene s = new Scene();
                    // name and icon hold the gateway and node ids rather than scene data; the
                    // scene's own fields come from the reply attributes below.
                    s.setName(gatewayId);
                    s.setIcon(nodeId);
                    // 面板ID
                    s.setTitle(sceneEntry.getAttribute(SceneField.shPanelID.getValue()));
                    // 场景ID
                    s.setId(sceneEntry.getAttribute(SceneField.shSceneID.getValue()));
                    // 场景名称
                    s.setDescription(sceneEntry.getAttribute(SceneField.shSceneName.getValue()));
                    // 场景图片
                    s.setSceneType(sceneEntry.getAttribute(SceneField.shSceneIco.getValue()));
                    // 场景类型
                    s.setMode(sceneEntry.getAttribute(SceneField.shSceneType.getValue()));
                    // 场景状态
                    s.setSwitchState(sceneEntry.getAttribute(SceneField.shSceneStatus.getValue()));
                    // 是否收藏
                    s.setPinned("1".equals(fav) ? true : false);

                    scenes.add(s);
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
        // Cancellation reports failure with a null message on the same callback that run would use
        // for this filter.
        super.cancel();
        // 拒绝当前查询请求
        if (SceneListMode.getFav.equals(filter))
            ModelEventHub.getInstance().notifyFavoriteScenesFetchFailed(gatewayId, nodeId, null);
        else
            ModelEventHub.getInstance().notifySceneListFailed(gatewayId, nodeId, panelId, null);
    }

    @Override
    public void run() {
        LogUtils.debug(TAG, "GetSceneListTask.run");

        NexucService service = connection.getService();

        try {
            fetchScenes();

            if (SceneListMode.getFav.equals(filter))
                ModelEventHub.getInstance().notifyTaskBatchChanged(gatewayId, nodeId, scenes);
            else
                ModelEventHub.getInstance().notifyRoomsChanged(gatewayId, nodeId, panelId, scenes);

        } catch (am err) {
            err.printStackTrace();

            y error = err.a();
            String errorMessage = service.getString(R.string.unknown_error);
            // The offline message is used only for a y whose a() is "recipient-unavailable"; any
            // other am, including one with no y, is turned into text by streamErrorMessage.
            if (null != error && error.a().equals("recipient-unavailable"))
                errorMessage = connection.getOfflineMessage(gatewayId);
            else
                errorMessage = service.streamErrorMessage(err);

            if (SceneListMode.getFav.equals(filter))
                ModelEventHub.getInstance().notifyFavoriteScenesFetchFailed(gatewayId, nodeId, errorMessage);
            else
                ModelEventHub.getInstance().notifySceneListFailed(gatewayId, nodeId, panelId, errorMessage);
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            if (SceneListMode.getFav.equals(filter))
                ModelEventHub.getInstance().notifyFavoriteScenesFetchFailed(gatewayId, nodeId,
                        service.getString(R.string.illegal_state));
            else
                ModelEventHub.getInstance().notifySceneListFailed(gatewayId, nodeId, panelId,
                        service.getString(R.string.illegal_state));
        } catch (Exception err) {
            err.printStackTrace();
            if (SceneListMode.getFav.equals(filter))
                ModelEventHub.getInstance().notifyFavoriteScenesFetchFailed(gatewayId, nodeId,
                        service.getString(R.string.unknown_error));
            else
                ModelEventHub.getInstance().notifySceneListFailed(gatewayId, nodeId, panelId,
                        service.getString(R.string.unknown_error));
        } finally {
            connection.stopKeepAlive();
        }
    }
}
