/*
 * Parses the body of a query IQ into a QueryIq by walking the XML stream and handing each start
 * tag to an ElementParser chosen by its element name. The table of parsers is filled once in the
 * constructor, and names not in it get a ParserWrapper built around this provider. Each element a
 * parser returns that is not null becomes a child of the QueryIq, and the walk ends at the closing
 * q tag. The child parser decides how far the stream advances, so tags it leaves unread are met by
 * this loop and dispatched in turn.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.device.DevicePropertiesParser;
import com.sn.vhome.xml.device.FieldParser;
import com.sn.vhome.xml.device.LinkageParser;
import com.sn.vhome.xml.device.PropertyParser;
import com.sn.vhome.xml.device.SensorParser;
import com.sn.vhome.xml.device.SlotParser;
import com.sn.vhome.xml.device.TaskParser;
import com.sn.vhome.parse.media.AttributeProvider;
import com.sn.vhome.parse.media.DefinitionProvider;
import com.sn.vhome.parse.media.ElementProvider;
import com.sn.vhome.parse.media.FileProvider;
import com.sn.vhome.parse.media.IpcStatProvider;
import com.sn.vhome.parse.media.ItemProvider;
import com.sn.vhome.parse.media.MedCalProvider;
import com.sn.vhome.parse.media.MedFileProvider;
import com.sn.vhome.parse.media.MedIdProvider;
import com.sn.vhome.parse.media.MedResProvider;
import com.sn.vhome.parse.media.MedVisProvider;
import com.sn.vhome.parse.media.OdlProvider;
import com.sn.vhome.parse.ne500.SubDeviceParser;
import com.sn.vhome.xml.scene2.PanelParser;
import com.sn.vhome.xml.scene2.SceneParser;
import com.sn.vhome.xml.scene2.SceneSubParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigIqProvider implements org.jivesoftware.smack.d.a_2 {

    private static String TAG = ConfigIqProvider.class.getCanonicalName();

    /**
     * Maps an element name to its parser. One instance per name is created here and reused for
     * every matching element this provider parses.
     */
    private Map<String, ElementParser> providers = new HashMap<String, ElementParser>();

    /**
     * Keys must match element names exactly, case included, as HashMap lookups do. Two different
     * classes named SceneParser, from separate packages, serve _shScene and _swScenceT.
     */
    public ConfigIqProvider() {
        providers.put("_gwHstT", new HostParser());
        providers.put("_gwDevinf", new DeviceInfoParser());
        providers.put("_gwSysinfo", new SysinfoParser());
        providers.put("_gwWebConf", new WebConfParser());
        providers.put("_gwWlConf", new WlConfParser());
        providers.put("_gwTrestT", new TrestParser());
        providers.put("_gwWanConf", new WanConfParser());
        providers.put("_gwRdatT", new RdataParser());
        providers.put("_gwRstT", new RstParser());
        providers.put("_swDevinf", new DevicePropertiesParser());
        providers.put("_swSlotT", new SlotParser());
        providers.put("_swTaskT", new TaskParser());
        providers.put("_swWlConf", new FieldParser());
        providers.put("_swWebConf", new PropertyParser());
        providers.put("_swSensorT", new SensorParser());
        providers.put("_swLinkageT", new LinkageParser());
        providers.put("_gwACAPConf", new ACAPConfigParser());
        providers.put("_niOdlT", new OdlProvider());
        providers.put("_niMedFileT", new MedFileProvider());
        providers.put("_niMedVisT", new MedVisProvider());
        providers.put("_niMedResT", new MedResProvider());
        providers.put("_niNma", new AttributeProvider());
        providers.put("_niIPCStT", new IpcStatProvider());
        providers.put("_niFolder", new ItemProvider());
        providers.put("_niFileT", new FileProvider());
        providers.put("_niDisk", new ElementProvider());
        providers.put("_niDefT", new DefinitionProvider());
        providers.put("_shPanel", new PanelParser());
        providers.put("_shScene", new SceneParser());
        providers.put("_shSceneSub", new SceneSubParser());
        providers.put("_gwScore", new ScoreParser());
        providers.put("_niMedCalT", new MedCalProvider());
        providers.put("_niMedIdT", new MedIdProvider());
        providers.put("_gwDwifiT", new DwifiParser());
        providers.put("_swSubDevT", new SubDeviceParser());
        providers.put("_swScenceT", new com.sn.vhome.parse.ne500.SceneParser());
        providers.put("_aPrivT", new PrivateDataParser());
    }

    /**
     * A missing key is not an error. It logs at debug level and returns a new ParserWrapper around
     * this provider each time, so this lookup never returns null.
     */
    private ElementParser getProvider(String key) {
    	ElementParser provider = providers.get(key);
        if (provider == null) {
            Logger.debug(TAG, "unable to find the IQProvider of " + key);
            provider = new ParserWrapper(this);
        }
        return provider;
    }

    @Override
    public org.jivesoftware.smack.c.d a(XmlPullParser parser) throws IOException, XmlPullParserException {
        QueryIq iq = new QueryIq();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // getName is null for text events; here it is only used for start and end tags.
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (elementName != null) {
                	ElementParser provider = getProvider(elementName);
                    // Attribute-only parsers do not move the stream, so any tags nested in that
                    // element reach this loop next and are dispatched by their own names.
                    XmlElement ele = provider.parse(parser);
                    // Parsers return null when a tag carried none of their attributes, and such
                    // elements are dropped.
                    if (ele != null) {
                        iq.addChild(ele);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && elementName.equals("q")) {
                done = true;
            }
        }
        return iq;
    }
}
