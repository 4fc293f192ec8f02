/*
 * Applies KitchenListFragment's connection codes to the offline banner. Both offline codes set a
 * hint, reveal the banner, show the reconnect button and stop any pending timer; they differ only
 * in the hint text. The online code stops the timer and hides the banner. The reconnect code,
 * posted by ReconnectTask when its delay ends, stops the timer and brings the button back.
 */
package com.sn.vhome.ui.kitchen;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

/**
 * Handler for {@link KitchenListFragment}.
 */
/* package */ class KitchenListHandler extends Handler {

    private final KitchenListFragment fragment;

    /* package */ KitchenListHandler(KitchenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case KitchenListFragment.UI_MSG_OFFLINE_NETWORK:
                fragment.showOfflineHint(R.string.network_disabled);
                fragment.setOfflineContentVisible(true);
                fragment.updateReconnectView(true);
                fragment.cancelReconnectTimer();//取消重连定时器
                break;
            case KitchenListFragment.UI_MSG_OFFLINE_SERVER:
                fragment.showOfflineHint(R.string.off_line_from_server);
                fragment.setOfflineContentVisible(true);//显示提示内容
                fragment.cancelReconnectTimer();//取消重连定时器
                fragment.updateReconnectView(true);
                break;
            case KitchenListFragment.UI_MSG_ONLINE://在线状态
                fragment.cancelReconnectTimer();//取消重连定时器
                fragment.setOfflineContentVisible(false);//隐藏内容
                break;
            case KitchenListFragment.UI_MSG_RECONNECT:
                // Cancelling here also drops the Timer that just fired, so its thread ends and the
                // next startReconnectTimer builds a new one.
                fragment.cancelReconnectTimer();//取消重连定时器
                fragment.updateReconnectView(true);
                break;
            default:
                break;
        }
    }
}
