/*
 * Routes IQ parsing by element name in the same way as the extension router, but with its own
 * table. _gwHstT, _swTaskT, _swSubDevT, _swScenceT and _aPrivT map to different parsers here than
 * in the extension router. _gwRdatT, _niOdlT, _swSensorT and _swLinkageT map to the same parser
 * classes in both. An unknown name falls back to a NullIqProvider, so the result is null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.xml.providers.misc.CalendarDeleteProvider;
import com.sn.vhome.xml.providers.misc.DeviceUpgradeProvider;
import com.sn.vhome.xml.providers.misc.FilePathProvider;
import com.sn.vhome.xml.providers.misc.MediaFileListProvider;
import com.sn.vhome.xml.providers.device.ActionItemProvider;
import com.sn.vhome.xml.providers.device.ProgramItemProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IqProviderRouter
implements b_2
{
private static String logTag;
private Map<String, b_2> providers;

static
{
logTag = IqProviderRouter.class.getCanonicalName();
}

public IqProviderRouter()
{
this.providers = new HashMap<String, b_2>();
// Each router creates its own parser instances, so neither router's instances are shared with the
// other.
providers.put("_gwHstT", new DeviceOperationIqProvider());
providers.put("_gwRdatT", new DeviceUpdateIqProvider());
providers.put("_swTaskT", new com.sn.vhome.xmpp.parser.element.TaskParser());
providers.put("_niOdlT", new DeviceUpgradeProvider());
providers.put("_niFileT", new FilePathProvider());
providers.put("_niMedFileT", new MediaFileListProvider());
providers.put("_swSensorT", new com.sn.vhome.xmpp.parser.element.DeviceParser());
providers.put("_swLinkageT", new com.sn.vhome.xmpp.parser.element.LinkageParser());
providers.put("_niMedCalT", new CalendarDeleteProvider());
providers.put("_swSubDevT", new ProgramItemProvider());
providers.put("_swScenceT", new ActionItemProvider());
providers.put("_aPrivT", new com.sn.vhome.xmpp.parser.info.ExtendedDeviceInfoParser());
}

/**
 * A miss logs the name and returns a fresh NullIqProvider, whose a() returns null.
 */
private b_2 findProvider(String elementName) {
b_2 provider = this.providers.get(elementName);
if (provider == null) {
Logger.debug(logTag, "unable to find the IQProvider of " + elementName);
provider = new NullIqProvider(this);
}
return provider;
}

@Override
public n a(XmlPullParser parser) throws IOException, XmlPullParserException
{
// Steps to the next tag, whose name picks the parser; that parser then reads on from the same
// position.
parser.nextTag();
String elementName = parser.getName();
if (elementName != null) {
n iqPacket = null;
iqPacket = findProvider(elementName).a(parser);
return iqPacket;
}
return null;
}
}
