/*
 * Checks SsdpParser.parse on packets built the way SsdpClient receives them: the text sits at the
 * front of the buffer, and the packet length is set to the text's byte count. A search reply fills
 * status, host, USN, serial number and a model parsed from its query-style header. A NOTIFY fills
 * its first token and NTS, and a datagram with no space is rejected.
 */
package com.sn.vhome.ssdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.util.Arrays;

import org.junit.Test;

/**
 * Datagrams that gateways send on the LAN during discovery (NsdpService), as SsdpClient receives
 * them into a reused 1024-byte buffer.
 */
public class SsdpParserTest {

	private static DatagramPacket received(String text) {
		byte[] buffer = new byte[1024];
		// Filling the rest of the buffer with 'x' makes any read past the packet length show up as
		// garbage, so the assertions fail if the parser ignores getLength.
		Arrays.fill(buffer, (byte) 'x');
		byte[] data = text.getBytes();
		System.arraycopy(data, 0, buffer, 0, data.length);
		return new DatagramPacket(buffer, data.length);
	}

	@Test
	public void searchReplyAndNotifyAreReadHeaderByHeader() throws Exception {
		SsdpResponse reply = SsdpParser.parse(received("HTTP/1.1 200 OK\r\n"
				+ "HOST: http://127.0.0.1:1901\r\n"
				+ "USN: uuid:NE500-01\r\n"
				+ "model: dn=Home%20Gateway&dt=3&hw=NE500&sw=1.2.0&owned=1&dnum=x&rsl=1&did=NE500-01\r\n"
				+ "SN: 42\r\n\r\n"));
		assertEquals("HTTP/1.1", reply.firstLine);
		assertEquals(200, reply.statusCode);
		assertEquals("127.0.0.1:1901", reply.host);
		assertEquals("uuid:NE500-01", reply.usn);
		assertEquals("42", reply.serialNumber);
		DeviceInfo gateway = reply.model;
		// The %20 in dn is decoded to a space.
		assertEquals("Home Gateway", gateway.deviceName);
		assertEquals(3, gateway.deviceType);
		assertEquals("NE500", gateway.hardwareVersion);
		assertTrue(gateway.owned);
		// dnum=x is not a number and reads as 0 instead of failing the parse.
		assertEquals(0, gateway.deviceNumber);
		assertTrue(gateway.ready);
		assertEquals("NE500-01", gateway.deviceId);

		// There is no closing blank line, so the last header, SN, is read up to the end of the
		// data.
		SsdpResponse notify = SsdpParser.parse(received("NOTIFY * HTTP/1.1\r\nNTS: nsdp:alive\r\nSN: 43"));
		assertEquals("NOTIFY", notify.firstLine);
		// A request line has no status code, so statusCode stays 0.
		assertEquals(0, notify.statusCode);
		assertEquals("nsdp:alive", notify.nts);
		assertEquals("43", notify.serialNumber);
		// Without a model header the model stays null.
		assertNull(notify.model);
	}

	@Test(expected = SsdpParseException.class)
	public void datagramWithoutSpaceFailsAsParseError() throws Exception {
		// The single token "NOTIFY" has no space to split on.
		SsdpParser.parse(received("NOTIFY"));
	}
}
