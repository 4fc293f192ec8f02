/*
 * Dispatches extension parsing by the name of the next tag. The constructor fills a map from
 * element names to parsers, and a() steps to the next tag and hands the parser to the one
 * registered under that name. A name with no entry gets a NullExtensionProvider, which returns
 * null, so an unknown element gives a null result rather than an exception.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.xml.providers.misc.AudioModeProvider;
import com.sn.vhome.xml.providers.misc.DeviceUpgradeProvider;
import com.sn.vhome.xml.providers.device.NamedItemProvider;
import com.sn.vhome.xml.providers.device.ProgramProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExtensionProviderRouter
implements b_2
{
private static String logTag;
/**
 * Filled once in the constructor and only read afterwards; the keys are exact, case-sensitive
 * element names.
 */
private Map<String, b_2> providers;

static
{
logTag = ExtensionProviderRouter.class.getCanonicalName();
}

public ExtensionProviderRouter()
{
this.providers = new HashMap<String, b_2>();

providers.put("_gwTrestT", new ForbidDeviceIqProvider());
providers.put("_gwHstT", new DeviceInfoIqProvider());
providers.put("_gwRdatT", new DeviceUpdateIqProvider());
providers.put("_gwWlConf", new HostIqProvider());
providers.put("_gwDevinf", new UpgradeResultProvider());
providers.put("_swSlotT", new com.sn.vhome.xmpp.parser.element.StatusParser());
providers.put("_swDevinf", new com.sn.vhome.xmpp.parser.element.ItemsParser());
providers.put("_niOdlT", new DeviceUpgradeProvider());

providers.put("_swTaskT", new com.sn.vhome.xmpp.parser.element.TriggerParser());
providers.put("_niDefT", new AudioModeProvider());
providers.put("_swSensorT", new com.sn.vhome.xmpp.parser.element.DeviceParser());
providers.put("_swLinkageT", new com.sn.vhome.xmpp.parser.element.LinkageParser());
providers.put("_gwFWConf", new FirmwareProvider());
providers.put("_swSubDevT", new ProgramProvider());
providers.put("_swScenceT", new NamedItemProvider());
providers.put("_aPrivT", new com.sn.vhome.xmpp.parser.info.DeviceInfoParser());
}

/**
 * Each miss logs the name at debug level and allocates a new fallback.
 */
private b_2 findProvider(String elementName)
{
b_2 provider = null;
provider = this.providers.get(elementName);
if (provider == null) {
Logger.debug(logTag, "unable to find the ExtensionProvider of " + elementName);
provider = new NullExtensionProvider(this);
}
return provider;
}

@Override
public n a(XmlPullParser parser) throws IOException, XmlPullParserException
{
// nextTag skips whitespace text and stops on the next start or end tag, and the chosen parser
// starts reading from that tag.
parser.nextTag();
String elementName = parser.getName();
if (elementName != null) {
n extension = null;
extension = findProvider(elementName).a(parser);
return extension;
}
return null;
}
}
