/*
 * Base for the key commands: sendKey pushes key presses to Device using the static key value that
 * callers must set first, and buildPacket assembles a 21-byte frame from the stored frame and
 * Device's variable data.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.aircon.state.Checksum;

import com.ds.remote.Device;
import com.ds.remote.Device.DEVICE_TYPE;
import com.ds.remote.Device.OPERATION;
import com.ds.remote.type_remote_ctl;

public class BaseCommand {

	private AirconState controller = AirconState.getInstance();

	/**
	 *  基本的按键
	 * 
	 */
	protected void sendKey(int pressButtonTimes) {
		Device.m_device_type = DEVICE_TYPE.C_ARC_DEVICE;
		Device.m_device = Device.m_device_type.ordinal();

		int resType = OPERATION.HB_IOCTL_KeyDn.ordinal();
		type_remote_ctl tc = new type_remote_ctl();

		// 这些数据都是由Device.m_device等几个成员变量赋值,代表了按键值

		tc.device = (byte) Device.m_device;
		tc.group = (short) Device.m_arc_group;
		tc.keyval = (byte) Device.m_keyval;

		// 每次调用按一次键
		for (int j = 0; j < pressButtonTimes; j++) {
			// A count of zero sends nothing; each pass is one key-down call.
			Device.HBioctl(resType, tc);
		}

	}

	/**
	 * 根据当前帧生成新的命令包
	 */
	protected byte[] buildPacket(byte[] curCmd) {

		byte[] newCmd = new byte[21];
		byte[] sumData = new byte[19];

		byte[] cgVar = Device.HBioctlGetAdrVar();
		newCmd[0] = 0x16;
		newCmd[1] = 0x02;
		newCmd[2] = 0x10;
		// Bytes 3 and 4 carry over, so curCmd needs at least five bytes.
		newCmd[3] = curCmd[3];
		newCmd[4] = curCmd[4];
		for (int i = 0; i < cgVar.length; i++) {
			newCmd[5 + i] = cgVar[i];
		}

		for (int m = 0; m < sumData.length; m++) {
			sumData[m] = newCmd[m];
		}
		// The checksum covers indices 0 to 18; indices 19 and 20 are written after the copied
		// device bytes.
		newCmd[19] = Checksum.compute(sumData);
		newCmd[20] = 0x08;

		return newCmd;
	}

	public AirconState getController() {
		return controller;
	}

}
