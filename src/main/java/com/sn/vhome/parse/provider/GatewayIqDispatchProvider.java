/*
 * Routes a gateway response to a sub-parser chosen by the name of its first child tag. The
 * constructor fills this instance's name-to-parser map. a steps the parser to the next tag, looks
 * up its name and hands the same parser on, so each sub-parser starts positioned on that child
 * tag. Names not in the map fall back to an UnknownGatewayIqProvider, which yields null.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.xml.providers.misc.DeviceUpgradeProvider;
import com.sn.vhome.xml.providers.misc.FreeSpaceProvider;
import com.sn.vhome.xml.providers.misc.IpcAlarmProvider;
import com.sn.vhome.xml.providers.device.SceneInfoProvider;
import com.sn.vhome.xmpp.parser.element.DeviceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * IQ解析协议分发器
 *
 */
public class GatewayIqDispatchProvider implements b_2 {

    private static String TAG = GatewayIqDispatchProvider.class.getCanonicalName();
    private Map<String, b_2> providers = new HashMap<String, b_2>();

    public GatewayIqDispatchProvider() {
    	providers.put("_gwHstT", new HostStatusIqProvider());
		providers.put("_gwDevinf",new UpgradeResultProvider());
		providers.put("_niDisk", new FreeSpaceProvider());
		providers.put("_ipcalarm", new IpcAlarmProvider());
		providers.put("_niOdlT",new DeviceUpgradeProvider());
		providers.put("_swSensorT", new DeviceParser());
		providers.put("_swScenceT", new SceneInfoProvider());
    }

    private b_2 getProvider(String key) {
        b_2 result = this.providers.get(key);
        if (result == null) {
            Logger.debug(TAG, "unable to find the IQProvider of " + key);
            // A new fallback object is built on every miss rather than kept, and the miss is
            // logged only at debug level.
            result = new UnknownGatewayIqProvider(this);
        }
        return result;
    }

    @Override
    public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        String rname = parser.getName();
        n iq = null;
        if (rname != null) {
            iq = getProvider(rname).a(parser);
        }

        return iq;
    }

}
