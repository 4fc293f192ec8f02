/*
 * Opens each message-box page, shows its share dialog for one file, dismisses it, shows it for a
 * second file and reads the listener on the share button; the listener must hold the second file,
 * so a dialog shown again cannot keep the first file's listener.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The message boxes' share dialog, opened for one file and then for another: its share button
 * shares the file chosen last.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	@Test
	public void messageBoxSharesTheFileChosenLast() {
		MessageBox page = Robolectric.buildActivity(MessageBox.class).setup().get();
		page.showShareDialog(new File("first.doc"));
		page.shareDialog.dismiss();
		page.showShareDialog(new File("second.doc"));
		// The shadow hands back the click listener without clicking, so no share is started.
		ShareWeChatClickListener share = (ShareWeChatClickListener) shadowOf(
				(View) page.shareDialog.findViewById(R.id.menu_share_wx_fri)).getOnClickListener();
		assertEquals(new File("second.doc"), share.file);
	}

	@Test
	public void subMessageBoxSharesTheFileChosenLast() {
		// The same check for SubMessageBox, whose share button carries a ShareFileClickListener.
		SubMessageBox page = Robolectric.buildActivity(SubMessageBox.class).setup().get();
		page.showShareDialog(new File("first.doc"));
		page.shareDialog.dismiss();
		page.showShareDialog(new File("second.doc"));
		ShareFileClickListener share = (ShareFileClickListener) shadowOf(
				(View) page.shareDialog.findViewById(R.id.menu_share_wx_fri)).getOnClickListener();
		assertEquals(new File("second.doc"), share.file);
	}
}
