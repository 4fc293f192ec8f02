/*
 * Deletes the data stored for one device: its conversation, logs, cards, hosts, scene and cover
 * data, database rows, media files, cache directory and status cache entry. Each public entry
 * point takes one of the two identifiers, id or subNid, and looks up the other through
 * DeviceDataManager. It then hands both to removeDeviceData, which runs the cleanup steps in a
 * fixed order and ends by removing the device from DeviceDataManager. The per-table work is split
 * into private helpers that each take only the did.
 */
package com.sn.vhome.model;

import android.content.Context;

import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.CardStore;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DevLogStore;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.database.DeviceStore2;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.database.LinkDao;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.NipicUrlStore;
import com.sn.vhome.database.NsTaskDao;
import com.sn.vhome.database.PanelDao;
import com.sn.vhome.database.SceneDao;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.database.TransferRecordStore;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.codec.ActionRecorder;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary 用于删除设备关联数据
 */
public class DeviceDataCleaner {
    private static String TAG = DeviceDataCleaner.class.getCanonicalName();

    /**
     * 删除一台设备
     */
    public static void removeDevice(Context context, String id) {
        // The argument is used as the id; its uid is looked up and passed on as subNid.
        String subNid = DeviceDataManager.getInstance(context).getDeviceUid(id);
        removeDeviceData(context, subNid, id);
    }

    @Deprecated
    private static void removeDeviceData(Context context, String subNid, String id) {
        Logger.debug(TAG, "delete all~~~~: did = " + subNid + " ; nid = " + id);
        // Nothing is done when both identifiers are null. Otherwise the missing one is looked up
        // from the other, so callers may pass either.
        if (subNid != null || id != null) {
            if (subNid != null && id == null) {
                //没有nid，需要查询出来
                id = DeviceDataManager.getInstance(context).getDeviceAddress(subNid);
            }
            if (subNid == null && id != null) {
                //没有did，需要查询出来
                subNid = DeviceDataManager.getInstance(context).getDeviceUid(id);
            }
            // Conversation cleanup needs only id, so it runs even when subNid still cannot be
            // found.
            if (id != null) {//清除会话
                ConversationDao conversationDao = new ConversationDao(context);
                String cid = conversationDao.getIdByUid(id);
                conversationDao.deleteConversation(context, cid);
                // A failure while deleting the conversation directory is printed and ignored, so
                // the remaining cleanup still runs.
                try {
                    //清除会话相关目录
                    FileUtils.deleteConversationDir(context, org.jivesoftware.smack.g.t.c(cid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without subNid only the conversation cleanup above takes effect; cache, status cache
            // and DeviceDataManager entries are left in place.
            if (subNid == null) {
                Logger.debug(TAG, "delete all~~~~: did = null return ");
            } else {
                Integer type = DeviceDataManager.getInstance(context).getDeviceByKey(subNid).deviceType;
                // The table and file cleanup below runs only for device types that
                // DeviceCapabilityUtils recognises. The cache deletion, status reset and
                // DeviceDataManager removal after this block run for any type.
                if (DeviceCapabilityUtils.isKnownCodeValue(type)) {
                    //删除日志
                    AuditDao auditDao = new AuditDao(context);
                    auditDao.deleteByDevice(subNid, null);

                    //删除面板
                    new CardStore(context).removeCard(id);

                    //删除相关的host
                    HostDao hostDao = new HostDao(context);
                    hostDao.deleteHosts(subNid, (String[]) null);

                    //删除场景相关的封面数据
                    clearScenesAndCovers(context, subNid);

                    //删除设备的数据库数据
                    removeDeviceRecords(context, subNid);

                    //删除多媒体数据
                    deleteMediaFiles(context, subNid);

                    deleteRelatedRecords(context, subNid);
                }

                //删除缓存目录
                try {
                    File cache = FileUtils.getDeviceDir(context, subNid, null, null, false);
                    FileUtils.deleteDir(cache.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //清除状态缓存
                resetStatusCache(context, id);
                //清除内存和数据库的内容
                DeviceDataManager.getInstance(context).removeDevice(subNid);
            }
        }
    }

    //删除多个设备
    public static void removeDevices(final Context context, final Set<String> ids) {
        // Each id is resolved and cleaned on its own; an empty set does nothing.
        for (String id : ids) {
            String subNid = DeviceDataManager.getInstance(context).getDeviceUid(id);
            removeDeviceData(context, subNid, id);
        }
    }

    public static void removeDeviceById(Context context, String id) {
        // Here the argument is the subNid and the id is looked up from it, the reverse of
        // removeDevice.
        removeDeviceData(context, id, DeviceDataManager.getInstance(context).getDeviceAddress(id));
    }

    /**
     * Clears transfer records, stored picture URLs and Nma info for did. Then, for each device
     * returned by getDevicesOfKind, it deletes that device's cover image and recorded play entry.
     * Finally it removes those devices by name.
     */
    private static void clearScenesAndCovers(Context context, String did) {
        TransferRecordStore transferRecordStore = new TransferRecordStore(context);
        transferRecordStore.deleteByDid(did);

        NipicUrlStore nipicUrlStore = new NipicUrlStore(context);
        nipicUrlStore.deleteByDid(did);

        DeviceDataManager.getInstance(context).removeNmaInfo(did);
        //删除场景封面图片
        List<DeviceInfo2> dis = DeviceDataManager.getInstance(context).getDevicesOfKind(did);
        if (dis != null && dis.size() > 0) {
            for (DeviceInfo2 deviceInfo2 : dis) {
                // The cover name is the subDid uppercased with the default locale plus .jpg; for
                // example, subDid ab12 gives AB12.jpg in the Cover cache directory.
                String scenefileName = deviceInfo2.getSubDid().toUpperCase(Locale.getDefault()) + ".jpg";
                File coverFile = FileUtils.getCacheFile(context, "Cover", scenefileName,false);
                if (coverFile != null && coverFile.exists()) {
                    coverFile.delete();
                }
                ActionRecorder.getInstance(context).removePlay(deviceInfo2.getDid(), deviceInfo2.getSubDid());
            }
        }
        DeviceDataManager.getInstance(context).removeDevicesByName(did);
    }


    /**
     * 删除指定子设备所有相关联的记录<br/>
     * 1、{@link DeviceStore} <br/>
     * 2、{@link LinkDao} <br/>
     * 3、{@link DeviceStore2} <br/>
     * 4、{@link NsTaskDao} <br/>
     *
     * @param context
     * @param did          子设备ID
     */
    private static void removeDeviceRecords(Context context, String did) {
        // 删除设备信息存储
        DeviceStore deviceStore = new DeviceStore(context);
        deviceStore.deleteDevicesByDid(did);

        // 删除关联信息
        LinkDao linkDao = new LinkDao(context);
        linkDao.deleteByDid(did);

        // 删除参数设置信息
        DeviceStore2 deviceStore2 = new DeviceStore2(context);
        deviceStore2.deleteByDid(did);

        // 删除时间任务
        NsTaskDao nsTaskDao = new NsTaskDao(context);
        nsTaskDao.deleteTask(did);
    }

    /**
     * 删除子设备所有相关联的多媒体文件<br/>
     * 1、{@link PanelDao} <br/>
     * 2、{@link SceneDao} <br/>
     *
     * @param context
     * @param did          子设备ID
     */
    private static void deleteMediaFiles(Context context, String did) {
        // 删除面板相关文件
        PanelDao panelDao = new PanelDao(context);
        // ownerTag is treated as a file path. The files are deleted before deleteByDid because the
        // paths are read from the rows being removed.
        List<DeviceItem> panels = panelDao.findByDid(did);
        for (DeviceItem item : panels) {
            if (item.getOwnerTag() != null) {
                File file = new File(item.getOwnerTag());
                // Only existing regular files are deleted; directories and missing paths are
                // skipped, and the result of delete is not checked.
                if (file.isFile() && file.exists())
                    file.delete();
            }
        }
        panelDao.deleteByDid(did);

        // 删除场景相关辅助文件
        SceneDao sceneDao = new SceneDao(context);
        // Same pattern as the panels: each scene note holds a file path that must be read before
        // its rows are deleted.
        List<Scene> scenes = sceneDao.getByDid(did);
        for (Scene scene : scenes) {
            if (scene.getNote() != null) {
                File file = new File(scene.getNote());
                if (file.isFile() && file.exists())
                    file.delete();
            }
        }
        sceneDao.deleteByDid(did);
    }

    /**
     * 删除其他相关的数据库存储
     *
     * @param context
     * @param did          子设备ID
     */
    private static void deleteRelatedRecords(Context context, String did) {
        new NeSubDeviceDao(context).deleteByDid(did);
        new DevLogStore(context).deleteByDid(did);
        new FloorStore(context).deleteFloorsByDevice(did);
        // 删除联动策略
        new StrategyDao(context).deleteByDid(did);
    }

    /**
     * 删除设备状态缓存
     *
     * @param context
     * @param nid          网关ID
     */
    private static void resetStatusCache(Context context, String nid) {
        ActionRecorder recorder = ActionRecorder.getInstance(context);
        Date now = new Date(System.currentTimeMillis());
        JSONObject json = recorder.getGwObject(now);
        // A null result is replaced by an empty object, which has no keys, so nothing is written
        // back.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            // Only an existing key is reset to 0 and saved. For example, {"g1":3} with nid g1
            // becomes {"g1":0}, while nid g2 causes no write.
            if (json.has(nid)) {
                json.put(nid, 0);
                recorder.updateGwObject(json, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
