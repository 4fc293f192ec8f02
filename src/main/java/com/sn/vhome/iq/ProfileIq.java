/*
 * Wraps a Profile and serializes it as a q element in the nq:profile namespace. When a profile is
 * set, c() writes one profile child whose attributes are the non-null name, nid, phone, mail and
 * avatar values, under the short names na, nid, ph, mail and ava. Without a profile the q element
 * is empty. Serialization errors are printed and c() then returns null.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ProfileIq extends d {
	private Profile profile;
	
	public void setProfile(Profile profile) {
		this.profile = profile;
	}
	
	public Profile getProfile() {
		return profile;
	}
	
	/**
	 * &lt;q xmlns='nq:profile'&gt; 
	 * 		&lt;profile na="姓名" nid="用户接入号" ava="头像" ph="电话" mail="邮箱" /&gt; 
	 * &lt;/q&gt;
	 */
	@Override
	public String c() {
		StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();
		try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = parserFactory.newSerializer();
			serializer.setOutput(writer);
            serializer.startTag(null, "q").attribute(null, "xmlns",	"nq:profile");
            
            // A null profile still gives a complete document: only the q element with its
            // namespace.
            if (profile != null) {
            	serializer.startTag(null, "profile");
            	// Each getter that returns null is skipped, so no empty attributes appear, and all
            	// attributes are written before the profile element is closed.
            	if (profile.getName() != null) {
					serializer.attribute(null, "na", profile.getName());
				}
            	
            	if (profile.getNid() != null) {
					serializer.attribute(null, "nid", profile.getNid());
				}
            	
            	if (profile.getPhone() != null) {
					serializer.attribute(null, "ph", profile.getPhone());
				}
            	
            	if (profile.getMail() != null) {
					serializer.attribute(null, "mail", profile.getMail());
				}
            	
            	if (profile.getAvatar() != null) {
					serializer.attribute(null, "ava", profile.getAvatar());
				}
            	
            	serializer.endTag(null, "profile");
			}
            
           
			serializer.endTag(null, "q");
            serializer.endDocument();
            writer.flush();
            builder.append(writer.toString());
            return builder.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }	catch (Exception ex) {
        	ex.printStackTrace();
        }
		
		// Reached only when one of the exceptions above was caught.
		return null;
	}
}
