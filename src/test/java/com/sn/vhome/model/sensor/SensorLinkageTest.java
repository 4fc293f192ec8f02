/*
 * Checks that SensorLinkage.describeSensor turns a humiture condition holding one humidity bound
 * into the matching localized sentence.
 */
package com.sn.vhome.model.sensor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How a humiture sensor's linkage condition reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorLinkageTest {

	@Test
	public void singleHumidityBoundReadsAsHumidity() {
		Application app = RuntimeEnvironment.getApplication();
		String type = SensorType.humitureSensor.getValue();
		// "<" maps to the _lt string, and the raw 500 is formatted as 50.0, so the stored number
		// is divided by ten.
		assertEquals(app.getString(R.string.ns_humidity_des_lt, 50.0),
				SensorLinkage.describeSensor(app, "humidity<500", type));
		// ">=" reads with the _gt wording, and 805 becomes 80.5 by the same division by ten.
		assertEquals(app.getString(R.string.ns_humidity_des_gt, 80.5),
				SensorLinkage.describeSensor(app, "humidity>=805", type));
	}
}
