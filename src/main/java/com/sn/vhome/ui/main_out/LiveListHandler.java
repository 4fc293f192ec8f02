/*
 * Applies model callbacks to the list fragment on the handler's thread, dispatching on the message
 * code LiveListFragment sent. It reads and changes the fragment's adapter and items directly, so
 * the fragment's views must be bound first.
 */
package com.sn.vhome.ui.main_out;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.LiveStream;

import java.util.List;

class LiveListHandler extends Handler {

    final LiveListFragment fragment;

    LiveListHandler(LiveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 251:
                // Drops the adapter's cached bitmap for that resource id and redraws the rows.
                if (msg.obj != null) {
                    String id = (String) msg.obj;
                    fragment.adapter.removeBitmap(id);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 254:
                if (fragment.adapter.getCount() <= 0) {
                    fragment.showToastText((String) msg.obj);
                }
                break;
            case 252:
            {
                fragment.dismissProgressDialog();
                fragment.showToastText((String) msg.obj);
            }
                break;
            case 253:
            {
                // Dismisses progress, then removes the matching item, updates the empty view and
                // asks the parent to rebuild its tabs.
                fragment.dismissProgressDialog();
                if (msg.obj != null) {
                    String uuid = (String) msg.obj;
                    fragment.removeItem(uuid);
                    fragment.updateEmptyState();
                    fragment.createProgressDialog();
                }
            }
                break;
            case 255:
            {
                // The fragment's list is refilled with the list's contents, while the adapter
                // receives the message's list object itself.
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    List<LiveStream> list = (List<LiveStream>) msg.obj;
                    fragment.items.clear();
                    fragment.items.addAll(list);
                    fragment.adapter.setItems(list);
                    fragment.updateEmptyState();
                    fragment.createProgressDialog();
                }
            }
                break;
        }
    }
}
