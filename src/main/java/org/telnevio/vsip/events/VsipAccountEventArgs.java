/*
 * Carries an account event type to listeners and lets a handler push Account objects into the
 * engine's account service.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.model.Account;

public class VsipAccountEventArgs {
	private VsipAccountEventTypes vsipAccountEventTypes;
	public VsipAccountEventArgs(VsipAccountEventTypes vsipAccountEventTypes) {
	
		this.vsipAccountEventTypes = vsipAccountEventTypes;
	}
	
	
	public VsipAccountEventTypes getEventType(){
		return vsipAccountEventTypes;
	}
	/**
	 * 向Account列表中添加Account对象
	 * @param account
	 */
	public void addAccount(Account account) {
		// Delegates to addAccount2 on the account service of the VsipEngine singleton, so this
		// object keeps no list itself.
		VsipEngine.getInstance().getAccountService().addAccount2(account);
	}
	

}
