/*
 * Acts on a pager button press after the click-interval check. For authorized users the "search"
 * entry opens the camera type picker. A BeReset device opens help. A selected device shows the
 * login dialog when busy, or requests the change without credentials. An unselected device gets an
 * add command and starts polling.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class ListItemListener implements ItemActionListener {

	final IpcHome home;

	ListItemListener(IpcHome home) {
		this.home = home;
	}

	@Override
	public void onItemAction(View v, int position, Object data) {
		if (home.checkClickInterval() && data != null) {
			if (data instanceof String) {
				if (((String) data).equals("search")) {
					if (home.authorized) { // 授权后才能新增
						Intent cameraTypeIntent = new Intent().setClass(home,
								DialogAddCamType.class);
						// 254 is the request code the picker's result returns under.
						home.startActivityForResult(cameraTypeIntent, 254);
					} else { // 未授权
						home.showToast(R.string.ipc_settings_is_not_owned);
					}
				}
			} else if (data instanceof ItemInfo) {
				ItemInfo item = (ItemInfo) data;
				if (item.state == AddResetState.BeReset) {// 进入协助配置点
					Intent helpIntent = new Intent(home, HelpWebView.class);
					home.startActivity(helpIntent);
				} else {
					// 进行第三方摄像头的用户名密码配置
					if (item.selected) {
						if (item.busy) { // 需要密码的摄像头
                            // 做登录对话框
                            home.showDialog(item);
						} else {
							home.requestChange(item.name, null, null);
						}
					} else {
						if (home.nexusService != null) {
							int errrorCode = home.nexusService.sendAddCommand(home.deviceId,
									home.deviceName, home.nodeId, item.name);
							// The pending name and flag are set only for codes not treated as
							// offline, and the code goes to showTaskFailure either way.
							if (!DeviceCapabilityUtils.isOfflineCode(errrorCode)) {
								home.startPolling();
								home.pendingValue = item.name;
								home.pendingChange = true;
							}
							home.showTaskFailure(errrorCode);
						}
					}
				}
			}
		}
	}
}
