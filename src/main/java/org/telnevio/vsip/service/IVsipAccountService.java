/*
 * Service contract for adding, updating and deleting accounts, by object or int, and
 * re-registering all of them.
 */
package org.telnevio.vsip.service;

import org.telnevio.vsip.model.Account;

public interface IVsipAccountService extends IVsipBaseService {
	
	public int updateAccount(Account account);
	public int deleteAccount(Account account);
	public int deleteAccount(int account);
	public int addAccount(Account account);
	public int reregistrationAll();
	
}
