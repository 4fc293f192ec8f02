/*
 * Builds one PrivDataIq around a single labelled DelimitedList and checks the text returned by c()
 * under both actions. With Set the text carries each item's joined values and its encoded label,
 * with no op attribute. With Del the text carries op="del" and only the values. The same object is
 * reused, so the action is the only thing that changes between the two outputs.
 */
package com.sn.vhome.iq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sn.vhome.model.DelimitedList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The private-data request that SetPrivateDataTask sends to store a gateway's room names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivDataIqTest {

	@Test
	public void setSendsLabelsAndDeleteSendsOnlyKeys() {
		DelimitedList room = new DelimitedList();
		// The values "1" and "2" appear in the obj attribute as "1-2-", each followed by a dash.
		room.setValues("1", "2");
		room.setLabel("客厅");
		PrivDataIq iq = new PrivDataIq();
		iq.setUnid("gw01@svc.local");
		iq.setResid("1");
		iq.setAction(PrivDataAction.Set);
		iq.setItems(Arrays.asList(room));

		String set = iq.c();
		assertTrue(set, set.startsWith("<q xmlns=\"nq:privdata\"><conf "));
		// The unid is given with a domain but appears as the bare "gw01". With no dnid set, the
		// output carries dnid="0".
		assertTrue(set, set.contains("unid=\"gw01\""));
		assertTrue(set, set.contains("dnid=\"0\""));
		assertTrue(set, set.contains("<i obj=\"1-2-\" data=\"5a6i5Y6F\""));
		assertFalse(set, set.contains("op="));

		iq.setAction(PrivDataAction.Del);
		String del = iq.c();
		assertTrue(del, del.contains("op=\"del\""));
		assertTrue(del, del.contains("<i obj=\"1-2-\""));
		assertFalse(del, del.contains("data="));
	}
}
