// Stands in for the XMPP client of the app user's contact or device (the other end of a chat), for tests only.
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Logs an account in to the XmppHost with SASL PLAIN and binds a resource, then sends what it is
 * given and keeps the messages and IQs that reach it, in order.
 */
public class XmppPeer {

	/** A message that reached the peer: its addresses, type, id and body as sent, and the whole of it (xml). */
	public static class Received {
		public final String from, to, type, id, body, xml;

		Received(Stanza s) {
			from = s.attr("from");
			to = s.attr("to");
			type = s.attr("type");
			id = s.attr("id");
			body = s.childText("body");
			xml = s.toXml();
		}
	}

	private final Socket socket;
	private final BufferedReader in;
	private final Writer out;
	private final BlockingQueue<Received> messages = new LinkedBlockingQueue<Received>();
	private final BlockingQueue<Stanza> iqs = new LinkedBlockingQueue<Stanza>();
	private final String jid;

	/** Connects to the host on its port and logs user in; the password as the account holds it. */
	public XmppPeer(XmppHost host, String user, String password) throws IOException {
		this(host, user, password, "peer");
	}

	/** The same, bound to the given resource (the app's own is "Vhome"). */
	public XmppPeer(XmppHost host, String user, String password, String resource) throws IOException {
		this(host, host.getDomain(), user, password, resource);
	}

	/** The same, logged in at the given domain of the host (its second one: XmppHost.addServiceAccount). */
	public XmppPeer(XmppHost host, String domain, String user, String password, String resource) throws IOException {
		// Always connects to the loopback address on the host's port; the domain only goes into
		// the stream header. An XMPP client instead looks the domain up to find its server.
		socket = new Socket(InetAddress.getByName("127.0.0.1"), host.getPort());
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		open(domain);
		String plain = "\0" + user + "\0" + password;
		send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
				+ Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)) + "</auth>");
		if (!"success".equals(Stanza.read(in).local())) {
			throw new IOException("not authorized: " + user);
		}
		open(domain);
		send("<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>" + Stanza.escape(resource) + "</resource></bind></iq>");
		jid = Stanza.read(in).child("bind", null).childText("jid");
		Thread reader = new Thread(() -> {
			try {
				Stanza s;
				// Presence and any other stanzas are dropped, and IQ requests get no reply. An
				// XMPP client must answer an IQ get or set with a result or an error.
				while ((s = Stanza.read(in)) != null && !s.closes) {
					if ("message".equals(s.local())) {
						messages.add(new Received(s));
					} else if ("iq".equals(s.local())) {
						iqs.add(s);
					}
				}
			} catch (IOException e) {
				// closed
			}
		}, "XmppPeer " + user);
		reader.setDaemon(true);
		reader.start();
	}

	/** Opens the stream and reads the server's header and features. */
	private void open(String domain) throws IOException {
		send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
				+ Stanza.escape(domain) + "' version='1.0'>");
		// The header and the features are read and never looked at, so no TLS is negotiated and
		// PLAIN is sent without checking that it is offered. An XMPP client that follows the core
		// specification reads the features to negotiate TLS and pick a mechanism.
		Stanza.read(in);
		Stanza.read(in);
	}

	/** The full address the peer is bound to. */
	public String getJid() {
		return jid;
	}

	public synchronized void send(String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	/** The next message that reached the peer, or null after the given seconds. */
	public Received next(long seconds) throws InterruptedException {
		return messages.poll(seconds, TimeUnit.SECONDS);
	}

	/** The XML of the next IQ that reached the peer, or null after the given seconds. */
	public String nextIq(long seconds) throws InterruptedException {
		Stanza s = iqs.poll(seconds, TimeUnit.SECONDS);
		return s == null ? null : s.toXml();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
