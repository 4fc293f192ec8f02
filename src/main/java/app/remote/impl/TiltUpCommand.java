/*
 * Presses TUP once, builds a frame from the stored one, saves it back and returns it; no press
 * count is worked out.
 */
package app.remote.impl;

import app.aircon.state.AirconState;
import app.remote.api.TiltUpProvider;
import app.remote.keys.RemoteKey;

import com.ds.remote.Device;

public class TiltUpCommand extends BaseCommand implements TiltUpProvider {

	@Override
	public byte[] getTiltUpCommand() {
		AirconState controller = getController();

		byte[] curCmd = controller.getFrame();

		Device.m_keyval = (byte) RemoteKey.TUP.ordinal();

		sendKey(1);

		byte[] newCmd = buildPacket(curCmd);
		controller.setFrame(newCmd);
		return newCmd;
	}

}
