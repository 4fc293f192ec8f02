/*
 * Fallback that IqProviderRouter uses for unregistered element names; a() returns null and leaves
 * the parser where it is.
 */
package com.sn.vhome.parse.provider;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

class NullIqProvider
implements b_2
{
final IqProviderRouter registry;

NullIqProvider(IqProviderRouter registry)
{
this.registry = registry;
}

@Override
public n a(XmlPullParser parser)
{
return null;
}
}
