/*
 * An action menu for a single strategy, which arrives as a serialized StrategyRecord in the
 * intent. initView shows either the add-to-widget or the remove-from-widget item, never both. The
 * choice depends on whether ConfigStore holds a strategy cache entry for the record. Every item's
 * clicks go to one MenuStrategyClickListener. handleIntent must set strategyRecord before initView
 * reads it.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 策略的操作菜单
 */
public class MenuStrategy extends PlainBaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.menu_main_strategy;
	}


	@Override
	public void initData() {

	}


	@Override
	public void release() {

	}


	@Override
	public void registerListeners() {

	}


	/**
	 * Set only in handleIntent from the classRecord extra.
	 */
	StrategyRecord strategyRecord;


	@Override
	public void initView() {

		ItemPickLayout pick_cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
		ItemPickLayout delete = (ItemPickLayout) findViewById(R.id.dialog_pick_delete);
		ItemPickLayout editmode = (ItemPickLayout) findViewById(R.id.dialog_pick_edit);
		ItemPickLayout changeBg = (ItemPickLayout) findViewById(R.id.dialog_pick_change_bg);
		ItemPickLayout addAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_add_appwidget);
		ItemPickLayout delAppWidget = (ItemPickLayout) findViewById(R.id.dialog_pick_del_appwidget);
		ItemPickLayout addRoom = (ItemPickLayout) findViewById(R.id.dialog_pick_add_room);

		ConfigStore config = new ConfigStore(getApplicationContext());
		// The key joins the record's device id and strategy id with ConfigStore.joinKeyAlt. The
		// two widget items toggle on whether this lookup returns null.
		String appWidgetConfig = config.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(strategyRecord.getDid(), strategyRecord.getStrategyId()));

		if (appWidgetConfig != null) {// 如果有配置，添加到Wdiget上就不要显示，显示从widget上去除
			delAppWidget.setVisibility(View.VISIBLE);
			addAppWidget.setVisibility(View.GONE);
		} else {
			delAppWidget.setVisibility(View.GONE);
			addAppWidget.setVisibility(View.VISIBLE);
		}

		MenuStrategyClickListener listener = new MenuStrategyClickListener(this);
		pick_cancel.setOnClickListener(listener);
		delete.setOnClickListener(listener);
		editmode.setOnClickListener(listener);
		changeBg.setOnClickListener(listener);
		addRoom.setOnClickListener(listener);
		addAppWidget.setOnClickListener(listener);
		delAppWidget.setOnClickListener(listener);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();// 弹出框退出方式，点击任何地方，直接退出
		return true;
	}


	@Override
	public void handleIntent(Intent intent) {
		strategyRecord = (StrategyRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
	}

}
