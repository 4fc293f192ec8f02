/*
 * Applies results posted to HostDetails to its tabs and dialogs, chosen by msg.what. Cases 0 to 7
 * and 14 drive tab loading: cached rows, refreshed rows, appended pages, failures and empty
 * results. Each of these ends with scroll-listener and tab-view setup for that tab type. The
 * remaining cases close the progress dialog of a host operation and show its outcome, and on
 * success they update host fields such as level or category. The tab type travels in arg1, in a
 * Bundle or in msg.obj depending on the case, so each sender must match the case it posts.
 */
package com.sn.vhome.ui.gateway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.model.BaseItem;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.List;

class HostDetailsHandler extends Handler {

        final HostDetails details;

        HostDetailsHandler(HostDetails details) {
            this.details = details;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cached rows for tab arg1 are shown first. If nexusService is bound, a live fetch
                // is then requested. Its return code hides the first progress bar when it marks
                // the host offline, and it always goes to updateTabBadge. Without a bound service,
                // only the cached list is shown.
                case 0:
                    int type = msg.arg1;
                    @SuppressWarnings("unchecked")
                    List<BaseItem> items = (List<BaseItem>) msg.obj;
                    details.buildList(type, items);
                    details.notifyTabAdapter(type);
                    details.initOnScrollListener(type);
                    details.markLoadFinished(type);
                    details.prepareTabView(type);

                    // 查询是否为离线网关
                    if (details.nexusService != null) {
                        int code = details.nexusService.requestBehaviorData(details.hostNid,
                                details.hostId, details.hostMac, type, String.valueOf(type));
                        if (DeviceCapabilityUtils.isOfflineCode(code)) {
                            details.firstProgressBar.setVisibility(View.GONE);
                        }
                        details.updateTabBadge(code);
                    }
                    Logger.debug(HostDetails.TAG,
                            "get db data success with not none");
                    break;
                // The fresh list for tab arg1 goes through buildList. checkTabEmpty then looks at
                // currentTab, which need not be the tab just loaded.
                case 1:
                    type = msg.arg1;
                    @SuppressWarnings("unchecked")
                    List<BaseItem> list = (List<BaseItem>) msg.obj;
                    details.buildList(type, list);
                    details.notifyTabAdapter(type);
                    details.firstProgressBar.setVisibility(View.GONE);
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    details.markLoadFinished(type);
                    details.checkTabEmpty(details.currentTab);
                    Logger.debug(HostDetails.TAG,
                            "get refresh data success with not none");
                    break;
                // This is the next page. Rows are appended to the list chosen by arg1: 0 data, 1
                // web, 2 im, 3 game, 6 video. Any other type appends nothing, but the adapter and
                // views are still refreshed.
                case 2:
                    Logger.debug(HostDetails.TAG, "get more data success");
                    type = msg.arg1;
                    @SuppressWarnings("unchecked")
                    List<BaseItem> datas = (List<BaseItem>) msg.obj;
                    switch (type) {
                        case 0:
                            details.dataList.addAll(datas);
                            break;
                        case 1:
                            details.webList.addAll(datas);
                            break;
                        case 2:
                            details.imList.addAll(datas);
                            break;
                        case 3:
                            details.gameList.addAll(datas);
                            break;
                        case 6:
                            details.videoList.addAll(datas);
                            break;
                        default:
                            break;
                    }
                    details.notifyTabAdapter(type);
                    details.hideLoadingView(type);
                    details.firstProgressBar.setVisibility(View.GONE);
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    break;
                // Cases 3 and 4 read the tab type from the Bundle key "type", not from arg1 or
                // obj, so senders must fill the Bundle. Here the error text also comes from the
                // Bundle, under the key "msg".
                case 3:
                    Logger.debug(HostDetails.TAG,
                            "get db data failure");
                    Bundle data = msg.getData();
                    type = data.getInt("type");
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    String errorMsg = data.getString("msg");
                    details.showToastText(errorMsg);
                    break;
                // When a refresh fails, the tab is redrawn with what it already holds, and the
                // error text is taken from msg.obj rather than the Bundle.
                case 4:
                    details.firstProgressBar.setVisibility(View.GONE);
                    Logger.debug(HostDetails.TAG,
                            "get refresh data failure");
                    type = msg.getData().getInt("type");
                    details.checkTabEmpty(details.currentTab);
                    details.refreshTab(type);
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    details.showToastText((String) msg.obj);
                    break;
                // No cached rows were found; the type arrives boxed in msg.obj and the foot view
                // is shown. A live fetch is requested as in case 0, but its code only decides the
                // progress bar and leaves the badge untouched.
                case 5:
                    Logger.debug(HostDetails.TAG,
                            "get db data success with none");
                    type = (Integer) msg.obj;
                    details.initOnScrollListener(type);
                    details.showFootView(type);

                    if (details.nexusService != null
                            && DeviceCapabilityUtils.isOfflineCode(details.nexusService.requestBehaviorData(
                                    details.hostNid, details.hostId, details.hostMac, type, String.valueOf(type)))) {
                        details.firstProgressBar.setVisibility(View.GONE);
                    }
                    break;
                // The live fetch returned nothing. Loading is marked finished, the current tab is
                // checked for emptiness, and tab type is refreshed.
                case 6:
                    type = (Integer) msg.obj;
                    details.firstProgressBar.setVisibility(View.GONE);
                    Logger.debug(HostDetails.TAG,
                            "get data success with none");
                    details.markLoadFinished(type);
                    details.checkTabEmpty(details.currentTab);
                    details.refreshTab(type);
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    break;
                // This case only redraws the adapter of the tab type carried in msg.obj.
                case 7:
                    Logger.debug(HostDetails.TAG, "refresh list");
                    type = (Integer) msg.obj;
                    details.notifyTabAdapter(type);
                    break;
                case 8:
                    details.dismissProgressDialog();
                    // A Boolean true in msg.obj shows the initial state; null or false requests
                    // the UI data again.
                    if (msg.obj != null && (Boolean) msg.obj) {
                        details.showInitialState();
                    } else {
                        details.requestUiData();
                    }
                    break;
                // Cases 9, 13, 18 and 20 share one pattern: close the progress dialog and toast
                // the String carried in msg.obj.
                case 9:
                    // 操作失败
                    details.dismissProgressDialog();
                    details.showToastText((String) msg.obj);
                    break;
                // The success toast appears even when host.count is 0 and no local data is
                // cleared.
                case 12:
                    details.dismissProgressDialog();
                    details.showToast(R.string.clear_online_data_success);

                    //存在设备级数据情况下才做清除db数据处理，不影响后续操作
                    if (details.host.count != 0) {
                        details.clearAllData();
                        details.showEmptyHead();
                    }
                    break;
                case 13:
                    details.dismissProgressDialog();
                    // 操作失败
                    details.showToastText((String) msg.obj);
                    break;
                case 14:
                    type = (Integer) msg.obj;
                    // firstProgressBar is null-checked only here; the other cases call it
                    // directly.
                    if (details.firstProgressBar != null) {
                        details.firstProgressBar.setVisibility(View.GONE);
                    }
                    details.checkTabEmpty(details.currentTab);
                    details.initOnScrollListener(type);
                    details.prepareTabView(type);
                    break;
                // Closes the screen once the operation's progress dialog is gone.
                case 15:
                    details.dismissProgressDialog();
                    details.finish();
                    break;
                case 16:
                    details.dismissProgressDialog();
                    break;
                case 17:
                    details.dismissProgressDialog();
                    // host.level is toggled locally. 1 becomes 0 and any other value becomes 1, so
                    // 0 goes to 1 and 2 also goes to 1.
                    if (details.host.level == 1) {
                        details.host.level = 0;
                    } else {
                        details.host.level = 1;
                    }
                    details.showToast(R.string.set_success);
                    break;
                case 18:
                    details.dismissProgressDialog();
                    details.showToastText((String) msg.obj);
                    break;
                case 19:
                    details.dismissProgressDialog();
                    // msg.obj must be a BlacklistMode; it replaces the host's category.
                    details.host.category = (BlacklistMode) msg.obj;
                    details.showToast(R.string.set_success);
                    break;
                case 20:
                    details.dismissProgressDialog();
                    details.showToastText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
