/*
 * Dispatches a response to a sub-parser keyed by the name of its first child tag, using its own
 * table separate from the gateway dispatcher. a advances the parser with nextTag, reads the tag
 * name and passes the same parser to the matching entry. Unmatched names are logged at debug level
 * and go to an UnknownIqProvider, which returns null. A null result therefore means either no name
 * or an unknown one.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.parse.iq.PrivateDataConfProvider;
import com.sn.vhome.parse.iq.PrivateDataDelProvider;
import com.sn.vhome.xmpp.parser.status.ProductStatusParser;
import com.sn.vhome.xmpp.parser.status.SensorStatusParser;
import com.sn.vhome.xml.providers.live.LiveStatusProvider;
import com.sn.vhome.xml.providers.misc.DeviceUpgradeProvider;
import com.sn.vhome.xml.providers.misc.NetworkInfoProvider;
import com.sn.vhome.xml.providers.misc.RecordSettingProvider;
import com.sn.vhome.xml.providers.device.CodeInfoProvider;
import com.sn.vhome.xml.providers.device.EnableStateProvider;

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
public class IqDispatchProvider implements b_2 {
    
    private static String TAG = IqDispatchProvider.class.getCanonicalName();
    private Map<String, b_2> providers = new HashMap<String, b_2>();
    
    public IqDispatchProvider() {
    	providers.put("_niOdlT",new DeviceUpgradeProvider());
    	providers.put("_niNma", new NetworkInfoProvider());
    	providers.put("_niIPCStT",new RecordSettingProvider());
    	providers.put("_shPanel",new ProductStatusParser());
    	providers.put("_shScene",new SensorStatusParser());
    	// One LiveStatusProvider instance serves the three keys term_live, start_live and
    	// pause_live, so any state it holds is shared across them.
    	LiveStatusProvider liveProvider = new LiveStatusProvider();
		providers.put("term_live", liveProvider);
		providers.put("start_live", liveProvider);
		providers.put("pause_live", liveProvider);
		// Here _swScenceT maps to EnableStateProvider, while the gateway dispatcher maps it to
		// SceneInfoProvider, so the same tag name parses differently depending on which dispatcher
		// receives it.
		providers.put("_swScenceT", new EnableStateProvider());
		providers.put("_pivatedata_conf", new PrivateDataConfProvider());
		providers.put("_privatedata_del", new PrivateDataDelProvider());
		providers.put("_swSubDevT", new CodeInfoProvider());
    }
    
    private b_2 getProvider(String key) {
        b_2 result = this.providers.get(key);
        if (result == null) {
            Logger.debug(TAG, "unable to find the IQProvider of " + key);
            result = new UnknownIqProvider(this);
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
