/*
 * Builds a query payload in the urn:nexuc:password namespace from four optional strings given
 * through setters. c() writes each non-null value as a child element with text content, in the
 * fixed order username, vcode, password, resource. It returns the serialized string, or null if
 * serialization throws. No other state is kept, so repeated calls give the same text until a
 * setter changes a field.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PasswordIq extends d {
    
    private String username;
    private String vcode;
    private String password;
    private String resource;

    /**
     * @param username
     * the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param vcode
     * the vcode to set
     */
    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    /**
     * Values go in as element text rather than attributes, so the serializer escapes characters
     * such as < and & inside them. With only username=bob and password=x set, the result is a
     * query with username and password children and no vcode or resource.
     */
    public String c() {
        StringBuilder buf = new StringBuilder();
        StringWriter s = new StringWriter();

        try {
            XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();

            xml.setOutput(s);

            xml.startTag(null, "query");
            xml.attribute(null, "xmlns", "urn:nexuc:password");
            // A null field omits its element entirely, while an empty string still writes an empty
            // element.
            if (username != null) {
                xml.startTag(null, "username");
                xml.text(username);
                xml.endTag(null, "username");
            }
            if (vcode != null) {
                xml.startTag(null, "vcode");
                xml.text(vcode);
                xml.endTag(null, "vcode");
            }
            if (password != null) {
                xml.startTag(null, "password");
                xml.text(password);
                xml.endTag(null, "password");
            }
            if (resource != null) {
                xml.startTag(null, "resource");
                xml.text(resource);
                xml.endTag(null, "resource");
            }

            xml.endTag(null, "query");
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

        // Every catch branch prints the trace and nulls buf, so a failure yields null instead of a
        // partial document.
        return (buf == null) ? null : buf.toString();
    }

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param resource
	 *            the resource to set
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}
    
}
