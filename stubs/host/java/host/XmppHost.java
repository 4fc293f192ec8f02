// Stands in for the app's XMPP server (a host), for tests and the start only.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A plain XMPP server on the loopback: SASL PLAIN login of the app's
 * client, resource binding, the acks of urn:nexuc:sm for each message, and routing of messages,
 * IQs and directed presence between the connected accounts by their addresses, at its domain and at its
 * second one, team.&lt;domain&gt;, of its service accounts (whose stanzas go out from their bare address). No TLS, jabber:iq:roster,
 * offline storage or rooms. pointAppAt(Context) writes the app's own server-address preferences.
 * The app's own server requests: its gateway list (nq:roster, from addRosterItem), presence of those
 * gateways told to the accounts that hold them by bare address, private data (nq:privdata), and the
 * latest release of an app (nq:version).
 */
public class XmppHost {
	private static final String LOOPBACK = "127.0.0.1";
	private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
	private static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";
	private static final String SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session";
	private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";
	private static final String SM_NS = "urn:nexuc:sm";
	private static final String REGISTER_NS = "jabber:iq:register";
	private static final String ROSTER_NS = "nq:roster";
	private static final String PRIVDATA_NS = "nq:privdata";
	private static final String MUCX_NS = "nq:mucx";
	private static final String VERSION_NS = "nq:version";
	private static final String SI_NS = "http://jabber.org/protocol/si";
	private static final String IBB_NS = "http://jabber.org/protocol/ibb";
	private static final String SENSOR_NS = "nq:sensor:data";
	private static final String VCODE_NS = "urn:nexuc:vcode";
	private static final String PASSWORD_NS = "urn:nexuc:password";
	private static final String PROFILE_NS = "nq:profile";
	private static final String PWD_NS = "nq:pwd";
	private static final String BIND_PHONE_NS = "nq:bind";
	private static final String INFORM_NS = "nq:inform";
	private static final String NETIPC_NS = "nq:netIPC";

	private final String domain;
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	/** account -> its gateways' roster items (nq:roster), by the gateway's bare address */
	private final Map<String, Map<String, Stanza>> rosters = new ConcurrentHashMap<String, Map<String, Stanza>>();
	/** nq:privdata: "unid dnid resid" -> obj -> {data, time} */
	private final Map<String, Map<String, String[]>> privData = new ConcurrentHashMap<String, Map<String, String[]>>();
	/** app name -> its latest release (nq:version): version, uri, title, desc */
	private final Map<String, String[]> releases = new ConcurrentHashMap<String, String[]>();
	/** nq:sensor:data: "dnid sn type" -> the readings the gateways uploaded, {time ms, value} */
	private final Map<String, List<String[]>> sensorData = new ConcurrentHashMap<String, List<String[]>>();
	/** phone number -> the verification code last sent to it (its text message), until used */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** account -> its profile (nq:profile): na (nickname), ph (bound phone), ava (avatar) */
	private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();
	/** nq:netIPC shared cameras, by "nid subdid" (nid: the gateway's account), as their owners opened them */
	private final Map<String, Stanza> shares = new ConcurrentHashMap<String, Stanza>();
	/** nq:netIPC comments on the shared cameras, by "nid subdid", oldest first */
	private final Map<String, List<Stanza>> comments = new ConcurrentHashMap<String, List<Stanza>>();
	/** the suggestions sent to the server's HTTP manager (action=advise): {username, suggestion} */
	private final List<String[]> suggestions = new CopyOnWriteArrayList<String[]>();
	private com.sun.net.httpserver.HttpServer manager;
	private long lastTime = 0;
	private ServerSocket server;
	/** tickets given out (nq:ticket) -> the account each stands for */
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();

	/** The account a ticket was given to, or null for one never given. */
	public String accountOfTicket(String ticket) {
		return ticket == null ? null : tickets.get(ticket);
	}

	/** host:port of the media server the gateways' cameras stream through, which a share's refresh names (msl) */
	private volatile String mediaServer;

	/** The media server (host:port on this machine) that the shared cameras' streams go through. */
	public void setMediaServer(String hostPort) {
		mediaServer = hostPort;
	}

	/** requests to become a gateway's user awaiting its admin: gateway's bare address -> applicant account -> the request told */
	private final Map<String, Map<String, Stanza>> joins = new ConcurrentHashMap<String, Map<String, Stanza>>();
	/** the group chats at vhome.&lt;domain&gt;: group name -> member account -> its nick, the owner first */
	private final Map<String, Map<String, String>> groups = new ConcurrentHashMap<String, Map<String, String>>();

	/** domain: the service name the accounts live at (the app asks for ds.home-service.example). */
	public XmppHost(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * An account that logs in with SASL PLAIN, with the password as the app sends it: the stored MD5 hex of
	 * the password, and from the login page an empty one (the app's MD5 helper keeps its hidden strings).
	 */
	public void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	/**
	 * An account of the server's second domain, team.&lt;domain&gt;, where its service accounts live (the app's
	 * VHOME_NEXUCID, homebot@team.&lt;domain&gt;): it logs in on a stream opened to that domain and is routed to
	 * by its address there, as the other accounts are.
	 */
	public void addServiceAccount(String user, String password) {
		accounts.put(user + "@team." + domain, password);
	}

	/**
	 * Puts a gateway (account nid, a bare address) in the gateway list of account user, as the
	 * server does once the user has bound it: name, device type code and device id, owned.
	 */
	public void addRosterItem(String user, String nid, String name, String type, String did) {
		rosters.computeIfAbsent(user, k -> new ConcurrentHashMap<String, Stanza>()).put(nid, new Stanza("i")
				.attr("nid", nid).attr("na", name).attr("dt", type).attr("sub", "1").attr("did", did).attr("role", "1"));
	}

	/**
	 * A group chat at vhome.&lt;domain&gt; (the app's conversation name@vhome.&lt;domain&gt;) and its members,
	 * each "account:nick", the first its owner: a message to the group goes to the other members from
	 * name@vhome.&lt;domain&gt;/&lt;sender&gt;, and a member list request (nq:mucx get) lists them.
	 */
	public void addGroup(String name, String... members) {
		Map<String, String> group = new java.util.LinkedHashMap<String, String>();
		for (String member : members) {
			group.put(member.split(":")[0], member.contains(":") ? member.substring(member.indexOf(':') + 1) : member);
		}
		groups.put(name, java.util.Collections.synchronizedMap(group));
	}

	/** files sent to a group (a stream initiation, then in-band bytestreams): group -> file name -> content */
	private final Map<String, Map<String, byte[]>> groupFiles = new ConcurrentHashMap<String, Map<String, byte[]>>();
	/** the transfers under way: session id -> group, file name and the base64 text so far */
	private final Map<String, String[]> transfers = new ConcurrentHashMap<String, String[]>();

	/** The files the group's members sent to it, by name. */
	public Map<String, byte[]> groupFiles(String group) {
		return groupFiles.computeIfAbsent(group, k -> new ConcurrentHashMap<String, byte[]>());
	}

	/** The members of the group this vhome address names, or null when it names none. */
	private Map<String, String> group(String to) {
		return to != null && bare(to).endsWith("@vhome." + domain) ? groups.get(bare(to).substring(0, bare(to).indexOf('@'))) : null;
	}

	/** The role (1 admin, 2 user) that gateway nid has in the gateway list of account user, null when the list lacks it. */
	public String roleOf(String user, String nid) {
		Stanza item = rosters.getOrDefault(user, new ConcurrentHashMap<String, Stanza>()).get(nid);
		return item == null ? null : item.attr("role");
	}

	/** Takes the gateway nid out of the gateway list of account user, as the server does once it is unbound. */
	public void removeRosterItem(String user, String nid) {
		Map<String, Stanza> roster = rosters.get(user);
		if (roster != null) {
			roster.remove(nid);
		}
	}

	/** The latest release of the app named app, which the server tells the app when it asks (nq:version). */
	public void addRelease(String app, String version, String uri, String title, String desc) {
		releases.put(app, new String[] {version, uri, title, desc});
	}

	/**
	 * A reading of sensor sn (type as the app names it: temperature, humidity, smoke...) under
	 * gateway account dnid at time (ms), as the gateway uploads it; the app asks for them (nq:sensor:data).
	 */
	public void addSensorData(String dnid, String sn, String type, String value, long time) {
		sensorData.computeIfAbsent(dnid + " " + sn + " " + type, k -> new CopyOnWriteArrayList<String[]>())
				.add(new String[] {String.valueOf(time), value});
	}

	/**
	 * nq:sensor:data: each child (a type, with dnid, sn, stop and count) gets the readings before
	 * stop (all when stop is empty), newest first, count at most; next='1' when older ones remain.
	 */
	private Stanza sensorData(Stanza s, Stanza q) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Stanza out = new Stanza("q").attr("xmlns", SENSOR_NS);
		for (Object c : q.children) {
			if (!(c instanceof Stanza)) {
				continue;
			}
			Stanza asked = (Stanza) c;
			long stop = Long.MAX_VALUE;
			try {
				stop = asked.attr("stop") == null || asked.attr("stop").isEmpty() ? stop : format.parse(asked.attr("stop")).getTime();
			} catch (java.text.ParseException e) {
				return error(s, "modify", "bad-request");
			}
			int count = asked.attr("count") == null ? Integer.MAX_VALUE : Integer.parseInt(asked.attr("count"));
			List<String[]> found = new ArrayList<String[]>();
			for (String[] r : sensorData.getOrDefault(asked.attr("dnid") + " " + asked.attr("sn") + " " + asked.local(), new ArrayList<String[]>())) {
				if (Long.parseLong(r[0]) < stop) {
					found.add(r);
				}
			}
			found.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
			Stanza type = new Stanza(asked.local()).attr("next", found.size() > count ? "1" : "0");
			for (String[] r : found.subList(0, Math.min(count, found.size()))) {
				type.add(new Stanza("i").attr("dnid", asked.attr("dnid")).attr("sn", asked.attr("sn")).attr("value", r[1])
						.attr("time", format.format(new Date(Long.parseLong(r[0])))));
			}
			out.add(type);
		}
		return reply("result", s).add(out);
	}

	/** The verification code last sent to this number (what its text message says), or null. */
	public String codeFor(String phone) {
		return codes.get(phone);
	}

	/** The password of the account as the server stores it (the hash the app sent), or null when there is no such account. */
	public String passwordOf(String user) {
		return accounts.get(user);
	}

	/** A field of the account's profile (na: nickname, ph: bound phone, ava: avatar), or null. */
	public String profileOf(String user, String field) {
		Map<String, String> profile = profiles.get(user);
		return profile == null ? null : profile.get(field);
	}

	/** Listens on a free port of the loopback; getPort() tells which. */
	public synchronized void start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName(LOOPBACK));
		final ServerSocket listening = server;
		Thread accept = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Session s = new Session(listening.accept());
					sessions.add(s);
					Thread t = new Thread(s, "XmppHost connection");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "XmppHost accept");
		accept.setDaemon(true);
		accept.start();
		startManager();
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// already closed
		}
		server = null;
		if (manager != null) {
			manager.stop(0);
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	public synchronized int getPort() {
		if (server == null) {
			throw new IllegalStateException("not started");
		}
		return server.getLocalPort();
	}

	/** The suggestions the server's HTTP manager was sent, each {username, suggestion}. */
	public List<String[]> getSuggestions() {
		return new ArrayList<String[]>(suggestions);
	}

	/**
	 * The server's HTTP manager (manager.do) on the loopback, on a free port that pointAppAt names
	 * (MANAGER_PORT): action=advise keeps a suggestion of an account, answering JSON {success, message}.
	 */
	private void startManager() throws IOException {
		manager = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getByName(LOOPBACK), 0), 0);
		manager.createContext("/manager.do", exchange -> {
			Map<String, String> form = new java.util.HashMap<String, String>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String user = form.get("username");
			String text = form.get("suggestion");
			String answer;
			if (!"advise".equals(form.get("action"))) {
				answer = "{\"success\":false,\"message\":\"unknown action\"}";
			} else if (user == null || !accounts.containsKey(user)) {
				answer = "{\"success\":false,\"message\":\"unknown user\"}";
			} else if (text == null || text.trim().isEmpty()) {
				answer = "{\"success\":false,\"message\":\"empty suggestion\"}";
			} else {
				suggestions.add(new String[] {user, text});
				answer = "{\"success\":true,\"message\":\"ok\"}";
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		manager.start();
	}

	/**
	 * Points the app at this server through its own settings in the preferences file
	 * "nexuc_preferences": XmppManager.createConnection() tries the entries of DOMAIN_INFO
	 * ("host:port" joined by ';') in order, but only when they hold both of its default entries
	 * and the others are IPv4 "ip:port" (hasNewDomain()); else it takes the defaults. So DOMAIN_INFO
	 * becomes "127.0.0.1:<port>;<the two defaults>", and XMPP_HOST/XMPP_PORT (String/int), which the
	 * ServerAddress screen shows and saves, name the same server.
	 */
	public void pointAppAt(Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE).edit();
		edit.putString("DOMAIN_INFO", LOOPBACK + ":" + getPort() + ";ds.home-service.example:5223;ds2.home-service.example:5223");
		edit.putString("XMPP_HOST", LOOPBACK);
		edit.putInt("XMPP_PORT", getPort());
		edit.putInt("MANAGER_PORT", manager.getAddress().getPort());
		edit.commit();
	}

	private static String bare(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	/** The server loses an account's connections without a word (its network cut, a restart of its side): the clients find their streams closed. */
	public void dropSessions(String user) {
		for (Session s : sessions) {
			if (user.equals(s.user)) {
				s.close();
			}
		}
	}

	/** The server stops answering an account's connections without closing them (hung on its side): nothing more reaches the clients. */
	public void silence(String user) {
		for (Session s : sessions) {
			if (user.equals(s.user)) {
				s.silent = true;
			}
		}
	}

	/** The bound sessions of this address: the one of a full address, else all of its account. */
	private List<Session> to(String jid) {
		List<Session> found = new ArrayList<Session>();
		for (Session s : sessions) {
			if (s.jid != null && s.jid.equals(jid)) {
				found.add(s);
				return found;
			}
		}
		// With no exact full-address match, every bound session of the account gets the stanza,
		// whatever presence or priority it has sent. RFC 6121 delivers a message to a bare address
		// only to resources that are available with a non-negative priority.
		for (Session s : sessions) {
			if (s.jid != null && bare(s.jid).equals(bare(jid))) {
				found.add(s);
			}
		}
		return found;
	}

	private static Stanza reply(String type, Stanza request) {
		return new Stanza("iq").attr("type", type).attr("id", request.attr("id"));
	}

	private static Stanza error(Stanza request, String type, String condition) {
		return reply("error", request).add(new Stanza("error").attr("type", type)
				.add(new Stanza(condition).attr("xmlns", STANZAS_NS)));
	}

	/** One client connection, read on its own thread. */
	private class Session implements Runnable {
		private final Socket socket;
		private final Writer out;
		/** the account after SASL; the full address once bound */
		private volatile String user, jid;
		/** the domain the stream was opened to: the server's own, or its second one (team.&lt;domain&gt;) */
		private String at = domain;
		private int handled = 0;
		/** hung: whatever it would send goes nowhere */
		private volatile boolean silent;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		@Override
		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				Stanza s;
				while ((s = Stanza.read(in)) != null && !s.closes) {
					if (s.opens) {
						// A stream opened to any name other than team.<domain> is served as the
						// main domain. An XMPP server following RFC 6120 answers an unknown 'to'
						// with a host-unknown stream error instead.
						at = ("team." + domain).equals(s.attr("to")) ? s.attr("to") : domain;
						openStream();
					} else {
						handle(s);
					}
				}
				send("</stream:stream>");
			} catch (IOException | RuntimeException e) {
				// the client is gone
			}
			close();
		}

		void close() {
			// the account's last session gone: the holders of its gateway list hear it is unavailable
			if (sessions.remove(this) && jid != null && to(bare(jid)).isEmpty()) {
				presence(new Stanza("presence").attr("type", "unavailable"));
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		void send(String xml) {
			if (silent) {
				return;
			}
			synchronized (out) {
				try {
					out.write(xml);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		private void openStream() {
			Stanza features = new Stanza("stream:features");
			if (user == null) {
				features.add(new Stanza("mechanisms").attr("xmlns", SASL_NS).add(new Stanza("mechanism").add("PLAIN")));
			} else {
				features.add(new Stanza("bind").attr("xmlns", BIND_NS)).add(new Stanza("session").attr("xmlns", SESSION_NS));
			}
			send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
					+ UUID.randomUUID().toString().substring(0, 8) + "' from='" + Stanza.escape(at) + "' version='1.0'>"
					+ features.toXml());
		}

		private void handle(Stanza s) {
			String name = s.local();
			if ("auth".equals(name) && SASL_NS.equals(s.attr("xmlns"))) {
				auth(s);
			} else if ("enable".equals(name)) {
				if (SM_NS.equals(s.attr("xmlns"))) {
					send(new Stanza("enabled").attr("xmlns", SM_NS).toXml());
				}
			} else if ("iq".equals(name)) {
				iq(s);
			} else if (jid == null) {
				// nothing but logging in before the login
			} else if ("message".equals(name)) {
				SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
				stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
				send(new Stanza("a").attr("xmlns", SM_NS).attr("id", s.attr("id")).attr("h", String.valueOf(++handled))
						.attr("t", stamp.format(new Date())).toXml());
				if (!relay(s)) {
					route(s);
				}
			} else if ("presence".equals(name) && s.attr("to") != null) {
				route(s);
			} else if ("presence".equals(name)) {
				presence(s);
			}
		}

		/** Sends the stanza to the sessions of its addressee, from this session (a service account: from its bare address); whether any took it. */
		private boolean route(Stanza s) {
			String xml = s.attr("from", at.equals(domain) ? jid : bare(jid)).toXml();
			List<Session> targets = to(s.attr("to"));
			for (Session target : targets) {
				target.send(xml);
				// An IQ to a bare address goes to the first bound session of that account only,
				// and that session answers it. RFC 6120 has the server itself handle an IQ sent to
				// a bare address for the account.
				if ("iq".equals(s.local())) {
					break;
				}
			}
			return !targets.isEmpty();
		}

		/** A message to a group: to its other members from the group with the sender's name; false when not to a group. */
		private boolean relay(Stanza s) {
			Map<String, String> members = group(s.attr("to"));
			if (members == null) {
				return false;
			}
			String from = bare(s.attr("to")) + "/" + account();
			if (members.containsKey(account())) {
				for (String member : members.keySet()) {
					if (!member.equals(account())) {
						String xml = s.attr("from", from).attr("to", member + "@" + domain).toXml();
						for (Session target : to(member + "@" + domain)) {
							target.send(xml);
						}
					}
				}
			}
			return true;
		}

		/**
		 * A member's file to a group: the offer (si) is taken with in-band bytestreams, whose open,
		 * data (base64, in order) and close follow; at the close the group keeps the file.
		 */
		private Stanza receive(Stanza s) {
			String group = bare(s.attr("to")).substring(0, bare(s.attr("to")).indexOf('@'));
			Stanza si = s.child("si", SI_NS);
			Stanza ibb = s.child(null, IBB_NS);
			if (!group(s.attr("to")).containsKey(account())) {
				return error(s, "auth", "not-allowed");
			} else if (si != null) {
				Stanza file = si.child("file", null);
				transfers.put(si.attr("id"), new String[] {group, file == null ? si.attr("id") : file.attr("name"), ""});
				return reply("result", s).attr("from", bare(s.attr("to"))).add(new Stanza("si").attr("xmlns", SI_NS)
						.add(new Stanza("feature").attr("xmlns", "http://jabber.org/protocol/feature-neg")
								.add(new Stanza("x").attr("xmlns", "jabber:x:data").attr("type", "submit")
										.add(new Stanza("field").attr("var", "stream-method").add(new Stanza("value").add(IBB_NS))))));
			}
			String[] transfer = transfers.get(ibb.attr("sid"));
			if (transfer == null || !transfer[0].equals(group)) {
				return error(s, "cancel", "item-not-found");
			} else if ("data".equals(ibb.local())) {
				transfer[2] += ibb.text().trim();
			} else if ("close".equals(ibb.local())) {
				transfers.remove(ibb.attr("sid"));
				groupFiles(group).put(transfer[1], Base64.getMimeDecoder().decode(transfer[2]));
			}
			return reply("result", s).attr("from", bare(s.attr("to")));
		}

		/** nq:mucx get to a group: its members, to a member of it; else not-allowed. */
		private Stanza members(Stanza s) {
			Map<String, String> members = group(s.attr("to"));
			if (!members.containsKey(account())) {
				return error(s, "auth", "not-allowed").attr("from", bare(s.attr("to")));
			}
			Stanza q = new Stanza("q").attr("xmlns", MUCX_NS);
			boolean owner = true;
			for (Map.Entry<String, String> m : members.entrySet()) {
				q.add(new Stanza("i").attr("role", owner ? "owner" : "member").attr("nid", m.getKey() + "@" + domain).attr("na", m.getValue()));
				owner = false;
			}
			return reply("result", s).attr("from", bare(s.attr("to"))).add(q);
		}

		/**
		 * A broadcast presence goes to the accounts whose gateway list holds this one, from its bare
		 * address; an available one of an account is answered with the presence of its gateways online.
		 */
		private void presence(Stanza s) {
			String me = bare(jid);
			for (Map.Entry<String, Map<String, Stanza>> roster : rosters.entrySet()) {
				if (roster.getValue().containsKey(me)) {
					for (Session target : to(roster.getKey() + "@" + domain)) {
						target.send(new Stanza("presence").attr("from", me).attr("type", s.attr("type")).toXml());
					}
				}
			}
			Map<String, Stanza> mine = rosters.get(account());
			if (mine != null && s.attr("type") == null) {
				for (String gateway : mine.keySet()) {
					if (!to(gateway).isEmpty()) {
						send(new Stanza("presence").attr("from", gateway).toXml());
					}
				}
			}
		}

		/** The account of this session. */
		private String account() {
			String me = bare(jid);
			return me.substring(0, me.indexOf('@'));
		}

		/** nq:mucx at vhome.&lt;domain&gt;: a del (tp='2') takes the addressed gateway out of this account's list. */
		private Stanza unbind(Stanza s, Stanza q) {
			Stanza presence = q.child("presence", null);
			if (presence == null || !"2".equals(presence.attr("tp"))) {
				return error(s, "cancel", "feature-not-implemented");
			}
			String to = s.attr("to");
			Map<String, Stanza> mine = rosters.get(account());
			if (mine == null || mine.remove(to.substring(0, to.indexOf('@')) + "@" + domain) == null) {
				return error(s, "cancel", "item-not-found");
			}
			return reply("result", s);
		}

		/**
		 * nq:mucx get at &lt;gateway&gt;@vhome.&lt;domain&gt;: the gateway's users, the accounts whose gateway
		 * list holds it, each with its role there and its nickname; only one of them may ask.
		 */
		private Stanza gatewayUsers(Stanza s) {
			String to = s.attr("to");
			String gateway = to.substring(0, to.indexOf('@')) + "@" + domain;
			Stanza q = new Stanza("q").attr("xmlns", MUCX_NS);
			for (Map.Entry<String, Map<String, Stanza>> roster : new java.util.TreeMap<String, Map<String, Stanza>>(rosters).entrySet()) {
				Stanza item = roster.getValue().get(gateway);
				if (item != null) {
					Map<String, String> profile = profiles.get(roster.getKey());
					q.add(new Stanza("i").attr("role", item.attr("role")).attr("nid", roster.getKey() + "@" + domain)
							.attr("na", profile == null ? null : profile.get("na")));
				}
			}
			Map<String, Stanza> mine = rosters.get(account());
			if (mine == null || !mine.containsKey(gateway)) {
				return error(s, "auth", "forbidden");
			}
			return reply("result", s).attr("from", to).add(q);
		}

		/** nq:ticket (the app asks its server's ticket service by its own name): a new ticket for this account, which the server's HTTP services take for it. */
		private Stanza ticket(Stanza s) {
			String ticket = UUID.randomUUID().toString().replace("-", "");
			tickets.put(ticket, account());
			return reply("result", s).attr("from", s.attr("to")).add(new Stanza("q").attr("xmlns", "nq:ticket").add(new Stanza("ticket").add(ticket)));
		}

		/** A request to become a gateway's user (presence tp='1') or an admin's answer to one (grant) at &lt;gateway&gt;@vhome.&lt;domain&gt;, else null. */
		private Stanza joinOp(Stanza s) {
			Stanza q = s.child("q", MUCX_NS);
			Stanza c = q.child(null, null);
			boolean gateway = s.attr("to") != null && s.attr("to").endsWith("@vhome." + domain) && group(s.attr("to")) == null;
			return gateway && c != null && ("grant".equals(c.local()) || "presence".equals(c.local()) && "1".equals(c.attr("tp"))) ? c : null;
		}

		/**
		 * Becoming a gateway's user: a request (presence tp='1', memo: the applicant's note as sent) is kept and
		 * told to the gateway's admins (role 1 in their lists) in a message from &lt;gateway&gt;@vhome.&lt;domain&gt;
		 * (ne:mucx presence: the applicant's address, nickname, the gateway's type and id, the note); item-not-found
		 * when the gateway has no admin, conflict when the account holds it already. An admin's answer (grant nid
		 * tp='1' res='1' allow, '0' refuse) settles the kept request of nid: allowed, the gateway joins that account's
		 * list as its user (role 2); the applicant and the admins are told (the same presence with res). Forbidden to
		 * one not its admin, item-not-found when nid asked nothing.
		 */
		private Stanza join(Stanza s, Stanza c) {
			String gateway = s.attr("to").substring(0, s.attr("to").indexOf('@')) + "@" + domain;
			List<String> told = new ArrayList<String>();
			Stanza item = null;
			for (Map.Entry<String, Map<String, Stanza>> roster : rosters.entrySet()) {
				Stanza i = roster.getValue().get(gateway);
				if (i != null && "1".equals(i.attr("role"))) {
					told.add(roster.getKey());
					item = i;
				}
			}
			Map<String, Stanza> waiting = joins.computeIfAbsent(gateway, k -> new ConcurrentHashMap<String, Stanza>());
			Stanza asked;
			if ("presence".equals(c.local())) {
				Map<String, Stanza> mine = rosters.get(account());
				if (item == null) {
					return error(s, "cancel", "item-not-found");
				} else if (mine != null && mine.containsKey(gateway)) {
					return error(s, "cancel", "conflict");
				}
				Map<String, String> profile = profiles.get(account());
				asked = new Stanza("presence").attr("nid", bare(jid)).attr("tp", "1").attr("na", profile == null ? null : profile.get("na"))
						.attr("dt", item.attr("dt")).attr("did", item.attr("did")).attr("memo", c.attr("memo"));
				waiting.put(account(), asked);
			} else if (!told.contains(account())) {
				return error(s, "auth", "forbidden");
			} else if ((asked = waiting.remove(node(c.attr("nid")))) == null) {
				return error(s, "cancel", "item-not-found");
			} else {
				String applicant = node(c.attr("nid"));
				if ("1".equals(c.attr("res"))) {
					rosters.computeIfAbsent(applicant, k -> new ConcurrentHashMap<String, Stanza>()).put(gateway, new Stanza("i").attr("nid", gateway)
							.attr("na", item.attr("na")).attr("dt", item.attr("dt")).attr("sub", "1").attr("did", item.attr("did")).attr("role", "2"));
				}
				told.add(applicant);
				asked = new Stanza("presence").attr("nid", asked.attr("nid")).attr("tp", "1").attr("res", c.attr("res")).attr("na", asked.attr("na"))
						.attr("dt", asked.attr("dt")).attr("did", asked.attr("did"));
			}
			String from = gateway.substring(0, gateway.indexOf('@')) + "@vhome." + domain;
			for (String account : told) {
				for (Session target : to(account + "@" + domain)) {
					target.send(new Stanza("message").attr("from", from).attr("to", target.jid).attr("id", UUID.randomUUID().toString().substring(0, 8))
							.add(new Stanza("e").attr("xmlns", "ne:mucx").add(asked)).toXml());
				}
			}
			return reply("result", s).attr("from", s.attr("to"));
		}

		/** nq:privdata: stores the items of a set, drops those of a del, returns the matching ones of a get. */
		private Stanza privData(Stanza s, Stanza q) {
			Stanza conf = q.child("conf", null);
			if (conf == null) {
				return error(s, "modify", "bad-request");
			}
			Map<String, String[]> store = XmppHost.this.privData.computeIfAbsent(
					conf.attr("unid") + " " + conf.attr("dnid") + " " + conf.attr("resid"), k -> new ConcurrentHashMap<String, String[]>());
			Stanza out = new Stanza("conf").attr("unid", conf.attr("unid")).attr("dnid", conf.attr("dnid")).attr("res", conf.attr("resid"));
			if ("get".equals(s.attr("type"))) {
				String obj = conf.attr("obj");
				for (Map.Entry<String, String[]> e : new java.util.TreeMap<String, String[]>(store).entrySet()) {
					if (obj == null || obj.equals(e.getKey()) || ("1".equals(conf.attr("fuzzy")) && e.getKey().startsWith(obj))) {
						out.add(new Stanza("i").attr("obj", e.getKey())
								.attr("data", "1".equals(conf.attr("otime")) ? null : e.getValue()[0]).attr("time", e.getValue()[1]));
					}
				}
			} else {
				boolean del = "del".equals(conf.attr("op"));
				boolean any = false;
				for (Object c : conf.children) {
					if (c instanceof Stanza && ((Stanza) c).attr("obj") != null) {
						String obj = ((Stanza) c).attr("obj");
						String time = String.valueOf(nextTime());
						if (del) {
							store.remove(obj);
						} else {
							store.put(obj, new String[] {((Stanza) c).attr("data"), time});
						}
						out.add(new Stanza("i").attr("obj", obj).attr("time", time));
						any = true;
					}
				}
				if (del && !any && conf.attr("obj") != null) {
					store.remove(conf.attr("obj"));
				}
			}
			return reply("result", s).add(new Stanza("q").attr("xmlns", PRIVDATA_NS).add(out));
		}

		/**
		 * nq:netIPC, the shared cameras: an open (set) shares its items' cameras (nid, did, subdid, name,
		 * remark, map, issecret, secret) when this account holds their gateway nid; a close takes down
		 * those this account opened; a refresh (get) answers a shared camera's did, name, map and the media server it streams through (msl), forbidden
		 * when its share is secret and the secret differs, item-not-found when it is not shared; comments
		 * go to comment().
		 */
		private Stanza shareSquare(Stanza s, Stanza c) {
			String op = c.local();
			if ("comment".equals(op)) {
				return comment(s, c);
			} else if ("refresh".equals(op)) {
				Stanza share = shares.get(shareKey(c.attr("nid"), c.attr("subdid")));
				if (share == null) {
					return error(s, "cancel", "item-not-found");
				} else if ("1".equals(share.attr("issecret")) && !String.valueOf(share.attr("secret")).equals(c.attr("secret"))) {
					return error(s, "auth", "forbidden");
				}
				Stanza i = new Stanza("i").attr("nid", share.attr("nid")).attr("did", share.attr("did")).attr("subdid", share.attr("subdid"))
						.attr("name", share.attr("name")).attr("map", share.attr("map")).attr("msl", mediaServer);
				return reply("result", s).add(new Stanza("q").attr("xmlns", NETIPC_NS).add(new Stanza("refresh").add(i)));
			} else if (!"set".equals(s.attr("type"))) {
				return error(s, "modify", "bad-request");
			}
			Map<String, Stanza> mine = rosters.get(account());
			for (Object o : c.children) {
				Stanza i = o instanceof Stanza ? (Stanza) o : null;
				Stanza kept = i == null ? null : shares.get(shareKey(i.attr("nid"), i.attr("subdid")));
				if (i != null && ("open".equals(op) ? mine == null || !mine.containsKey(node(i.attr("nid")) + "@" + domain)
						: kept == null || !account().equals(kept.attr("owner")))) {
					return error(s, "auth", "forbidden");
				}
			}
			for (Object o : c.children) {
				if (o instanceof Stanza && "open".equals(op)) {
					Stanza i = (Stanza) o;
					shares.put(shareKey(i.attr("nid"), i.attr("subdid")), i.attr("owner", account()).attr("nid", node(i.attr("nid"))));
				} else if (o instanceof Stanza) {
					shares.remove(shareKey(((Stanza) o).attr("nid"), ((Stanza) o).attr("subdid")));
				}
			}
			return reply("result", s);
		}

		/** The nq:netIPC request element of the shared cameras' service in this IQ (open, close, refresh, comment), or null. */
		private Stanza shareOp(Stanza s) {
			Stanza q = s.child("q", NETIPC_NS);
			Stanza c = q == null ? null : q.child(null, null);
			return c != null && java.util.Arrays.asList("open", "close", "refresh", "comment").contains(c.local()) ? c : null;
		}

		/** "nid subdid" of a shared camera. */
		private String shareKey(String nid, String subdid) {
			return node(nid) + " " + subdid;
		}

		/** The account name of a gateway's address, which the app sends as a node ("\\40" for '@') or bare. */
		private String node(String nid) {
			String address = String.valueOf(nid).replace("\\40", "@");
			return address.indexOf('@') < 0 ? address : address.substring(0, address.indexOf('@'));
		}

		/**
		 * nq:netIPC comment on the shared camera nid/subdid (item-not-found when not shared): a set keeps the comment (Base64 text) from this
		 * account, numbered, as a reply to the comment that pid numbers; a get lists the range "start-end"
		 * of them, newest first, with the count of all.
		 */
		private Stanza comment(Stanza s, Stanza c) {
			if (!shares.containsKey(shareKey(c.attr("nid"), c.attr("subdid")))) {
				return error(s, "cancel", "item-not-found");
			}
			List<Stanza> kept = comments.computeIfAbsent(shareKey(c.attr("nid"), c.attr("subdid")), k -> new CopyOnWriteArrayList<Stanza>());
			Stanza out = new Stanza("comment").attr("nid", c.attr("nid")).attr("subdid", c.attr("subdid"));
			if ("set".equals(s.attr("type"))) {
				if (c.attr("comment") == null) {
					return error(s, "modify", "bad-request");
				}
				SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
				stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
				Stanza i = new Stanza("i").attr("uid", account()).attr("na", account()).attr("comment", c.attr("comment"))
						.attr("time", stamp.format(new Date()));
				synchronized (kept) {
					for (Stanza to : kept) {
						if (to.attr("id").equals(c.attr("pid"))) {
							i.attr("ruid", to.attr("uid")).attr("rna", to.attr("na"));
						}
					}
					kept.add(i.attr("id", String.valueOf(kept.size() + 1)));
				}
				return reply("result", s).add(new Stanza("q").attr("xmlns", NETIPC_NS).add(out.add(i)));
			}
			String[] range = c.attr("range") == null ? new String[] {"0", "10"} : c.attr("range").split("-");
			int end = Math.min(Integer.parseInt(range[1]), kept.size());
			for (int n = Integer.parseInt(range[0]); n < end; n++) {
				out.add(kept.get(kept.size() - 1 - n));
			}
			return reply("result", s).add(new Stanza("q").attr("xmlns", NETIPC_NS).add(out.attr("count", String.valueOf(kept.size()))));
		}

		private void auth(Stanza s) {
			// The payload is decoded before the mechanism is checked. Text that is not valid
			// base64 makes the decoder throw, and run() then closes the connection, where RFC 6120
			// answers with an incorrect-encoding failure.
			String[] parts = new String(Base64.getDecoder().decode(s.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
			Stanza reply;
			if (!"PLAIN".equals(s.attr("mechanism"))) {
				reply = new Stanza("failure").add(new Stanza("invalid-mechanism"));
			} else if (parts.length == 3 && parts[2].equals(accounts.get(at.equals(domain) ? parts[1] : parts[1] + "@" + at))) {
				user = parts[1];
				reply = new Stanza("success");
			} else {
				reply = new Stanza("failure").add(new Stanza("not-authorized"));
			}
			send(reply.attr("xmlns", SASL_NS).toXml());
		}

		private void iq(Stanza s) {
			String type = s.attr("type");
			boolean request = "get".equals(type) || "set".equals(type);
			Stanza bind = s.child("bind", BIND_NS);
			Stanza register = s.child("query", REGISTER_NS);
			if (bind != null && user != null && jid == null) {
				// The requested resource is given even when another session already holds the same
				// full address, so two sessions can share one jid. RFC 6120 has the server refuse
				// it, end the older session or choose another resource at bind time. Here an older
				// session is only replaced through nq:inform.
				jid = full(user, bind.childText("resource"));
				send(reply("result", s).add(new Stanza("bind").attr("xmlns", BIND_NS).add(new Stanza("jid").add(jid))).toXml());
			} else if (jid == null && accountIq(s)) {
				// answered: a code, a new password, or a registration refused for its code
			} else if (register != null && "set".equals(type)) {
				String name = register.childText("username");
				if (name == null || name.isEmpty() || register.childText("password") == null) {
					send(error(s, "modify", "not-acceptable").toXml());
				} else if (accounts.putIfAbsent(name, register.childText("password")) != null) {
					send(error(s, "cancel", "conflict").toXml());
				} else {
					send(reply("result", s).toXml());
				}
			} else if (jid == null) {
				if (request) {
					send(error(s, "auth", "not-authorized").toXml());
				}
			} else if (group(s.attr("to")) != null && (s.child("si", SI_NS) != null || s.child(null, IBB_NS) != null)) {
				send(receive(s).toXml());
			} else if (s.child("q", MUCX_NS) != null && "get".equals(type) && group(s.attr("to")) != null) {
				send(members(s).toXml());
			} else if (s.child("q", MUCX_NS) != null && "set".equals(type) && joinOp(s) != null) {
				send(join(s, joinOp(s)).toXml());
			} else if (s.child("q", MUCX_NS) != null && "set".equals(type) && s.attr("to") != null && s.attr("to").endsWith("@vhome." + domain)) {
				send(unbind(s, s.child("q", MUCX_NS)).toXml());
			} else if (s.child("q", MUCX_NS) != null && "get".equals(type) && s.attr("to") != null && s.attr("to").endsWith("@vhome." + domain)) {
				send(gatewayUsers(s).toXml());
			} else if (s.child("q", "nq:ticket") != null && "get".equals(type)) {
				send(ticket(s).toXml());
			} else if (s.attr("to") == null || domain.equals(s.attr("to")) || bare(s.attr("to")).equals(bare(jid))) {
				// the server's own: the gateway list, private data; ping, session and the rest get an empty result
				if (s.child("q", ROSTER_NS) != null && "get".equals(type)) {
					Stanza q = new Stanza("q").attr("xmlns", ROSTER_NS);
					Map<String, Stanza> mine = rosters.get(account());
					if (mine != null) {
						for (Stanza item : mine.values()) {
							q.add(item);
						}
					}
					send(reply("result", s).add(q).toXml());
				} else if (s.child("q", PRIVDATA_NS) != null && request) {
					send(privData(s, s.child("q", PRIVDATA_NS)).toXml());
				} else if (s.child("q", SENSOR_NS) != null && "get".equals(type)) {
					send(sensorData(s, s.child("q", SENSOR_NS)).toXml());
				} else if (s.child("q", VERSION_NS) != null && "get".equals(type)) {
					// the latest release of the app asked about; none known: item-not-found (a result always names a version)
					Stanza app = s.child("q", VERSION_NS).child("app", null);
					String[] release = app == null || app.attr("name") == null ? null : releases.get(app.attr("name"));
					Stanza q = new Stanza("q").attr("xmlns", VERSION_NS);
					if (release != null) {
						q.add(new Stanza("version").add(release[0])).add(new Stanza("uri").add(release[1]))
								.add(new Stanza("title").add(release[2])).add(new Stanza("desc").add(release[3]));
					}
					send((release == null ? error(s, "cancel", "item-not-found") : reply("result", s).add(q)).toXml());
				} else if (request && profileIq(s)) {
					// answered: the profile, the account's password, a bound phone
				} else if (shareOp(s) != null && request) {
					send(shareSquare(s, shareOp(s)).toXml());
				} else if (request) {
					// Any other get or set addressed to the server, whatever its namespace, gets
					// an empty result. RFC 6120 requires service-unavailable for a child namespace
					// the server does not understand.
					send(reply("result", s).attr("from", s.attr("to")).toXml());
				}
			} else if (!route(s) && request) {
				send(error(s, "cancel", "service-unavailable").attr("from", s.attr("to")).toXml());
			}
		}

		/**
		 * Account requests before login: a code sent to a number (urn:nexuc:vcode; exist "no" for a
		 * number not yet an account, "yes" for one that is), a new password given with that code
		 * (urn:nexuc:password), and the code a registration of that number must carry. Whether it answered.
		 */
		private boolean accountIq(Stanza s) {
			Stanza vcode = s.child("query", VCODE_NS);
			Stanza reset = s.child("query", PASSWORD_NS);
			Stanza register = s.child("query", REGISTER_NS);
			if (vcode != null && "set".equals(s.attr("type"))) {
				send(sendCode(s, vcode.childText("phone"), vcode.childText("exist")).toXml());
			} else if (reset != null && "set".equals(s.attr("type"))) {
				String name = reset.childText("username");
				boolean ok = name != null && accounts.containsKey(name) && reset.childText("password") != null && takeCode(name, reset.childText("vcode"));
				if (ok) {
					accounts.put(name, reset.childText("password"));
				}
				send((ok ? reply("result", s) : error(s, "modify", "not-acceptable")).toXml());
			} else if (register != null && "set".equals(s.attr("type"))) {
				// the number a registration names is its phone, shown once its code is right
				String phone = register.childText("username");
				if (!takeCode(phone, register.childText("vcode"))) {
					send(error(s, "modify", "not-acceptable").toXml());
					return true;
				}
				if (!accounts.containsKey(phone)) {
					profiles.computeIfAbsent(phone, k -> new ConcurrentHashMap<String, String>()).put("ph", phone);
				}
				return false;
			} else {
				return false;
			}
			return true;
		}

		/** A new code for the number, unless the number is not one or is (or is not) an account as asked. */
		private Stanza sendCode(Stanza s, String phone, String exist) {
			if (phone == null || !phone.matches("[0-9]{5,15}")) {
				return error(s, "modify", "bad-request");
			}
			if (("no".equals(exist) && accounts.containsKey(phone)) || ("yes".equals(exist) && !accounts.containsKey(phone))) {
				return error(s, "modify", "not-acceptable");
			}
			codes.put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
			return reply("result", s);
		}

		/** Whether code is the one last sent to phone; a right one is used up. */
		private boolean takeCode(String phone, String code) {
			return phone != null && code != null && codes.remove(phone, code);
		}

		/**
		 * The logged-in account's own requests: its profile (nq:profile: a get answers it, a set
		 * takes the nickname), its password (nq:pwd: a get gives the stored hash, a set replaces it),
		 * and a phone bound with the code sent to it (nq:bind). Whether it answered.
		 */
		private boolean profileIq(Stanza s) {
			Map<String, String> profile = profiles.computeIfAbsent(account(), k -> new ConcurrentHashMap<String, String>());
			Stanza q;
			Stanza answer;
			if ((q = s.child("q", PROFILE_NS)) != null) {
				Stanza p = q.child("profile", null);
				if ("set".equals(s.attr("type")) && p != null && p.attr("na") != null && !p.attr("na").trim().isEmpty()) {
					profile.put("na", p.attr("na"));
					answer = reply("result", s);
				} else if ("set".equals(s.attr("type"))) {
					answer = error(s, "modify", "not-acceptable");
				} else {
					answer = reply("result", s).add(new Stanza("q").attr("xmlns", PROFILE_NS).add(new Stanza("profile")
							.attr("na", profile.get("na")).attr("nid", account()).attr("ph", profile.get("ph")).attr("ava", profile.get("ava"))));
				}
			} else if ((q = s.child("q", PWD_NS)) != null) {
				String pwd = q.childText("pwd");
				if ("set".equals(s.attr("type")) && (pwd == null || pwd.isEmpty())) {
					answer = error(s, "modify", "not-acceptable");
				} else if ("set".equals(s.attr("type"))) {
					accounts.put(account(), pwd);
					answer = reply("result", s);
				} else {
					answer = reply("result", s).add(new Stanza("q").attr("xmlns", PWD_NS).add(new Stanza("pwd").add(accounts.get(account()))));
				}
			} else if ((q = s.child("q", BIND_PHONE_NS)) != null && q.child("phone", null) != null) {
				String phone = q.child("phone", null).attr("num");
				if (takeCode(phone, q.child("phone", null).attr("vcode"))) {
					profile.put("ph", phone);
					answer = reply("result", s);
				} else {
					answer = error(s, "modify", "not-acceptable");
				}
			} else if ((q = s.child("vCard", "vcard-temp")) != null && s.attr("to") == null) {
				answer = vCard(s, q, profile);
			} else if ((q = s.child("q", INFORM_NS)) != null && q.child("loader", null) != null) {
				replaceOthers(q.child("loader", null));
				answer = reply("result", s);
			} else if (s.child("query", VCODE_NS) != null) {
				answer = sendCode(s, s.child("query", VCODE_NS).childText("phone"), s.child("query", VCODE_NS).childText("exist"));
			} else {
				return false;
			}
			send(answer.toXml());
			return true;
		}

		/**
		 * The account's own vCard (vcard-temp): a set keeps its photo (BINVAL) and names it in the profile's
		 * ava by its SHA-1; a get gives the photo back.
		 */
		private Stanza vCard(Stanza s, Stanza card, Map<String, String> profile) {
			if ("get".equals(s.attr("type"))) {
				Stanza out = new Stanza("vCard").attr("xmlns", "vcard-temp");
				if (profile.get("photo") != null) {
					out.add(new Stanza("PHOTO").add(new Stanza("BINVAL").add(profile.get("photo"))));
				}
				return reply("result", s).add(out);
			}
			Stanza photo = card.child("PHOTO", null);
			String data = photo == null ? null : photo.childText("BINVAL");
			if (data == null || data.isEmpty()) {
				return error(s, "modify", "not-acceptable");
			}
			try {
				StringBuilder hash = new StringBuilder();
				for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(Base64.getDecoder().decode(data))) {
					hash.append(String.format("%02x", b));
				}
				profile.put("photo", data);
				profile.put("ava", hash.toString());
			} catch (java.security.NoSuchAlgorithmException | IllegalArgumentException e) {
				return error(s, "modify", "bad-request");
			}
			return reply("result", s);
		}

		/**
		 * A login reports its device (nq:inform): an earlier session bound to the same address is told
		 * which device took it (a message with ne:conflict and that device's loader) and closed with the
		 * stream's conflict error, as a second login of one account from the app's resource does.
		 */
		private void replaceOthers(Stanza loader) {
			for (Session other : sessions) {
				if (other != this && jid.equals(other.jid)) {
					other.send(new Stanza("message").attr("from", domain).attr("to", other.jid).attr("type", "headline")
							.add(new Stanza("e").attr("xmlns", "ne:conflict").add(loader)).toXml());
					other.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
					other.close();
				}
			}
		}

		/** A time stamp (ms) later than every one given before, for the private data items. */
	private synchronized long nextTime() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	/** The full address of the account with this resource, or a made-up one when none was asked for. */
		private String full(String account, String resource) {
			return account + "@" + at + "/" + (resource == null || resource.isEmpty() ? UUID.randomUUID().toString().substring(0, 8) : resource);
		}
	}
}
