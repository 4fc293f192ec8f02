/*
 * Adds a day task through the plug's pages, edits it, and checks the _swTaskT row the plug keeps
 * after each save. The flow runs home page, then task list, then day task editor, and each next
 * page is built from the intent the previous one started. Two times are picked in the time dialog,
 * a name and weekdays are set, and after the save the list's taskGroups is polled for the new
 * task. That task's id keys the plug row. Editing reopens the task from the list's first row and
 * adds Friday.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A day task for the plug: added from its task list with two times of day on Monday and
 * Wednesday, it is kept at the plug and listed; opened from the list and edited, Friday added, the
 * plug keeps it as a day task on the three days.
 */
@RunWith(RobolectricTestRunner.class)
public class NSDayTaskEditTest {

	@Test
	public void dayTaskAddedThenEdited() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList list = PlugPages.next(home, NSTaskList.class);
			list.findViewById(R.id.ns_add_task_day).performClick();
			NSDayTask add = PlugPages.next(list, NSDayTask.class);
			// Each pass opens the time dialog, sets the hour and minute wheels by index, and
			// confirms.
			for (int[] at : new int[][] { { 7, 30 }, { 22, 0 } }) {
				Thread.sleep(300);
				add.findViewById(R.id.ns_day_task_add_btn).performClick();
				Dialog time = ShadowDialog.getLatestDialog();
				((WheelView) time.findViewById(R.id.dialog_time1)).setCurrentItem(at[0]);
				((WheelView) time.findViewById(R.id.dialog_time2)).setCurrentItem(at[1]);
				time.findViewById(R.id.dialog_right_btn).performClick();
			}
			((EditText) add.findViewById(R.id.ns_day_task_name)).setText("开灯");
			((CheckBox) add.findViewById(R.id.ns_day_task_week_mon)).setChecked(true);
			((CheckBox) add.findViewById(R.id.ns_day_task_week_wed)).setChecked(true);
			Thread.sleep(300);
			add.findViewById(R.id.ns_day_task_save_btn).performClick();
			HostLogin.await(() -> add.isFinishing());
			assertEquals(add.getString(R.string.ns_task_add_success), ShadowToast.getTextOfLatestToast());
			HostLogin.await(() -> list.taskGroups.size() == 1);
			String id = list.taskGroups.get(0).getId();
			Map<String, String> task = pages.plug.row("_swTaskT", id);
			// Type 1 is the day task. Rep lists weekdays by number, Monday 1 and Wednesday 3. Cpl
			// lists the two times in the order they were added, each with its own slo value.
			assertEquals("1", task.get("Type"));
			assertEquals("1,3", task.get("Rep"));
			assertEquals("07:30#slo=1,22:00#slo=0", task.get("Cpl"));

			PlugPages.row(list.taskAdapter, 0).findViewById(R.id.task_edit_btn).performClick();
			NSDayTask edit = PlugPages.next(list, NSDayTask.class);
			// The editor loads the saved times from the plug, so the test waits for both to
			// appear.
			HostLogin.await(() -> edit.taskAdapter.getCount() == 2);
			assertTrue(((CheckBox) edit.findViewById(R.id.ns_day_task_week_wed)).isChecked());
			edit.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			((CheckBox) edit.findViewById(R.id.ns_day_task_week_fri)).setChecked(true);
			Thread.sleep(300);
			edit.findViewById(R.id.ns_day_task_save_btn).performClick();
			HostLogin.await(() -> edit.isFinishing());
			assertEquals(edit.getString(R.string.ns_task_save_success), ShadowToast.getTextOfLatestToast());
			// Read again after the save: the same id, Type still 1, Friday (5) appended to Rep,
			// and the name kept.
			task = pages.plug.row("_swTaskT", id);
			assertEquals("1", task.get("Type"));
			assertEquals("1,3,5", task.get("Rep"));
			assertEquals("开灯", task.get("Name"));
		} finally {
			pages.close();
		}
	}
}
