// Stands in for the app's live server (its HTTPS service of the accounts' lives, nl/live2), for tests only.
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The lives over HTTPS on the loopback, with a self-signed certificate made at start (keytool) that
 * trust() makes the JVM's HTTPS connections trust, as a phone trusts the real server's. Each request is
 * a form POST to /nl/live2/&lt;action&gt; with a ticket the XmppHost gave an account (else code 20001),
 * answered as JSON {code, msg, data}: pub_live keeps a new running live of that account (dnid, rsid,
 * rstype, ratio, title; its id is its resource rsid when one is named) and answers it; list_live lists the lives of the account unid names (its own
 * only, else 20002) that are not ended; term_live ends the account's live liveid (20006 when it has none);
 * create_chan, edit_chan, bind_chan, unbind_chan, delete_chan and list_chan keep and list the account's channels (channel()); list_chan names
 * each channel's cover picture, which /cover/&lt;chanid&gt; serves.
 * pointAppAt names this server in the app's settings (LIVE_SERVER).
 */
public class LiveServer {
	private static final String PASS = "live-stand-in";
	private final XmppHost host;
	/** the lives, each as the keys the app reads (liveid, unid, dnid, rsid, title, state, ...) */
	private final List<Map<String, String>> lives = new CopyOnWriteArrayList<Map<String, String>>();
	/** the channels, each as the keys the app reads (chanid, unid, title, descr, ...) */
	private final List<Map<String, String>> channels = new CopyOnWriteArrayList<Map<String, String>>();
	/** the channels' cover pictures by chanid */
	private final Map<String, byte[]> covers = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
	private HttpsServer server;
	private SSLContext ssl;
	private int next = 1;

	public LiveServer(XmppHost host) {
		this.host = host;
	}

	public void start() throws Exception {
		File dir = Files.createTempDirectory("live").toFile();
		File store = new File(dir, "live.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "live",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASS.toCharArray());
		}
		store.delete();
		dir.delete();
		KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		km.init(keys, PASS.toCharArray());
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tm.init(keys);
		ssl = SSLContext.getInstance("TLS");
		ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/nl/live2/", this::handle);
		server.createContext("/cover/", this::cover);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The JVM's HTTPS connections trust this server's certificate (and only it). */
	public void trust() {
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	/** Names this server in the app's settings: LIVE_SERVER "127.0.0.1:port" in "nexuc_preferences". */
	public void pointAppAt(Context context) {
		context.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE).edit()
				.putString("LIVE_SERVER", "127.0.0.1:" + server.getAddress().getPort()).commit();
	}

	/** A live that the account started on a device's resource (as its own client's pub_live does); its id. */
	public String publish(String account, String dnid, String rsid, String title) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("dnid", dnid);
		form.put("rsid", rsid);
		form.put("title", title);
		return publish(account, form).get("liveid");
	}

	/** A channel that the account made (as its own client's create_chan does); its id. */
	public String channel(String account, String title) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("title", title);
		String answer = channel(account, "create_chan", form);
		return answer.substring(answer.indexOf("\"chanid\":\"") + 10, answer.lastIndexOf('"'));
	}

	/** The channels kept, as the app reads them. */
	public List<Map<String, String>> channels() {
		return channels;
	}

	/** The lives kept, as the app reads them. */
	public List<Map<String, String>> lives() {
		return lives;
	}

	private synchronized Map<String, String> publish(String account, Map<String, String> form) {
		Map<String, String> live = new LinkedHashMap<String, String>();
		// a device's live is named by its resource (dev/<camera>), another by a number
		String rsid = form.get("rsid");
		String id = rsid != null && !"null".equals(rsid) ? rsid : "L" + next++;
		live.put("liveid", id);
		live.put("unid", account);
		live.put("dnid", form.get("dnid"));
		live.put("rsid", form.get("rsid"));
		live.put("rstype", form.get("rstype"));
		live.put("ratio", form.get("ratio"));
		live.put("title", form.get("title"));
		live.put("state", "2");
		live.put("livetype", "1");
		live.put("liveurl", "https://127.0.0.1:" + server.getAddress().getPort() + "/live/" + id);
		live.put("cover", "null");
		live.put("chash", "null");
		lives.add(live);
		return live;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		// the app sends the values as they are, not URL-encoded
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		String account = host.accountOfTicket(form.get("ticket"));
		String answer;
		if (account == null) {
			answer = answer(20001, "ticket invalid", "null");
		} else if ("pub_live".equals(action)) {
			answer = answer(0, "ok", json(publish(account, form)));
		} else if ("list_live".equals(action)) {
			answer = listOwn(account, form, lives);
		} else if ("term_live".equals(action)) {
			Map<String, String> live = find(account, form.get("liveid"));
			if (live != null) {
				live.put("state", "4");
			}
			answer = live == null ? answer(20006, "no such live", "null") : answer(0, "ok", "null");
		} else if (action.endsWith("_chan")) {
			answer = channel(account, action, form);
		} else {
			answer = answer(404, "unknown action", "null");
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(out);
		}
	}

	/**
	 * The channels, where an account gathers lives: create_chan keeps a new channel of the account (title,
	 * descr, contact, location, locopen, type, its coordinates) and answers its id (chanid); edit_chan sets
	 * the values given of the account's channel chanid, bind_chan the device resource it shows (dnid, rsid,
	 * rstype), unbind_chan drops that resource, delete_chan removes the channel (20007 when it has none);
	 * list_chan lists the channels of the account unid names (its own only, else 20002).
	 */
	private synchronized String channel(String account, String action, Map<String, String> form) {
		if ("create_chan".equals(action)) {
			Map<String, String> chan = new LinkedHashMap<String, String>();
			chan.put("chanid", "C" + next++);
			chan.put("unid", account);
			for (String key : new String[] {"title", "descr", "contact", "location", "locopen", "type", "lati", "longi"}) {
				chan.put(key, form.get(key));
			}
			chan.put("cover", "null");
			chan.put("chash", "null");
			channels.add(chan);
			return answer(0, "ok", "{\"chanid\":" + quote(chan.get("chanid")) + "}");
		} else if (action.matches("(edit|delete|bind|unbind)_chan")) {
			Map<String, String> chan = null;
			for (Map<String, String> c : channels) {
				if (c.get("unid").equals(account) && c.get("chanid").equals(form.get("chanid"))) {
					chan = c;
				}
			}
			if (chan == null) {
				return answer(20007, "no such channel", "null");
			} else if ("delete_chan".equals(action)) {
				channels.remove(chan);
			} else if ("unbind_chan".equals(action)) {
				chan.keySet().removeAll(java.util.Arrays.asList("dnid", "rsid", "rstype"));
			}
			for (String key : new String[] {"title", "descr", "contact", "location", "locopen", "type", "lati", "longi", "dnid", "rsid", "rstype"}) {
				if (form.containsKey(key)) {
					chan.put(key, form.get(key));
				}
			}
			return answer(0, "ok", "null");
		} else if (!"list_chan".equals(action)) {
			return answer(404, "unknown action", "null");
		}
		return listOwn(account, form, channels);
	}

	/** The answer to a list of the account unid names: its own rows not ended (state 4), when unid is the asking account, else 20002. */
	private static String listOwn(String account, Map<String, String> form, List<Map<String, String>> rows) {
		String unid = String.valueOf(form.get("unid"));
		if (!account.equals(unid.contains("@") ? unid.substring(0, unid.indexOf('@')) : unid)) {
			return answer(20002, "not yours", "null");
		}
		StringBuilder found = new StringBuilder();
		for (Map<String, String> row : rows) {
			if (row.get("unid").equals(account) && !"4".equals(row.get("state"))) {
				found.append(found.length() > 0 ? "," : "").append(json(row));
			}
		}
		return answer(0, "ok", "[" + found + "]");
	}

	/** A channel that the account made (as its own client's create_chan and edit_cover do), with its cover picture; its id. */
	public synchronized String channel(String account, String title, String location, byte[] cover) {
		String id = channel(account, title);
		for (Map<String, String> chan : channels) {
			if (chan.get("chanid").equals(id)) {
				chan.put("location", location);
				chan.put("locopen", "1");
				chan.put("cover", "https://127.0.0.1:" + server.getAddress().getPort() + "/cover/" + id);
				chan.put("chash", Integer.toHexString(java.util.Arrays.hashCode(cover)));
			}
		}
		covers.put(id, cover);
		return id;
	}

	/** A channel's cover picture, GET /cover/&lt;chanid&gt;. */
	private void cover(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] picture = covers.get(path.substring(path.lastIndexOf('/') + 1));
		exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
		try (OutputStream body = exchange.getResponseBody()) {
			if (picture != null) {
				body.write(picture);
			}
		}
	}

	/** The account's live of this id, not ended. */
	private Map<String, String> find(String account, String liveid) {
		for (Map<String, String> live : lives) {
			if (live.get("unid").equals(account) && !"4".equals(live.get("state")) && live.get("liveid").equals(liveid)) {
				return live;
			}
		}
		return null;
	}

	private static String answer(int code, String msg, String data) {
		return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
	}

	private static String json(Map<String, String> live) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : live.entrySet()) {
			if (e.getValue() != null) {
				sb.append(sb.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
			}
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
