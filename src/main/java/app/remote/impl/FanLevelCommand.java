/*
 * Presses the FANLEV key enough times to move from the stored fan level to the target, or once for
 * null, then builds a frame from the stored one, saves it back and logs it.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.FanLevel;
import app.aircon.state.HexCodec;
import app.aircon.state.WorkMode;
import app.remote.api.FanLevelProvider;
import app.remote.keys.RemoteKey;

import android.util.Log;

import com.ds.remote.Device;

/**
 * 风量
 *
 */
public class FanLevelCommand extends BaseCommand implements FanLevelProvider {

	public byte[] execute(FanLevel fanLevel)

	{
		AirconState controller = getController();

		FanLevel cur = controller.getFanLevel();
		byte[] curCmd = controller.getFrame();

		int cnt = 0;
		if (fanLevel == null) // 当目标状态值为null时,表示要让改变当前状态值一步
		{
			cnt = 1;
		} else {
			cnt = fanLevel.getCode() - cur.getCode(); // 计算相邻最小按键次数

			if (cnt < 0) {
				// Wraps forward; equal codes give 0 presses, yet a frame is still built and saved.
				cnt += FanLevel.count;
			}

		}

		Device.m_keyval = (byte) RemoteKey.FANLEV.ordinal();

		sendKey(cnt);
		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);
		
		Log.d("setMode", "当前按下键的类型:"+ Device.m_keyval+HexCodec.encode(newCmd));

		return newCmd;

	}

	@Override
	public byte[] getFanLevelCommand() {
		return execute(null);
	}

}
