/*
 * Applies playback, timeline, calendar and device-name events to MediaPlayer, keyed by msg.what,
 * on the looper of its creating thread. It reads and writes the player's fields directly:
 * surfaceView, account, calendarDays, calendarDay and playState. Case 0 moves the rendered
 * SurfaceView into playerContainer. Cases 17, 18 and 24 load or reset timelineView and scroll it.
 * Cases 19, 22 and 24 keep calendarDays as trimmed day strings. Cases 28 and 29 finish the player,
 * and 29 then reopens it for another device.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sn.vhome.R;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.telnevio.vsip.model.Account;

class PlayerMessageHandler3 extends Handler {
	final MediaPlayer player;

	PlayerMessageHandler3(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			// Play state 3 is applied even when obj is null and no surface is attached.
			player.applyPlayState(3, player.screenMode);
			if (msg.obj != null) {
				player.surfaceView = (SurfaceView) msg.obj;
				// The size is applied for the mode in arg1 and then again for the current
				// screenMode, so screenMode takes effect last.
				player.applySurfaceSize(msg.arg1);
				player.applySurfaceSize(player.screenMode);
				// Add the playing window into child
				player.playerContainer.removeAllViews();
				// A View can have only one parent, so the old parent is cleared before the view is
				// re-added. An unrecognised parent type leaves the view out of playerContainer and
				// only dismisses the progress dialog.
				if (player.surfaceView.getParent() != null) {
					if (player.surfaceView.getParent() instanceof RelativeLayout) {
						((RelativeLayout) player.surfaceView.getParent()).removeAllViews();
						player.playerContainer.addView(player.surfaceView);
						Logger.warn(player.getClassName(), "ui:media-play play success. view has parent(RelativeLayout)");
					} else if (player.surfaceView.getParent() instanceof LinearLayout) {
						((LinearLayout) player.surfaceView.getParent()).removeAllViews();
						player.playerContainer.addView(player.surfaceView);
						Logger.warn(player.getClassName(), "ui:media-play play success. view has parent(LinearLayout)");
					} else if (player.surfaceView.getParent() instanceof FrameLayout) {
						((FrameLayout) player.surfaceView.getParent()).removeAllViews();
						player.playerContainer.addView(player.surfaceView);
						Logger.warn(player.getClassName(), "ui:media-play play success. view has parent(FrameLayout)");
					} else {
						player.dismissProgressDialog();
						Logger.warn(player.getClassName(), "ui:media-play play success. view has parent(unknown)");
					}
				} else {
					player.playerContainer.addView(player.surfaceView);
				}
				// The delayed hiding of controls is scheduled only when screenMode is 0.
				if (player.screenMode == 0) {
					player.scheduleHideControls();
				}
			} else {
				Logger.warn(player.getClassName(), "uimedia-player play success. view=null");
			}
			break;
		case 2:
			player.showProgressDialog();
			break;
		case 1:
			player.dismissProgressDialog();
			player.showToastText((String) msg.obj);
			break;
		case 30:
			if (msg.obj != null) {
				Account newAccount = (Account) msg.obj;
				// The existing Account object is reused and its four fields are overwritten, so
				// anything holding player.account sees the new values.
				if (player.account == null) {
					player.account = new Account();
				}
				player.account.accid = newAccount.accid;
				player.account.reg_server = newAccount.reg_server;
				player.account.username = newAccount.username;
				player.account.client_accid = newAccount.client_accid;

				Bundle bundle = msg.getData();
				boolean isRegOk = bundle.getBoolean("isRegOk");
				int sipCode = bundle.getInt("sipCode");
				int regResult = bundle.getInt("regResult");
				String errorInfo = bundle.getString("errorInfo");
				String urlStatus = bundle.getString("urlStatus");
				player.appendDebugLog(isRegOk, sipCode, regResult, errorInfo, urlStatus);
			}
			break;
		case 9:
			player.playSound();
			break;
		case 4:
			player.playSound();
			String savePath = String.format(player.getString(R.string.img_save_path), (String) msg.obj);
			player.showToastMessage(savePath, 1);
			break;
		case 5:
			player.showToastText((String) msg.obj);
			break;
		case 8:
			if (msg.obj != null && player.surfaceView != null) {
				PlayState state = (PlayState) msg.obj;
				if (state != PlayState.NORMAL && state == PlayState.PAUSE) {
				}
			}
			break;
		case 10:
			player.applyPlayState(0, player.screenMode);
			// Playback state goes to 0 first; an arg1 of 1 then also shows the play-complete
			// dialog.
			if (msg.arg1 == 1) {
				player.showPlayCompleteDialog(0);
			}
			break;
		case 12:
			if (player.nexusService != null) {
				player.nexusService.setActive(true);
			}
			break;
		case 13:
			// The toast is shown only while playState is 3.
			if (player.playState == 3) {
				player.showToastText((String) msg.obj);
			}
			break;
		case 16:
			// arg1 is shown with a K suffix; for example, 512 becomes "512K".
			player.updateBitrateText(msg.arg1 + "K");
			break;
		case 17: {
			Bundle bundle = msg.getData();
			if (msg.obj != null && bundle != null) {
				@SuppressWarnings("unchecked")
				Map<String, Object> paramsMap = (Map<String, Object>) msg.obj;
				// Both lists come from the map under these keys; either may be null and is passed
				// to the timeline as is.
				List<TimeSegment> lines = (List<TimeSegment>) paramsMap.get("MAP_VIDEO_LIST");
				List<TimeSegment> alarmDatas = (List<TimeSegment>) paramsMap.get("MAP_KEY_ALARM_LIST");
				// A missing day key gives a null day, which still reaches setCalendarDay and the
				// timeline.
				String day = bundle.containsKey("day") ? bundle.getString("day") : null;
				player.setCalendarDay(day);
				
				player.timelineView.setData(day, lines, alarmDatas);
				player.timelineView.postInvalidate();
				
				// A non-negative arg2 scrolls to that time. Otherwise the view scrolls to the
				// first segment, or to null when the list is empty or its first entry is null. For
				// example, an arg2 of -1 with three segments scrolls to the first segment.
				int position = msg.arg2;
				if (position >= 0) {
					player.scrollToTime(position, false);
					break;
				} else if (lines != null && lines.size() > 0) {
					TimeSegment line = lines.get(0);
					if (line != null) {
						player.scrollToLine(line, false);
						break;
					}
					player.scrollToLine(null, false);
					break;
				} else {
					player.scrollToLine(null, false);
					break;
				}
			}
		}
			break;
		case 18:
			if (msg.obj != null) {
				String url = (String) msg.obj;
				player.showToastText(url);
			}
			// With playSec below 0 and no lines loaded, the timeline is still reset by scrolling
			// to null.
			if (player.playSec < 0 && player.timelineView.getLines() == null) {
				player.scrollToLine(null, false);
			}
			break;
		case 20:
			if (msg.obj != null) {
				String url = (String) msg.obj;
				player.showToastText(url);
			}
			break;
		case 6:
			// Drops any other queued message 6, so one hide runs for this batch.
			removeMessages(6);
			player.hideControls();
			break;
		case 19:
			Bundle bundle = msg.getData();
			if (msg.obj != null && bundle != null) {
				List<String> days = (List<String>)msg.obj;
				int size = days.size();
				// Null entries are skipped, and each day is trimmed and added only if absent, so
				// calendarDays holds no duplicates.
				for (int i=0; i<size; i++) {
					String day = days.get(i);
					if (day != null) {
						day = day.trim();
						if (!player.calendarDays.contains(day)) {
							player.calendarDays.add(day);
						}
					}
				}
			}
			break;
		case 21:
			if (msg.obj != null) {
				String day = (String) msg.obj;
				player.setPlayTime(day);
			}
			break;
		case 22:
			player.dismissProgressDialog();
			if (msg.obj != null) {
				String day = (String) msg.obj;
				player.calendarDays.remove(day);//把已经删除的日期移除
				// The timeline is cleared only when the deleted day, compared ignoring case, is
				// the one on display.
				if (day.equalsIgnoreCase(player.calendarDay)) {
					player.timelineView.setData(day, null, null);
					player.timelineView.postInvalidate();
				}
			}
			player.showToast(R.string.delete_success);
			break;
		case 23:
			player.dismissProgressDialog();
			player.showToastText((String) msg.obj);
			break;
		case 24:
			player.dismissProgressDialog();
			// The day list is reset to today alone. The timeline is then requested for today at
			// the current time of day, converted from milliseconds to seconds, and a day list is
			// requested with the argument 20.
			player.calendarDays.clear();
			player.calendarDays.add(player.today);
			int result = player.nexusService.requestTimeline(player.nodeId, player.deviceId, player.subDeviceId, player.today, DateTimeUtil.getTimeOfDayMillis(System.currentTimeMillis()) / 1000L);
			player.nexusService.requestDayList(player.nodeId, player.deviceId, player.subDeviceId, player.today, 20);
			// When the timeline result is an offline code per DeviceCapabilityUtils, the view
			// scrolls to null immediately.
			if (DeviceCapabilityUtils.isOfflineCode(result)) {
				player.scrollToLine(null, false);
			}
			break;
		case 25:
			player.dismissProgressDialog();
			player.showToastText((String) msg.obj);
			break;
		case 26:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<DeviceInfo2> allDevices = (List<DeviceInfo2>) msg.obj;
				// The display name is taken from the first device whose sub id matches.
				for (DeviceInfo2 temp : allDevices) {
					if (temp != null) {
						// The same rule as the name-from-list case applies: first match, ignoring
						// case, and no match when subDeviceId is null.
						if (player.subDeviceId != null && player.subDeviceId.equalsIgnoreCase(temp.getSubDid())) {
							player.setDeviceName(temp.getDisplayText());
							break;
						}
					}
				}
			}
			break;
		case 27:
			player.setDeviceName((String) msg.obj);
			break;
		case 28:
			player.finish();
			break;
		case 29:
		{
			Bundle params = msg.getData();
			// The player is finished and reopened only when both obj and the data bundle are
			// present.
			if (msg.obj != null && params != null) {
				String nodeId = params.getString(IntentKey.nid.getKey5());
				String deviceId = params.getString(IntentKey.did.getKey5());
				DeviceInfo2 classRecord = (DeviceInfo2) msg.obj;
				player.finish();
				IntentRouter.openIpcPlayer(player, nodeId, deviceId, classRecord);
			}
		}
			break;
		default:
			break;
		}
	}
}
