/*
 * Applies background load results and events to the message box screen on the handler's looper
 * thread. The what field selects the event: 0 is a loaded page, 1 a load error, 2 a message state
 * change that triggers a full reload, 3 a toast, 4 download progress that is only logged, and 5 a
 * finished download that reloads and toasts the saved path. A loaded page either replaces the list
 * or extends it, and the page size decides whether more can be pulled.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.utils.Logger;

import java.util.List;

class MessageBoxHandler extends Handler {
    final MessageBox owner;

    MessageBoxHandler(MessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 消息加载完成
                owner.titleBar3.setProgressVisible(false);
                owner.pullListView.onLoadComplete();
                if (null != msg.obj) {
                    List<DetailItem> items = (List<DetailItem>) msg.obj;
                    // An arg1 of -1 marks a load from the start, so the list is cleared before the
                    // page is added; any other value appends the page.
                    if(msg.arg1==-1){
                        owner.messages.clear();
                    }
                    owner.messages.addAll(items);
                    owner.adapter.setItems(owner.messages);
                    // A page of fewer than 50 items is the last one. For example, a 30-item page
                    // turns off load-more, while a full 50-item page leaves it on.
                    if(items.size()<50){
                        owner.pullListView.setNoMoreData();
                    }else{
                        owner.pullListView.setHasMoreData();
                    }
                    Logger.debug(MessageBox.TAG,"message list size:"+owner.messages.size());
                }
                // Runs even when the result is null, so the empty view always follows the current
                // count.
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case 1: // 消息加载失败
                owner.pullListView.onLoadComplete();
                owner.titleBar3.setProgressVisible(false);
                // Load-more stays enabled after a failure so the user can pull again to retry.
                owner.pullListView.setHasMoreData();
                owner.showToastText((String) msg.obj);
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case 2:
                if (null != owner.nexusService) {
                    // The arg1 value is handed to the service, and the list is then reloaded from
                    // its start.
                    owner.nexusService.onMessageStateChanged(msg.arg1);
                    owner.nexusService.loadBoxMessages(owner.conversationId, -1);
                }
                break;
            case 3: // 提示信息
                owner.showToastText((String) msg.obj);
                break;
            case 4: // 更新下载进度
                if (null != msg.obj) {
                    Logger.debug(MessageBox.TAG,
                            "download prgress:" + ((String) msg.obj));
                }
                break;
            case 5: // 文件下载完成
                if (null != owner.nexusService) {
                    owner.nexusService.loadBoxMessages(owner.conversationId, -1);
                }
                owner.showToastText(owner.getString(R.string.file_download_success) + "\n"
                        + (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
