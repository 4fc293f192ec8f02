/*
 * Builds a q payload in the nq:bind namespace holding one phone element. Its num and vcode
 * attributes come from the two setters. The constructor makes its inherited call before any field
 * is set, and c() can run any number of times afterwards.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PhoneBindIq extends d {

    private String phone;
    private String verifyCode;

    public PhoneBindIq() {
        a(org.jivesoftware.smack.c.g.b);
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder();
        StringWriter s = new StringWriter();

        try {
            XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();

            xml.setOutput(s);

            xml.startTag(null, "q");
            xml.attribute(null, "xmlns", "nq:bind");
            xml.startTag(null, "phone");
            // num is written on both branches: a null phone becomes an empty num so the element
            // never lacks it. vcode is left out when null. For example, phone 123 with no code
            // gives a phone element with num="123" only.
            if(phone!=null) {
                xml.attribute(null, "num", phone);
            } else {
                xml.attribute(null, "num", "");
            }
            if (verifyCode != null) {
                xml.attribute(null, "vcode", verifyCode);
            }
            xml.endTag(null, "phone");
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

        // Returns null when any serialization step throws, otherwise the full q document.
        return (buf == null) ? null : buf.toString();
    }

}
