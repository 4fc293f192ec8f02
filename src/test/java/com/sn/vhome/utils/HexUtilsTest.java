/*
 * Checks that HexUtils turns bytes into an uppercase masked hex string and back, reads lowercase
 * hex the same way, and gives null for an empty string or an empty array rather than empty output.
 */
package com.sn.vhome.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The masked hex lines that StateWriter writes and ActionRecorder reads back.
 */
public class HexUtilsTest {

	@Test
	public void linesAreMaskedHexAndReadBack() {
		byte[] line = "1765600000".getBytes();
		String hex = HexUtils.toHexString(line);
		assertEquals("9B9D9C9F9C9A9A9A9A9A", hex);
		assertArrayEquals(line, HexUtils.fromHexString(hex));
		assertArrayEquals(line, HexUtils.fromHexString(hex.toLowerCase()));
		assertNull(HexUtils.fromHexString(""));
		assertNull(HexUtils.toHexString(new byte[0]));
	}
}
