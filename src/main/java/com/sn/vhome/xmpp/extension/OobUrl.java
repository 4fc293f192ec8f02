/*
 * Pairs a URL string with its owning UrlInfo, which reads url directly.
 */
package com.sn.vhome.xmpp.extension;

class OobUrl {

	String url;
	final UrlInfo owner;
	
	public OobUrl(UrlInfo owner, String url){
		this.owner = owner;
		this.url = url;
	}

	public String getUrl(){
		return this.url;
	}
	
}
