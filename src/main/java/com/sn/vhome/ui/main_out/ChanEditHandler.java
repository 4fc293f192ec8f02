/*
 * Handles result messages posted back to a ChanEdit screen from background work, choosing the
 * action by msg.what. Most cases first dismiss the progress dialog and then show a String from
 * msg.obj as a toast, bind a device from the bundle's did/subDid and open the channel page, clear
 * the binding, fill fields, or finish the screen. Case 249 only stores a device list and leaves
 * the dialog alone. The handler runs on the Looper it was created on, so every change to edit
 * happens on that thread.
 */
package com.sn.vhome.ui.main_out;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelInfo;

import java.util.List;

/**
 * 处理 ChanEdit 的异步结果消息
 */
class ChanEditHandler extends Handler {
	/**
	 * The screen whose dialog, binding and fields every case updates; it is held for the handler's
	 * whole lifetime.
	 */
	final ChanEdit edit;

	ChanEditHandler(ChanEdit chanEdit) {
		edit = chanEdit;
	}

	@Override
	public void handleMessage(Message msg) {
		String text;
		switch (msg.what) {
		case 243:
			edit.dismissProgressDialog();
			// msg.obj is cast to String, so a message of this type with any other object would
			// throw ClassCastException.
			text = (String) msg.obj;
			edit.showToastText(text);
			// arg1 为 1 时清空当前的绑定信息
			if (msg.arg1 == 1) {
				// Clears the binding both in the display and on the channel's resId/dnid, so the
				// channel no longer points at a device.
				edit.setBindDevice(null, null);
				edit.channel.setResId(null);
				edit.channel.setDnid(null);
			}
			break;
		// 绑定成功
		case 248:
			edit.dismissProgressDialog();
			Bundle bundle = msg.getData();
			// Both keys are required; if either is missing, the dialog is still dismissed but
			// nothing is bound and no page opens.
			if (bundle != null && bundle.containsKey("did") && bundle.containsKey("subDid")) {
				String did = bundle.getString("did");
				String subDid = bundle.getString("subDid");
				edit.setBindDevice(did, subDid);
				edit.openChanPage(did, subDid, edit.getString(R.string.chan_bind_success));
			}
			break;
		// 更新绑定成功
		case 244:
			edit.dismissProgressDialog();
			bundle = msg.getData();
			if (bundle != null && bundle.containsKey("did") && bundle.containsKey("subDid")) {
				String did = bundle.getString("did");
				String subDid = bundle.getString("subDid");
				edit.setBindDevice(did, subDid);
				edit.openChanPage(did, subDid, edit.getString(R.string.chan_update_bind_success));
			}
			break;
		case 249:
			if (msg.obj != null) {
				// A null obj keeps the previous list; the raw List cast is unchecked, so element
				// types are not verified here.
				edit.deviceList = (List) msg.obj;
			}
			break;
		// 清空绑定信息
		case 246:
			edit.dismissProgressDialog();
			// Same clearing as case 243 with arg1 1, but without a toast.
			edit.setBindDevice(null, null);
			edit.channel.setResId(null);
			edit.channel.setDnid(null);
			break;
		case 245:
			edit.dismissProgressDialog();
			text = (String) msg.obj;
			edit.showToastText(text);
			break;
		case 251:
			edit.dismissProgressDialog();
			edit.finish();
			break;
		case 247:
			edit.dismissProgressDialog();
			text = (String) msg.obj;
			edit.showToastText(text);
			break;
		case 255:
			edit.dismissProgressDialog();
			edit.finish();
			break;
		case 250:
			edit.dismissProgressDialog();
			text = (String) msg.obj;
			edit.showToastText(text);
			break;
		case 253:
			edit.dismissProgressDialog();
			// 显示通道数据并切换到查看模式
			if (msg.obj != null) {
				ChannelInfo info = (ChannelInfo) msg.obj;
				edit.fillFields(info);
				// The mode switches to view only when data arrived; a null obj leaves the current
				// mode unchanged.
				edit.mode = EditMode.view;
			}
			break;
		case 252:
			edit.dismissProgressDialog();
			text = (String) msg.obj;
			edit.showToastText(text);
			break;
		case 254:
			edit.dismissProgressDialog();
			text = (String) msg.obj;
			edit.showToastText(text);
			break;
		default:
			break;
		}
	}
}
