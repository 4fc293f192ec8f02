/*
 * Turns numbered messages into UI changes on the owning RecordPlayerFragment, with msg.what
 * choosing one action per message. The actions attach the delivered SurfaceView, show or close
 * progress and toasts, refill the timeline and calendar days after record queries, react to
 * deletes, and copy account registration details into the debug display. Data arrives through
 * msg.obj, arg1, arg2 and the Bundle. The handler reads and writes fragment fields and views
 * directly, so it has to run on the thread that owns those views.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.List;
import java.util.Map;

import org.telnevio.vsip.model.Account;

class LivePlayHandler extends Handler {
    final RecordPlayerFragment parent;

    /**
     * No looper is passed, so messages are handled on the looper of the thread that creates this
     * handler.
     */
    LivePlayHandler(RecordPlayerFragment recordPlayerFragment) {
        parent = recordPlayerFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = null;
        switch (msg.what) {
            case 0:
                //直播画面
                parent.setLayoutMode(3, parent.orientation);
                if (msg.obj != null) {
                    parent.surfaceView = (SurfaceView) msg.obj;
                    // For the live picture, arg1 carries the value handed to the bitrate icon.
                    parent.showBitrateIcon(msg.arg1);
                    parent.applyPlayerSize(parent.orientation);
                    // The container is emptied first, so only the new surface ends up in it.
                    parent.playerContainer.removeAllViews();
                    // A View can have only one parent, and adding it while it is still attached
                    // elsewhere throws. For the three known layout types, the old parent is
                    // therefore emptied before the add.
                    if (parent.surfaceView.getParent() != null) {
                        if (parent.surfaceView.getParent() instanceof RelativeLayout) {
                            ((RelativeLayout) parent.surfaceView.getParent()).removeAllViews();
                            parent.playerContainer.addView(parent.surfaceView);
                            Logger.warn(parent.getClassName(), "ui:media-play play success. view has parent(RelativeLayout)");
                        } else if (parent.surfaceView.getParent() instanceof LinearLayout) {
                            ((LinearLayout) parent.surfaceView.getParent()).removeAllViews();
                            parent.playerContainer.addView(parent.surfaceView);
                            Logger.warn(parent.getClassName(), "ui:media-play play success. view has parent(LinearLayout)");
                        } else if (parent.surfaceView.getParent() instanceof FrameLayout) {
                            ((FrameLayout) parent.surfaceView.getParent()).removeAllViews();
                            parent.playerContainer.addView(parent.surfaceView);
                            Logger.warn(parent.getClassName(), "ui:media-play play success. view has parent(FrameLayout)");
                        } else {
                            //error: do not add the surface
                            parent.dismissProgressDialog(); //dismiss dialog
                            Logger.warn(parent.getClassName(), "ui:media-play play success. view has parent(unknown)");
                        }
                    } else {
                        parent.playerContainer.addView(parent.surfaceView);
                    }
                    // Only orientation 0 schedules the automatic hiding of the controllers.
                    if (parent.orientation == 0) {
                        //自动隐藏controllers
                        parent.scheduleAutoHide();
                    }
                } else {
                    Logger.warn(parent.getClassName(), "uimedia-player play success. view=null");
                }
                break;
            case 1:
                //直播失败
                parent.dismissProgressDialog();
                parent.showToastText((String) msg.obj);
                break;
            case 2://true显示
                parent.showProgressDialog();
                break;
            case 4:
                parent.pauseActivityPlayer();
                String string = String.format(parent.getString(R.string.img_save_path), (String) msg.obj);
                parent.showToastMessage(string, Toast.LENGTH_LONG);
                break;
            case 5:
                //播放失败
                parent.showToastText((String) msg.obj);
                break;
            case 6:
                //隐藏所有
                removeMessages(6);
                parent.hideControllers();
                break;
            case 8:
                if (msg.obj != null && parent.surfaceView != null) {
                    PlayState playState = (PlayState) msg.obj;
                    if (playState != PlayState.NORMAL && playState == PlayState.PAUSE) {
                    }
                }
                break;
            case 9:
                parent.resetView();
                break;
            case 10: //播放完成后
                // When playback ends, the layout returns to mode 0. An arg1 of 1 also opens the
                // completion dialog with dialog code 0.
                parent.setLayoutMode(0, parent.orientation);
                if (msg.arg1 == 1) {
                    //播放完成，弹出提示
                    parent.showCompleteDialog(0);
                }
                break;
            case 12:
                // setActive is skipped when the service is not yet bound.
                if (parent.nexusService != null) {
                    parent.nexusService.setActive(true);
                }
                break;
            case 13:
                // The toast appears only in state 3, the state that TimelineScrollListener treats
                // as playback.
                if (parent.state == 3) {
                    parent.showToastText((String) msg.obj);
                }
                break;
            case 16:
                //video performance
                parent.showBitrateText(msg.arg1 + "K");
                break;
            case 17:
                //重设置视频列表
                data = msg.getData();
                if (msg.obj != null && data != null) {
                    Map mapResult = (Map) msg.obj;
                    @SuppressWarnings("unchecked")
                    List<TimeSegment> timeLine = (List<TimeSegment>) mapResult.get("MAP_VIDEO_LIST");
                    List intStamp = (List) mapResult.get("MAP_KEY_ALARM_LIST");
                    String day = null;
                    if (data.containsKey("day")) {
                        day = data.getString("day");
                    }
                    parent.onDaySelected(day);
                    parent.timeline.setData(day, timeLine, intStamp);
                    parent.timeline.postInvalidate(); //显示时间轴
                    // arg2 is a time to scroll to. A value of 0 or more jumps there directly,
                    // while a negative value falls back to the first segment. When there is no
                    // usable first segment, scrollToLine gets null; for example, arg2 = -1 with an
                    // empty list scrolls with null.
                    int lineLength = msg.arg2;
                    if (lineLength >= 0) {
                        //定位到时间轴位置
                        parent.scrollToTime(lineLength, false);
                    } else {
                        if (timeLine != null && timeLine.size() > 0) {
                            TimeSegment timeSegment = timeLine.get(0);
                            if (timeSegment != null) {
                                parent.scrollToLine(timeSegment, false);
                            } else {
                                parent.scrollToLine(null, false);//更新值
                            }
                        } else {
                            parent.scrollToLine(null, false);//更新值
                        }
                    }
                }
                break;
            case 18:
                //请求时间轴失败
                if (msg.obj != null) {
                    parent.showToastText((String) msg.obj);
                }
                // After a failed timeline request, scrollToLine(null) runs only when sencond is
                // negative and the timeline has no lines. A timeline that is already positioned or
                // loaded is left as it is.
                if (parent.sencond < 0 && parent.timeline.getLines() == null) {
                    parent.scrollToLine(null, false);
                }
                break;
            case 19:
                data = msg.getData();
                // The Bundle must be present even though it is not read here. Days are trimmed and
                // merged into calendarDays, skipping nulls and duplicates, so entries "a " and "a"
                // add a single "a".
                if (msg.obj != null && data != null) {
                    @SuppressWarnings("unchecked")
                    List<String> listDays = (List<String>) msg.obj;
                    String day = null;
                    int size = listDays.size();
                    for (int i = 0; i < size; i++) {
                        day = listDays.get(i);
                        if (day != null) {
                            day = day.trim();
                            if (!parent.calendarDays.contains(day)) {
                                parent.calendarDays.add(day);
                            }
                        }
                    }
                }
                break;
            case 20:
                if (msg.obj != null) {
                    parent.showToastText((String) msg.obj);
                }
                break;
            case 21:
                if (msg.obj != null) {
                    String day = (String) msg.obj;
                    // The String in msg.obj is passed on to setPlayUrl.
                    parent.setPlayUrl(day);
                }
                break;
            case 22:
                // After a successful delete, the day is removed from calendarDays. If it equals
                // selectedDay, ignoring case, that day's timeline is cleared. The success toast
                // shows even when msg.obj is null.
                parent.dismissProgressDialog();
                if (msg.obj != null) {
                    String day = (String) msg.obj;
                    parent.calendarDays.remove(day);
                    if (day.equalsIgnoreCase(parent.selectedDay)) {
                        //如果为删除当日录像，则当日录像清空
                        parent.timeline.setData(day, null, null);
                        parent.timeline.postInvalidate(); //更新
                    }
                }
                parent.showToast(R.string.delete_success);
                break;
            case 23:
                parent.dismissProgressDialog();
                parent.showToastText((String) msg.obj);
                break;
            case 24:
                parent.dismissProgressDialog();
                //重新加载所有日历
                parent.calendarDays.clear();
                parent.calendarDays.add(parent.currentDay);
                int rc = parent.nexusService.queryDayRecord(parent.nid, parent.did,
                        parent.subDid, parent.currentDay, DateTimeUtil.getTimeOfDayMillis(System.currentTimeMillis()) / 1000L);
                parent.nexusService.requestDayList(parent.nid, parent.did, parent.subDid, parent.currentDay, 20);
                // Only the result of queryDayRecord is checked here; an offline code resets the
                // timeline with null.
                if (DeviceCapabilityUtils.isOfflineCode(rc)) {
                    parent.scrollToLine(null, false);
                }
                break;
            case 25:
                parent.dismissProgressDialog();
                parent.showToastText((String) msg.obj);
                break;
            case 30:
                if (msg.obj != null) {
                    Account tAccount = (Account) msg.obj;
                    // The received fields are copied into the fragment's own Account, which is
                    // created on first use. The Bundle values isRegOk, sipCode, regResult,
                    // errorInfo and urlStatus then go to appendDebugInfo.
                    if (parent.account == null) {
                        parent.account = new Account();
                    }
                    parent.account.accid = tAccount.accid;
                    parent.account.reg_server = tAccount.reg_server;
                    parent.account.username = tAccount.username;
                    parent.account.client_accid = tAccount.client_accid;
                    Bundle bundle = msg.getData();
                    boolean isRegOk = bundle.getBoolean("isRegOk");
                    int serverSipCode = bundle.getInt("sipCode");
                    int regResult = bundle.getInt("regResult");
                    String error_info = bundle.getString("errorInfo");
                    String urlSatus = bundle.getString("urlStatus");
                    parent.appendDebugInfo(isRegOk, serverSipCode, regResult, error_info, urlSatus);
                }
                break;
            default:
                break;
        }
    }
}
