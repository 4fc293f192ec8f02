/*
 * Fragment listing live camera streams, fed by model callbacks and by its parent LiveFragment.
 * Callbacks registered with ModelHub in initListeners are forwarded as coded messages to a
 * LiveListHandler, which updates the items list, the adapter and the empty view. Refreshing asks
 * the parent to reload devices. Delete and share requests go through a dialog whose result returns
 * to onActivityResult, with the chosen stream kept in selected. bindViews must run before loadData
 * and before any callback, because both use the adapter it creates.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.BindingCallback;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.DeviceMarker;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.ui.base.BaseFragment;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.ShareUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveListFragment extends BaseFragment implements BindingCallback, DeviceMarker, DeviceCallback, RefreshCallback {

    /**
     * Request code for the dialog started from CameraItemActionImpl; onActivityResult matches
     * results against it.
     */
    static final int REQUEST_CONTINUE_SHARE = 0xFF;

    private ListView listView;
    private View emptyView;

    LiveCameraAdapter adapter;
    /**
     * Created in bindViews and passed to the adapter. Message 255 refills it and also hands the
     * adapter the incoming list.
     */
    List<LiveStream> items;
    /**
     * The stream last chosen in CameraItemActionImpl; shareItem and shareTo act on it when the
     * dialog result arrives.
     */
    LiveStream selected;
    /**
     * Passed to ShareUtils for group sharing, and dismissed and cleared in release.
     */
    private Dialog shareDialog;

    /**
     * LiveListHandler calls Handler's no-argument constructor, so messages are handled on the
     * looper of the thread that constructs the fragment.
     */
    private Handler handler = new LiveListHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public void bindViews(View mainView) {
        TextView nothingText = (TextView) mainView.findViewById(R.id.nothing_text);
        nothingText.setText(R.string.none_live);
        listView = (ListView) mainView.findViewById(R.id.listview);
        emptyView = mainView.findViewById(R.id.nothing);
        // The list and adapter are created here, so views must be bound before loadData or any
        // callback touches the adapter.
        items = new ArrayList<LiveStream>();
        adapter = new LiveCameraAdapter(context, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The service must be set for cover paths to resolve, and the listener wires row clicks
        // back to this fragment.
        adapter.setService(nexusService);
        adapter.setListener(new CameraItemActionImpl(this));
        refresh();
    }

    @Override
    public void refresh() {
        // Only a LiveFragment parent can reload; outside one, refresh does nothing.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof LiveFragment) {
            ((LiveFragment) parent).loadDevices();
        }
    }

    /**
     * Removes only the first item whose id matches, ignoring case. A null id or no match leaves
     * the list and the adapter untouched.
     */
    void removeItem(String id) {
        if (id != null) {
            Iterator<LiveStream> it = items.iterator();
            LiveStream item;
            while (it.hasNext()) {
                item = it.next();
                if (item != null && id.equalsIgnoreCase(item.getId())) {
                    // Removing through the iterator keeps the loop free of
                    // ConcurrentModificationException.
                    it.remove();
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void shareItem() {
        // Requires the service, a selected stream and its id. Otherwise no share request is sent
        // and no progress dialog appears.
        if (nexusService != null && selected != null && selected.getId() != null) {
            DeviceDataManager ddm = DeviceDataManager.getInstance(context);
            String uid = ddm.getDeviceUid(selected.getDnid());
            // The resource id is passed through TextHelper to get the sub-device id that the
            // service expects.
            String subDid = TextHelper.stripFourCharPrefix(selected.getResId());
            nexusService.shareLive(selected.getDnid(), uid, subDid, selected.getId(), selected.getLiveType());
            // The handler dismisses this progress dialog on message 252 or 253.
            showProgressDialog();
        }
    }

    @Override
    public void handleArguments(Bundle arguments) {
    }

    @Override
    public void initListeners() {
        // This registration must be paired with the unregister in release, so callbacks stop
        // reaching a released fragment.
        ModelHub.getInstance().register(this);
    }

    @Override
    public void release() {
        ModelHub.getInstance().unregister(this);
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Shows the list when the adapter has rows and the empty view otherwise. The handler calls it
     * after changing the items.
     */
    final void updateEmptyState() {
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindingChanged(String resId, ChannelType channelType, String result) {
        // Only live-channel changes are handled. Message 251 carries the resource id so the
        // handler can drop that cached bitmap.
        if (channelType == ChannelType.Live) {
            Message message = handler.obtainMessage(251);
            message.obj = resId;
            message.sendToTarget();
        }
    }

    @Override
    public void onBindingChangedTagged(String tag, ChannelType channelType, String resId, String result) {
    }

    @Override
    public void onDeviceAdded(String uid, String nexusCode, String msgType, LiveStream item) {
    }

    @Override
    public void onDeviceAddedTagged(String tag, String uid, String nexusCode, LiveStream item, String msgType) {
    }

    @Override
    public void onDeviceRemoved(String deviceUuid, String nexusCode, String tag, LiveStream item) {
    }

    @Override
    public void onDeviceRemovedTagged(String tag, String uid, String nexusCode, String resId) {
    }

    @Override
    public void onDeviceRemovedFull(String tag, String deviceCode, String nexusCode, String itemId, String msg) {
        // The message is delayed by 1500 ms; the handler then dismisses progress and shows msg as
        // a toast.
        Message message = handler.obtainMessage(252);
        message.obj = msg;
        handler.sendMessageDelayed(message, 1500);
    }

    @Override
    public void onDevicesRemoved(List<LiveStream> devices) {
        // The list goes to the handler as message 255, which replaces the displayed items with it.
        Message msg = handler.obtainMessage(255);
        msg.obj = devices;
        msg.sendToTarget();
    }

    @Override
    public void onDeviceUpdated(String tag, String uid, String nexusCode, String deviceId) {
    }

    @Override
    public void onDeviceReset(String msg) {
        // Message 254 shows msg as a toast only when the list is empty.
        Message message = handler.obtainMessage(254);
        message.obj = msg;
        message.sendToTarget();
    }

    /**
     * Returns the row count, or 0 before bindViews has created the adapter.
     */
    public int isVisibleToUser() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Asks a LiveFragment parent to rebuild its tabs, passing false; outside one it does nothing.
     */
    public void createProgressDialog() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof LiveFragment) {
            ((LiveFragment) parent).rebuildTabs(false);
        }
    }

    public void shareTo(ShareType type, LiveStream item) {
        // The uid comes from DeviceDataManager via the stream's dnid. getImageUrl turns the uid
        // and sub-device id into a cover URL, which may be null.
        if (item != null && nexusService != null) {
            DeviceDataManager ddm = DeviceDataManager.getInstance(context);
            String uid = ddm.getDeviceUid(item.getDnid());
            String subDid = TextHelper.stripFourCharPrefix(item.getResId());
            String url = nexusService.getImageUrl(uid, subDid);
            Bitmap bitmap = null;
            // A bitmap is prepared only for share types the ShareUtils type check accepts: the
            // cached cover when a URL exists, otherwise the bundled default icon. Every other type
            // keeps a null bitmap.
            if (ShareUtils.isWeChatShareType(type)) {
                if (url != null) {
                    bitmap = BitmapUtils.getCachedBitmap(url);
                }
                else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_default_ic);
                }
            }
            // Each share type calls its own ShareUtils method with the title, the
            // R.string.live_running text and the stream URL. LiveHall and unlisted types share
            // nothing.
            switch (type) {
                case WeChatFrieds:
                    ShareUtils.shareToFriendCircle(context, item.getTitle(), getString(R.string.live_running), item.getUrl(), bitmap);
                    break;
                case WeChat:
                    ShareUtils.shareToFriend(context, item.getTitle(), getString(R.string.live_running), item.getUrl(), bitmap);
                    break;
                case QQ:
                    ShareUtils.shareTextToWeChat(getActivity(), item.getTitle(), getString(R.string.live_running), item.getUrl(), url);
                    break;
                case QZone:
                    ShareUtils.shareTextToWeChatFriends(getActivity(), item.getTitle(), getString(R.string.live_running), item.getUrl(), url);
                    break;
                case LiveHall:
                    ShareUtils.doNothing();
                    break;
                case Group:
                    ShareUtils.showShareConversationDialog(shareDialog, getActivity(), item.getTitle(), item.getUrl(), bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CONTINUE_SHARE results are handled. Result 255 shares the selected stream
        // through the service, and 254 shares it to the type named in the extra.
        switch (requestCode) {
            case REQUEST_CONTINUE_SHARE:
                switch (resultCode) {
                    case 255:
                        shareItem();
                        break;
                    case 254:
                        if (data != null) {
                            // The extra holds a ShareType constant name. valueOf throws on null or
                            // on an unknown name, and the catch only prints the stack trace, so
                            // that result is ignored.
                            String value = data.getStringExtra(ShareType.ShareTypeKey.toString());
                            try {
                                ShareType shareType = ShareType.valueOf(value);
                                shareTo(shareType, selected);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
        }
    }
}
