// Stands in for an IP camera on the LAN and its HTTP settings interface (and for a gateway's, which
// speaks the same), for tests only.
package host;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A camera's tables, read and written over HTTP on the loopback as the app's device/http tasks ask:
 * GET or POST "?nid=<owner>&table=<name>&type=get|set&key=value...". A set stores the keys in the
 * table and answers it; a get answers {"<name>":{...}}. A table the camera lacks, or a request
 * without nid, gets 404 or 403. requests() keeps the parameters of each request, in order.
 * A list table, such as the cameras a gateway sees (_niDdlT), answers a get with the rows that agree
 * with the keys asked for, {"<name>":[{...},...]}; "type=add&Ssid=<name>" takes that row out of the
 * list (the device is added), giving the row's Usr and Pwd when it holds Auth=1; else 403, or 404
 * when no row has that Ssid. "type=set&isAdmin=1" without a table makes the asking nid the
 * gateway's admin when it has none yet (403 for another account once it has one).
 */
public class CameraHost {
	private final Map<String, Map<String, String>> tables = new ConcurrentHashMap<String, Map<String, String>>();
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, List<Map<String, String>>> lists = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private HttpServer server;
	private String admin;

	/** A value in a table of the camera, e.g. put("_niNma", "Idl", "host:port"). */
	public void put(String table, String key, String value) {
		table(table).put(key, value);
	}

	/** A row of a list table, as keys and values, e.g. row("_niDdlT", "Ssid", "cam-1", "TDev", "0"). */
	public void row(String table, String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		lists.computeIfAbsent(table, k -> new CopyOnWriteArrayList<Map<String, String>>()).add(row);
	}

	public Map<String, String> table(String name) {
		Map<String, String> table = tables.get(name);
		if (table == null) {
			tables.putIfAbsent(name, new ConcurrentHashMap<String, String>());
			table = tables.get(name);
		}
		return table;
	}

	public List<Map<String, String>> requests() {
		return requests;
	}

	public void start() throws IOException {
		start("127.0.0.1", 0);
	}

	/** Listens on this address and port, e.g. the address a LAN search answer of the device gives. */
	public void start(String address, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL that the app's tasks append their query to. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		requests.add(new LinkedHashMap<String, String>(params));
		String name = params.remove("table");
		String type = params.remove("type");
		int code = 200;
		String body;
		String nid = params.remove("nid");
		if (nid == null) {
			code = 403;
			body = "";
		} else if (name == null && "set".equals(type) && "1".equals(params.get("isAdmin"))) {
			code = admin(nid) ? 200 : 403;
			body = code == 200 ? "{}" : "";
		} else if (name != null && lists.containsKey(name)) {
			List<Map<String, String>> rows = lists.get(name);
			StringBuilder found = new StringBuilder();
			code = "add".equals(type) ? 404 : 200;
			for (Map<String, String> row : rows) {
				if ("add".equals(type) && row.get("Ssid").equals(params.get("Ssid"))) {
					boolean allowed = !"1".equals(row.get("Auth")) || row.get("Usr").equals(params.get("Usr"))
							&& row.get("Pwd").equals(params.get("Pwd"));
					code = allowed ? 200 : 403;
					if (allowed) {
						rows.remove(row);
					}
				} else if (!"add".equals(type) && agrees(row, params)) {
					found.append(found.length() > 0 ? "," : "").append(json(row));
				}
			}
			body = code == 200 ? "{" + quote(name) + ":[" + found + "]}" : "";
		} else if ("set".equals(type) && name != null) {
			table(name).putAll(params);
			body = "{" + quote(name) + ":" + json(tables.get(name)) + "}";
		} else if ("get".equals(type) && tables.containsKey(name)) {
			body = "{" + quote(name) + ":" + json(tables.get(name)) + "}";
		} else {
			code = 404;
			body = "";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The gateway's admin account (nid), or null while it has none. */
	public synchronized String admin() {
		return admin;
	}

	/** Makes nid the gateway's admin when it has none yet; whether nid is it. */
	private synchronized boolean admin(String nid) {
		if (admin == null) {
			admin = nid;
		}
		return admin.equals(nid);
	}

	/** True when the row holds the value asked for each key it has. */
	private static boolean agrees(Map<String, String> row, Map<String, String> asked) {
		for (Map.Entry<String, String> a : asked.entrySet()) {
			if (row.containsKey(a.getKey()) && !row.get(a.getKey()).equals(a.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static String json(Map<String, String> table) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : table.entrySet()) {
			sb.append(sb.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
