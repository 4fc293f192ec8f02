// Stands in for a new smart switch being set up over its own access point (its web page there, then its
// answer to the LAN search on the network it joined), for tests only.
package host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A switch without a network keeps its own access point (its name), whose web page conf_mode.html,
 * on port 80 of the access point's address (the phone's gateway while the phone is on it), takes
 * "nid=<owner>&ssid=<network>&pwd=<password>". When the network is one in its reach (network())
 * and the password is that network's, the switch joins it: from then on it answers the LAN search
 * on the address it has there (an NsdpDevice under its own name, owned by nid). A network out of
 * reach or a wrong password it cannot join, and it stays as it was. configs() keeps each request.
 */
public class SwitchDevice {
	private final String name, did, apAddress, homeAddress;
	private final int type;
	private final Map<String, String> networks = new ConcurrentHashMap<String, String>();
	private final List<Map<String, String>> configs = new CopyOnWriteArrayList<Map<String, String>>();
	private HttpServer server;
	private NsdpDevice joined;
	private String owner;

	public SwitchDevice(String name, String did, int type, String apAddress, String homeAddress) {
		this.name = name;
		this.did = did;
		this.type = type;
		this.apAddress = apAddress;
		this.homeAddress = homeAddress;
	}

	/** A network in the switch's reach and its password. */
	public void network(String ssid, String password) {
		networks.put(ssid, password);
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(apAddress), 80), 0);
		server.createContext("/conf_mode.html", this::configure);
		server.start();
	}

	public List<Map<String, String>> configs() {
		return configs;
	}

	/** The owner (nid) of the switch once it has joined a network, else null. */
	public synchronized String owner() {
		return owner;
	}

	public synchronized void stop() {
		server.stop(0);
		if (joined != null) {
			joined.stop();
		}
	}

	private void configure(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query.trim()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		configs.add(params);
		String ssid = params.get("ssid"), nid = params.get("nid");
		boolean complete = ssid != null && nid != null && !nid.isEmpty();
		exchange.sendResponseHeaders(complete ? 200 : 400, -1);
		exchange.close();
		if (complete && params.get("pwd") != null && params.get("pwd").equals(networks.get(ssid))) {
			join(nid);
		}
	}

	private synchronized void join(String nid) throws IOException {
		if (joined == null) {
			owner = nid;
			joined = new NsdpDevice(homeAddress, did, name, type, nid);
			joined.start();
		}
	}
}
