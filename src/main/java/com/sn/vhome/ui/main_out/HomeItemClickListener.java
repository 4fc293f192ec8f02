/*
 * Opens a detail screen for the device tapped in the home list, picking the activity by the
 * device's type code and passing its identifiers as intent extras. The device comes from the owner
 * fragment's deviceAdapter. For types 31 and 41 it also reads stored sub-devices, and it may ask
 * the owner's nexusService to fetch them.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.gateway.GWHome;
import com.sn.vhome.ui.ne500.NE500Home;
import com.sn.vhome.ui.ns.NSHomePage;
import com.sn.vhome.utils.IntentRouter;

import java.util.List;

/**
 * 主屏AdapterView条目点击监听器，用于处理用户操作
 *
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
	
	final HomeFragment owner;
	
	/**
	 * 构造函数
	 *
	 * @param f 主屏碎片
	 */
	HomeItemClickListener(HomeFragment f) {
		owner = f;
	}

	/**
	 * 点击条目响应函数
     *
	 * @param parent 适配器
	 * @param view 视图
	 * @param position 索引
	 * @param id 编号
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null device ends the click with nothing opened.
		Device2 device = owner.deviceAdapter.getDevice(position);
		if (device == null) {
			return;
		}
		Intent intent;
		// Types not listed here fall to the empty default and open nothing.
		switch (device.deviceType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 8:
		case 12:
		case 61:
		case 62:
			intent = new Intent(owner.context, GWHome.class);
			intent.putExtra(IntentKey.nid.getKey(), device.nid);
			intent.putExtra(IntentKey.did.getKey(), device.did);
			intent.putExtra(IntentKey.name.getKey(), device.deviceName);
			intent.putExtra(IntentKey.version.getKey(), device.version);
			intent.putExtra(IntentKey.localType.getKey(), device.isLocal);
			intent.putExtra(IntentKey.type.getKey(), device.deviceType);
			intent.putExtra(IntentKey.mode.getKey(), device.mode);
			owner.startActivity(intent);
			break;
		case 6:
			// This branch puts its extras under literal key strings, not IntentKey keys like the
			// other branches.
			intent = new Intent(owner.context, NSHomePage.class);
			intent.putExtra("vhome.data.device.jid", device.nid);
			intent.putExtra("vhome.data.device.did", device.did);
			intent.putExtra("vhome.data.device.nick", device.deviceName);
			owner.startActivity(intent);
			break;
		case 9:
			intent = new Intent(owner.context, NE500Home.class);
			intent.putExtra(IntentKey.nid.getKey(), device.nid);
			intent.putExtra(IntentKey.did.getKey(), device.did);
			intent.putExtra(IntentKey.name.getKey(), device.deviceName);
			intent.putExtra(IntentKey.type.getKey(), device.deviceType);
			owner.startActivity(intent);
			break;
		case 31:
		case 41:
			String subId = null;
			
			// The first stored sub-device supplies subId. With none stored, a request goes to
			// nexusService if it is set, and subId stays null, so the screen opens this time
			// without a sub-device id.
			List<DeviceInfo2> lst = DeviceDataManager.getInstance(owner.context).getDevicesOfKind(device.did);
			if (lst != null && lst.size() > 0) {
				subId = lst.get(0).getSubDid();
			} else if (owner.nexusService != null) {
				// 本地没有子设备时向服务请求
				owner.nexusService.requestSubDevices(device.nid, device.did);
			}
			
			// The target activity comes from IntentRouter rather than a fixed class; the extras
			// below are added to whatever intent it returns.
			intent = IntentRouter.openLiveCamIntent(owner.context);
			
			intent.putExtra(IntentKey.did.getKey(), device.did);
			intent.putExtra(IntentKey.nid.getKey(), device.nid);
			intent.putExtra(IntentKey.subDid.getKey(), subId);
			intent.putExtra(IntentKey.name.getKey(), device.deviceName);
			intent.putExtra(IntentKey.type.getKey(), device.deviceType);
			owner.startActivity(intent);
			break;
		default:
		}
	}
}
