/*
 * Presses TDOWN once, builds a frame from the stored one, saves it back and returns it; no press
 * count is worked out.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.remote.api.TiltDownProvider;
import app.remote.keys.RemoteKey;

import com.ds.remote.Device;

public class TiltDownCommand extends BaseCommand implements TiltDownProvider {

	@Override
	public byte[] getTiltDownCommand() {
		AirconState controller = getController();

		byte[] curCmd = controller.getFrame();

		Device.m_keyval = (byte) RemoteKey.TDOWN.ordinal();

		sendKey(1);

		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);
		return newCmd;

	}

}
