/*
 * Chooses a packet from the current element's attributes, whose names come from GwInfoKey, without
 * advancing the parser. The checks run in a fixed order: a non-blank description gives a
 * VersionMessageIq, and otherwise a non-blank upgrade result gives a ResultVersionIq. Failing
 * both, a gateway name gives a PresenceTargetIq and then a portal gives a ScopeIq, each paired
 * with the a attribute. With none of them the result is null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.packet.PresenceTargetIq;
import com.sn.vhome.packet.ResultVersionIq;
import com.sn.vhome.packet.ScopeIq;
import com.sn.vhome.packet.VersionMessageIq;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;

public class UpgradeResultProvider
implements b_2
{
@Override
public n a(XmlPullParser parser)
{
VersionMessageIq version1 = new VersionMessageIq();
n extension = version1;

ResultVersionIq version2 = new ResultVersionIq();
String resultVersion = parser.getAttributeValue("", GwInfoKey.gwNewVersion.getValue());
String resultDesc = parser.getAttributeValue("", GwInfoKey.gwNewdescription.getValue());
String resultResult = parser.getAttributeValue("", GwInfoKey.gwNewupgraderesult.getValue());

String presenceServer = parser.getAttributeValue("", GwInfoKey.gwName.getValue());
String scopeServer = parser.getAttributeValue("", GwInfoKey.gwPortal.getValue());
String jid = parser.getAttributeValue("", "a");
// Blank means null or only whitespace; for example, a description of "  " falls through to the
// result check.
if ((resultDesc != null) && (resultDesc.trim().length() > 0)) {
version1.setVersion(resultVersion);
// If a_2.a or the String construction throws, the trace is printed and the VersionMessageIq is
// still returned, with its version and level but no message.
try {
version1.setMessage(
new String( a_2.a(resultDesc)) );
}
catch (Exception e1)
{
e1.printStackTrace();
}
version1.setLevel(1);
} else if ((resultResult != null) && (resultResult.trim().length() > 0))
{
version2.setVersion(resultVersion);
version2.setResult(resultResult);
// The device type is fixed at 1 for every result parsed here.
version2.setDeviceType(1);
extension = version2;
} else if ((presenceServer != null) && (presenceServer.trim().length() > 0))
{
extension = new PresenceTargetIq(presenceServer, jid);
} else if ((scopeServer != null) && (scopeServer.trim().length() > 0)) {
extension = new ScopeIq(scopeServer, jid);
} else {
extension = null;
}
return extension;
}
}
