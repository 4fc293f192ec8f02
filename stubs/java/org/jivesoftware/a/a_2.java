// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.g.t;

/** A field of a data form: its variable, options and values. */
public class a_2 {
	private final String variable;
	private String type;
	private final List<b_2> options = new ArrayList<b_2>();
	private final List<String> values = new ArrayList<String>();

	public a_2(String variable) {
		this.variable = variable;
	}

	public String a() {
		return variable;
	}

	public void a(b_2 option) {
		synchronized (options) {
			options.add(option);
		}
	}

	public void b(String value) {
		synchronized (values) {
			values.add(value);
		}
	}

	public void c(String type) {
		this.type = type;
	}

	/** The options offered. */
	public Iterator<b_2> e() {
		synchronized (options) {
			return new ArrayList<b_2>(options).iterator();
		}
	}

	/** The values chosen, or else the options offered. */
	public Iterator<?> f() {
		// Falls back to the options when no value is set, unlike the library's field, whose values
		// never include options.
		synchronized (values) {
			if (!values.isEmpty()) {
				return new ArrayList<String>(values).iterator();
			}
		}
		return e();
	}

	public String g() {
		// Writes no label, description or required flag, which the library's field also carries.
		StringBuilder buf = new StringBuilder("<field");
		if (variable != null) {
			buf.append(" var=\"").append(t.g(variable)).append("\"");
		}
		if (type != null) {
			buf.append(" type=\"").append(t.g(type)).append("\"");
		}
		buf.append(">");
		synchronized (values) {
			for (String value : values) {
				buf.append("<value>").append(t.g(value)).append("</value>");
			}
		}
		synchronized (options) {
			for (b_2 option : options) {
				buf.append(option.b());
			}
		}
		buf.append("</field>");
		return buf.toString();
	}
}
