/*
 * Splits a SIP contact into display name, scheme, user and domain with one anchored regular
 * expression, filling a fresh ParsedSipContactInfos on every call.
 */
package org.telnevio.vsip.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VsipUriUtils {
	/**
	 * Both sip and sips match; the user ends at the first @, and the domain runs up to an optional
	 * closing angle bracket.
	 */
	private static final Pattern SIP_CONTACT = Pattern.compile(
			"^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?(sips?):([^@>]+)@([^>]+)(?:>)?$");

	/**
	 * The parts of a contact such as "Bob" &lt;sip:1001@host&gt;: display name, scheme, user and
	 * domain. Fields the contact does not have stay null.
	 */
	public static class ParsedSipContactInfos {
		public String displayName;
		public String scheme;
		public String userName;
		public String domain;
	}

	/**
	 * Never returns null; null or unparsable input gives empty infos.
	 */
	public static ParsedSipContactInfos parseSipContact2(String contact) {
		ParsedSipContactInfos infos = new ParsedSipContactInfos();
		if (contact != null) {
			Matcher m = SIP_CONTACT.matcher(contact.trim());
			if (m.matches()) {
				// Group 1 always takes part, possibly empty, so "sip:1001@host" with no name gives
				// a display name of "" rather than null.
				infos.displayName = m.group(1).trim();
				infos.scheme = m.group(2);
				infos.userName = m.group(3);
				infos.domain = m.group(4);
			}
		}
		return infos;
	}
}
