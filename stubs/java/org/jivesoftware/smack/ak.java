// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.q;
import org.jivesoftware.smack.g.o;
import org.jivesoftware.smack.g.t;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.sn.b.dns.HostResolver;
import com.sn.client.AuthClient;
import com.sn.client.packet.AuthPacket;
import com.sn.client.packet.AuthQuery;
import com.sn.client.packet.DeviceInfo;
import com.sn.client.packet.EnableResponse;
import com.sn.client.packet.ReconnectMode;
import com.sn.client.packet.StreamAck;

/**
 * A client connection over a plain TCP socket: y() connects to the first reachable "host:port"
 * of the settings and opens the stream; a(user, password, ...) logs in with SASL PLAIN and binds
 * the resource; a(token, openId, type, ...) logs in with the token request of AuthClient. A reader
 * thread parses each incoming stanza and hands it to the collectors and listeners.
 */
public class ak extends XMPPConnection {
	private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
	private static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";
	private static final String SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session";
	private static final String SM_NS = "urn:nexuc:sm";
	private static final String AUTH_NS = "nq:oauth";
	private static final int CONNECT_TIMEOUT = 20000;

	static {
		org.jivesoftware.smack.d.c.a().a("bind", BIND_NS, (org.jivesoftware.smack.d.a_2) ak::parseBind);
		org.jivesoftware.smack.d.c.a().a("q", AUTH_NS, (org.jivesoftware.smack.d.a_2) ak::parseAuth);
	}

	private Socket socket;
	private Writer writer;
	private Reader reader;
	private volatile XmlPullParser parser;
	private Thread readerThread;
	private Thread keepAliveThread;
	private volatile boolean connected = false;
	private volatile boolean authenticated = false;
	private volatile boolean done = true;
	private al loginMode = al.Common;

	private String connectionID;
	private String serviceName;
	private String user;
	private String host;
	private String connectingHost;
	private final List<org.jivesoftware.smack.g.b.b_2> hostAddresses = new ArrayList<org.jivesoftware.smack.g.b.b_2>();

	// what the server said about the stream, guarded by this
	private int featuresCount = 0;
	private final List<String> mechanisms = new ArrayList<String>();
	private boolean bindOffered = false;
	private boolean sessionOffered = false;
	private String saslResult;
	private Exception readerError;

	private b_2 accountManager;

	public ak(g_2 config) {
		super(config);
	}

	/** Chooses how the account logs in. */
	public void a(al mode) {
		this.loginMode = mode == null ? al.Common : mode;
	}

	@Override
	public String b() {
		return serviceName != null ? serviceName : super.b();
	}

	@Override
	public String p() {
		return user;
	}

	public String getJid() {
		return user;
	}

	/** The stream id the server gave. */
	public String D() {
		return connectionID;
	}

	/** The host connected to. */
	public String e() {
		return host;
	}

	/** The "host:port" entry being (or last) tried. */
	public String C() {
		return connectingHost;
	}

	/** The addresses the host names resolved to. */
	public synchronized List<org.jivesoftware.smack.g.b.b_2> B() {
		return new ArrayList<org.jivesoftware.smack.g.b.b_2>(hostAddresses);
	}

	@Override
	public boolean f() {
		return connected;
	}

	@Override
	public boolean g() {
		return authenticated;
	}

	public synchronized b_2 i() {
		if (accountManager == null) {
			accountManager = new b_2(this);
		}
		return accountManager;
	}

	/** Connects to the first reachable entry of the settings and opens the stream. */
	public void y() throws am {
		Exception last = null;
		Socket s = null;
		synchronized (this) {
			hostAddresses.clear();
		}
		for (String hostPort : config.b()) {
			connectingHost = hostPort;
			String name = hostPort;
			int port = 5222;
			int colon = hostPort.lastIndexOf(':');
			if (colon > 0) {
				name = hostPort.substring(0, colon);
				try {
					port = Integer.parseInt(hostPort.substring(colon + 1).trim());
				} catch (NumberFormatException e) {
					last = e;
					continue;
				}
			}
			List<HostAddress> addresses;
			try {
				addresses = HostResolver.resolve(name, port);
			} catch (IOException e) {
				last = e;
				continue;
			}
			synchronized (this) {
				hostAddresses.addAll(addresses);
			}
			for (HostAddress address : addresses) {
				try {
					s = new Socket();
					s.connect(new InetSocketAddress(address.a(), address.b()), CONNECT_TIMEOUT);
					host = name;
					break;
				} catch (IOException e) {
					last = e;
					closeQuietly(s);
					s = null;
				}
			}
			if (s != null) {
				break;
			}
		}
		if (s == null) {
			throw new am("Could not connect to " + config.b(), last);
		}
		initConnection(s);
	}

	/**
	 * The stream stays on the plain socket: this stub never negotiates TLS or compression and
	 * skips those features, while Smack's TCP connection can secure the stream with STARTTLS
	 * before logging in.
	 */
	private void initConnection(Socket s) throws am {
		int seen;
		try {
			socket = s;
			reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
			synchronized (this) {
				connectionID = null;
				serviceName = null;
				readerError = null;
				saslResult = null;
				seen = featuresCount;
			}
			resetParser();
			done = false;
			connected = true;
			openStream();
		} catch (Exception e) {
			shutdown();
			throw new am("Connection failed", e);
		}
		readerThread = new Thread(this::readPackets, "Smack Packet Reader");
		readerThread.setDaemon(true);
		readerThread.start();
		if (!waitForFeatures(seen)) {
			Exception error = readerError;
			shutdown();
			throw error != null ? new am(error.getMessage(), error) : new am("Connection failed. No response from server.");
		}
		startKeepAlive();
	}

	/** Logs in with SASL PLAIN, binds the resource and opens the session. */
	public void a(String username, String password, String resource, DeviceInfo profile, ReconnectMode mode) throws am {
		checkLogin();
		int seen;
		synchronized (this) {
			// Only SASL PLAIN is ever tried here, whereas Smack picks the most preferred mechanism
			// that both it and the server support.
			if (!mechanisms.contains("PLAIN")) {
				throw new am("SASL PLAIN is not offered by the server.");
			}
			saslResult = null;
			seen = featuresCount;
		}
		String authcid = t.c(username).length() > 0 ? t.c(username) : username;
		byte[] token = ("\0" + authcid + "\0" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8);
		write("<auth mechanism=\"PLAIN\" xmlns=\"" + SASL_NS + "\">" + org.jivesoftware.smack.g.a_2.a(token) + "</auth>");
		String result = waitForSasl();
		if (result == null) {
			throw new am("No response from the server.");
		} else if (!"success".equals(result)) {
			throw new am("SASL authentication failed: " + result, new XMPPError(result, org.jivesoftware.smack.c.ab.AUTH, 401, null));
		}
		if (!waitForFeatures(seen)) {
			throw new am("No response from the server.");
		}
		bindAndStartSession(resource);
	}

	/** Logs in with the token request of AuthClient; the reply names the address of the session. */
	public void a(String accessToken, String openId, int tokenType, String resource, DeviceInfo profile, ReconnectMode mode) throws am {
		checkLogin();
		AuthClient client = new AuthClient(this);
		String jid = client.authenticate(accessToken, openId, tokenType, resource, profile, mode);
		user = jid;
		if (jid != null && t.d(jid).length() > 0) {
			serviceName = t.d(jid);
		}
		loggedIn();
	}

	private void checkLogin() {
		if (!connected) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (authenticated) {
			throw new IllegalStateException("Already logged in to server.");
		}
	}

	private void bindAndStartSession(String resource) throws am {
		boolean bind;
		boolean session;
		synchronized (this) {
			bind = bindOffered;
			session = sessionOffered;
		}
		if (!bind) {
			throw new am("Resource binding not offered by server");
		}
		Bind request = new Bind(resource);
		request.a(org.jivesoftware.smack.c.g.b);
		d reply = request(request);
		user = reply instanceof Bind ? ((Bind) reply).jid : null;
		if (user == null) {
			throw new am("Resource binding failed: no address given");
		}
		serviceName = t.d(user);
		if (session) {
			d start = new d() {
				@Override
				public String c() {
					return "<session xmlns=\"" + SESSION_NS + "\"/>";
				}
			};
			start.a(org.jivesoftware.smack.c.g.b);
			request(start);
		}
		loggedIn();
	}

	private void loggedIn() {
		authenticated = true;
		if (config.g()) {
			a(new org.jivesoftware.smack.c.o(q.available));
		}
	}

	/** Sends an IQ and waits for its reply; an error reply or none at all throws. */
	d request(d iq) throws am {
		m collector = a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(iq.v()),
				new org.jivesoftware.smack.b.f(d.class)));
		a(iq);
		d reply = (d) collector.a(aj.b());
		collector.a();
		if (reply == null) {
			throw new am("No response from the server.");
		} else if (reply.t() == org.jivesoftware.smack.c.g.d) {
			throw new am(reply.y());
		}
		return reply;
	}

	@Override
	public void a(org.jivesoftware.smack.c.m packet) {
		if (!connected) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (packet == null) {
			throw new NullPointerException("Packet is null.");
		}
		write(packet.d());
	}

	/**
	 * Writes on the calling thread and blocks until flushed, unlike Smack, which queues outgoing
	 * stanzas for a separate writer thread.
	 */
	private void write(String xml) {
		Writer w = writer;
		if (w == null) {
			throw new IllegalStateException("Not connected to server.");
		}
		try {
			synchronized (w) {
				if (config.e()) {
					System.out.println("SENT: " + xml);
				}
				w.write(xml);
				w.flush();
			}
		} catch (IOException e) {
			connectionError(e);
			throw new IllegalStateException("Not connected to server.", e);
		}
	}

	/** Sends unavailable presence and closes the connection; the listeners are told it closed. */
	@Override
	public void k() {
		if (close()) {
			for (k listener : connectionListeners) {
				listener.connectionClosed();
			}
		}
	}

	/** Logs out: like k(), but the listeners are not told, since nothing shall reconnect. */
	public void A() {
		close();
	}

	private boolean close() {
		if (done) {
			return false;
		}
		try {
			if (authenticated) {
				a(new org.jivesoftware.smack.c.o(q.unavailable));
			}
			write("</stream:stream>");
		} catch (RuntimeException e) {
			// already gone
		}
		shutdown();
		return true;
	}

	private synchronized void shutdown() {
		done = true;
		connected = false;
		authenticated = false;
		closeQuietly(socket);
		socket = null;
		writer = null;
		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}
		notifyAll();
	}

	private void connectionError(Exception e) {
		synchronized (this) {
			if (done) {
				return;
			}
			readerError = e;
		}
		shutdown();
		for (k listener : connectionListeners) {
			try {
				listener.connectionClosedOnError(e);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void openStream() throws IOException {
		write("<stream:stream to=\"" + t.g(config.a()) + "\" xmlns=\"jabber:client\""
				+ " xmlns:stream=\"http://etherx.jabber.org/streams\" version=\"1.0\">");
	}

	private void resetParser() throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(reader);
		parser = p;
	}

	private void startKeepAlive() {
		final int interval = aj.a();
		if (interval <= 0) {
			return;
		}
		Thread thread = new Thread(() -> {
			while (!done) {
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					return;
				}
				if (!done) {
					try {
						write(" ");
					} catch (RuntimeException e) {
						return;
					}
				}
			}
		}, "Smack Keep Alive");
		thread.setDaemon(true);
		keepAliveThread = thread;
		thread.start();
	}

	private synchronized boolean waitForFeatures(int seen) {
		long end = System.currentTimeMillis() + aj.b();
		while (featuresCount == seen && !done) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return featuresCount != seen;
	}

	private synchronized String waitForSasl() {
		long end = System.currentTimeMillis() + aj.b();
		while (saslResult == null && !done) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				break;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return saslResult;
	}

	/** The reader thread: parses the stream until it ends or fails. */
	private void readPackets() {
		try {
			XmlPullParser p = parser;
			int eventType = p.getEventType();
			while (!done) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = p.getName();
					String ns = p.getNamespace();
					if (p.getDepth() == 1 && "stream".equals(name)) {
						synchronized (this) {
							connectionID = p.getAttributeValue("", "id");
							String from = p.getAttributeValue("", "from");
							if (from != null && from.length() > 0) {
								serviceName = from;
							}
						}
					} else if (p.getDepth() != 2) {
						// inside an element skipped below
					} else if ("message".equals(name)) {
						processPacket(o.a(p));
					} else if ("iq".equals(name)) {
						processPacket(o.c(p));
					} else if ("presence".equals(name)) {
						processPacket(o.b(p));
					} else if ("features".equals(name)) {
						parseFeatures(p);
					} else if ("error".equals(name)) {
						throw new am(parseStreamError(p));
					} else if (SASL_NS.equals(ns) && "success".equals(name)) {
						o.i(p);
						// the stream restarts: the next element is the server's new stream header
						resetParser();
						p = parser;
						openStream();
						synchronized (this) {
							saslResult = "success";
							notifyAll();
						}
					} else if (SASL_NS.equals(ns) && "failure".equals(name)) {
						String condition = parseSaslFailure(p);
						synchronized (this) {
							saslResult = condition;
							notifyAll();
						}
					} else if (SM_NS.equals(ns) && "a".equals(name)) {
						processPacket(parseAck(p));
					} else if (SM_NS.equals(ns) && ("enabled".equals(name) || "enable".equals(name))) {
						EnableResponse response = new EnableResponse();
						response.l(p.getAttributeValue("", "id"));
						o.i(p);
						processPacket(response);
					} else {
						o.i(p);
					}
				} else if (eventType == XmlPullParser.END_TAG && p.getDepth() == 1 && "stream".equals(p.getName())) {
					k();
					return;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					throw new am("Connection closed by the server.");
				}
				eventType = p.next();
			}
		} catch (Exception e) {
			if (!done) {
				connectionError(e);
			}
		}
	}

	private void parseFeatures(XmlPullParser p) throws Exception {
		List<String> mechs = new ArrayList<String>();
		boolean bind = false;
		boolean session = false;
		int depth = p.getDepth();
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				String name = p.getName();
				if ("mechanism".equals(name)) {
					mechs.add(p.nextText().trim());
				} else if ("bind".equals(name) && BIND_NS.equals(p.getNamespace())) {
					bind = true;
				} else if ("session".equals(name) && SESSION_NS.equals(p.getNamespace())) {
					session = true;
				}
			}
		}
		synchronized (this) {
			mechanisms.clear();
			mechanisms.addAll(mechs);
			bindOffered = bind;
			sessionOffered = session;
			featuresCount++;
			notifyAll();
		}
	}

	private static String parseSaslFailure(XmlPullParser p) throws Exception {
		String condition = null;
		int depth = p.getDepth();
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.getEventType() == XmlPullParser.START_TAG && p.getDepth() == depth + 1 && !"text".equals(p.getName())) {
				condition = p.getName();
			}
		}
		return condition == null ? "not-authorized" : condition;
	}

	/** The condition and text of a stream error, such as "conflict". */
	private static String parseStreamError(XmlPullParser p) throws Exception {
		StringBuilder text = new StringBuilder();
		int depth = p.getDepth();
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.getEventType() == XmlPullParser.START_TAG && p.getDepth() == depth + 1) {
				if ("text".equals(p.getName())) {
					text.append(" (").append(p.nextText()).append(")");
				} else {
					text.insert(0, p.getName());
				}
			}
		}
		return "stream:error " + text;
	}

	/** An acknowledgement of the server: id of the stanza acknowledged, handle h and time t. */
	private static StreamAck parseAck(XmlPullParser p) throws Exception {
		StreamAck ack = new StreamAck();
		ack.l(p.getAttributeValue("", "id"));
		String h = p.getAttributeValue("", "h");
		if (h != null) {
			ack.setHandle(h);
		}
		String stamp = p.getAttributeValue("", "t");
		if (stamp != null) {
			ack.setTicket(stamp);
		}
		o.i(p);
		return ack;
	}

	/** The reply to an AuthClient request: client id "cid" and resource "res". */
	private static d parseAuth(XmlPullParser parser) throws Exception {
		AuthPacket packet = new AuthPacket();
		AuthQuery query = new AuthQuery();
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				String name = parser.getName();
				if ("cid".equals(name)) {
					query.setClientId(parser.nextText());
				} else if ("res".equals(name)) {
					query.setResource(parser.nextText());
				}
			}
		}
		packet.setPayload(query);
		return packet;
	}

	private static d parseBind(XmlPullParser p) throws Exception {
		Bind bind = new Bind(null);
		int depth = p.getDepth();
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.getEventType() == XmlPullParser.START_TAG && "jid".equals(p.getName())) {
				bind.jid = p.nextText().trim();
			}
		}
		return bind;
	}

	private static void closeQuietly(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/** Resource binding: asks for a resource, the reply names the full address. */
	private static class Bind extends d {
		private final String resource;
		String jid;

		Bind(String resource) {
			this.resource = resource;
		}

		@Override
		public String c() {
			StringBuilder buf = new StringBuilder("<bind xmlns=\"" + BIND_NS + "\">");
			if (resource != null) {
				buf.append("<resource>").append(t.g(resource)).append("</resource>");
			}
			buf.append("</bind>");
			return buf.toString();
		}
	}
}
