package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.net.wifi.ScanResult;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.ui.gateway.GWObtainAuth;
import com.sn.vhome.ui.ns.SwitchSettings;
import com.sn.vhome.ui.settings.PersonalInfo;

/**
 * 主页翻页适配器动作回调类
 *
 */
class HomeItemActionHandler implements HomeItemActionCallback {
	
	/**
	 * 所有者，主页碎片
	 */
	final HomeFragment owner;
	
	/**
	 * 构造函数
	 *
	 * @param f 主页碎片
	 */
	HomeItemActionHandler(HomeFragment f) {
		owner = f;
	}

	/**
	 * 条目被点击
     *
	 * @param position 索引
	 * @param item 条目
	 * @see HomeItemActionCallback
	 */
	@Override
	public void onItemClick(int position, Object item) {
		
	}

	/**
	 * 点击按钮回调
     *
	 * @param position 索引
	 * @param item 条目
	 * @see HomeItemActionCallback
	 */
	@Override
	public void onButtonClick(int position, Object item) {
		// Repeated taps within the click interval are dropped before any screen is opened.
		if(!owner.checkClickInterval()) {
			return;
		}
		
		if (item == null) {
			return;
		}
		if (item instanceof DeviceKey) {
			// provisioning device(add device/apply for join/configure device)
			DeviceKey key = (DeviceKey) item;
			Intent addGW = new Intent(owner.context, GWObtainAuth.class);
			// Port 2 selects interface type 4094 and every other port selects 4095.
			addGW.putExtra("interface_type",(key.port == 2) ? 4094 : 4095);
			addGW.putExtra("vhome.data.device.jid", key.tag);
			addGW.putExtra("vhome.data.device.type", key.channel);
			addGW.putExtra("vhome.data.device.name", key.name);
			addGW.putExtra("vhome.data.device.did", key.userId);
			owner.startActivity(addGW);
		} else if (item instanceof ScanResult) {
			// provisioning wi-fi device
			ScanResult result = (ScanResult) item;
			// Only scan results whose SSID starts with "ns_" open the switch settings; other
			// networks are ignored.
			if (result.SSID.startsWith("ns_")) {
				Intent addSw = new Intent(owner.context, SwitchSettings.class);
				addSw.putExtra("vhome.data.contact.nick", result.SSID);
				owner.startActivity(addSw);
			}
		}
	}

	/**
	 * 点击条目头像回调
     *
	 * @param position 索引
	 * @param item 条目
	 * @see HomeItemActionCallback
	 */
	@Override
	public void onAvatarClick(int position, Object item) {
		if(!owner.checkClickInterval()) {
			return;
		}
		
		// Avatar taps on a DeviceKey card do nothing.
		if (item instanceof Device2) {
			Intent intent = new Intent(owner.context, PersonalInfo.class);
			owner.startActivity(intent);
		} else if (item instanceof DeviceKey) {
			
		}
	}
}
