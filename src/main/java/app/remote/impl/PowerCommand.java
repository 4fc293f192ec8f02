/*
 * Presses the POWER key enough times to move from the stored power state to the target, or once
 * for null, then builds a frame from the stored one and saves it back.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.PowerState;
import app.remote.api.PowerProvider;
import app.remote.keys.RemoteKey;

import com.ds.remote.Device;

/**
 * 电源命令
 * 
 */
public class PowerCommand extends BaseCommand implements PowerProvider {

	public byte[] execute(PowerState power)

	{
		AirconState controller = getController();

		PowerState cur = controller.getPower();
		byte[] curCmd = controller.getFrame();

		int cnt = 0;
		if (power == null) // 当目标状态值为null时,表示要让改变当前状态值一步
		{
			cnt = 1;
		} else {

			cnt = power.getCode() - cur.getCode(); // 计算相邻最小按键次数

			if (cnt < 0) {
				// If count were 2, going from code 1 to code 0 gives -1, so 1 press.
				cnt += PowerState.count;
			}
		}

		Device.m_keyval = (byte) RemoteKey.POWER.ordinal();

		sendKey(cnt);
		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);
		return newCmd;

	}

	@Override
	public byte[] getPowerCommand() {
		return execute(null);
	}

}
