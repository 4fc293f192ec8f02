/*
 * Checks that setSubKeyList on a freshly built ReactorRecord parses a JSON array string into
 * sub-key objects. Each object's "id" is read back through getKid and its "val" through getVal.
 */
package com.sn.vhome.model.ne500;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A strategy action's sub-keys, given as the JSON text they are kept in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactorRecordTest {

	@Test
	public void newRecordTakesItsSubKeysFromJson() throws Exception {
		ReactorRecord record = new ReactorRecord();
		record.setSubKeyList("[{\"id\":\"1\",\"val\":\"1\"},{\"id\":\"2\",\"val\":\"0\"}]");
		assertEquals(2, record.getSubKeyList().size());
		// The second element is checked, so the order of the array is kept as well as its size.
		assertEquals("2", record.getSubKeyList().get(1).getKid());
		assertEquals("0", record.getSubKeyList().get(1).getVal());
	}
}
