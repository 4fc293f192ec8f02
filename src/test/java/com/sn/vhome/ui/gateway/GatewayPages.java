package com.sn.vhome.ui.gateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import host.GatewayHost;

/**
 * For the gateway page tests: the user logged in with gateway gw01 in the list and online, the
 * service bound to the app as on a device, and the settings page's intent as GWHome sends it.
 */
final class GatewayPages {
	static final String GW = HostLogin.jid("gw01");
	static final String DID = "A45E60010203";
	static final String NAME = "客厅";

	final HostLogin on;
	final NexucService service;
	final GatewayHost gateway;

	GatewayPages() throws Exception {
		this("2", null);
	}

	/** With a gateway of this type whose device info tells these capabilities (JSON, such as {"n":"1"}). */
	GatewayPages(String type, String capabilities) throws Exception {
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, NAME, type, DID);
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		if (capabilities != null) {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", DID);
			info.put("Sver", "2.6.3.1");
			info.put("Cap", Base64.getEncoder().encodeToString(capabilities.getBytes(StandardCharsets.UTF_8)));
			gateway.set("_gwDevinf", info);
		}
		service = on.login();
		// the service reports itself started, and the app binds it through NexucConnection
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, NexucService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NexucService.class), service.onBind(bind));
		service.onStartCommand(bind, 0, 1);
		HostLogin.await(() -> app.getNexucService() == service);
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW) && told(capabilities));
	}

	/** True once the app knows each capability the gateway tells. */
	private boolean told(String capabilities) {
		for (ModuleType module : ModuleType.values()) {
			if (capabilities != null && capabilities.contains("\"" + module.getCode() + "\":\"1\"")
					&& !service.isCapabilitySupported(DID, module)) {
				return false;
			}
		}
		return true;
	}

	/** GWHome's intent as the home list (HomeItemClickListener) builds it for a gateway. */
	static Intent home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GWHome.class);
		intent.putExtra(IntentKey.nid.getKey(), GW);
		intent.putExtra(IntentKey.did.getKey(), DID);
		intent.putExtra(IntentKey.name.getKey(), NAME);
		intent.putExtra(IntentKey.type.getKey(), 2);
		return intent;
	}

	/** GWSettings's intent as GWHome's settings menu item builds it. */
	static Intent settings() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GWSettings.class);
		intent.putExtra(IntentKey.nid.getKey5(), GW);
		intent.putExtra(IntentKey.did.getKey5(), DID);
		intent.putExtra(IntentKey.name.getKey5(), NAME);
		intent.putExtra(IntentKey.type.getKey5(), 2);
		return intent;
	}

	/** Taps the title bar's right button of the page (the first view there that takes taps). */
	static boolean tapTitleButton(Activity page) {
		return tap(page.findViewById(R.id.title_right_view));
	}

	private static boolean tap(View view) {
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

	void close() {
		gateway.close();
		on.host.stop();
	}
}
