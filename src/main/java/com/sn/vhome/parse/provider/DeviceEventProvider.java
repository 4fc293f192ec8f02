/*
 * Reads one device event into a MucIq that holds a single contact entry. The entry comes from the
 * last destroy or presence start tag seen before the closing e tag. destroy yields a GroupContact
 * built from its attributes, with iden mapped to an identity. presence yields a ContactRecord when
 * it carries a non-empty res attribute and a ContactItem otherwise.
 */
package com.sn.vhome.parse.provider;

import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantIdentity;
import com.sn.vhome.xml.GrantResult;
import com.sn.vhome.packet.ContactBase;
import com.sn.vhome.packet.ContactItem;
import com.sn.vhome.packet.ContactRecord;
import com.sn.vhome.packet.GroupContact;
import com.sn.vhome.packet.MucIq;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.g.a_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceEventProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		MucIq muc = new MucIq();
		// Overwritten by each destroy or presence element, so only the last one reaches the MucIq;
		// if neither appears, null is set.
		ContactBase contactBase = null;
		boolean comp = false;
		while (!comp) {
			int eventType = parser.next();
			String elementName = parser.getName();
			
			if(eventType == XmlPullParser.START_TAG)
			{
				if(elementName.equals("destroy"))
				{
					String a = parser.getAttributeValue("", "a");
					String dna = parser.getAttributeValue("", "dna");
					String iden = parser.getAttributeValue("", "iden");
					String did = parser.getAttributeValue("", "did");
					String dt = parser.getAttributeValue("", "dt");
					GrantIdentity identity = null;
					// iden 1 maps to rooter and 2 maps to device, and any other number leaves
					// identity null. A missing or non-numeric iden throws NumberFormatException.
					switch(Integer.valueOf(iden))
					{
					case 1:identity = GrantIdentity.rooter;break;
					case 2:identity = GrantIdentity.device;break;
					}
					contactBase = new GroupContact(a, did, identity, dna, dt);
				}
				else if(elementName.equals("presence"))
				{
					// Both candidates are created here. contactBase points at the record first and
					// is switched to the item in the else branch below.
					ContactItem contactItem = new ContactItem();
					ContactRecord contactRecord = new ContactRecord();
					//目标
					contactBase = contactRecord;
					
					String nid = parser.getAttributeValue("", "nid");
					String tp = parser.getAttributeValue("", "tp");
					String res = parser.getAttributeValue("", "res");
					String na = parser.getAttributeValue("", "na");
					String dt = parser.getAttributeValue("", "dt");
					String dna = parser.getAttributeValue("", "dna");
					String did = parser.getAttributeValue("", "did");
					String memo = parser.getAttributeValue("", "memo");
					// memo is replaced only when present, by a new String built from what a_2.a
					// returns.
					if(memo != null)
					{
						//做转码
						memo = new String(a_2.a(memo));
					}
					// A non-empty res selects the record path. There, res 0 sets notAllow, 1 sets
					// allow, 2 sets running, and any other number leaves the detail unset. This
					// path stores dna as the note and ignores memo, while the item path below
					// stores dna as the detail and memo as the note.
					if(res != null && res.length() > 0)
					{
						contactRecord.setJid(nid);
						//记录变换
						switch(Integer.valueOf(res))
						{
						case 0:contactRecord.setDetail(GrantResult.notAllow);break;
						case 1:contactRecord.setDetail(GrantResult.allow);break;
						case 2:contactRecord.setDetail(GrantResult.running);break;
						}
						//操作类型变换
						if(tp != null && tp.length() > 0)
						{
							// The loop keeps going after a match, so the last ActionType whose
							// value equals tp is the one set.
							for(ActionType action : ActionType.values())
							{
								if(tp.equals(action.getValue()))
								{
									contactRecord.setItem(action);
								}
							}
						}
						
						contactRecord.setTitle(na);
						contactRecord.setGroup(dt);
						contactRecord.setNote(dna);
						contactRecord.setName(did);
					}
					else
					{
						contactItem.setJid(nid);
						contactItem.setTitle(na);
						contactItem.setGroup(dt);
						contactItem.setDetail(dna);
						contactItem.setName(did);
						contactItem.setNote(memo);
						// A null tp matches no action and leaves the item's action unset.
						for(ActionType action : ActionType.values())
						{
							if(tp != null && tp.equals(action.getValue()))
							{
								contactItem.setItem(action);
							}
						}
						//目标
						contactBase = contactItem;
					}		
				}
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
				if ("e".equals(elementName)) {
					// The entry is attached only when e ends, after every child has been seen.
					muc.setItem(contactBase);
					comp = true;
				}
			}
		}
		return muc;
	}
}
