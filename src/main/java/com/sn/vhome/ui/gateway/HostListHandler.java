/*
 * Applies results posted to HostList, chosen by msg.what. Cases 242 to 245 track the portal
 * (AttentionMode) state shown on screen. Cases 246, 247, 250 and 251 close the progress dialog
 * with an error or a success toast. Cases 253 and 254 deliver a load error or host list batches,
 * 252 closes the screen and 255 sets the title tag. portalState holds the last state received, and
 * 243 compares new states against it.
 */
package com.sn.vhome.ui.gateway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.utils.Logger;

import java.util.List;

class HostListHandler extends Handler {
        final HostList hostList;
        HostListHandler(HostList hostList) {
            this.hostList = hostList;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stores the value of the AttentionMode in msg.obj as portalState and redraws it;
                // a null obj changes nothing.
                case 242:
                    if(msg.obj != null){
                        hostList.portalState = ((AttentionMode) msg.obj).getValue();
                        hostList.updatePortalState(hostList.portalState);
                    }
                    break;
                case 243:
                    if(msg.obj != null){
                        AttentionMode mode = (AttentionMode) msg.obj;
                        String state = mode.getValue();
                        // Select mode is left only when the state changes to AttentionMode.on
                        // while the adapter is in select mode. A repeat of the stored value, or a
                        // change to any other value, keeps the selection. portalState is written
                        // afterwards so this comparison sees the old value.
                        if(!state.equals(hostList.portalState) &&
                                hostList.adapter.isSelectMode() &&
                                AttentionMode.on.getValue().equals(state)){
                            hostList.setPortalMode(false);
                        }
                    hostList.portalState = state;
                    hostList.updatePortalState(hostList.portalState);
                    }
                    break;
                // The display is set to the mode opposite msg.obj: on shows off, and anything else
                // shows on. portalState is not written. If the Bundle or obj is missing, only the
                // dialog is closed.
                case 244:
                    hostList.dismissProgressDialog();
                    Bundle data = msg.getData();
                    if( data != null && msg.obj != null ){
                        AttentionMode mode = (AttentionMode) msg.obj;
                        if( data.containsKey("msg"))
                            hostList.showToastText(data.getString("msg"));

                        AttentionMode another = AttentionMode.on.equals(mode) ? AttentionMode.off : AttentionMode.on;
                        hostList.updatePortalState(another.getValue());
                    }
                    break;
                // The mode in msg.obj is drawn, hosts are synced and select mode is left. The last
                // two steps run even when obj is null, and portalState is not written here.
                case 245:
                    hostList.dismissProgressDialog();
                    if( msg.obj != null ){
                        AttentionMode mode = (AttentionMode) msg.obj;
                        hostList.updatePortalState(mode.getValue());
                    }
                    hostList.syncHosts();
                    hostList.setPortalMode(false);
                    break;
                case 246:
                    // 操作失败
                    hostList.dismissProgressDialog();
                    hostList.showToastText((String) msg.obj);
                    break;
                // Cases 247 and 251 close the dialog with a fixed success toast; 246 and 250
                // instead toast the String in msg.obj.
                case 247:
                    hostList.dismissProgressDialog();
                    hostList.showToast(R.string.remove_success);
                    break;
                case 250:
                    // 操作失败
                    hostList.dismissProgressDialog();
                    hostList.showToastText((String) msg.obj);
                    break;
                case 251:
                    hostList.dismissProgressDialog();
                    hostList.showToast(R.string.set_success);
                    break;
                // Each batch replaces the whole host list rather than adding to it. arg1 == 1
                // marks the last batch, which stops the title's loading state and passes true to
                // updateListState. A null obj keeps the current list but still updates the list
                // state.
                case 254:
                    if (msg.obj != null) {// 有数据
                        @SuppressWarnings("unchecked")
                        List<AccessEntry> gatals = (List<AccessEntry>) msg.obj;
                        hostList.hosts.clear();
                        hostList.hosts.addAll(gatals);
                        hostList.adapter.setHosts(hostList.hosts);
                        Logger.debug(hostList.getClassName(),
                                "ui:host get host list size="
                                        + gatals.size()
                                        + " isFinal:"
                                        + msg.arg1);
                    }
                    if (msg.arg1 == 1) {// 加载最后一批
                        hostList.titleItem.setLoading(false);
                        hostList.updateListState(hostList.adapter.getCount(),
                                hostList.getString(R.string.none_data), true);
                    } else {
                        hostList.updateListState(hostList.adapter.getCount(),
                                hostList.getString(R.string.none_data), false);
                    }
                    break;
                // On a load error, loading stops and the error text is both toasted and passed to
                // updateListState as the empty-list text, with true as the last argument.
                case 253:
                    hostList.titleItem.setLoading(false);
                    // 操作失败
                    String error = (String) msg.obj;
                    hostList.showToastText(error);
                    hostList.updateListState(hostList.adapter.getCount(), error,
                            true);
                    break;
                case 252:
                    hostList.finish();
                    break;

                // Sets the title tag from the String in msg.obj when one is present.
                case 255:
                    if( msg.obj != null ){
                        hostList.getTitleBar().setTitleTag((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
