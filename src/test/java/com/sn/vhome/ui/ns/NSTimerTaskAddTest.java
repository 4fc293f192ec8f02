/*
 * Walks the add-timer-task flow from NSTaskList to NSTimerTask. A time dialog adds a second step,
 * a start with no name is refused with a toast, and a named start finishes the page. The result is
 * checked at the plug: outlet 0's _swSlotT row names the new task, and that task's _swTaskT row
 * holds the name, the timer type and the step list.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a timer task to the plug: from its task list, the timer page takes a second step (30
 * minutes on from the start), refuses to start without a name, and once named, start adds the task
 * at the plug and its outlet runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class NSTimerTaskAddTest {

	@Test
	public void timerTaskAddedAndStarted() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList list = PlugPages.next(home, NSTaskList.class);
			list.findViewById(R.id.ns_add_task_timer).performClick();
			NSTimerTask page = PlugPages.next(list, NSTimerTask.class);
			page.findViewById(R.id.ns_timer_task_add_btn).performClick();
			Dialog time = ShadowDialog.getLatestDialog();
			// The third choice in the time dialog gives the step at 1800 seconds that is asserted
			// at the end.
			time.findViewById(R.id.task_time_select_rb_3rd).performClick();
			time.findViewById(R.id.dialog_right_btn).performClick();
			// The step just added is the second row of the page's list.
			assertEquals(2, page.taskAdapter.getCount());

			// The 300 ms pauses put real time between the taps on the start button.
			Thread.sleep(300);
			page.findViewById(R.id.ns_timer_task_start_btn).performClick();
			// Without a name the page does not start the task and shows the nick prompt as its
			// latest toast.
			assertEquals(page.getString(R.string.ns_add_task_toast_input_nick), ShadowToast.getTextOfLatestToast());
			((EditText) page.findViewById(R.id.ns_timer_task_name)).setText("烧水");
			Thread.sleep(300);
			page.findViewById(R.id.ns_timer_task_start_btn).performClick();
			// the page closes and its success toast follows on the main looper
			HostLogin.await(() -> page.isFinishing() && page.getString(R.string.ns_task_start_success).equals(ShadowToast.getTextOfLatestToast()));
			// The task is found through the outlet: the slot row's TId is the key of the task row.
			Map<String, String> task = pages.plug.row("_swTaskT", pages.plug.row("_swSlotT", "0").get("TId"));
			assertEquals("烧水", task.get("Name"));
			assertEquals("0", task.get("Type"));
			// Two steps, at 0 and at 1800 seconds; the latter is the 30 minutes picked in the
			// dialog.
			assertEquals("0#slo=1,1800#slo=0", task.get("Cpl"));
		} finally {
			pages.close();
		}
	}
}
