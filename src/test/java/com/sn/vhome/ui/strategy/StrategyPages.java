/*
 * Helpers for the strategy-page Robolectric tests, built around one logged-in session. The
 * constructor starts a host with a gateway account and a roster entry, and gives the simulated
 * gateway a device-info row whose Cap grants "b". It then logs the app in, binds the service and
 * waits until gw01 is online with zigbee support, so every helper can assume a ready gateway.
 * Instance helpers work on that gateway and on the Main opened by openTab. The static helpers walk
 * view trees, tap views, and feed activity results back by hand. Call close at the end to stop the
 * gateway and the host.
 */
package com.sn.vhome.ui.strategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import host.GatewayHost;

/**
 * For the strategy page tests: the user logged in with a hub gateway (type 9) gw01 online, the
 * service bound to the app as on a device, and Main opened on its strategy tab.
 */
public final class StrategyPages {
	/**
	 * Full jid of the gateway account, shared by the tests as the strategies' and rooms' node id.
	 */
	public static final String GW = HostLogin.jid("gw01");
	/**
	 * Device id used both in the roster entry and in the gateway's Did field, so the app maps the
	 * two to one gateway.
	 */
	public static final String DID = "A45E60010203";

	public final HostLogin on;
	public final NexucService service;
	public final GatewayHost gateway;
	/**
	 * Set by openTab; item searches it, so item needs openTab to have run first.
	 */
	Main main;

	/**
	 * Throws if the login, the bind or either wait fails, so a test never starts on a half-ready
	 * session.
	 */
	public StrategyPages() throws Exception {
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "9", DID);
		// a hub gateway: ZigBee sensors, so strategies (capability "b")
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		Map<String, String> info = new LinkedHashMap<>();
		info.put("Did", DID);
		info.put("Sver", "2.6.3.1");
		// Cap is the Base64 of a small UTF-8 JSON object, the form the app reads capabilities
		// from.
		info.put("Cap", Base64.getEncoder().encodeToString("{\"b\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
		gateway.set("_gwDevinf", info);
		// Login comes after the gateway row is set, so the app's first device-info query already
		// sees the capability.
		service = on.login();
		// Binding as a device would lets pages opened later reach this service.
		HostLogin.bind(service);
		// Polled until both hold: gateway presence and the zigbee capability read from Cap arrive
		// on their own schedule.
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW) && service.isCapabilitySupported(DID, ModuleType.zigbee));
	}

	/** A strategy of this name and kind as the add page leaves it on the gateway, through the app's own request; its id. */
	public String addStrategy(String name, Ne500Defines.StrategyType type) {
		// Builds the record the add page would send: a name, the type's key, enabled, and one rule
		// with a single click trigger and no reactors.
		StrategyInfoRecord rule = new StrategyInfoRecord();
		rule.setName(name);
		rule.setStrategyType(type.getKey());
		rule.setIsEnable(true);
		// its trigger as the rule page builds it for a one-click strategy
		DefenceRecord click = new DefenceRecord();
		click.setNid(GW);
		click.setDid(DID);
		click.setCode(Ne500Defines.EventSource.click.getCode());
		click.setSubDid(Ne500Defines.EventSource.click.getSn());
		click.setSourceType(Ne500Defines.SourceType.PhysicalDevice.getKey());
		RuleRecord item = new RuleRecord();
		item.setDefenceList(new ArrayList<DefenceRecord>(Arrays.asList(click)));
		item.setReactorList(new ArrayList<ReactorRecord>());
		item.setDelay("0");
		rule.setRuleList(new ArrayList<RuleRecord>(Arrays.asList(item)));
		// Marks the strategy with the Simple num key, as the add page keeps it.
		StrategyRecord.PrivateData kept = new StrategyRecord.PrivateData();
		kept.setNum(Ne500Defines.StrategyNum.Simple.getKey());
		rule.setPrivateData(kept);
		// The listener records callbacks by method name with their argument arrays, going by how
		// heard is read below.
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, StrategyInfoListener.class);
		// Registered before the request so the reply cannot arrive unheard.
		EventDispatcher3.getInstance().addListener(listener);
		// The request is retried until the service returns 0, i.e. it accepted it.
		HostLogin.await(() -> service.addStrategy(GW, DID, rule) == 0);
		HostLogin.await(() -> heard.containsKey("onStrategyInfoChanged"));
		// Removed after the reply so later calls and tests don't record into this map.
		EventDispatcher3.getInstance().removeListener(listener);
		// The gateway-assigned id comes back as the callback's third argument, a
		// StrategyInfoRecord.
		return ((StrategyInfoRecord) heard.get("onStrategyInfoChanged")[2]).getStrategyId();
	}

	/** A sensor joins the hub (type: 1 trigger, 2 linkage, 3 both); the app takes the hub's sub-device list as the gateway's page asks for it. */
	public void sensor(String subDid, String code, String type, String name) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("Did", subDid);
		row.put("Code", code);
		row.put("Dtype", type);
		// Names are stored Base64 over UTF-8, so the non-ASCII names used by the tests survive.
		row.put("Name", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
		// The row is added to the gateway's sub-device table; the app learns of it only by the
		// request below.
		gateway.join("_swSubDevT", row);
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, SubDeviceCallback2.class);
		EventDispatcher3.getInstance().register(listener);
		// Same pattern as addStrategy: listen first, retry the request until accepted, then wait
		// for the list callback and unregister.
		HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
		HostLogin.await(() -> heard.containsKey("onSubDeviceListReceived"));
		EventDispatcher3.getInstance().unregister(listener);
	}

	/** The page's add row (a mode or a complex strategy): a rule whose trigger is the hub's door sensor (rule page, then its trigger list). */
	public static void addSensorRule(Activity home) throws Exception {
		home.findViewById(R.id.listView_add).performClick();
		ShadowActivity.IntentForResult ruleFor = shadowOf(home).getNextStartedActivityForResult();
		StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, ruleFor.intent).setup().get();
		rule.findViewById(R.id.defence_add_btn).performClick();
		ShadowActivity.IntentForResult selectFor = shadowOf(rule).getNextStartedActivityForResult();
		DialogRuleSelect select = Robolectric.buildActivity(DialogRuleSelect.class, selectFor.intent).setup().get();
		ListView sensors = (ListView) select.findViewById(R.id.listView);
		HostLogin.await(() -> sensors.getAdapter().getCount() == 1);
		// Index 0 of the right title bar is the page's confirm button.
		StrategyPages.titleButton(select.getWindow().getDecorView(), 0).performClick();
		shadowOf(rule).receiveResult(selectFor.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Waits out the click interval between the select page's tap and the rule page's confirm.
		StrategyPages.pause();
		StrategyPages.titleButton(rule.getWindow().getDecorView(), 0).performClick();
		shadowOf(home).receiveResult(ruleFor.intent, shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
	}

	/** Main on its strategy tab. */
	public Main openTab() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Tab 3's button selects the strategy tab.
		main.findViewById(R.id.tab_container3).findViewById(R.id.tab_btn).performClick();
		return main;
	}

	/** The shown item (under an adapter view) whose name label reads name, or null. */
	public View item(String name) {
		return find(main.getWindow().getDecorView(), name);
	}

	/**
	 * Depth-first over shown views only, so hidden tabs are skipped. An AdapterView is not walked
	 * as children: each adapter row is built with getView, so rows off screen count too. A shown
	 * AdapterView with no match ends that branch, and the parent goes on to its next child. The
	 * returned row is a fresh unattached view, but its click listeners still run the page's code.
	 */
	private static View find(View view, String name) {
		if (view instanceof AdapterView && view.isShown()) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				TextView label = (TextView) row.findViewById(R.id.item_name);
				if (label != null && name.equals(label.getText().toString())) {
					return row;
				}
			}
			return null;
		}
		if (view instanceof ViewGroup && view.isShown()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A user's next tap: pages take taps closer than 300 ms apart as one (checkClickInterval). */
	public static void pause() throws InterruptedException {
		// 300 ms is at least the interval, so the next tap counts as separate.
		Thread.sleep(300);
	}

	/** The right title bar's button at index (in the order the page added them) of the shown title bar under root. */
	public static View titleButton(View root, int index) {
		// Throws if no shown title bar exists or index is past its children.
		View bar = shown(root, R.id.title_right_view);
		return ((ViewGroup) bar).getChildAt(index).findViewById(R.id.titlebar_imageview);
	}

	/** The shown title bar's right text button under root that reads text, or null. */
	public static View titleText(View root, String text) {
		// Matches the text exactly; icon-only buttons without a text view are passed over.
		ViewGroup bar = (ViewGroup) shown(root, R.id.title_right_view);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View label = bar.getChildAt(i).findViewById(R.id.titlebar_textview);
			if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
				return label;
			}
		}
		return null;
	}

	/** The shown view of this id under root, or null. */
	static View shown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shown(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row at pos of the list (its first view that takes taps). */
	public static void tapRow(AdapterView<?> list, int pos) {
		// The row is freshly built by getView, so its position need not be on screen.
		tap(list.getAdapter().getView(pos, null, list));
	}

	/** Taps the view, or the first view under it that takes taps. */
	static boolean tap(View view) {
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gateway first, while the host it is connected to still runs.
	 */
	public void close() {
		gateway.close();
		on.host.stop();
	}
}
