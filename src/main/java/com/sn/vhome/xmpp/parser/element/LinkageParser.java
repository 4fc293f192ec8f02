/*
 * Turns the current element's attributes into either a mode IQ or a titled IQ. When neither form
 * matches, it logs the raw values and returns null, so callers must allow a null result.
 */
package com.sn.vhome.xmpp.parser.element;

import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.iq.element.GenericElementIq;
import com.sn.vhome.iq.element.ModeElementIq;
import com.sn.vhome.iq.element.TitledElementIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class LinkageParser implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		GenericElementIq iq = new GenericElementIq();
		String lname = parser.getAttributeValue("", "LName");
		String lid = parser.getAttributeValue("", "LId");
		String actor = parser.getAttributeValue("", "a");
		String op = parser.getAttributeValue("", "op");
		String opts = parser.getAttributeValue("", "Opts");
		String acts = parser.getAttributeValue("", "Acts");
		GenericElementIq result = null;
		// op must be non-blank and not the text "null"; a blank op such as " " falls through to
		// the next test.
		if (op != null && op.trim().length() > 0 && !op.equals("null")) {
			ModeElementIq modeIq = new ModeElementIq(iq);
			modeIq.setText(actor);
			modeIq.setCode(lid);
			modeIq.setExtra(lname);
			modeIq.setMode(op);
			result = modeIq;
		} else if (acts != null && opts != null) {
			TitledElementIq titledIq = new TitledElementIq(iq);
			titledIq.setText(actor);
			titledIq.setCode(lid);
			titledIq.setExtra(lname);
			titledIq.setTitle(String.valueOf(acts));
			titledIq.setSummary(opts);
			result = titledIq;
		} else {
			LogUtils.verbose("_swSensorT",
				"Parse message Error: op = " + op + "; name = " + lname
						+ "; lid = " + lid + "; actor = " + actor);
		}
		return result;
	}

}
