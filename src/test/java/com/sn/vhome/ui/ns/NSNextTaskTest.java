/*
 * Drives the plug's next-task flow against a GatewayHost plug. Tasks seeded in the plug's _swTaskT
 * table appear on NSTaskList, and starting one writes its TId into outlet 0's _swSlotT row.
 * NSHomePage then shows that task in its next-task box until the box's delete clears the TId. Each
 * step waits with HostLogin.await because the pages learn the plug's state asynchronously.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug's next task: a timer task started from the task list runs at the plug's outlet; the
 * list shows it running with the time to its next action, the plug's page shows its box (name,
 * next action, time left), and the box's delete stops it at the plug.
 */
@RunWith(RobolectricTestRunner.class)
public class NSNextTaskTest {

	@Test
	public void startedTaskShowsAsNext() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			// Both tasks are seeded before any page opens, so the list loads them together; the
			// second is the timer (Type 0) whose 1800 step is traced below.
			pages.plug.join("_swTaskT", PlugPages.row("TId", "1", "Name", "晚上关灯", "Type", "1", "Rep", "1111111", "Cpl", "22:00#slo=0"));
			pages.plug.join("_swTaskT", PlugPages.row("TId", "2", "Name", "烧水", "Type", "0", "Rep", "0", "Cpl", "0#slo=1,1800#slo=0"));
			NSHomePage home = pages.home();
			HostLogin.await(() -> home.deviceState != null);
			// With no task on the outlet yet, the box is invisible; this is the baseline for the
			// later visible check.
			assertEquals(View.INVISIBLE, home.nextTaskLayout.getVisibility());

			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList list = PlugPages.next(home, NSTaskList.class);
			HostLogin.await(() -> list.taskGroups.size() == 2);
			// Row 1 is the second seeded task, 烧水, and the wait below sees the start only once
			// outlet 0's row names TId 2.
			PlugPages.row(list.taskAdapter, 1).findViewById(R.id.task_start_btn).performClick();
			HostLogin.await(() -> "2".equals(pages.plug.row("_swSlotT", "0").get("TId")));
			// The description is read only after a sync time is set, so the check sees the plug's
			// answer and not the list's first load.
			HostLogin.await(() -> list.taskAdapter.getTask() != null && list.taskAdapter.getTask().getLastSyncTime() > 0);
			String off = list.getString(R.string.ns_action_turn_off);
			assertEquals(off, list.taskAdapter.getTask().getDescription());
			TextView desc = (TextView) PlugPages.row(list.taskAdapter, 1).findViewById(R.id.task_desc);
			assertTrue(desc.getText().toString(), desc.getText().toString().endsWith(off));

			// A fresh home page is built, so it reads the running task when it is created.
			NSHomePage again = pages.home();
			HostLogin.await(() -> again.nextTaskLayout.getVisibility() == View.VISIBLE);
			assertEquals("烧水", again.nextTaskName.getText().toString());
			assertEquals(off, again.nextTaskSwitch.getText().toString());
			String left = ((TextView) again.findViewById(R.id.ns_next_task_remaining_time_min_text)).getText().toString();
			// 1800 seconds after the start is 30 minutes, and by the time the page reads it a
			// minute may have passed, hence 29 or 30.
			assertTrue(left, left.equals("29") || left.equals("30"));

			again.findViewById(R.id.ns_next_task_delete_img).performClick();
			HostLogin.await(() -> again.nextTaskLayout.getVisibility() == View.INVISIBLE);
			// Delete leaves the outlet row in place with an empty TId.
			assertEquals("", pages.plug.row("_swSlotT", "0").get("TId"));
		} finally {
			pages.close();
		}
	}
}
