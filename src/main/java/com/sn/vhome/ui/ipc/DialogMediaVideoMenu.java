/*
 * A delete menu for media videos that closes on a pick and passes the choice back as a result
 * code. The codes are 255 for the single delete item, 254 for before-three, 253 for before-seven
 * and 252 for delete-all; cancel sets none. Between loadData and release it listens to
 * EventDispatcher, and each device-info event posts message 255 to VideoMenuHandler. Touches
 * outside the items close the menu.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 媒体文件的设置
 */
public class DialogMediaVideoMenu extends PlainBaseActivity implements MediaCalendarListener,
		ClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.dialog_media_video_menu;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onDeviceInfo(String deviceId, String subDeviceId,
			DeviceInfo2 deviceInfo) {
		// Posted for every device-info event, with no check of the device ids.
		handler.sendEmptyMessage(255);
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.menu_del)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.menu_del_all)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.menu_del_before_three))
				.setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.menu_del_before_seven))
				.setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.menu_cancel)).setOnClickListener(this);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
		EventDispatcher.getInstance().unregister(this);
		// Clearing after unregistering drops messages already queued, so none is handled after
		// release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		EventDispatcher.getInstance().register(this);
	}

	@Override
	public void onClick(View view) {
		// A tap that checkClickInterval refuses sets no result and keeps the menu open.
		if (checkClickInterval()) {
			switch (view.getId()) {
			case R.id.menu_cancel:
				finish();
				break;
			case R.id.menu_del:
				setResult(255);
				finish();
				break;
			case R.id.menu_del_before_three:
				setResult(254);
				finish();
				break;
			case R.id.menu_del_before_seven:
				setResult(253);
				finish();
				break;
			case R.id.menu_del_all:
				setResult(252);
				finish();
				break;

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

    /**
     * Field initializers run during construction, before loadData registers the listener, so
     * onDeviceInfo always has a handler to post to.
     */
    private Handler handler = new VideoMenuHandler(this);
}
