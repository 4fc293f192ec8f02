/*
 * Reads device attributes from the parser's current element and builds one sensor element,
 * choosing the switch, operation or state kind by which of Def, op and Value holds a real value.
 * Absent attributes come back null.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.iq.element.SensorElement;
import com.sn.vhome.iq.element.SensorOperationElement;
import com.sn.vhome.iq.element.SensorStateElement;
import com.sn.vhome.iq.element.SwitchElement;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class DeviceParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		SensorElement iq = new SensorElement();
		String did = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String dtype = parser.getAttributeValue("", "Dtype");
		String def = parser.getAttributeValue("", "Def");
		String op = parser.getAttributeValue("", "op");
		String value = parser.getAttributeValue("", "Value");
		String actor = parser.getAttributeValue("", "a");
		String acts = parser.getAttributeValue("", "Acts");
		SensorElement sensor = null;
		// Def outranks op and Value, so Def="on" with Value="20" yields a switch in state "on".
		// The literal text "null" counts as absent.
		if (def != null && !def.equals("null")) {
			sensor = new SwitchElement(iq);
			sensor.setDid(did);
			sensor.setName(name);
			sensor.setSerial(actor);
			sensor.setSensorType(dtype);
			((SwitchElement) sensor).setSwitchState(def);
		} else if (op != null && !op.equals("null")) {
			// Only the presence of op picks this kind; its text is not stored on the element.
			sensor = new SensorOperationElement(iq);
			sensor.setDid(did);
			sensor.setName(name);
			sensor.setSerial(actor);
			sensor.setSensorType(dtype);
		} else if (value != null && !value.equals("null")) {
			// Value becomes the state and Acts the reading, even when Acts is null.
			sensor = new SensorStateElement(iq);
			sensor.setDid(did);
			sensor.setName(name);
			sensor.setSensorType(dtype);
			sensor.setSerial(actor);
			((SensorStateElement) sensor).setState(value);
			((SensorStateElement) sensor).setReading(acts);
		} else {
			// With no usable Def, op or Value the result is still a switch, but no switch state is
			// set.
			sensor = new SwitchElement(iq);
			sensor.setDid(did);
			sensor.setName(name);
			sensor.setSerial(actor);
			sensor.setSensorType(dtype);
		}
		return sensor;
	}

}
