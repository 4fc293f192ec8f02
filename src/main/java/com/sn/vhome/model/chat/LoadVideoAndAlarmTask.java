/*
 * Loads one day's video and alarm TimeSegment lists for a device from ScheduleDao and sorts each
 * one. It then dispatches both, with the date and start time, through
 * EventDispatcher.dispatchSchedule.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.ScheduleDao;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.callback.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class LoadVideoAndAlarmTask implements Runnable {
	final SnapshotCacheManager owner;

	LoadVideoAndAlarmTask(SnapshotCacheManager ncm, String did, String subDid,
			String date, long tWinIndex) {
		owner = ncm;
		this.gwId = did;
		this.devId = subDid;
		this.date = date;
		this.startTime = tWinIndex;
	}

	final String gwId;
	final String devId;
	final String date;
	final long startTime;

	@Override
	public void run() {
		ScheduleDao ds = new ScheduleDao(owner.context);
		List<TimeSegment> videoList = new ArrayList<TimeSegment>();
		List<TimeSegment> alarmList = new ArrayList<TimeSegment>();
		try {
			// If the map lacks a "video" or "alarm" key, get returns null and sorting it throws.
			// The finally block then sends whatever the two variables hold at that point, which
			// may be null.
			Map<String, List<TimeSegment>> scheduleMap = ds.loadSchedule(gwId,
					devId, date);
			// video schedule list
			videoList = scheduleMap.get("video");
			// alarm schedule list
			alarmList = scheduleMap.get("alarm");
			// sort
			Collections.sort(videoList);
			Collections.sort(alarmList);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This call sits in finally, so listeners get a reply even when loading or sorting
			// fails.
			EventDispatcher.getInstance().dispatchSchedule(gwId, devId, videoList, alarmList,
					date, startTime, true);
		}
	}
}
