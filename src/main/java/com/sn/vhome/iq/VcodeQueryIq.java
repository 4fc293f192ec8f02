/*
 * Builds a query payload in the urn:nexuc:vcode namespace with an optional phone element and an
 * exist element rendered as yes or no. The constructor starts exists at false, so a fresh instance
 * writes exist as no unless setExists changes it.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VcodeQueryIq extends d {

    private String phone;
    private Boolean exists;

    public VcodeQueryIq() {
        exists = false;
        a(org.jivesoftware.smack.c.g.b);
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String c() {
         StringBuilder buf = new StringBuilder();
		 StringWriter s = new StringWriter();
		
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
		    
		    xml.setOutput(s);

		    xml.startTag(null, "query");
		    xml.attribute(null, "xmlns", "urn:nexuc:vcode");
		    // phone is written as escaped element text and is left out when null.
		    if(phone != null) {
		        xml.startTag(null, "phone");
		        xml.text(phone);
		        xml.endTag(null, "phone");
		    }
		    // exists is a Boolean with three outcomes: null omits the exist element, true writes
		    // yes and false writes no. Unboxing happens only after this null check, so a null
		    // value cannot fail there.
		    if(exists != null) {
                xml.startTag(null, "exist");
		        if(exists) {
		            xml.text("yes");
		        } else {
		            xml.text("no");
		        }
		        xml.endTag(null, "exist");
            }
		    xml.endTag(null, "query");
		    xml.endDocument();
		    s.flush();
		    buf.append(s.toString());
		} catch(IllegalArgumentException e) {
		    e.printStackTrace();
		    buf = null;
		} catch(IllegalStateException e) {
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

		// Returns null when serialization failed in any of the caught cases.
		return (buf == null)?null:buf.toString();
    }

}
