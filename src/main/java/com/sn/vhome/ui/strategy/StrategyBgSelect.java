/*
 * A grid screen for picking a strategy background from every Ne500Defines.StrategyBg value. The
 * preselected key comes from the passed StrategyRecord, through StrategyDisplayUtils, or failing a
 * record from the type extra. Dispatcher results whose packetId equals the record's strategy id go
 * to handler as 254, carrying tmp, or 255. Item clicks and the confirm button are handled by
 * StrategyBgSelectItemListener and StrategyBgSelectConfirmListener.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.ResultCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StrategyBgSelect extends TitleBarActivity implements ResultCallback {

	private GridView bgGridView;
	StrategyRecord strategyRecord;
	StrategyBgAdapter bgAdapter;
	/**
	 * Key of the background currently chosen. It is seeded from the type extra or from the record
	 * in initData.
	 */
	String selectedBgKey;
	/**
	 * Copied from the record in handleIntent; compared with packetId in both result callbacks.
	 */
	private String strategyId;

	private Handler handler = new StrategyBgSelectHandler(this);


	@Override
	public int getLayoutId() {
		return R.layout.activity_strategy_bg_select;
	}


	@Override
	public void handleIntent(Intent intent) {
		// The two extras are read independently, so both can be present.
		if (intent.hasExtra(IntentKey.classRecord.getKey())) {// 上级页面传过来，用于查询
			strategyRecord = (StrategyRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
			if (strategyRecord != null) {
				strategyId = strategyRecord.getStrategyId();
			}
		}
		if (intent.hasExtra(IntentKey.type.getKey())) {
			selectedBgKey = intent.getStringExtra(IntentKey.type.getKey());
		}
	}


	@Override
	public void onResultReady(String networkId, String deviceId, String packetId, String result, String tmp) {

		if (StringUtils.equalsNullSafe(packetId, strategyId)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = tmp;
			msg.sendToTarget();
		}
	}


	@Override
	public void initData() {
		// A record takes precedence over the type extra. If the record gives no background, for
		// example type extra "X" but bg null, selectedBgKey stays "X" and the adapter gets no
		// selection. bgAdapter must already exist from setupViews.
		if (strategyRecord != null) {
			Ne500Defines.StrategyBg bg = StrategyDisplayUtils.getStrategyBg(strategyRecord.getStrategyType(), strategyRecord.getPrivateData());
			if (bg != null) {
				selectedBgKey = bg.getKey();
				bgAdapter.setSelectedKey(bg.getKey());
			}
		} else if (selectedBgKey != null) {
			bgAdapter.setSelectedKey(selectedBgKey);
		}
	}


	@Override
	public void onResultFailed(String networkId, String deviceId, String packetId, String errtip) {
		// Failure sends only the code 255; the error text is not forwarded.
		if (StringUtils.equalsNullSafe(packetId, strategyId)) {
			handler.sendEmptyMessage(255);
		}
	}


	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
	}


	@Override
	public void registerListeners() {
		EventDispatcher3.getInstance().addListener(this);
	}


	@Override
	protected void setupViews() {
		bgGridView = (GridView) findViewById(R.id.gridview);
		List<Ne500Defines.StrategyBg> bgs = new ArrayList<Ne500Defines.StrategyBg>();
		// Copies the enum values in declaration order, which is the order the grid shows them.
		Ne500Defines.StrategyBg[] bgsEnum = Ne500Defines.StrategyBg.values();
		for (Ne500Defines.StrategyBg strategyBg : bgsEnum) {
			bgs.add(strategyBg);
		}
		bgAdapter = new StrategyBgAdapter(this, bgs);
		bgGridView.setAdapter(bgAdapter);
		bgAdapter.setItemClickListener(new StrategyBgSelectItemListener(this));

		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new StrategyBgSelectConfirmListener(this));
		getTitleBar().setTitleTag(R.string.change_bg);

	}
}
