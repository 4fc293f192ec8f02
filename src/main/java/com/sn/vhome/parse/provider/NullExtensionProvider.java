/*
 * Fallback that ExtensionProviderRouter uses for unregistered element names; a() returns null
 * without reading from the parser.
 */
package com.sn.vhome.parse.provider;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

class NullExtensionProvider
implements b_2
{
final ExtensionProviderRouter registry;

NullExtensionProvider(ExtensionProviderRouter registry)
{
this.registry = registry;
}

@Override
public n a(XmlPullParser parser)
{
return null;
}
}
