/*
 * Presses the MFANDIR key enough times to move from the stored manual fan direction to the target,
 * or once for null, then builds a frame from the stored one and saves it back.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.ManualFanDir;
import app.remote.api.MFanDirProvider;
import app.remote.keys.RemoteKey;

import com.ds.remote.Device;

public class MFanDirCommand extends BaseCommand implements MFanDirProvider {

	public byte[] execute(ManualFanDir manualDir)

	{
		AirconState controller = getController();

		ManualFanDir cur = controller.getManualFanDir();
		byte[] curCmd = controller.getFrame();

		int cnt = 0;
		if (manualDir == null) // 当目标状态值为null时,表示要让改变当前状态值一步
		{
			cnt = 1;
		} else {
			cnt = manualDir.getCode() - cur.getCode(); // 计算相邻最小按键次数

			if (cnt < 0) {
				cnt += ManualFanDir.count;
			}

		}
		
		
		// The key value must be set before sendKey, which copies it.
		Device.m_keyval = (byte) RemoteKey.MFANDIR.ordinal();

		sendKey(cnt);
		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);

		return newCmd;

	}

	@Override
	public byte[] getMFanDirCommand() {
		return execute(null);
	}

}
