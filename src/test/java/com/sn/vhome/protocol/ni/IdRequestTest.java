/*
 * Builds an IdRequest inside a QueryIq and checks two layouts. With one entry, its Did and Day go
 * as attributes on the table element itself, with no items. With a second entry, toXml puts each
 * entry in its own "i" element inside the table element.
 */
package com.sn.vhome.protocol.ni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sn.vhome.xml.QueryIq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The media index query that GetMediaIndexTask sends to a camera's gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdRequestTest {

	private static IdEntry entry(String did, String day) {
		IdEntry entry = new IdEntry();
		entry.setDay(day);
		entry.setDid(did);
		return entry;
	}

	@Test
	public void oneEntryGoesOnTheTableSeveralBecomeItems() {
		IdRequest request = new IdRequest();
		request.addEntry(entry("ipc01", "20261214"));
		QueryIq iq = new QueryIq();
		iq.addChild(request);

		String xml = iq.c();
		assertTrue(xml, xml.startsWith("<q xmlns=\"nq:m-p\"><_niMedIdT "));
		assertTrue(xml, xml.endsWith("</q>"));
		assertTrue(xml, xml.contains("Did=\"ipc01\""));
		assertTrue(xml, xml.contains("Day=\"20261214\""));
		// A single entry must not be wrapped in an item element.
		assertFalse(xml, xml.contains("<i "));

		request.addEntry(entry("ipc02", "20261213"));
		String two = request.toXml();
		// split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
		// the number of "<i " occurrences. Two entries give 3 pieces, hence 2.
		assertEquals(two, 2, two.split("<i ", -1).length - 1);
		assertTrue(two, two.startsWith("<_niMedIdT><i "));
		assertTrue(two, two.contains("Did=\"ipc02\""));
	}
}
