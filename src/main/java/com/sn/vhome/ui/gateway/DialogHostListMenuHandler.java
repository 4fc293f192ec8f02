/*
 * Handles the result of DialogHostListMenu's blacklist operation. Both outcomes close the progress
 * dialog first. A failure (248) toasts the String in msg.obj and posts a CloseRunnable on
 * menu.handler. A success (249) carries a BlacklistMode, shows a fixed success toast and posts a
 * FinishRunnable. Each runnable runs 300 ms later.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;

class DialogHostListMenuHandler extends Handler {
        final DialogHostListMenu menu;

        DialogHostListMenuHandler(DialogHostListMenu menu) {
            this.menu = menu;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 248:
                    // 操作失败
                    menu.dismissProgressDialog();
                    menu.showToastText((String) msg.obj);
                    menu.handler.postDelayed(
                            new CloseRunnable(this),  //延时一会后关闭操作界面
                            300L);
                    break;
                case 249:
                    menu.dismissProgressDialog();
                    BlacklistMode newMode = (BlacklistMode) msg.obj;
                    menu.showToast(R.string.set_success);
                    menu.handler.postDelayed(
                            new FinishRunnable(this),  //延时一会后关闭操作界面
                            300L);
                    break;
                default:
                    break;
            }
        }
    }
