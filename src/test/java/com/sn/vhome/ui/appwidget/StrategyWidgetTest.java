package com.sn.vhome.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.ui.AccountPages;
import com.sn.vhome.ui.strategy.MenuStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import host.GatewayHost;

/**
 * The strategy widget: a strategy of the gateway put on the widget from its menu shows as the
 * widget's row with its name, in place of the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyWidgetTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void strategyPutOnWidgetShowsAsRow() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = AccountPages.bindLoggedIn(on);
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
			int widget = widgets.createWidget(StrategyAppWidgetProvider1X4.class, R.layout.appwidget_strategy1x4);
			assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility());

			StrategyInfoRecord rule = new StrategyInfoRecord();
			rule.setName("回家");
			rule.setIsEnable(true);
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, StrategyInfoListener.class));
			HostLogin.await(() -> service.addStrategy(GW, DID, rule) == 0);
			HostLogin.await(() -> heard.containsKey("onStrategyInfoChanged"));
			String id = ((StrategyInfoRecord) heard.get("onStrategyInfoChanged")[2]).getStrategyId();
			// the strategy page lists the gateway's strategies
			HostLogin.await(() -> service.requestStrategyList(GW, DID, true) == 0);
			HostLogin.await(() -> DeviceDataCache.getInstance(service).getStrategyRecord(DID, id) != null);
			StrategyRecord strategy = DeviceDataCache.getInstance(service).getStrategyRecord(DID, id);

			Intent open = new Intent(RuntimeEnvironment.getApplication(), MenuStrategy.class);
			open.putExtra(IntentKey.classRecord.getKey5(), strategy);
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, open).setup().get();
			menu.findViewById(R.id.dialog_pick_add_appwidget).findViewById(R.id.pick_btn).performClick();

			HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.GONE);
			assertEquals("回家", ((TextView) widgets.getViewFor(widget).findViewById(R.id.item_name0)).getText().toString());
			assertEquals(View.INVISIBLE, widgets.getViewFor(widget).findViewById(R.id.item_content1).getVisibility());
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
