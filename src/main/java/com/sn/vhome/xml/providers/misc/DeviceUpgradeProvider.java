/*
 * Parses firmware-related tags into one of five results, chosen by which attributes the current
 * tag has. A non-blank op marks an operation receipt. Otherwise the new-format result and version
 * keys are checked before the older a and State attributes. When nothing matches, a skips ahead
 * and calls itself until the closing _niOdlT tag is reached, then logs and returns null.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.net.message.FirmwareAction;
import com.sn.vhome.net.message.OperationParams;
import com.sn.vhome.net.message.PairParams;
import com.sn.vhome.packet.ResultVersionIq;
import com.sn.vhome.packet.VersionMessageIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 设备升级版本信息解析
 * @see VersionMessageIq
 * @see ResultVersionIq
 * @see OperationParams
 * @see PairParams
 * @see FirmwareAction
 *
 */
public class DeviceUpgradeProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		PairParams params = new PairParams();
		OperationParams operationParams = new OperationParams();
		FirmwareAction action = new FirmwareAction();
		VersionMessageIq versionIQ = new VersionMessageIq();
		ResultVersionIq resultVersionIq = new ResultVersionIq();

		String actor = parser.getAttributeValue("", "a");
		String did = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String state = parser.getAttributeValue("", "State");

		// 以下几个字段为对应新格式的新版本字段
		String version = parser.getAttributeValue("", DeviceInfoKey.niNewVersion.getKey());
		String description = parser.getAttributeValue("", DeviceInfoKey.niNewdescription.getKey());
		String result = parser.getAttributeValue("", DeviceInfoKey.niNewupgraderesult.getKey());
		String id = parser.getAttributeValue("", DeviceInfoKey.niDid.getKey());

		String op = parser.getAttributeValue("", "op");
		// With a non-blank op but a blank or missing a, no branch returns, and parsing moves on to
		// the skip-ahead step below.
		if (op != null && op.trim().length() != 0) {
			if (actor != null && actor.trim().length() > 0) {
				operationParams.setValue(actor);
				operationParams.setOperation(did);
				return operationParams;
			}
		} else {
			// A version without a result builds a VersionMessageIq; a non-blank result builds a
			// ResultVersionIq whether or not version is set. The constant 11 is passed as both
			// level and device type.
			if (result == null && version != null
					&& version.trim().length() > 0) {
				versionIQ.setVersion(version);
				versionIQ.setMessage(description);
				versionIQ.setExtra(id);
				versionIQ.setLevel(11);
				return versionIQ;
			} else if (result != null && result.trim().length() > 0) {
				resultVersionIq.setResult(result);
				resultVersionIq.setVersion(version);
				resultVersionIq.setSubDid(id);
				resultVersionIq.setDeviceType(11);

				return resultVersionIq;
			} else if (actor != null && actor.trim().length() > 0) {
				params.setValue(actor);
				params.setFirst(did);
				params.setSecond(name);
				return params;
			} else if (state != null && state.trim().length() > 0) {
				action.setUrl(name);
				action.setState(state);
				action.setVersion(did);
				return action;
			} 
		}
		
		// 未识别时，若尚未到 _niOdlT 结束标签，则继续解析下一个元素
		try {
			// nextTag() followed by next() moves two events forward. Unless that second event is
			// the end tag of _niOdlT, a calls itself at the new position. Any exception stops the
			// search and falls through to the error log.
			parser.nextTag();
	        int eventType = parser.next();
	        String elementName = parser.getName();
	        if (!(eventType == XmlPullParser.END_TAG && "_niOdlT".equals(elementName))) {
	        	return a(parser);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.error("_niOdlT", "Unknow XMPP Package : " + "op="
				+ op + "; result=" + result + "; version = " + version
				+ "; actor=" + actor + "; State=" + state);
		return null;
	}
}
