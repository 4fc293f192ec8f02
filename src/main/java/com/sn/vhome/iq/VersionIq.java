/*
 * Builds a q payload in the nq:version namespace from an AppInfo that the two-argument constructor
 * creates. c() writes an app child with name and version attributes, each only when it is
 * non-null. The no-argument constructor leaves appInfo null, so its result is an empty q. The
 * VersionDetail kept through the setter and getter is not part of the output.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VersionIq extends d {

    private AppInfo appInfo;
    private VersionDetail versionDetail;

    public VersionIq() {

    }

    public VersionIq(String appName, String appVer) {
        appInfo = new AppInfo(appName, appVer);
    }

    public void setVersionDetail(VersionDetail versionDetail) {
        this.versionDetail = versionDetail;
    }

    public VersionDetail getVersionDetail() {
        return this.versionDetail;
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder();
        StringWriter s = new StringWriter();

        try {
            XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();

            xml.setOutput(s);

            xml.startTag(null, "q");
            xml.attribute(null, "xmlns", "nq:version");

            // Reads AppInfo's package-private fields directly, which works only because both
            // classes share this package. For example, appName "a" with a null appVer gives an app
            // element with name="a" and no version.
            if (appInfo != null) {
                xml.startTag(null, "app");
                if (appInfo.name != null)
                    xml.attribute(null, "name", appInfo.name);
                if (appInfo.version != null)
                    xml.attribute(null, "version", appInfo.version);
                xml.endTag(null, "app");
            }

            xml.endTag(null, "q");
            xml.endDocument();
            s.flush();
            buf.append(s.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            buf = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            buf = null;
        } catch (IOException e) {
            e.printStackTrace();
            buf = null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            buf = null;
        } catch (Exception e) {
            e.printStackTrace();
            buf = null;
        }

        // Returns null if serialization threw; a missing appInfo is not an error.
        return (buf == null) ? null : buf.toString();
    }

}
