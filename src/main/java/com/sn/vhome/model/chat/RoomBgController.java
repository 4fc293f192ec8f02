/*
 * Sends room background picture requests through XmppManager: setting a picture from an
 * UploadInfo, and deleting one room's picture or all pictures of a floor from an AccountInfo. Each
 * request carries a RoomBgOp and a null extra. Like FloorController, it is a single shared
 * instance that joins four dispatchers when built. Its reply callbacks do nothing, so results are
 * not forwarded from here.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.task3.AccountInfo;
import com.sn.vhome.task3.UploadInfo;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher4;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.service.callback.OwnerCallback;
import com.sn.vhome.service.callback.SessionCallback;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.ui.VhomeApplication;

public class RoomBgController implements ActionCallback, StatusCallback, MessageListener2, OwnerCallback, SessionCallback {
    private static final String TAG= RoomBgController.class.getCanonicalName();
    private static RoomBgController instance;

    private XmppManager requestManager;

    private Context context;
    private NexucService service;
    private Handler handler;

    /**
     * Registers with the dispatchers as soon as it is built.
     */
    private RoomBgController(Context context) {
        this.context = context;
        if (context instanceof NexucService) {
            service = (NexucService) context;
        } else {
            service = VhomeApplication.getInstance().getNexucService();
        }

        MessageDispatcher.getInstance().register(this);
        EventDispatcher3.getInstance().addListener(this);
        CallbackHub.getInstance().register(this);
        EventDispatcher4.getInstance().addListener(this);

        handler = VhomeApplication.getInstance().getWorkHandler();
        requestManager = XmppManager.getInstance(this.context);
    }

    /**
     * Null context gives null; later calls reuse the first instance and ignore their context
     * argument.
     */
    public static RoomBgController getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new RoomBgController(context);
        }

        return instance;
    }

    @Override
    public void onLoginFailed(String statusText) {
    }

    @Override
    public void onAlreadyLoggedIn() {
    }

    @Override
    public void onLoginAccepted() {
    }

    @Override
    public void handleMessage(Message message) {
        dispatchMessage(message);
    }

    /**
     * The switch has no cases, so every message is ignored.
     */
    private void dispatchMessage(Message message) {
        switch (message.what){
            default:
                break;
        }
    }

    /**
     * Both delete requests use the same XmppManager call and differ only in the op tag.
     */
    public void deleteRoomBg(AccountInfo account) {
        requestManager.deleteRoomBg(account, RoomBgOp.DelRoomBgPic, null);
    }

    public void deleteFloorAllRoomBg(AccountInfo account) {
        requestManager.deleteRoomBg(account, RoomBgOp.DelFloorAllRoomBg, null);
    }

    public void setRoomBgPic(UploadInfo info) {
        requestManager.uploadRoomBg(info, RoomBgOp.SetRoomBgPic, null);
    }

    /**
     * The switches here have no cases, so upload replies are ignored.
     */
    @Override
    public void onAccountSessionChanged(UploadInfo info, RoomBgOp op, Object ext) {
        switch (op) {
        }
    }

    @Override
    public void onAccountSessionNamed(UploadInfo info, RoomBgOp op, Object data, String ver) {
        switch (op) {
        }
    }

    @Override
    public void onOwnerSessionChanged(AccountInfo info, RoomBgOp op, Object extra, String result) {
    }

    /**
     * Leaves MessageDispatcher registered and removes the other three.
     */
    @Override
    public void onComplete() {
        EventDispatcher3.getInstance().removeListener(this);
        CallbackHub.getInstance().unregister(this);
        EventDispatcher4.getInstance().removeListener(this);
    }
}
