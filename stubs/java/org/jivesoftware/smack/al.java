// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

/** How the account logs in: SASL with user name and password, or the token login (AuthClient). */
public enum al {
	Common, ThirdPartyLogin
}
