package com.sn.vhome.service.codec;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The praise record: a praise recorded before anything asked about praises is kept, so the same
 * camera's praise is then known as repeated.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRecorderTest {

	@Test
	public void praiseRecordedFirstIsKnownAsRepeated() {
		ActionRecorder.reset();
		ActionRecorder recorder = ActionRecorder.getInstance(RuntimeEnvironment.getApplication());
		recorder.recordAction("IPC-0001", System.currentTimeMillis());
		assertTrue(recorder.isRepeatAction("IPC-0001"));
	}
}
