/*
 * Applies load outcomes to IRRepeaterSelect on the handler's thread. Message 255 stops both
 * progress indicators and replaces the record list. Message 254 stops them and shows msg.obj as a
 * toast. Message 253 starts the load again through onConnected.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

class ResultHandler extends Handler {
    final IRRepeaterSelect activity;
    ResultHandler(IRRepeaterSelect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch (msg.what){
            case 255://刷新完成，更新记录列表
                activity. refreshLayout.setRefreshing(false);
                activity.loadingView.setLoading(false);
                // A null obj keeps the current list. Otherwise the same list object is cleared and
                // refilled, then handed to the adapter.
                if (msg.obj != null) {
                    List<NeSubDeviceRecord> records = (List<NeSubDeviceRecord>) msg.obj;
                    activity.records.clear();
                    activity.records.addAll(records);
                    activity.adapter.setItems(activity.records);
                }
                break;
            case 254://刷新结束，显示消息文本
                activity. refreshLayout.setRefreshing(false);
                activity.loadingView.setLoading(false);
                // msg.obj must be a String or null here, or the cast fails.
                activity.showToastText((String) msg.obj);
                break;
            case 253:
                activity.onConnected();
                break;
        }
    }
}
