/*
 * Sends a file from a group's chat page through the file picker pages, building each page from the
 * intent the previous one started. A text file is written to mounted external storage, and
 * FileSelect is opened from the function grid. From there the test browses with FileExplor, checks
 * the file's row and confirms. Finally, it hands the explorer's result back to FileSelect. The
 * group must hold the same bytes, the chat must show a FileMessage, and the conversation list's
 * row must name the sender and the file.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.chatoperate.FileExplor;
import com.sn.vhome.ui.conversation.chatoperate.FileSelect;
import com.sn.vhome.widgets.message.FileMessage;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A file sent on a group's chat page: picked from the phone's storage through FileSelect and FileExplor,
 * it reaches the group (kept by the server stand-in's group service) and shows in the chat; back on the conversation list,
 * the group's row tells the file and its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSendTest {
	private static final String GROUP = "g100";

	@Test
	public void pickedFileReachesTheGroupAndShowsInTheChat() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		// Each member is given as "account:nick", so the user appears as 我 and u501 as 小王.
		login.host.addGroup(GROUP, HostLogin.USER + ":我", "u501:小王");
		try {
			NexucService service = HostLogin.bind(login.login());
			// a phone with its storage mounted (Robolectric's answer is "removed")
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Non-ASCII content makes sure the bytes must arrive unchanged, not merely the file
			// name.
			byte[] content = "第一季度报表\n".getBytes(StandardCharsets.UTF_8);
			File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
			// mkdirs creates the storage directory in the test filesystem, because it may not
			// exist yet.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(content);
			}

			// The group's conversation id is the group name at vhome. followed by the domain.
			String cid = GROUP + "@vhome." + HostLogin.DOMAIN;
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", cid);
			open.putExtra("vhome.data.conversation.uid", cid);
			open.putExtra("vhome.data.conversation.nick", "家");
			Chatting page = Robolectric.buildActivity(Chatting.class, open).setup().get();
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.message_tab_file), 7, R.drawable.chat_icon_file));
			FileSelect select = Robolectric.buildActivity(FileSelect.class, shadowOf(page).getNextStartedActivity()).setup().get();
			select.findViewById(R.id.file_select_sdcard).performClick();
			// FileSelect starts FileExplor for a result, and receiveResult below has to be given
			// this same intent.
			Intent browse = shadowOf(select).getNextStartedActivityForResult().intent;
			FileExplor explorer = Robolectric.buildActivity(FileExplor.class, browse).setup().get();
			ListView files = (ListView) explorer.findViewById(R.id.list);
			HostLogin.await(() -> ChatPages.shown(files.getAdapter(), files).contains("report.txt"));
			int row = 0;
			// Finds the index of the row for report.txt; the wait above has already shown that
			// such a row exists.
			while (!ChatPages.shown(files.getAdapter().getView(row, null, files)).contains("report.txt")) {
				row++;
			}
			((android.widget.CheckBox) files.getAdapter().getView(row, null, files).findViewById(R.id.file_check)).setChecked(true);
			Thread.sleep(400);
			explorer.findViewById(R.id.sel_count_btn).performClick();
			// The explorer's result code and intent are delivered to FileSelect, as Android would
			// deliver them when the explorer finishes.
			shadowOf(select).receiveResult(browse, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());

			// The host stores group files by their names, so the upload is complete once
			// report.txt appears.
			HostLogin.await(() -> login.host.groupFiles(GROUP).containsKey("report.txt"));
			assertArrayEquals(content, login.host.groupFiles(GROUP).get("report.txt"));
			HostLogin.await(() -> page.adapter.getCount() == 1);
			assertEquals(FileMessage.class, page.adapter.getItem(0).getClass());
			// back on the conversation list, the group's row names the sender: the account, which has no nickname
			page.onBackPressed();
			ListView rows = (ListView) ChatPages.conversations().findViewById(R.id.conversation_list);
			// The expected row text is the uploadFile string filled with the user label plus the
			// account, followed by the file name.
			String sent = page.getString(R.string.uploadFile, page.getString(R.string.user) + HostLogin.USER, "report.txt");
			HostLogin.await(() -> ChatPages.shown(rows.getAdapter(), rows).contains("report.txt"));
			String shown = ChatPages.shown(rows.getAdapter(), rows);
			// The trailing newline makes the match cover the row's text right up to its end.
			assertTrue(shown, shown.contains(sent + "\n"));
		} finally {
			login.host.stop();
		}
	}
}
