/*
 * Applies background results and events to the sub message box screen. The codes match the main
 * box handler: 0 is a loaded page, 1 a load error, 2 a state change, 3 a toast, 4 logged download
 * progress, and 5 a finished download. Unlike the main handler, it has no title bar progress to
 * stop. State changes are acted on only for the conversation shown on screen.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.utils.Logger;

import java.util.List;

class SubMessageBoxHandler extends Handler {
    final SubMessageBox owner;

    SubMessageBoxHandler(SubMessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 消息加载完成
                owner.pullListView.onLoadComplete();
                if (null != msg.obj) {
                    List<DetailItem> items = (List<DetailItem>) msg.obj;
                    // An arg1 of -1 clears the list before adding the page; any other value
                    // appends it.
                    if(msg.arg1==-1){
                        owner.messages.clear();
                    }
                    owner.messages.addAll(items);
                    owner.adapter.setItems(owner.messages);
                    // Fewer than 50 items ends paging: a 12-item page sets no more data, while a
                    // 50-item page means more may follow.
                    if(items.size()<50){
                        owner.pullListView.setNoMoreData();
                    }else{
                        owner.pullListView.setHasMoreData();
                    }
                    Logger.debug(SubMessageBox.TAG,"message list size:"+owner.messages.size());
                }
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case 1: // 消息加载失败
                owner.pullListView.onLoadComplete();
                // Load-more stays enabled so a failed page can be retried.
                owner.pullListView.setHasMoreData();
                owner.showToastText((String) msg.obj);
                owner.updateEmptyView(owner.adapter.getCount());
                break;
            case 2:
                if (null != msg.obj) {
                    // obj holds a conversation uid, which is mapped to the local id and compared
                    // with this screen's id. Events for other conversations, uids with no mapping,
                    // and calls with no service are all dropped.
                    String conversationId = (String) msg.obj;
                    String cid = owner.database.getIdByUid(conversationId);
                    if (null != cid && cid.equals(owner.conversationId)
                            && null != owner.nexusService) {
                        owner.nexusService.onMessageStateChanged(msg.arg1);
                        owner.nexusService.loadSubBoxMessages(owner.conversationId, -1);
                    }
                }
                break;
            case 3: // 提示信息
                owner.showToastText((String) msg.obj);
                break;
            case 4: // 更新下载进度
                if (null != msg.obj) {
                    Logger.debug(SubMessageBox.TAG,
                            "download prgress:" + ((String) msg.obj));
                }
                break;
            case 5: // 文件下载完成
                if (null != owner.nexusService) {
                    // Reloads from the start so the downloaded item's new state is shown.
                    owner.nexusService.loadSubBoxMessages(owner.conversationId, -1);
                }
                owner.showToastText(owner.getString(R.string.file_download_success) + "\n"
                        + (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
