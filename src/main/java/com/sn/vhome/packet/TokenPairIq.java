/*
 * PairIq that also stores a token; key and value become first and second.
 */
package com.sn.vhome.packet;

public class TokenPairIq extends PairIq {
	private String token = null;
	public TokenPairIq(String key, String value, String token) {
		super(key, value);
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
