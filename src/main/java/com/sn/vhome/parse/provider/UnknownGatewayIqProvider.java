/*
 * Fallback used by GatewayIqDispatchProvider for unmapped tag names: it reads nothing from the
 * parser, always returns null, and keeps the dispatcher only as a field.
 */
package com.sn.vhome.parse.provider;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * 未知类型回执的默认解析
 *
 */
class UnknownGatewayIqProvider implements b_2 {

    final GatewayIqDispatchProvider dispatcher;

    UnknownGatewayIqProvider(GatewayIqDispatchProvider iqdp) {
        dispatcher = iqdp;
    }

    @Override
    public n a(XmlPullParser parser) {
        return null;
    }

}
