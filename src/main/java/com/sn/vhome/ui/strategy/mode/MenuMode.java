/*
 * A menu screen for one scene strategy, passed as a serialized record in the intent. It offers
 * cancel, edit and add or remove app widget items, whose clicks all go to one
 * MenuModeClickListener. Any touch that reaches the activity itself closes it. startModeActivity
 * opens the mode editor that matches a mode id, filled from a StrategyRecord.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 情景模式的菜单(使用)
 */
public class MenuMode extends PlainBaseActivity {

	/**
	 * Set in handleIntent from the classRecord extra. initView dereferences it, so the extra must
	 * be present.
	 */
	StrategyRecord strategyRecord;

	@Override
	public int getKey5() {
		return R.layout.menu_main_mode;
	}

	@Override
	public void handleIntent(Intent intent) {
		strategyRecord = (StrategyRecord) intent
				.getSerializableExtra(IntentKey.classRecord.getKey5());
	}

	@Override
	public void initView() {
		ItemPickLayout cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
		ItemPickLayout edit = (ItemPickLayout) findViewById(R.id.dialog_pick_edit);
		ItemPickLayout addAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_add_appwidget);
		ItemPickLayout delAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_del_appwidget);

		final ConfigStore configStore = new ConfigStore(getApplicationContext());
		// A cached config under CacheType.strategy, keyed by did and strategy id, means a widget
		// already exists, so only the delete item shows. Otherwise only the add item shows.
		if (configStore.getConfig(CacheType.strategy,
				ConfigStore.joinKeyAlt(strategyRecord.getDid(),
						strategyRecord.getStrategyId())) != null) {
			delAppWidget.setVisibility(View.VISIBLE);
			addAppWidget.setVisibility(View.GONE);
		} else {
			delAppWidget.setVisibility(View.GONE);
			addAppWidget.setVisibility(View.VISIBLE);
		}

		MenuModeClickListener menuClickListener = new MenuModeClickListener(
				this);
		cancel.setOnClickListener(menuClickListener);
		edit.setOnClickListener(menuClickListener);
		addAppWidget.setOnClickListener(menuClickListener);
		delAppWidget.setOnClickListener(menuClickListener);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void release() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views end here and close the menu.
		finish();
		return true;
	}

	// 实例化一个Activity跳转到情景模式页面
	void startModeActivity(InternalModeId modeId, StrategyRecord isaR) {
		Intent intent = null;
		// haveBody and noneBody both open ModeHome with needGetMode false, and sleep opens
		// ModeSleep with needGetMode true. Any other id leaves intent null, and the else branch
		// shows params_error instead.
		switch (modeId) {
		case haveBody:
		case noneBody:
			intent = new Intent(this, ModeHome.class);
			intent.putExtra("needGetMode", false);
			break;
		case sleep:
			intent = new Intent(this, ModeSleep.class);
			intent.putExtra("needGetMode", true);
			break;
		default:
			break;
		}

		if (intent != null) {
			intent.putExtra("hasStrategy", isaR.isExistSubStrategy());
			intent.putExtra("hasMode", isaR.isExist());
			intent.putExtra(IntentKey.nid.getKey5(),
					isaR.getNid());
			intent.putExtra(IntentKey.did.getKey5(),
					isaR.getDid());
			intent.putExtra(IntentKey.enabled.getKey5(), isaR.isEnable()); // true,false
			// An existing mode opens in the view state and a missing one in the add state. The
			// state is passed as the EditMode constant's string form.
			if (isaR.isExist()) {
				intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
			} else {
				intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			}

			// The sub-strategy id goes under the strategyId key, while the record's main strategy
			// id goes under the id key.
			intent.putExtra(IntentKey.strategyId.getKey5(),
					isaR.getSubStrategyId());
			intent.putExtra(IntentKey.id.getKey5(),
					isaR.getStrategyId());
			intent.putExtra(IntentKey.name.getKey5(), isaR.getName());
			intent.putExtra(IntentKey.strategyType.getKey5(),
					isaR.getStrategyType());

			startActivity(intent);
		} else {
			showToast(R.string.params_error);
		}
	}
}
