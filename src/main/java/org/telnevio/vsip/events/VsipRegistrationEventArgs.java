/*
 * Describes one registration or unregistration outcome for an account, identified by its client
 * ID, with the SIP status code and an optional reason phrase set after construction.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.sip.VsipRegistrationSession;

/**
 * registration request events
 */

public class VsipRegistrationEventArgs {
	private VsipRegistrationSession registrationSession;
	private int accountID;
	private VsipRegistrationEventTypes registrationEventTypes;

	private short sipCode;
	/**
	 * Null until setPhrase is called; the constructor does not take it.
	 */
	private String phrase;

	public VsipRegistrationEventArgs(int accountID,
			VsipRegistrationEventTypes registrationEventTypes, short sipCode) {
		super();
		this.registrationEventTypes = registrationEventTypes;
		this.sipCode = sipCode;
		this.accountID = accountID;
	}

	/**
	 * Resolves the account on each call through VsipAccountService by the stored ID, so it
	 * reflects any later settAccountID change.
	 */
	public Account getAccount() {
		return VsipAccountService.getAccountByClientID(accountID);
	}

	public int getAccountID() {
		return accountID;
	}

	public VsipRegistrationEventTypes getEventType() {
		return registrationEventTypes;
	}

	public String getPhrase() {
		return phrase;
	}

	public short getSipCode() {
		return sipCode;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public void setSipCode(short sipCode) {
		this.sipCode = sipCode;
	}

	public void settAccountID(int accountID) {
		this.accountID = accountID;
	}

}
