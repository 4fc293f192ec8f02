/*
 * Checks that uploading strategy models through NexucService stops at ten per account. Each of
 * eleven models gets its own id and name. heard is cleared before every submit so each wait sees
 * only that submit's callbacks. The first ten must answer with onStrategyDetailLoaded, and the
 * eleventh's onStrategyDetailNamed must carry the limit string as its third argument.
 */
package com.sn.vhome.strategy.task;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyDetailCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Strategy models (the upload model of the rule page): an account keeps ten at most; the eleventh
 * is refused with the limit's text and not stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyModelsTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void eleventhModelIsRefused() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "9", DID);
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, StrategyDetailCallback.class));
			for (int i = 1; i <= 11; i++) {
				StrategyInfoRecord model = new StrategyInfoRecord();
				model.setStrategyId(String.valueOf(1000 + i));
				model.setName("模型" + i);
				// Clearing before the submit makes the first key of keySet belong to this submit's
				// callback.
				heard.clear();
				service.submitStrategy(GW, DID, model);
				HostLogin.await(() -> !heard.isEmpty());
				if (i <= 10) {
					assertEquals("onStrategyDetailLoaded", heard.keySet().iterator().next());
				}
			}
			// After the loop heard holds only the eleventh submit's callbacks, so this argument
			// comes from the refusal.
			assertEquals(service.getString(R.string.strategy_number_limit), heard.get("onStrategyDetailNamed")[2]);
		} finally {
			on.host.stop();
		}
	}
}
