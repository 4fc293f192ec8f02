/*
 * Handles the air conditioner's keys in ArcInitPanel. In pick mode a key changes arcModel and
 * returns that key as the pick result. Otherwise the key changes arcModel, posts 254 to the
 * panel's handler and sends the new airState frame. The send happens only while sendIdle is set,
 * and the power key is the one key sent while the unit is off.
 */
package com.sn.vhome.ui.sn.arc;

import app.aircon.state.HexCodec;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.sn.arc.buttons.ArcButton;

class ControlButtonClickListener implements View.OnClickListener {
	final ArcInitPanel panel;

	ControlButtonClickListener(ArcInitPanel activity) {
		panel = activity;
	}

	@Override
	public void onClick(View view) {
		// Until stateBytes exists every key is refused with a toast. While sendIdle is false,
		// presses are dropped without notice.
		if (null == panel.stateBytes) {
			// 当前状态未知
			panel.showToast(R.string.invalid_key_op);
		} else if (panel.sendIdle) {
			// 已得到对上一条指令的响应
			switch (view.getId()) {
			case R.id.air_auto_fan:
				// 自动风速
				if (panel.mode == EditMode.pick) {
						// In pick mode nothing is sent; the panel returns the key's icon and title
						// as the chosen action.
						panel.arcModel.selectAutoFan();
						panel.returnPickResult(ArcButton.AUTOFAN.getIconRes(), panel.getString(ArcButton.AUTOFAN.getTitleRes()));
				} else {
					// Outside pick mode, fan, mode and temperature keys act only while powerOn is
					// set.
					if (panel.powerOn) {
						panel.arcModel.selectAutoFan();
						// In ArcInitPanelHandler, message 254 calls refreshState, so the display
						// follows the model just changed.
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						// The command is "mk:" plus the hex of airState's frame, keyed by the
						// pressed view's id.
						panel.sendCommand(view.getId(),
								"mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			case R.id.air_fan:
				if (panel.mode == EditMode.pick) {
					panel.arcModel.selectFan();
					panel.returnPickResult(ArcButton.FAN.getIconRes(), panel.getString(ArcButton.FAN.getTitleRes()));					
				} else {
					if (panel.powerOn) {
						panel.arcModel.selectFan();
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						panel.sendCommand(view.getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			case R.id.air_manual_fan:
				if (panel.mode == EditMode.pick) {
						panel.arcModel.selectManualFan();
						panel.returnPickResult(ArcButton.MANFAN.getIconRes(), panel.getString(ArcButton.MANFAN.getTitleRes()));					
				} else {
					if (panel.powerOn) {
						panel.arcModel.selectManualFan();
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						panel.sendCommand(view.getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			case R.id.air_mode:
				if (panel.mode == EditMode.pick) {
						panel.arcModel.selectMode();
						panel.returnPickResult(ArcButton.MODE.getIconRes(), panel.getString(ArcButton.MODE.getTitleRes()));						
				} else {
					if (panel.powerOn) {
						panel.arcModel.selectMode();
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						panel.sendCommand(view.getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			case R.id.air_power:
				if (panel.mode == EditMode.pick) {
						panel.arcModel.selectPower();
						panel.returnPickResult(ArcButton.POWER.getIconRes(), panel.getString(ArcButton.POWER.getTitleRes()));						
				} else {
					// The power key has no powerOn check, so it can be sent while the unit is off.
					panel.arcModel.selectPower();
					panel.message = panel.handler.obtainMessage(254);
					panel.handler.sendMessageDelayed(panel.message, 0);
					panel.sendCommand(view.getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
				}
				break;
			case R.id.btn_sub_h:
				// 温度控制
				if (panel.mode == EditMode.pick) {
					panel.arcModel.decreaseTemp();
					// The temperature pick result uses the button's view id where other keys pass
					// an icon resource.
					panel.returnPickResult(panel.subHumidityButton.getId(), panel.getString(R.string.tempture));					
				} else {
					if (panel.powerOn) {
						panel.arcModel.decreaseTemp();
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						// Both temperature buttons send their parent view's id, so the gateway
						// sees one temperature key.
						panel.sendCommand(((View)view.getParent()).getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			case R.id.btn_add_h:
				if (panel.mode == EditMode.pick) {
					panel.arcModel.increaseTemp();
					panel.returnPickResult(panel.addHumidityButton.getId(), panel.getString(R.string.tempture));
				} else {
					if (panel.powerOn) {
						panel.arcModel.increaseTemp();
						panel.message = panel.handler.obtainMessage(254);
						panel.handler.sendMessageDelayed(panel.message, 0);
						panel.sendCommand(((View)view.getParent()).getId(), "mk:" + HexCodec.encode(panel.airState.getFrame()));
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
