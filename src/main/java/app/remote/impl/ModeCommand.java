/*
 * Presses the MODE key enough times to move from the stored work mode to the target, or once for
 * null, then builds a frame from the stored one, saves it back and logs it.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.HexCodec;
import app.aircon.state.WorkMode;
import app.remote.api.ModeProvider;
import app.remote.keys.RemoteKey;

import android.util.Log;

import com.ds.remote.Device;

/**
 * 模式选择
 *
 */
public class ModeCommand extends BaseCommand implements ModeProvider {

	public byte[] execute(WorkMode myMode)

	{
		AirconState controller = getController();

		WorkMode cur = controller.getMode();
		byte[] curCmd = controller.getFrame();

		int cnt = 0;
		if (myMode == null) // 当目标状态值为null时,表示要让改变当前状态值一步
		{
			cnt = 1;
		} else {
			cnt = myMode.getCode() - cur.getCode(); // 计算相邻最小按键次数
			// Logs the raw difference, which may be negative; the later log shows the wrapped
			// count.
			Log.d("setMode", "i=" + cnt);
			if (cnt < 0) {
				cnt += WorkMode.count;
			}

		}
		Log.d("setMode", "i=" + cnt);
		Device.m_keyval = (byte) RemoteKey.MODE.ordinal();
		sendKey(cnt);
		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);

		Log.d("newTest", "设置模式" + HexCodec.encode(newCmd));

		return newCmd;

	}

	@Override
	public byte[] getModeCommand() {
		return execute(null);
	}

}
