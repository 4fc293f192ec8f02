/*
 * Presses the AFANDIR key enough times to move from the stored automatic fan direction to the
 * target, or once for null, then builds a frame from the stored one and saves it back.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.AutoFanDir;
import app.remote.api.AfanDirProvider;
import app.remote.keys.RemoteKey;

import com.ds.remote.Device;

/**
 * 自动风向
 *
 */
public class AfanDirCommand extends BaseCommand implements AfanDirProvider {

	@Override
	public byte[] getAfanDirCommand() {
		return execute(null);
	}

	public byte[] execute(AutoFanDir afanDir) {

		AirconState controller = getController();

		AutoFanDir cur = controller.getAutoFanDir();
		byte[] curCmd = controller.getFrame();

		int cnt = 0;

		if (afanDir == null) // 当目标状态值为null时,表示要让改变当前状态值一步
		{
			cnt = 1;
		} else {
			cnt = afanDir.getCode() - cur.getCode(); // 计算相邻最小按键次数

			// Wraps forward: if count were 4, going from code 3 to code 1 gives -2, so 2 presses.
			if (cnt < 0) {
				cnt += AutoFanDir.count;
			}

		}

		Device.m_keyval = (byte) RemoteKey.AFANDIR.ordinal();

		sendKey(cnt);

		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);

		return newCmd;

	}

}
