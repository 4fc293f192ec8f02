/*
 * Seeds the login host with sensor readings for temperature and humidity sensor 31, sensor 32 and
 * smoke sensor 41. The readings for 31 fall before and after the start of today. The chart page
 * for 31 must keep only today's, oldest first, and show today's date. The log page for 41 must
 * list both alarms, newest first, and a refresh with the host silenced must end while keeping that
 * list.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.utils.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sensors' readings that the server keeps (nq:sensor:data): a temperature and humidity sensor's
 * page, opened from the listing, charts today's readings oldest first and leaves out yesterday's;
 * a smoke sensor's page lists its alarm log, newest first, and its refresh ends when the server
 * does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorLogsTest {

	@Test
	public void readingsChartAndAlarmLog() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			on.join("31", "10004", "温湿度", null);
			on.join("32", "10004", "卧室", null);
			long now = System.currentTimeMillis();
			long hour = 3600000L;
			// Formatting now as yyyyMMdd and parsing it back gives the start of today.
			long today = DateTimeUtil.parseDate(DateTimeUtil.formatDate(now, "yyyyMMdd"), "yyyyMMdd").getTime();
			// The first time is yesterday. The second is two hours ago, but never before one
			// minute past the start of today, so it stays in today even just after midnight. The
			// third is one minute ago.
			long[] times = { today - hour, Math.max(today + 60000, now - 2 * hour), now - 60000 };
			String[][] values = { { "18", "40" }, { "25", "50" }, { "26", "55" } };
			for (int i = 0; i < times.length; i++) {
				on.on.host.addSensorData("gw01", "31", "temperature", values[i][0], times[i]);
				on.on.host.addSensorData("gw01", "31", "humidity", values[i][1], times[i]);
			}
			// A reading of sensor 32, which must not reach 31's chart.
			on.on.host.addSensorData("gw01", "32", "temperature", "30", now - 30000);
			on.join("41", "10003", "烟感", null);
			on.on.host.addSensorData("gw01", "41", "smoke", "1", now - 2 * hour);
			on.on.host.addSensorData("gw01", "41", "smoke", "0", now - hour);

			DeviceValueLogging page = on.open(SubDevicePages.find(on.list(), "31"));
			HostLogin.await(() -> page.requestState == 0);
			// Two of the three readings are today's: 25 then 26, oldest first; yesterday's 18 is
			// left out.
			assertEquals(2, page.temperatureRecords.size());
			assertEquals(25f, page.temperatureRecords.get(0).getValueInt(), 0);
			assertEquals(26f, page.temperatureRecords.get(1).getValueInt(), 0);
			// Humidity at index 1 is 55, the newest reading.
			assertEquals(55f, page.humidityRecords.get(1).getValueInt(), 0);
			assertEquals(DateTimeUtil.formatDate(now, "yyyy-MM-dd"), page.timeText.getText().toString());

			DeviceTreeLogging log = on.open(SubDevicePages.find(on.list(), "41"));
			HostLogin.await(() -> log.requestMode == 0);
			assertEquals(View.VISIBLE, log.listView.getVisibility());
			assertEquals(2, log.logAdapter.getCount());
			// Newest first: the reading of one hour ago (0) comes before the one of two hours ago
			// (1).
			assertEquals("0", log.logAdapter.getItem(0).getValue());

			// the server stops answering: the refresh that the user taps ends when its request fails,
			// and the log already shown stays
			on.on.host.silence(HostLogin.USER);
			new TreeLoggingClickListener(log).onClick(null);
			// requestMode is 1 while the refresh runs and 0 when it ends, here through the request
			// failing.
			assertEquals(1, log.requestMode);
			HostLogin.await(() -> log.requestMode == 0);
			assertEquals(2, log.logAdapter.getCount());
		} finally {
			on.close();
		}
	}
}
