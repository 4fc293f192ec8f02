/*
 * Handles the buttons of the strategy pick menu; each handled button ends by finishing the menu,
 * and unknown ids are ignored.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.widgets.ClickListener;

class MenuModeClickListener implements ClickListener {

	final MenuMode menu;

	MenuModeClickListener(MenuMode m) {
		menu = m;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.dialog_pick_cancel:
			menu.finish();
			break;
		case R.id.dialog_pick_add_appwidget:
			// The cache key joins the record's did and strategy id, and the value is JSON built
			// from the same two fields.
			DeviceDataCache.getInstance(menu.getApplicationContext())
					.putData(CacheType.strategy,
							ConfigStore.joinKeyAlt(menu.strategyRecord.getDid(),
									menu.strategyRecord.getStrategyId()),
							ConfigStore.buildSidJson(menu.strategyRecord.getDid(),
									menu.strategyRecord.getStrategyId()));
			menu.finish();
			break;
		case R.id.dialog_pick_del_appwidget:
			// Uses the same key as the add case, but putData is called without a value.
			DeviceDataCache.getInstance(menu.getApplicationContext()).putData(CacheType.strategy,
					ConfigStore.joinKeyAlt(menu.strategyRecord.getDid(),
							menu.strategyRecord.getStrategyId()));
			menu.finish();
			break;
		case R.id.dialog_pick_edit:
			// The record's strategy id is mapped to an InternalModeId, which startModeActivity
			// receives together with the record.
			InternalModeId mode = InternalModeId.getValue(menu.strategyRecord.getStrategyId());
			menu.startModeActivity(mode, menu.strategyRecord);
			menu.finish();
			break;
		default:
			break;
		}
	}
}
