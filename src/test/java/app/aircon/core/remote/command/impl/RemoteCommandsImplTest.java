package app.aircon.core.remote.command.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.aircon.core.remote.command.RemoteCommands;
import app.aircon.state.AirconState;
import app.aircon.state.Checksum;
import app.aircon.state.PowerState;

/**
 * The infrared air-conditioner remote: each key builds the next 21-byte frame from the device state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteCommandsImplTest {

	@Test
	public void keysBuildFramesThatTheStateReadsBack() {
		RemoteCommands remote = new RemoteCommandsImpl();
		AirconState state = AirconState.newInstance();

		int before = remote.increaseTemp()[6];
		byte[] frame = remote.increaseTemp();
		assertEquals(before + 1, frame[6]);
		assertEquals(frame[6], state.getTemperature().getValue());
		assertArrayEquals(new byte[] {0x16, 0x02, 0x10}, Arrays.copyOf(frame, 3));
		assertEquals(Checksum.compute(Arrays.copyOf(frame, 19)), frame[19]);
		assertEquals(0x08, frame[20]);

		assertEquals(before, remote.decreaseTemp()[6]);

		PowerState power = state.getPower();
		remote.selectPower();
		assertNotEquals(power, state.getPower());
	}
}
