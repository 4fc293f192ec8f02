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
 * when no row has that Ssid. A gateway's interface also answers "type=auth" and "isAdmin" (admin()),
 * and "type=study" of a sub-device (Did), whose IR repeater then learns a key: the code is kept
 * under a new id (table _irCodeT) and told through onLearned; "type=add" without Ssid keeps a new
 * row, such as a sub-device added on a socket (rows()).
 */
public class CameraHost {
	private final Map<String, Map<String, String>> tables = new ConcurrentHashMap<String, Map<String, String>>();
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, List<Map<String, String>>> lists = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private HttpServer server;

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
		if (name == null && params.get("nid") != null && ("auth".equals(type) || params.containsKey("isAdmin"))) {
			code = admin(type, params, exchange);
			body = "";
		} else if (params.remove("nid") == null) {
			code = 403;
			body = "";
		} else if ("_swSubDevT".equals(name) && "add".equals(type) && !params.containsKey("Did")) {
			code = pairing();
			body = "";
		} else if ("add".equals(type) && name != null && !params.containsKey("Ssid")) {
			code = addRow(name, params);
			body = code == 200 ? "{" + quote(name) + ":" + json(params) + "}" : "";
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
		} else if ("study".equals(type) && name != null) {
			body = study(name, params);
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
		heard();
	}

	/**
	 * type=add of a row without Ssid, such as a sub-device the app adds on a socket (_swSubDevT with
	 * its Did, Addr, Code, Name): kept in the list table; 309 when a row there has that Did already.
	 */
	private synchronized int addRow(String name, Map<String, String> params) {
		List<Map<String, String>> rows = lists.computeIfAbsent(name, k -> new CopyOnWriteArrayList<Map<String, String>>());
		for (Map<String, String> row : rows) {
			if (row.get("Did") != null && row.get("Did").equals(params.get("Did"))) {
				return 309;
			}
		}
		rows.add(new LinkedHashMap<String, String>(params));
		return 200;
	}

	/** The rows of a list table, e.g. the sub-devices added (_swSubDevT). */
	public List<Map<String, String>> rows(String name) {
		return lists.getOrDefault(name, new CopyOnWriteArrayList<Map<String, String>>());
	}

	/** The sub-devices (Did) learning a key, and the codes the gateway learned: table "_irCodeT", code id -> Did. */
	private final List<String> learning = new CopyOnWriteArrayList<String>();
	private java.util.function.BiConsumer<String, String> learned;

	/** How the gateway tells a learned code (its sub-device and the code's id), e.g. an NsdpDevice's "ir:study" notify. */
	public void onLearned(java.util.function.BiConsumer<String, String> learned) {
		this.learned = learned;
	}

	/** type=study on a sub-device (Did): its IR repeater listens for the next key of a remote. */
	private String study(String name, Map<String, String> params) {
		learning.add(params.get("Did"));
		return "{" + quote(name) + ":" + json(params) + "}";
	}

	/** A learning repeater hears a remote's key once the answer is out: the code is kept under a new id and told. */
	private void heard() throws IOException {
		for (String did : learning) {
			learning.remove(did);
			Map<String, String> codes = table("_irCodeT");
			String id;
			synchronized (codes) {
				id = String.valueOf(codes.size() + 1);
				codes.put(id, did);
			}
			if (learned != null) {
				learned.accept(did, id);
			}
		}
	}

	/** The account (nid) that administers the gateway, null while none does. */
	private String admin;
	private java.util.function.Consumer<String> bind;

	/** What the gateway does once an account becomes its admin: binds itself to that account at its server. */
	public void onAdmin(java.util.function.Consumer<String> bind) {
		this.bind = bind;
	}

	private java.util.function.Predicate<String> users = nid -> false;

	/** Whom the gateway counts as its users: the accounts its server lists as such once its admin allowed them. */
	public void onUsers(java.util.function.Predicate<String> users) {
		this.users = users;
	}

	/**
	 * The gateway's administration on its LAN interface: "type=auth" tells the account nid its role
	 * in the LOCATION header, 200 with Admin for the admin or User for one of its users, else 302 with
	 * BeAdmin while the gateway has no admin and BeUser once it has one; "type=set&isAdmin=1" makes nid
	 * the admin when there is none (or it is already), else 403.
	 */
	private synchronized int admin(String type, Map<String, String> params, HttpExchange exchange) {
		String nid = params.get("nid");
		if ("auth".equals(type)) {
			String role = nid.equals(admin) ? "Admin" : users.test(nid) ? "User" : admin == null ? "BeAdmin" : "BeUser";
			exchange.getResponseHeaders().set("LOCATION", role);
			return role.startsWith("Be") ? 302 : 200;
		}
		if (!"set".equals(type) || !"1".equals(params.get("isAdmin")) || admin != null && !admin.equals(nid)) {
			return 403;
		}
		admin = nid;
		if (bind != null) {
			bind.accept(nid);
		}
		return 200;
	}

	private Runnable radio;

	/** What the gateway's radio does once it is told to let a new sensor join: e.g. a sensor in reach joins. */
	public void onPairing(Runnable radio) {
		this.radio = radio;
	}

	/** _swSubDevT add without a device: the gateway opens its ZigBee network to a new sensor (403 without a radio). */
	private int pairing() {
		if (radio == null) {
			return 403;
		}
		new Thread(radio, "CameraHost pairing").start();
		return 200;
	}

	/** The gateway's admin account (nid), or null while it has none. */
	public synchronized String admin() {
		return admin;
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
