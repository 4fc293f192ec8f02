package org.telnevio.vsip.events;

/**
 * Subscription and notify events.
 */
public enum VsipSubscriptionEventTypes {
	/**
	 * successful订阅
	 */
	SUBSCRIPTION_OK,
	/**
	 * subscription failed
	 */
	SUBSCRIPTION_NOK,
	/**
	 * the subscription is in progress
	 */
	SUBSCRIPTION_INPROGRESS,
	/**
	 * successful退订
	 */
	UNSUBSCRIPTION_OK,
	/**
	 * unsubscription failed
	 */
	UNSUBSCRIPTION_NOK,
	/**
	 * unsubscription in progress
	 */
	UNSUBSCRIPTION_INPROGRESS,
	/**
	 *接收到Notify通知
	 */
	INCOMING_NOTIFY,
}
