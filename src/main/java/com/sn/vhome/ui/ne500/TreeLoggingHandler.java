/*
 * Applies service replies to the tree log screen. Load results (255) and failures (254) are
 * accepted only when arg2 equals the activity's requestMode; requestMode is then reset to 0 so the
 * scroll listener can request again. 253 starts a load, 252 updates the title name, and other
 * codes go to handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.utils.LogUtils;

import java.util.List;

class TreeLoggingHandler extends Handler {
    final DeviceTreeLogging activity;
    TreeLoggingHandler(DeviceTreeLogging activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 253:
                activity.loadLogs();
                break;
            case 254:
                // Replies for a mode that is no longer pending are dropped, so a late reply cannot
                // stop a newer request's spinner.
                if(msg.arg2 == activity.requestMode) {
                    activity.requestMode = 0;//reset
                    activity.refreshHolder.setLoading(false);
                    activity.refreshLayout.setRefreshing(false);
                    activity.refreshList();
                }
                break;
            case 252:
                if(msg.obj != null) {
                    activity.deviceName = (String) msg.obj;
                    activity.topName.setText(activity.deviceName);
                }
                break;
            case 255:
                if(msg.arg2 == activity.requestMode) {
                    activity.requestMode = 0;//reset
                    activity.refreshHolder.setLoading(false);
                    activity.refreshLayout.setRefreshing(false);
                    if(msg.obj != null) {
                        List<DevLogRecord> list = (List<DevLogRecord>) msg.obj;
                        LogUtils.debug(activity.getClassName(), "get tree log size=" + list.size());
                        // Mode 1 replaces the list, while mode 2 (the scroll listener's load-more)
                        // appends to it; for example, 30 rows plus a mode 2 reply of 20 gives 50
                        // rows.
                        switch (msg.arg2) {
                            case 1:
                                activity.records.clear();
                                break;
                            default:
                                break;
                        }
                        activity.records.addAll(list);
                        activity.logAdapter.setItems(activity.records);
                        activity.listView.stopLoadMore();
                        activity.listView.refreshFooter();
                    }
                    // refreshList runs whether or not a list arrived.
                    activity.refreshList();
                }
                break;
            default:
                activity.handleCommonMessage(msg);
                break;
        }
    }
}
