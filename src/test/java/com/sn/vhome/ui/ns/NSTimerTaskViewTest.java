package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A timer task kept at the plug, opened from the task list: each of its steps is listed, a step
 * that only sets the LED as one whose switch is not known.
 */
@RunWith(RobolectricTestRunner.class)
public class NSTimerTaskViewTest {

	@Test
	public void timerTaskWithLedStepOpens() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			pages.plug.join("_swTaskT", PlugPages.row("TId", "2", "Name", "夜灯", "Type", "0", "Rep", "0", "Cpl", "0#slo=1,1800#led=0"));
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList list = PlugPages.next(home, NSTaskList.class);
			HostLogin.await(() -> list.taskGroups.size() == 1);
			PlugPages.row(list.taskAdapter, 0).findViewById(R.id.task_edit_btn).performClick();
			NSTimerTask page = PlugPages.next(list, NSTimerTask.class);
			HostLogin.await(() -> page.taskAdapter.getCount() == 2);
			View step = PlugPages.row(page.taskAdapter, 1);
			assertEquals(View.VISIBLE, step.findViewById(R.id.timer_task_left_layout).getVisibility());
			assertEquals(View.GONE, step.findViewById(R.id.timer_task_right_layout).getVisibility());
		} finally {
			pages.close();
		}
	}
}
