// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connection settings: the service name (the domain of the accounts) and the "host:port" entries
 * to try, in order; without entries the service name itself is tried on port 5222. This client
 * speaks plain TCP and has no TLS, compression, roster or automatic reconnection, so the security
 * mode and the flags b, d and f are kept but change nothing (the app turns them off); c prints
 * the sent stanzas, e sends available presence after login.
 */
public class g_2 {
	private final String serviceName;
	private final List<String> hostPorts = new ArrayList<String>();
	private i securityMode = i.enabled;
	private boolean compressionEnabled = false;
	private boolean debuggerEnabled = false;
	private boolean reconnectionAllowed = true;
	private boolean sendPresence = true;
	private boolean rosterLoadedAtLogin = true;

	public g_2(String serviceName, String... hostPorts) {
		this.serviceName = serviceName;
		if (hostPorts != null) {
			for (String hp : hostPorts) {
				if (hp != null && hp.trim().length() > 0) {
					this.hostPorts.add(hp.trim());
				}
			}
		}
		if (this.hostPorts.isEmpty()) {
			// No DNS SRV lookup is made here, unlike Smack's ConnectionConfiguration, which
			// resolves the service name's SRV records to find the hosts to try.
			this.hostPorts.add(serviceName + ":5222");
		}
	}

	public String a() {
		return serviceName;
	}

	public List<String> b() {
		return Collections.unmodifiableList(hostPorts);
	}

	public void a(i securityMode) {
		this.securityMode = securityMode;
	}

	public void b(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public void c(boolean debuggerEnabled) {
		this.debuggerEnabled = debuggerEnabled;
	}

	public void d(boolean reconnectionAllowed) {
		this.reconnectionAllowed = reconnectionAllowed;
	}

	public void e(boolean sendPresence) {
		this.sendPresence = sendPresence;
	}

	public void f(boolean rosterLoadedAtLogin) {
		this.rosterLoadedAtLogin = rosterLoadedAtLogin;
	}

	public boolean e() {
		return debuggerEnabled;
	}

	public boolean g() {
		return sendPresence;
	}
}
