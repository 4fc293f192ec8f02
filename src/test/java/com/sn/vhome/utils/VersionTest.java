/*
 * Checks that Version reduces a tag such as "V8.1.10 build 3" to its dotted number, and that only
 * a strictly higher number, or a missing one to compare against, counts as older.
 */
package com.sn.vhome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The comparison that decides whether an upgrade is offered (UpgradeManager, MainActivityHandler).
 */
public class VersionTest {

	@Test
	public void upgradeIsOfferedOnlyForANewerNumber() {
		Version offered = new Version("V8.1.10 build 3");
		assertEquals("8.1.10", offered.toString());
		// Parts compare as numbers: 10 beats 9, though as text "8.1.10" sorts before "8.1.9".
		assertTrue(offered.isNewerThanString("8.1.9"));
		assertFalse(offered.isNewerThanString("8.1.10"));
		assertFalse(offered.isNewerThanString("8.2"));
		assertTrue(offered.isNewerThanString(null));
		assertTrue(new Version("8.1.9").isOlderThan(offered));
		assertFalse(offered.isOlderThan(new Version("8.1.10")));
		assertTrue(new Version("8.1.10.1").isNewerThan(offered));
	}
}
