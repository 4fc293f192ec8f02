/*
 * Element tagged subscription that, when a subscription is set, adds an attribute with the stored
 * object's toString() text; ElementBase.toXml places it between host and actor.
 */
package com.sn.vhome.packet;

public class SubscriptionElement extends ElementBase {
	private org.jivesoftware.a.e.d subscription;

	public SubscriptionElement(String host, String actor, org.jivesoftware.a.e.d subscription) {
		super(host, actor);
		this.subscription = subscription;
	}

	public String getHost() {
		return host;
	}

	public org.jivesoftware.a.e.d getSubscription() {
		return this.subscription;
	}

	public String getActor() {
		return actor;
	}

	@Override
	protected String getElementName() {
		return "subscription";
	}

	/**
	 * With no subscription the empty string adds nothing, giving for example <subscription
	 * host="h" actor="a"/>.
	 */
	@Override
	protected String getExtraAttributes() {
		StringBuilder str = new StringBuilder();
		if (subscription != null) {
			str.append(" subscription=\"").append(subscription.toString()).append("\"");
		}

		return str.toString();
	}

}
