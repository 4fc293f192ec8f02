/*
 * Builds an @-mention token whose body is a JSON object of whichever of jid and nick are set.
 */
package com.sn.vhome.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MentionInfo {
	public String userJid;
	public String nickName;
	public int kind;
	public int flag;
	
	public String toMentionString() {
		String mention = null;
		JSONObject json = new JSONObject();
		try {
			if (userJid != null) {
				json.put("jid", userJid);
			}
			if (nickName != null) {
				json.put("nick", nickName);
			}
			// Produces @ followed by the JSON text and a trailing space, with null fields left
			// out. mention stays null only if a JSONException is raised.
			mention = "@" + json.toString() + " ";  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mention;
	}
}
