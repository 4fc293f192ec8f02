/*
 * Shows a fixed two-row kitchen list and an offline banner that follows connectivity. Connection
 * callbacks from CallbackHub and the reconnect timer post integer codes to a KitchenListHandler,
 * which updates the banner; the network broadcast receiver changes the views directly. initViews
 * must run before loadData and before any event arrives, because both use the views it looks up,
 * and release undoes both registrations. On resume, if the banner shows the reconnect button while
 * the service status is not an offline code, progress is shown and a reconnect check is scheduled
 * for two minutes later.
 */
package com.sn.vhome.ui.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives connection events through CallbackHub from initListeners until release.
 */
public class KitchenListFragment extends TitleBarFragment implements ConnectionCallback {
    private ListView listView;
	private ChatListAdapter adapter;

    /**
     * Rebuilt on each loadData call, so loading again replaces the rows instead of adding to them.
     */
    private List<KitchenItem> items;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cf_conversation;
    }

	@Override
	public void handleArguments(Bundle bundle) {
	}

	@Override
	public void release() {
		CallbackHub.getInstance().unregister(this);
        // Pairs with the registerReceiver call in initViews. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(networkReceiver);
	}

	@Override
	protected void initViews(View view) {
		getTitleBar().setTitle(R.string.kitchen_ui_title, false);
		getTitleBar().setLeftBtnShow(false);
		listView = (ListView) view.findViewById(R.id.conversation_list);
        // The empty-list placeholder is hidden because loadData always adds rows.
        view.findViewById(R.id.no_records).setVisibility(View.GONE);
        offlineContent = view.findViewById(R.id.offline_content_layout);
        reconnectProgress = (ProgressBar) view.findViewById(R.id.offline_reconnect_progress);
        reconnectButton = (Button) view.findViewById(R.id.offline_reconnect_btn);
        offlineHint = (TextView) view.findViewById(R.id.offline_hint);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
        // Starts with the reconnect button visible and the progress bar hidden.
        updateReconnectView(true);
    }

	@Override
	public void initListeners() {
		CallbackHub.getInstance().register(this);
	}

    // 加载数据
    @Override
    public void loadData() {
        // Two hard-coded rows that differ only in their text resources and path.
        items = new ArrayList();
        KitchenItem item = new KitchenItem();
        item.title = getString(R.string.kitchen_ui_item1_title);
        item.description = getString(R.string.kitchen_ui_item1_des);
        item.checked = false;
        item.path = "/sdcard/";
        items.add(item);
        item = new KitchenItem();
        item.title = getString(R.string.kitchen_ui_item2_title);
        item.description = getString(R.string.kitchen_ui_item2_des);
        item.checked = false;
        item.path = "";
        items.add(item);

        adapter = new ChatListAdapter(context, items, DisplayUtils.getScreenWidth(context));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

	// 连接丢失
	@Override
	public void onConnectionError(String code) {
        // Tells the two offline causes apart. An available active network means the server
        // connection dropped; no network means the device itself is offline.
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Posting through the handler keeps every banner change on the handler's thread.
            handler.sendEmptyMessage(UI_MSG_OFFLINE_SERVER);
        } else {
            handler.sendEmptyMessage(UI_MSG_OFFLINE_NETWORK);
        }
    }

	@Override
	public void onConnected() {
        handler.sendEmptyMessage(UI_MSG_ONLINE);
    }

    @Override
    public void onConnectSucceeded() {
        handler.sendEmptyMessage(UI_MSG_ONLINE);
    }

    /**
     * Codes shared with KitchenListHandler and ReconnectTask; they only need to be distinct within
     * that handler.
     */
    static final int UI_MSG_OFFLINE_NETWORK = 246;
    static final int UI_MSG_OFFLINE_SERVER = 247;
    static final int UI_MSG_ONLINE = 248;
    static final int UI_MSG_RECONNECT = 249;

    private View offlineContent;
    private ProgressBar reconnectProgress;
    private Button reconnectButton;
    private TextView offlineHint;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * In milliseconds: 120000 ms is two minutes.
     */
    private static final long RECONNECT_DELAY = 120000;

    void updateReconnectView(boolean reconnect) {
        if (reconnect) {
            reconnectButton.setVisibility(View.VISIBLE);
            reconnectProgress.setVisibility(View.GONE);
        } else {
            reconnectButton.setVisibility(View.INVISIBLE);
            reconnectProgress.setVisibility(View.VISIBLE);
        }
    }

    void setOfflineContentVisible(boolean visible) {
        if (offlineContent != null) {
            if (visible) {
                offlineContent.setVisibility(View.VISIBLE);
            } else {
                offlineContent.setVisibility(View.GONE);
            }
        }
    }

    final void showOfflineHint(int hintId) {
        if (offlineHint != null) {
            offlineHint.setText(hintId);
        }
    }

    /**
     * Both fields are set to null so startReconnectTimer builds fresh ones, because a cancelled
     * java.util.Timer or TimerTask cannot be scheduled again.
     */
    final void cancelReconnectTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * One-shot schedule. After RECONNECT_DELAY the task posts UI_MSG_RECONNECT, which cancels the
     * timer and shows the reconnect button again. Because cancelReconnectTimer runs first, the
     * null checks that follow always pass.
     */
    private void startReconnectTimer() {
        cancelReconnectTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new ReconnectTask(this);
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, RECONNECT_DELAY);
        }
    }

    /**
     * Made once with the fragment, so the same instance is registered and later unregistered.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver2(this);

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new KitchenListHandler(this);

    /**
     * The banner counts as shown only while the reconnect button is visible. While progress shows,
     * this is false, so onResume does not restart a timer that is already pending.
     */
    private boolean isOfflineShown() {
        return offlineContent.getVisibility() == View.VISIBLE && reconnectButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: banner visible with its button and a non-offline service status, so progress
        // replaces the button and the two-minute timer starts. A null nexusService skips this
        // step.
        if (isOfflineShown() && nexusService != null && !DeviceCapabilityUtils.isOfflineCode(nexusService.getConnectStatus())) {
            updateReconnectView(false);
            startReconnectTimer();
        }
    }
}
