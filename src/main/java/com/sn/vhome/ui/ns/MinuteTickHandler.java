/*
 * Handles message 0 from MinuteTask on the handler's thread, moving the adapter's clock forward by
 * exactly one minute rather than rereading system time.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

// 每分钟推进当前时间并刷新列表
class MinuteTickHandler extends Handler {
    MinuteTickHandler(TimerTaskAdapter2 me) {
        this.me = me;
    }
    final TimerTaskAdapter2 me;

    @Override
    public void handleMessage(Message msg) {
    
            switch (msg.what) {
            case 0:
                
                me.currentTime += 60000L;
                me.notifyDataSetChanged();
                break;
        }
    }

}
