/*
 * Uploads two one-click strategies as models, then works the add dialog's download list. upload()
 * reaches the upload through three built activities, the strategy's menu, StrategyRule and
 * MenuSenceUPEdit, and hands MenuSenceUPEdit's result back to the rule page by hand. The list page
 * gets its models from the gateway. One model is deleted through a prompt, and the tab is
 * refreshed while a StrategyBatchCallback listener watches for the batch event. The remaining
 * model is downloaded, which finishes the list and opens StrategyRule filled from the model.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyBatchCallback;
import com.sn.vhome.ui.main.Main;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The strategy models: two strategies uploaded as models from their rule pages' menu (edit/upload
 * model) are listed by the add dialog's download list; one deleted there leaves the list but not
 * the gateway; the other downloaded opens the rule page to add it anew.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDownloadTest {

	/** From the tab: the strategy's menu, edit, then the rule page's menu, upload model. */
	private static void upload(StrategyPages pages, Main main, String name) throws Exception {
		// Clicking the item opens MenuStrategy for a result; for these one-click strategies its
		// edit opens StrategyRule.
		pages.item(name).findViewById(R.id.item_layout).performClick();
		ShadowActivity.IntentForResult menuIntent = shadowOf(main).getNextStartedActivityForResult();
		MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, menuIntent.intent).setup().get();
		menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
		Intent ruleIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(StrategyRule.class.getName(), ruleIntent.getComponent().getClassName());
		StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, ruleIntent).setup().get();
		// Index 0 in the rule page's title is the more button, and it is polled until shown before
		// it is clicked.
		View more = StrategyPages.titleButton(rule.getWindow().getDecorView(), 0);
		HostLogin.await(() -> more.isShown());
		more.performClick();
		ShadowActivity.IntentForResult upIntent = shadowOf(rule).getNextStartedActivityForResult();
		assertEquals(MenuSenceUPEdit.class.getName(), upIntent.intent.getComponent().getClassName());
		MenuSenceUPEdit up = Robolectric.buildActivity(MenuSenceUPEdit.class, upIntent.intent).setup().get();
		up.findViewById(R.id.sence_uploadmodel).findViewById(R.id.pick_btn).performClick();
		// MenuSenceUPEdit's choice reaches the rule page only through this hand-made result, which
		// starts the upload.
		shadowOf(rule).receiveResult(upIntent.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		// The upload counts as done once the uploadmodel_success toast appears.
		HostLogin.await(() -> rule.getString(R.string.uploadmodel_success).equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset, so the next upload's wait cannot pass on this one.
		ShadowToast.reset();
		rule.finish();
	}

	private static String name(ListView models, int pos) {
		// Builds row pos afresh from the adapter and reads its model_name text.
		return ((TextView) models.getAdapter().getView(pos, null, models).findViewById(R.id.model_name)).getText().toString();
	}

	@Test
	public void uploadedModelsAreListedDeletedAndDownloaded() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			pages.addStrategy("回家", StrategyType.Onclick);
			pages.addStrategy("离家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null && pages.item("离家") != null);
			upload(pages, main, "回家");
			upload(pages, main, "离家");

			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView kinds = (ListView) dialog.findViewById(R.id.listView);
			// The last kind row opens the download list.
			StrategyPages.tapRow(kinds, kinds.getAdapter().getCount() - 1);
			Intent listIntent = shadowOf(dialog).getNextStartedActivity();
			assertEquals(DownloadStrategyModel.class.getName(), listIntent.getComponent().getClassName());
			DownloadStrategyModel list = Robolectric.buildActivity(DownloadStrategyModel.class, listIntent).setup().get();
			ListView models = (ListView) list.findViewById(R.id.download_model);
			// The list fills after the gateway answers, so it is polled until both models are
			// there, in the order they were uploaded.
			HostLogin.await(() -> models.getAdapter().getCount() == 2);
			assertEquals("回家", name(models, 0));
			assertEquals("离家", name(models, 1));

			// the first model's delete icon, confirmed: it leaves the list, and the gateway keeps its strategy
			models.getAdapter().getView(0, null, models).findViewById(R.id.down_load_view).performClick();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertEquals(list.getString(R.string.delete_prompt, "【回家】"), ((TextView) prompt.findViewById(R.id.prompt_msg)).getText().toString());
			prompt.findViewById(R.id.prompt_btn_right).performClick();
			// Once one row is left, the first row is the second model.
			HostLogin.await(() -> models.getAdapter().getCount() == 1);
			assertEquals("离家", name(models, 0));
			// heard collects the callbacks for the waits below; the listener is added before the
			// title click so the event cannot be missed.
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, StrategyBatchCallback.class));
			// Main's title button at index 0 is clicked; the waits then need onStrategyBatchAdded
			// and both strategies on the tab, which shows that deleting the model left the
			// gateway's strategy in place.
			StrategyPages.titleButton(main.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> heard.containsKey("onStrategyBatchAdded"));
			HostLogin.await(() -> pages.item("离家") != null);
			assertNotNull(pages.item("回家"));

			// the other downloaded: the rule page opens to add it, filled from the model
			models.getAdapter().getView(0, null, models).findViewById(R.id.download_model_layout).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> list.isFinishing());
			// The list finishes and starts StrategyRule with the model's name and its single
			// trigger.
			Intent again = shadowOf(list).getNextStartedActivity();
			assertEquals(StrategyRule.class.getName(), again.getComponent().getClassName());
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, again).setup().get();
			assertEquals("离家", ((TextView) rule.findViewById(R.id.top_rule_name)).getText().toString());
			ListView triggers = (ListView) rule.findViewById(R.id.listView_defence);
			assertEquals(1, triggers.getAdapter().getCount());
		} finally {
			pages.close();
		}
	}
}
