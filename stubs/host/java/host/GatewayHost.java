// Stands in for a home gateway (a device on the XMPP server, resource "GW"), for tests only.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs a gateway account in to the XmppHost with resource GW, tells its presence, and answers the
 * app's table requests (&lt;q xmlns='nq:m-p'|'nq:m-op'&gt; holding one table element, such as
 * _shScene for scenes or _swScenceT for strategies) from the rows it keeps: a get returns the rows
 * whose attributes match those asked for; a set with op='add' stores the row, op='del' drops it,
 * and a set without op updates a stored row. Rows are keyed by their SId (and PId when given);
 * "Exe" runs a stored row and is not kept. One-row tables of the gateway's own values (set(), e.g.
 * _gwDevinf) are answered as attributes of the table element. Other requests get feature-not-implemented.
 */
public class GatewayHost {
	private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";
	private static final String ID = "SId";

	private final Socket socket;
	private final BufferedReader in;
	private final Writer out;
	/** table name -> row key -> attributes */
	private final Map<String, Map<String, Map<String, String>>> tables = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	/** one-row table name (e.g. _gwDevinf) -> the gateway's own values there */
	private final Map<String, Map<String, String>> records = new LinkedHashMap<String, Map<String, String>>();
	/** a device's Did -> the account whose upgrade the gateway passed on to it */
	private final Map<String, String> upgrading = new LinkedHashMap<String, String>();
	/** how far the device's clock (s) stands from this machine's */
	private long clockOffset;

	public GatewayHost(XmppHost host, String account, String password) throws IOException {
		socket = new Socket(InetAddress.getByName("127.0.0.1"), host.getPort());
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		open(host);
		send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + Base64.getEncoder()
				.encodeToString(("\0" + account + "\0" + password).getBytes(StandardCharsets.UTF_8)) + "</auth>");
		if (!"success".equals(Stanza.read(in).local())) {
			throw new IOException("not authorized: " + account);
		}
		open(host);
		send("<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>GW</resource></bind></iq>");
		Stanza.read(in);
		Thread reader = new Thread(() -> {
			try {
				Stanza s;
				while ((s = Stanza.read(in)) != null && !s.closes) {
					if ("iq".equals(s.local()) && ("get".equals(s.attr("type")) || "set".equals(s.attr("type")))) {
						send(answer(s).toXml());
					} else if ("iq".equals(s.local()) && "result".equals(s.attr("type"))) {
						upgraded(s);
					}
				}
			} catch (IOException e) {
				// closed
			}
		}, "GatewayHost " + account);
		reader.setDaemon(true);
		reader.start();
		send("<presence/>");
	}

	private void open(XmppHost host) throws IOException {
		send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
				+ Stanza.escape(host.getDomain()) + "' version='1.0'>");
		Stanza.read(in);
		Stanza.read(in);
	}

	private synchronized void send(String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	private static Stanza reply(Stanza request, String type) {
		return new Stanza("iq").attr("type", type).attr("id", request.attr("id")).attr("to", request.attr("from"));
	}

	private static Stanza error(Stanza request, String condition) {
		return reply(request, "error").add(new Stanza("error").attr("type", "cancel")
				.add(new Stanza(condition).attr("xmlns", STANZAS_NS)));
	}

	/** The rows a table element carries: its own attributes (op and col aside), or one an &lt;i&gt; child. */
	private static java.util.List<Map<String, String>> rows(Stanza table) {
		java.util.List<Map<String, String>> rows = new java.util.ArrayList<Map<String, String>>();
		Map<String, String> own = new LinkedHashMap<String, String>(table.attrs);
		own.remove("op");
		own.remove("col");
		if (!own.isEmpty()) {
			rows.add(own);
		}
		for (Object c : table.children) {
			if (c instanceof Stanza && "i".equals(((Stanza) c).local())) {
				Map<String, String> row = new LinkedHashMap<String, String>(((Stanza) c).attrs);
				if (!((Stanza) c).text().trim().isEmpty()) {
					row.put("Expression", ((Stanza) c).text().trim());
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static String key(Map<String, String> row) {
		// sub-devices (_swSubDevT) go by their Did, a gateway's hosts (_gwHstT, _gwTrestT) by their Mac, a plug's tasks (_swTaskT) by their TId
		String id = row.get(ID) != null ? row.get(ID) : row.get("Did") != null ? row.get("Did") : row.get("Mac") != null ? row.get("Mac") : row.get("TId");
		// a host's behaviour records (_gwRdatT) go by its Mac, their kind and their Seq
		id = row.get("Atyp") != null && row.get("Seq") != null ? id + "/" + row.get("Atyp") + "/" + row.get("Seq") : id;
		// panels (_shPanel) go by their PId alone
		return row.get("PId") == null ? id : id == null ? row.get("PId") : row.get("PId") + "/" + id;
	}

	/**
	 * A sensor joins the gateway's ZigBee network: its row in _swSubDevT, and the gateway tells the
	 * account user (ne:m-rs) the new sensor's Did and Code.
	 */
	public void pair(String user, Map<String, String> row) throws IOException {
		join("_swSubDevT", row);
		send(new Stanza("message").attr("to", user).add(new Stanza("e").attr("xmlns", "ne:m-rs")
				.add(new Stanza("_swSubDevT").attr("Did", row.get("Did")).attr("Code", row.get("Code")))).toXml());
	}

	/**
	 * A kept strategy (its _swScenceT row, by SId) fires: the gateway tells the account user (ne:m-s) the
	 * strategy's SId, Name and Rule, whose alarm the app shows and rings.
	 */
	public void fire(String user, String sid) throws IOException {
		Map<String, String> row = row("_swScenceT", sid);
		send(new Stanza("message").attr("to", user).add(new Stanza("e").attr("xmlns", "ne:m-s")
				.add(new Stanza("_swScenceT").attr("SId", sid).attr("Name", row.get("Name")).attr("Rule", row.get("Rule")))).toXml());
	}

	/**
	 * The device renamed (its own information's Name, _swDevinf): the gateway keeps the name and tells
	 * the account user (ne:m-p) the new Name.
	 */
	public void rename(String user, String name) throws IOException {
		synchronized (this) {
			for (Map<String, String> row : tables.getOrDefault("_swDevinf", new LinkedHashMap<String, Map<String, String>>()).values()) {
				row.put("Name", name);
			}
		}
		send(new Stanza("message").attr("to", user).add(new Stanza("e").attr("xmlns", "ne:m-p")
				.add(new Stanza("_swDevinf").attr("Name", name))).toXml());
	}

	/** A device that joins the gateway: its row in the table, e.g. a paired sensor in _swSubDevT. */
	public synchronized void join(String table, Map<String, String> row) {
		tables.computeIfAbsent(table, k -> new LinkedHashMap<String, Map<String, String>>()).put(key(row), new LinkedHashMap<String, String>(row));
	}

	/** A row the gateway keeps (a copy), by table and key (SId, or Did for sub-devices); null when absent. */
	public synchronized Map<String, String> row(String table, String key) {
		Map<String, String> row = tables.getOrDefault(table, new LinkedHashMap<String, Map<String, String>>()).get(key);
		return row == null ? null : new LinkedHashMap<String, String>(row);
	}

	/**
	 * A sub-device command (SubKey: base64 of a JSON array of {Kid, Val}) changes only the keys it
	 * names: the row's other keys keep their state, as the device keeps its other outlets.
	 */
	private static void mergeSubKeys(Map<String, String> stored, Map<String, String> set) {
		if (stored.get("SubKey") == null || set.get("SubKey") == null) {
			return;
		}
		try {
			org.json.JSONArray keys = new org.json.JSONArray(new String(Base64.getDecoder().decode(stored.get("SubKey")), StandardCharsets.UTF_8));
			org.json.JSONArray changed = new org.json.JSONArray(new String(Base64.getDecoder().decode(set.get("SubKey")), StandardCharsets.UTF_8));
			for (int i = 0; i < changed.length(); i++) {
				org.json.JSONObject change = changed.getJSONObject(i);
				org.json.JSONObject key = null;
				for (int j = 0; j < keys.length() && key == null; j++) {
					key = change.optString("Kid").equals(keys.getJSONObject(j).optString("Kid")) ? keys.getJSONObject(j) : null;
				}
				if (key == null) {
					keys.put(key = new org.json.JSONObject());
				}
				for (java.util.Iterator<String> names = change.keys(); names.hasNext();) {
					String name = names.next();
					key.put(name, change.get(name));
				}
			}
			set.put("SubKey", Base64.getEncoder().encodeToString(keys.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (org.json.JSONException | IllegalArgumentException e) {
			// not a key list: the command's own value stands
		}
	}

	/**
	 * The rows of a table that match the attributes asked for. A device's own information
	 * (_swDevinf) is one row, told as the element's attributes, with Now the device's clock (s).
	 */
	private Stanza found(Stanza table) {
		Stanza found = new Stanza(table.local());
		found.attrs.putAll(dayOf(table));
		if ("_swDevinf".equals(table.local())) {
			for (Map<String, String> row : tables.getOrDefault(table.local(), new LinkedHashMap<String, Map<String, String>>()).values()) {
				found.attrs.putAll(row);
			}
			found.attrs.put("Now", String.valueOf(clock()));
			return found;
		}
		for (Map<String, String> row : tables.computeIfAbsent(table.local(), k -> new LinkedHashMap<String, Map<String, String>>()).values()) {
			boolean match = true;
			for (Map<String, String> asked : rows(table)) {
				for (Map.Entry<String, String> a : asked.entrySet()) {
					match &= "?".equals(a.getValue()) && "TId".equals(a.getKey()) ? running(row.get("TId")) : a.getValue().equals(row.get(a.getKey()));
				}
			}
			if (match) {
				found.add(item(row));
			}
		}
		return found;
	}

	private synchronized Stanza answer(Stanza s) {
		Stanza q = s.child("q", "nq:m-p");
		if (q == null) {
			q = s.child("q", "nq:m-op");
		}
		Stanza table = q == null ? null : q.child(null, null);
		if (table == null) {
			return error(s, "feature-not-implemented");
		}
		if ("_gwUpgrade".equals(table.local()) && table.attr("file") != null) {
			return upgradeDevice(s, table.attr("file"));
		} else if ("_gwUpgrade".equals(table.local()) && (records.containsKey("_gwDevinf") || tables.containsKey("_swDevinf"))) {
			return upgrade(s);
		} else if ("_gwRdatT".equals(table.local())) {
			return audit(s, q, table);
		} else if (q.children.stream().filter(c -> c instanceof Stanza).count() > 1) {
			return each(s, q);
		} else if (records.containsKey(table.local())) {
			return record(s, q, table);
		} else if ("_gwTrestT".equals(table.local()) && "set".equals(s.attr("type"))) {
			return timeLimits(s, table);
		} else if ("_swDevinf".equals(table.local()) && table.attr("Now") != null && "set".equals(s.attr("type"))) {
			return setClock(s, table.attr("Now"));
		}
		Map<String, Map<String, String>> stored = tables.computeIfAbsent(table.local(), k -> new LinkedHashMap<String, Map<String, String>>());
		if ("get".equals(s.attr("type"))) {
			Stanza result = new Stanza("q").attr("xmlns", q.attr("xmlns"));
			for (Object c : q.children) {
				// each table asked for in turn: a plug asks its device info, slot and task at once
				if (c instanceof Stanza) {
					result.add(found((Stanza) c));
				}
			}
			return reply(s, "result").add(result);
		}
		if ("_shSceneSub".equals(table.local())) {
			return setSubScenes(s, stored, rows(table));
		}
		if (table.attr("Macs") != null) {
			return setAtHome(s, stored, table.attr("Macs"));
		}
		for (Map<String, String> row : rows(table)) {
			String op = table.attr("op");
			privateItem(table.local(), stored, row);
			if ("add".equals(op)) {
				stored.put(key(row), row);
			} else if (!stored.containsKey(key(row))) {
				return error(s, "item-not-found");
			} else if ("del".equals(op)) {
				stored.remove(key(row));
				removed(s, table.local(), row);
			} else {
				row.remove("Exe");
				started(table.local(), row);
				mergeSubKeys(stored.get(key(row)), row);
				applySIds(stored, row);
				stored.get(key(row)).putAll(row);
			}
		}
		return reply(s, "result");
	}

	/**
	 * A camera taken off the gateway (_niOdlT del): the gateway tells the account that asked (ne:m-op),
	 * naming the camera (Did) and who removed it (a).
	 */
	private void removed(Stanza request, String table, Map<String, String> row) {
		if (!"_niOdlT".equals(table)) {
			return;
		}
		String user = request.attr("from").split("/")[0];
		try {
			send(new Stanza("message").attr("to", user).add(new Stanza("e").attr("xmlns", "ne:m-op")
					.add(new Stanza(table).attr("op", "del").attr("a", user).attr("Did", row.get("Did")))).toXml());
		} catch (IOException e) {
			// closed
		}
	}

	/** A private item (_aPrivT) named by its PId alone (a remote's delete) is the kept one with that PId, whatever repeater it is on. */
	private static void privateItem(String table, Map<String, Map<String, String>> stored, Map<String, String> row) {
		if (!"_aPrivT".equals(table) || row.get("PId") == null || row.get("Did") != null) {
			return;
		}
		for (Map<String, String> kept : stored.values()) {
			if (row.get("PId").equals(kept.get("PId")) && kept.get("Did") != null) {
				row.put("Did", kept.get("Did"));
				return;
			}
		}
	}

	/** An outlet given a task (_swSlotT TId) runs it from now on: ETime its start (s); no task ("") stops it. */
	private static void started(String table, Map<String, String> row) {
		if ("_swSlotT".equals(table) && row.containsKey("TId")) {
			row.put("ETime", row.get("TId").isEmpty() ? "" : String.valueOf(System.currentTimeMillis() / 1000));
		}
	}

	/** A task asked as TId '?' is the one an outlet runs (its slot's TId, with a start ETime). */
	private boolean running(String taskId) {
		for (Map<String, String> slot : tables.getOrDefault("_swSlotT", new LinkedHashMap<String, Map<String, String>>()).values()) {
			if (taskId != null && taskId.equals(slot.get("TId")) && slot.get("ETime") != null && !slot.get("ETime").isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A mode switched on or off (_swScenceT's SIds: Base64 of a JSON list of {SId, Enable}) switches
	 * the strategies it names that the gateway keeps; SIds itself is not kept.
	 */
	private static void applySIds(Map<String, Map<String, String>> stored, Map<String, String> row) {
		String sids = row.remove("SIds");
		if (sids == null) {
			return;
		}
		try {
			org.json.JSONArray list = new org.json.JSONArray(new String(Base64.getDecoder().decode(sids), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				Map<String, String> named = stored.get(list.getJSONObject(i).getString(ID));
				if (named != null) {
					named.put("Enable", list.getJSONObject(i).getString("Enable"));
				}
			}
		} catch (org.json.JSONException | IllegalArgumentException e) {
			// not a list of strategies: nothing to switch
		}
	}

	/**
	 * The hosts a presence mode counts as at home (_gwHstT's Macs: Base64 of a JSON list of {Mac}):
	 * those listed get At 1, the gateway's other hosts At 0.
	 */
	private Stanza setAtHome(Stanza request, Map<String, Map<String, String>> stored, String macs) {
		java.util.Set<String> listed = new java.util.HashSet<String>();
		try {
			org.json.JSONArray list = new org.json.JSONArray(new String(Base64.getDecoder().decode(macs), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				listed.add(list.getJSONObject(i).getString("Mac"));
			}
		} catch (org.json.JSONException | IllegalArgumentException e) {
			return error(request, "bad-request");
		}
		for (Map<String, String> host : stored.values()) {
			host.put("At", listed.contains(host.get("Mac")) ? "1" : "0");
		}
		return reply(request, "result");
	}

	/**
	 * A scene's sub-scenes (_shSceneSub, one row each) are set as a whole: the rows kept for that
	 * scene (its PId and SId) give way to those sent.
	 */
	private Stanza setSubScenes(Stanza request, Map<String, Map<String, String>> stored, java.util.List<Map<String, String>> subs) {
		for (Map<String, String> sub : subs) {
			stored.values().removeIf(row -> sub.get("PId").equals(row.get("PId")) && sub.get("SId").equals(row.get("SId")));
		}
		for (Map<String, String> sub : subs) {
			stored.put(key(sub) + "/" + sub.get("SubPId") + "/" + sub.get("SubSId"), sub);
		}
		return reply(request, "result");
	}

	/** A kept row as an &lt;i&gt; of an answer: its Expression goes as the element's text, as the app writes and reads it. */
	private static Stanza item(Map<String, String> row) {
		Stanza i = new Stanza("i");
		i.attrs.putAll(row);
		String expression = i.attrs.remove("Expression");
		return expression == null ? i : i.add(expression);
	}

	/**
	 * The gateway's own values in a one-row table, such as its device info _gwDevinf (Did, Sver,
	 * Name, Cap as Base64 of its capability JSON...): asked for, they are answered as attributes of
	 * the table element.
	 */
	public synchronized void set(String table, Map<String, String> values) {
		records.computeIfAbsent(table, k -> new LinkedHashMap<String, String>()).putAll(values);
	}

	public synchronized Map<String, String> get(String table) {
		return new LinkedHashMap<String, String>(records.getOrDefault(table, new LinkedHashMap<String, String>()));
	}

	/**
	 * A one-row table: a get answers all its values (the app reads more than its key list, col or
	 * e.g. GwDevinf='Sver&amp;Did', names: Hasnv with Nver); a set stores its attributes.
	 */
	private Stanza record(Stanza s, Stanza q, Stanza table) {
		Map<String, String> values = records.get(table.local());
		if ("set".equals(s.attr("type"))) {
			for (Map<String, String> row : rows(table)) {
				values.putAll(row);
			}
			return reply(s, "result");
		}
		Stanza found = new Stanza(table.local());
		found.attrs.putAll(values);
		return reply(s, "result").add(new Stanza("q").attr("xmlns", q.attr("xmlns")).add(found));
	}

	/**
	 * _gwUpgrade: the gateway, or a switch, installs the version it offers (Nver of its device info,
	 * _gwDevinf or _swDevinf, refused with not-acceptable when it offers none) and restarts: it leaves
	 * and comes back online.
	 */
	private Stanza upgrade(Stanza s) {
		Map<String, String> info = records.containsKey("_gwDevinf") ? records.get("_gwDevinf") : tables.get("_swDevinf").values().iterator().next();
		if (!"1".equals(info.get("Hasnv")) || info.get("Nver") == null) {
			return error(s, "not-acceptable");
		}
		info.put("Sver", info.remove("Nver"));
		info.put("Hasnv", "0");
		Thread restart = new Thread(() -> {
			try {
				Thread.sleep(500);
				send("<presence type='unavailable'/>");
				Thread.sleep(500);
				send("<presence/>");
			} catch (IOException | InterruptedException e) {
				// closed
			}
		}, "GatewayHost restart");
		restart.setDaemon(true);
		restart.start();
		return reply(s, "result");
	}

	/**
	 * _gwUpgrade naming one of the gateway's devices (file: its Did in _niOdlT): the gateway passes the
	 * upgrade on to that device (its Nid, resource SW); item-not-found for a device it does not keep.
	 */
	private Stanza upgradeDevice(Stanza s, String did) {
		Map<String, String> device = tables.getOrDefault("_niOdlT", new LinkedHashMap<String, Map<String, String>>()).get(did);
		if (device == null || device.get("Nid") == null) {
			return error(s, "item-not-found");
		}
		upgrading.put(did, s.attr("from").split("/")[0]);
		try {
			send(new Stanza("iq").attr("type", "set").attr("id", "upgrade-" + did).attr("to", device.get("Nid") + "/SW")
					.add(new Stanza("q").attr("xmlns", "nq:m-p").add(new Stanza("_gwUpgrade"))).toXml());
		} catch (IOException e) {
			return error(s, "recipient-unavailable");
		}
		return reply(s, "result");
	}

	/**
	 * A device's answers on an upgrade passed on to it: once it has taken it, the gateway asks its device
	 * info (_swDevinf), and tells the account that asked (ne:m-s) the version it now runs (_niOdlT: Did,
	 * Nver, Upres 1).
	 */
	private synchronized void upgraded(Stanza s) throws IOException {
		String id = s.attr("id") == null ? "" : s.attr("id");
		if (id.startsWith("upgrade-") && upgrading.containsKey(id.substring(8))) {
			send(new Stanza("iq").attr("type", "get").attr("id", "installed-" + id.substring(8)).attr("to", s.attr("from"))
					.add(new Stanza("q").attr("xmlns", "nq:m-p").add(new Stanza("_swDevinf"))).toXml());
		} else if (id.startsWith("installed-") && upgrading.containsKey(id.substring(10))) {
			String did = id.substring(10);
			Stanza info = s.child("q", null) == null ? null : s.child("q", null).child("_swDevinf", null);
			if (info != null && info.attr("Sver") != null) {
				send(new Stanza("message").attr("to", upgrading.remove(did)).add(new Stanza("e").attr("xmlns", "ne:m-s")
						.add(new Stanza("_niOdlT").attr("Did", did).attr("Nver", info.attr("Sver")).attr("Upres", "1"))).toXml());
			}
		}
	}

	/**
	 * _gwTrestT set: the week of time limits of one host (Mac), a row a day (Day, Forb, Intv),
	 * replaces the rows kept for that host.
	 */
	private Stanza timeLimits(Stanza s, Stanza table) {
		String mac = table.attr("Mac");
		Map<String, Map<String, String>> stored = tables.computeIfAbsent(table.local(), k -> new LinkedHashMap<String, Map<String, String>>());
		stored.values().removeIf(row -> row.get("Mac") != null && row.get("Mac").equals(mac));
		for (Map<String, String> row : rows(table)) {
			if (row.get("Day") != null) {
				row.put("Mac", mac);
				stored.put(mac + "/" + row.get("Day"), row);
			}
		}
		return reply(s, "result");
	}

	/** The gateway's batch of behaviour records: a new one starts each time they are all cleared. */
	private int auditBatch = 1;

	/**
	 * The hosts' behaviour records (_gwRdatT rows: Mac, Atyp the kind, Seq, Ts, Url and Tit in
	 * Base64...). A get (Mac; for one kind Atyp, Count, Seq, Maxseq) answers that host's rows of the
	 * kind (every kind for Atyp 0 or none) older than Seq (-1: the newest) and newer than Maxseq,
	 * newest first, at most Count, under the gateway's batch (Bid). op='del' drops the host's rows
	 * (Mac), or all rows, which starts a new batch.
	 */
	private Stanza audit(Stanza s, Stanza q, Stanza table) {
		Map<String, Map<String, String>> stored = tables.computeIfAbsent(table.local(), k -> new LinkedHashMap<String, Map<String, String>>());
		String mac = table.attr("Mac");
		if ("set".equals(s.attr("type"))) {
			if (!"del".equals(table.attr("op"))) {
				return error(s, "bad-request");
			}
			stored.values().removeIf(row -> mac == null || mac.equalsIgnoreCase(row.get("Mac")));
			auditBatch += mac == null ? 1 : 0;
			return reply(s, "result");
		}
		String kind = table.attr("Atyp") == null ? "0" : table.attr("Atyp");
		long before = table.attr("Seq") == null ? -1 : Long.parseLong(table.attr("Seq"));
		long after = table.attr("Maxseq") == null ? 0 : Long.parseLong(table.attr("Maxseq"));
		int count = table.attr("Count") == null ? Integer.MAX_VALUE : Integer.parseInt(table.attr("Count"));
		java.util.List<Map<String, String>> found = new java.util.ArrayList<Map<String, String>>();
		for (Map<String, String> row : stored.values()) {
			long seq = Long.parseLong(row.get("Seq"));
			if (row.get("Mac").equalsIgnoreCase(mac) && ("0".equals(kind) || kind.equals(row.get("Atyp")))
					&& (before == -1 || seq < before) && seq > after) {
				found.add(row);
			}
		}
		found.sort((a, b) -> Long.compare(Long.parseLong(b.get("Seq")), Long.parseLong(a.get("Seq"))));
		Stanza answer = new Stanza(table.local()).attr("Bid", String.valueOf(auditBatch)).attr("Mac", mac);
		for (Map<String, String> row : found.subList(0, Math.min(count, found.size()))) {
			answer.add(item(row));
		}
		return reply(s, "result").add(new Stanza("q").attr("xmlns", q.attr("xmlns")).add(answer));
	}

	/** Several tables in one request (e.g. _gwDevinf with _gwWanConf): each answered as if asked alone, in one reply. */
	private Stanza each(Stanza s, Stanza q) {
		Stanza all = new Stanza("q").attr("xmlns", q.attr("xmlns"));
		for (Object c : q.children) {
			if (c instanceof Stanza) {
				Stanza answer = answer(new Stanza("iq").attr("type", s.attr("type")).attr("id", s.attr("id"))
						.attr("from", s.attr("from")).add(new Stanza("q").attr("xmlns", q.attr("xmlns")).add(c)));
				if (!"result".equals(answer.attr("type"))) {
					return answer;
				}
				Stanza part = answer.child("q", null);
				if (part != null) {
					all.children.addAll(part.children);
				}
			}
		}
		return reply(s, "result").add(all);
	}

	/** The device's clock (s): this machine's, moved by what it was last set to. */
	public synchronized long clock() {
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	/** The device's clock set (s): it runs on from there. */
	public synchronized void setClock(long seconds) {
		clockOffset = seconds - System.currentTimeMillis() / 1000;
	}

	/** _swDevinf's Now set: the device takes the time it is given (s), refusing what is no number. */
	private Stanza setClock(Stanza s, String now) {
		try {
			setClock(Long.parseLong(now));
		} catch (NumberFormatException e) {
			return error(s, "bad-request");
		}
		return reply(s, "result");
	}

	/** A camera's record index (_niMedIdT) is kept by day: its answer names the day asked for. */
	private static Map<String, String> dayOf(Stanza table) {
		Map<String, String> day = new LinkedHashMap<String, String>();
		if ("_niMedIdT".equals(table.local()) && table.attr("Day") != null) {
			day.put("Day", table.attr("Day"));
		}
		return day;
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
