/*
 * Resolves a host name into every address the platform reports and wraps each one as an SRV record
 * at the caller's default port. The result is a fresh list that is rebuilt on each call.
 */
package com.sn.b.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.Cache;
import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.SRVRecord;

public class HostResolver {

	private static Map<String,List<HostAddress>> cache = new Cache<String,List<HostAddress>>(100,10*60*1000);
	private static DNSResolver lookup = null;

	public static List<HostAddress> resolve(String name,int defaultPort) throws UnknownHostException {
		List<HostAddress>  results = new ArrayList<HostAddress>();
		// An unresolvable name throws UnknownHostException, which passes straight to the caller.
		InetAddress[] ips = InetAddress.getAllByName(name);
		if(ips != null && ips.length > 0) {
			for(InetAddress ai : ips) {
				// Each record uses the textual address as its host, the ip type code, and 1 for
				// its integer fields.
				results.add(new SRVRecord(ai.getHostAddress(), defaultPort, AddressType.ip.getCode(),1));
			}
		}
		
		return results;
	}
	
}
