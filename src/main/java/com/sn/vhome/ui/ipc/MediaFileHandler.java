/*
 * Handles numbered messages for MediaFileList. It loads the device list into the adapter, updates
 * per-channel media usage, stores and draws storage space, and shows errors. It also runs retries:
 * a usage result with a negative days value re-posts itself as message 6 through parent.handler
 * five seconds later, while arg1 is below 3. Message 6 then asks nexusService for the media list
 * again with the count raised by one. Messages 7 and 8 start the storage request and the file-list
 * request.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.protocol.ni.MediaType;

import java.util.List;

class MediaFileHandler extends Handler {
    final MediaFileList parent;

    MediaFileHandler(MediaFileList mediaFileList) {
        parent = mediaFileList;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = null;
        switch (msg.what) {
            case 0:
                //加载设备结果
                if (msg.obj != null) {
                    List devices = (List) msg.obj;
                    // The list is cleared and refilled in place, and the adapter is then given
                    // that same list.
                    this.parent.ipcList.clear();
                    this.parent.ipcList.addAll(devices);
                    this.parent.ipcListAdapter.setItems(this.parent.ipcList);
                    this.parent.onConnected();
                    // The adapter count decides the list visibility, so an empty result is passed
                    // through as 0.
                    this.parent.setListVisible(this.parent.ipcListAdapter.getCount());
                }
                break;
            case 1:
                //返回记录条数
                data = msg.getData();
                if (msg.obj != null && data != null) {
                    MediaType mediaType = (MediaType) msg.obj;
                    // days and used come from the Bundle, and subDid chooses which adapter row
                    // gets the usage numbers.
                    int mtime = msg.getData().getInt("days");
                    int count = msg.getData().getInt("used");
                    String subdid = data.getString("subDid");
                    this.parent.ipcListAdapter.updateUsage(subdid, mediaType, count, mtime);
                    // A retry happens only for negative days with arg1 below 3; for example, arg1
                    // = 2 retries and arg1 = 3 stops. The new message keeps obj, arg1 and the
                    // whole Bundle, so case 6 finds nid, did and subDid.
                    if (mtime < 0 && msg.arg1 < 3) {
                        //单独重新请求
                        Message msgMedia = this.parent.handler.obtainMessage(6);
                        msgMedia.obj = msg.obj;
                        msgMedia.arg1 = msg.arg1;
                        msgMedia.setData(msg.getData());
                        this.parent.handler.sendMessageDelayed(msgMedia, 5000L);
                    }
                }
                break;
            case 2:
                //存储空间信息
                if (msg.obj != null) {
                    IntSlots slots = (IntSlots) msg.obj;
                    this.parent.spaceInfo = slots;
                    this.parent.updatePie(slots);
                    this.parent.showSpaceInfo(slots);
                }
                break;
            case 3:
                //错误信息
                if (this.parent.spaceInfo == null) {
                    this.parent.updatePie(null);
                }
                this.parent.showToastText((String) msg.obj);
                break;
            case 6:
                //重新请求数量
                data = msg.getData();
                if (msg.obj != null && data != null) {
                    MediaType mediaType = (MediaType) msg.obj;
                    String subDid = data.getString("subDid");
                    String nid = data.getString("nid");
                    String did = data.getString("did");
                    int retryCount = msg.arg1;
                    // retryCount + 1 is the count passed on. A missing service or subDid drops the
                    // retry without any message.
                    if (this.parent.nexusService != null && subDid != null) {
                        this.parent.nexusService.requestMediaList(nid, did, subDid, mediaType, retryCount + 1);
                    }
                }
                break;
            case 7:
                //加载存储空间
                if (this.parent.nexusService != null) {
                    this.parent.nexusService.requestSpaceInfo(this.parent.deviceJid,
                            this.parent.deviceDid);
                }
                break;
            case 8:
                //加载文件列表
                data = msg.getData();
                // The Bundle must contain subDid. The request uses the list's own device ids and a
                // count of 3.
                if (data != null && data.containsKey("subDid") && msg.obj != null) {
                    MediaType mediaType = (MediaType) msg.obj;
                    String subDid = data.getString("subDid");
                    if (this.parent.nexusService != null) {
                        this.parent.nexusService.requestMediaList(this.parent.deviceJid,
                                this.parent.deviceDid, subDid, mediaType, 3);
                    }
                }
                break;
            default:
                break;
        }
    }
}
