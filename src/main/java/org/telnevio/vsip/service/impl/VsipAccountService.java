/*
 * Keeps SIP accounts in a static map keyed by client_accid and mirrors each active one into the
 * native vapi library, whose own account id is stored back in Account.id. The add, activate,
 * update and re-registration paths build an acc_param with createAccParam, report
 * REGISTRATION_INPROGRESS through the SIP service callback, call vsip_acc_add or vsip_acc_modify,
 * then start a VsipRegistrationSession. start() must run before any path that touches
 * mVsipService, since that field is null until then. Lookups scan the map in insertion order and
 * return the first match or null.
 */
package org.telnevio.vsip.service.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.IVsipAccountService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.sip.VsipRegistrationSession;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipStringUtils;
import org.taltevik.vsua.acc_param;
import org.taltevik.vsua.vapi;

public class VsipAccountService extends VsipBaseService implements
		IVsipAccountService {

	private static final String TAG = VsipAccountService.class.getCanonicalName();

	private static VsipAccountService instance;

	/**
	 * Shared by the instance and every static lookup; keyed by client_accid in every path except
	 * addAccount3, which keys by acc.id. LinkedHashMap keeps insertion order, so scans return the
	 * earliest-added match.
	 */
	public static Map<Integer, Account> accountMap = new LinkedHashMap<Integer, Account>();

	/**
	 * Chooses the branch taken by reregistrationAll; the shown code only ever sets it to true,
	 * after the first full delete-and-re-add pass.
	 */
	public static boolean ischange = false;
	/**
	 * Assigned in start() and null before that, so every method that reads MyCallback needs
	 * start() to have run.
	 */
	private VsipSipService mVsipService;

	/**
	 * Set by the constructor and read by createAccParam for the keepalive, user_phone and
	 * secure-session settings.
	 */
	private static VsipConfigurationService mConfigService;

	private VsipAccountService() {
		mConfigService = VsipEngine.getInstance().getConfigurationService();
	}

	/**
	 * System property names read by createAccParam; when unset, the keepalive one defaults to true
	 * and the source-port one to 1.
	 */
	private static final String SYS_STOP_KA_METHOD = "sys.xoa.stop_ka_method";
	private static final String SYS_USE_SRC_PORT = "sys.xoa.use_src_port";

	/**
	 * Set by addAccount2 and cleared at the end of a full reregistrationAll pass; while it is set,
	 * that pass starts a registration session for each re-added account.
	 */
	private boolean isAddSession = false;

	/**
	 * Matches on the user part accid and returns the first hit in insertion order, or null.
	 */
	public static Account getAccountByAccID(String accid) {
		if (accountMap != null) {
			Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
			while (it.hasNext()) {
				Account account = it.next().getValue();
				if (account.accid.equals(accid)) {
					return account;
				}
			}
		}
		return null;
	}

	/**
	 * Direct map lookup, because the map key is client_accid.
	 */
	public static Account getAccountByClientID(int client_accid) {
		return accountMap.get(client_accid);
	}

	/**
	 * Matches the library-side id; accounts whose id was reset to -1 share that value, so passing
	 * -1 returns the first of them.
	 */
	public static Account getAccountByID(int id) {
		if (accountMap != null && accountMap.size() > 0) {
			Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
			while (it.hasNext()) {
				Account account = it.next().getValue();
				if (account.id == id) {
					return account;
				}
			}
		}
		return null;
	}

	public static Account getAccountByUri(String remoteUri) {
		if (accountMap != null) {
			Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
			while (it.hasNext()) {
				Account account = it.next().getValue();
				// Compares against the exact string built by getAccountUri, so display name,
				// quoting and host must match character for character.
				if (getAccountUri(account).equals(remoteUri)) {
					return account;
				}
			}
			Log.e(TAG, "not match account!");
		}
		return null;
	}

	/**
	 * Builds the quoted display name plus sip URI, using the proxy as host when reg_server is
	 * empty; e.g. display name Desk, accid 1001 and reg_server S give "Desk"<sip:1001@S>. A null
	 * reg_server throws at the length() call.
	 */
	private static String getAccountUri(Account acc) {
		String accid = acc.accid;
		String reg_server = acc.reg_server;
		String ret_uri = "";
		if (!VsipStringUtils.isNullOrEmpty(acc.display_name))
			ret_uri += "\"" + acc.display_name + "\"";
		if ("".equals(reg_server) || reg_server.length() == 0)
			ret_uri += "<sip:" + accid + "@" + acc.proxy + ">";
		else
			ret_uri += "<sip:" + accid + "@" + reg_server + ">";
		return ret_uri;
	}

	/**
	 * Double-checked locking creates a single instance; the constructor reads the configuration
	 * service from VsipEngine, so the engine must be available first.
	 */
	public static VsipAccountService getInstance() {
		if (instance == null) {
			synchronized (VsipAccountService.class) {
				if (instance == null) {
					instance = new VsipAccountService();
				}
			}
		}
		return instance;
	}

	/**
	 * Brings library state in line with acc.active: returns -5 for a negative client_accid, adds
	 * and registers an active account, deletes an inactive one that still holds a library id and
	 * resets that id to -1, and returns -3 when the account is inactive with no library id.
	 */
	public int activateAccount(Account acc) {
		int ret = -100;
		if (acc.client_accid < 0) {
			return -5;
		} else if (acc.active) {
			int[] acc_id = new int[1];
			acc_id[0] = -1;
			acc_param accPara = createAccParam(acc);
			// The callback fires before vsip_acc_add, so listeners see in-progress even when the
			// add then fails.
			if (mVsipService.MyCallback != null && acc.active)
				mVsipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
						VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100));

			ret = vapi.vsip_acc_add(accPara, acc_id);
			// A library result of -1 is treated as failure; for any other value acc_id[0] holds
			// the new library id.
			if (ret != -1) {
				acc.id = acc_id[0];
				accountMap.put(acc.client_accid, acc);
				new VsipRegistrationSession().register(accountMap
						.get(acc.client_accid));
			}
		} else if (acc.id >= 0) {
			ret = vapi.vsip_acc_del(acc.id);
			acc.id = -1;
			accountMap.put(acc.client_accid, acc);
		} else {
			ret = -3;
		}
		return ret;
	}
	
	/**
	 * Returns -5 for a negative client_accid and -2 when containsValue finds an equal Account (by
	 * Account.equals). -6 comes only once the map size exceeds getMaxAccCount(); e.g. with a
	 * maximum of 4, a fifth account passes because 4 > 4 is false. An active account the library
	 * accepts returns the vapi result; every other case still stores the account and returns -3.
	 */
	@Override
	public int addAccount(Account acc) {
		int ret = -100;
		if (acc.client_accid < 0) {
			return -5;
		} else if (accountMap.containsValue(acc)) {
			return -2;
		} else if (accountMap.size() > getMaxAccCount()) {
			return -6;
		} else {
			if (acc.active) {
				int[] acc_id = new int[1];
				acc_id[0] = -1;
				acc_param accPara = createAccParam(acc);
				if (mVsipService.MyCallback != null){
					mVsipService.MyCallback
							.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
									VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100));
				}
				ret = vapi.vsip_acc_add(accPara, acc_id);
				if (ret != -1) {
					acc.id = acc_id[0];
					VsipRegistrationSession registerSession = new VsipRegistrationSession();
					accountMap.put(acc.client_accid, acc);
					registerSession.register(acc);
					return ret;
				}
			}
			// inactive or failed to add: keep it in the map unregistered
			accountMap.put(acc.client_accid, acc);
			ret = -3;
		}
		return ret;
	}

	/**
	 * Stores the account without touching the library and raises isAddSession. A later full
	 * reregistrationAll pass (ischange false) then adds it to vapi and starts its registration
	 * session. Returns -5, -2 or -3 as addAccount does.
	 */
	public int addAccount2(Account acc) {
		int ret = -100;
		if (acc.client_accid < 0) {
			return -5;
		} else if (accountMap.containsValue(acc)) {
			return -2;
		} else {
			isAddSession = true;
			Log.e(TAG, "add account 2 : " + acc.id + " c " + acc.client_accid);
			accountMap.put(acc.client_accid, acc);
			ret = -3;
		}
		return ret;
	}

	/**
	 * Works like the add part of addAccount but skips the client_accid, duplicate and callback
	 * steps, and keys the entry by acc.id. After a failed or skipped add, that key is whatever id
	 * the account already carried.
	 */
	public int addAccount3(Account acc) {
		int ret = -100;
		if (accountMap.size() > getMaxAccCount()) {
			return -6;
		} else {
			if (acc.active) {
				int[] acc_id = new int[1];
				acc_id[0] = -1;
				acc_param accPara = createAccParam(acc);
				ret = vapi.vsip_acc_add(accPara, acc_id);
				if (ret != -1) {
					acc.id = acc_id[0];
					VsipRegistrationSession registerSession = new VsipRegistrationSession();
					accountMap.put(acc.id, acc);
					registerSession.register(acc);
					return ret;
				}
			}
			accountMap.put(acc.id, acc);
			ret = -3;
		}
		return ret;
	}

	/**
	 * Looks for a clash with another account, meaning one with a different client_accid. It
	 * returns true when that account has the same accid and reg_server, or when displayName is
	 * non-empty and equals that account's display name. The entry with the same client_accid is
	 * skipped, so an account being edited does not clash with itself.
	 */
	public boolean checkSameAccount(String accid, String server, int client_accid, String displayName) {
		for (Entry<Integer, Account> entry : accountMap.entrySet()) {
			Account account = entry.getValue();
			if (account.accid.equals(accid) && account.reg_server.equals(server) && client_accid != account.client_accid) {
				return true;
			} else if(client_accid != account.client_accid && account.accid.equals(accid) && account.reg_server.equals(server)){
				return true;
			}
			if (client_accid == account.client_accid) {
				continue;
			}
			if (!VsipStringUtils.isNullOrEmpty(displayName) && account.display_name.equals(displayName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test, but only stored accounts whose active flag equals isActive are compared; the
	 * others are skipped first.
	 */
	public boolean checkSameAccount(String accid, String server, int client_accid, String displayName, boolean isActive) {
		for (Entry<Integer, Account> entry : accountMap.entrySet()) {
			Account account = entry.getValue();
			if(account.active != isActive){
				continue;
			}
			if (account.accid.equals(accid) && account.reg_server.equals(server) && client_accid != account.client_accid && account.active == isActive) {
				return true;
			} else if(client_accid != account.client_accid && account.accid.equals(accid) && account.reg_server.equals(server)){
				return true;
			}
			if (client_accid == account.client_accid) {
				continue;
			}
			if (!VsipStringUtils.isNullOrEmpty(displayName) && account.display_name.equals(displayName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts from the library defaults and overrides them from the account and configuration.
	 * Example: type 1, proxy P, empty reg_server, accid 1001 and display name Desk give params
	 * ";transport=tcp", proxy "sip:P;transport=tcp", registrar "sip:P;transport=tcp" and id
	 * "Desk"<sip:1001@P;transport=tcp>.
	 */
	public acc_param createAccParam(Account acc) {
		acc_param accPara = new acc_param();
		vapi.vsip_acc_default_param(accPara);
		String accid = acc.accid;
		String uname = acc.username;
		String pd = acc.password;
		int exp = acc.reg_expires;

		String params = "";
		// Only types 1 and 2 add a transport parameter; any other non-negative type leaves params
		// empty but is still passed to setTransport_type.
		if (acc.type == 1) {
			params = params + ";transport=tcp";
		} else if (acc.type == 2) {
			params = params + ";transport=tls";
		}

		String proxy, bakproxy;
		// A null or empty proxy is passed to the library as null rather than as a bare "sip:".
		if (acc.proxy == null || acc.proxy.equals("")) {
			proxy = null;
		} else {
			proxy = "sip:" + acc.proxy + params;
		}
		if (acc.bak_proxy == null || acc.bak_proxy.equals("")) {
			bakproxy = null;
		} else {
			bakproxy = "sip:" + acc.bak_proxy + params;
		}
		String reg_server = acc.reg_server;
		if (acc.type >= 0) {
			accPara.setTransport_type(acc.type);
		}

		String reg_server_param = (("".equals(reg_server) || reg_server.length() == 0) ? acc.proxy : reg_server) + params;
		
		String acc_id = "";
		if (!VsipStringUtils.isNullOrEmpty(acc.display_name))
			acc_id += "\"" + acc.display_name + "\"";
		// When reg_server is empty, reg_server_param is built from the proxy host, so the id and
		// registrar then use the proxy as the host part.
		if ("".equals(reg_server) || reg_server.length() == 0)
			acc_id += "<sip:" + accid + "@" + reg_server_param + ">";
		else
			acc_id += "<sip:" + accid + "@" + reg_server_param + ">";

		
		accPara.setId(acc_id);
		accPara.setUsername(uname);
		accPara.setRegistrar("sip:" + reg_server_param);
		accPara.setPassword(pd);
		accPara.setExpires(exp);
		accPara.setProxy(proxy);
		accPara.setBakproxy(bakproxy);
		// user_phone is passed as a 0/1 flag taken from configuration.
		accPara.setUser_phone(mConfigService.isRegistrationPacketsWith() ? 1 : 0);
		
		accPara.setKa_interval(mConfigService.getKeepAlivePara());

		accPara.setForce_callid(acc.forceCallId);

		// With keepalive on, the method is 1. With it off, the method is set to 0 unless the stop
		// property reads false; in that case the interval is zeroed instead and the method keeps
		// its library default.
		if (mConfigService.isKeepAlive()) {
			accPara.setKa_method(1);
		} else {
			if (SystemProperties.getBoolean(SYS_STOP_KA_METHOD, true))
				accPara.setKa_method(0);
			else {
				accPara.setKa_interval(0);
			}
		}

		// A secure session also turns on the xtblf subscription with the configured expiry and
		// takes contact_use_src_port from the system property.
		if (mConfigService.isOpenSecureSession()) {
			accPara.setContact_use_src_port(SystemProperties.getInt(SYS_USE_SRC_PORT, 1));
			accPara.setXtblf_sub_enabled(1);
			accPara.setXtblf_expires(mConfigService.getXtBlfExpires());
		}

		return accPara;
	}

	/**
	 * Deletes from the library only for a non-negative id and returns that result, otherwise -1.
	 * It then removes the first map entry holding that library id. The break right after remove is
	 * required, because continuing the for-each over the LinkedHashMap after a removal would throw
	 * ConcurrentModificationException.
	 */
	@Override
	public int deleteAccount(int id) {
		int i = -1;
		if (id >= 0) {
			i = vapi.vsip_acc_del(id);
		}
		for (Entry<Integer, Account> entry : accountMap.entrySet()) {
			if (entry.getValue().id == id) {
				accountMap.remove(entry.getKey());
				break;
			}
		}
		return i;
	}

	/**
	 * Calls the library only for an active account that holds a library id; the map entry keyed by
	 * client_accid is removed in every case and 0 is always returned.
	 */
	@Override
	public int deleteAccount(Account acc) {
		if (acc.active) {
			if (acc.id >= 0) {
				vapi.vsip_acc_del(acc.id);
			}
		}
		accountMap.remove(acc.client_accid);
		return 0;
	}

	/**
	 * accid[0] must equal the account's accid; an optional accid[1] must occur within reg_server,
	 * and a server mismatch moves the scan on to later accounts.
	 */
	public Account getAccountByAccID(String[] accid) {
		if (accountMap != null) {
			for (Entry<Integer, Account> entry : accountMap.entrySet()) {
				Account account = entry.getValue();
				if (account.accid.equals(accid[0])) {
					if (accid.length > 1 && !account.reg_server.contains(accid[1])) {
						Log.e(TAG, "not match server!");
					} else {
						Log.d(TAG, "match! " + account.accid + "/" + account.reg_server
								+ "/id:" + Integer.toString(account.client_accid));
						return account;
					}
				}
			}
			Log.e(TAG, "not match account!");
		}
		return null;
	}

	/**
	 * Copies the values into a new array in insertion order; the array is new, but the Account
	 * objects in it are the stored ones.
	 */
	public Account[] getAllAcount() {
		if (accountMap != null) {
			List<Account> l = new ArrayList<Account>();
			if (accountMap != null) {
				for (Entry<Integer, Account> entry : accountMap.entrySet()) {
					l.add(entry.getValue());
				}
			}
			return l.toArray(new Account[0]);
		}
		return null;
	}

	/**
	 * Locks both this instance and accountMap; the map lock is the one removeAccount and
	 * syncDeleteAccount hold, so the copy does not interleave with those removals.
	 */
	public synchronized LinkedList<Account> getAllAcountList() {
		LinkedList<Account> l = new LinkedList<Account>();
		if (accountMap != null) {
			synchronized (accountMap) {
				for (Entry<Integer, Account> entry : accountMap.entrySet()) {
					l.add(entry.getValue());
				}
			}
		}
		return l;
	}

	public int getMaxAccCount() {
		return VsipEngine.MAX_ACC_COUNT;
	}

	/**
	 * Returns the first account, in insertion order, that is marked not editable.
	 */
	public Account getSPCAccount() {
		if (accountMap != null) {
			Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
			while (it.hasNext()) {
				Account account = it.next().getValue();
				if (!account.editable) {
					Log.d(TAG, "match! " + account.accid + "/" + account.reg_server + "/id:"
							+ Integer.toString(account.client_accid));
					return account;
				}
			}
		}
		return null;
	}

	/**
	 * Removes the entry from the map only, under the map lock; any library account is left in
	 * place.
	 */
	public void removeAccount(int client_acc_id) {
		synchronized (accountMap) {
			accountMap.remove(client_acc_id);
		}
	}

	/**
	 * Runs in one of two modes chosen by ischange. When it is false, each active account is
	 * deleted from the library, rebuilt with createAccParam and re-added under its new library id;
	 * a registration session starts only if isAddSession is set, and ischange then becomes true.
	 * When it is true, only in-progress callbacks go out for active accounts and the UDP transport
	 * is reset. Always returns 0.
	 */
	@Override
	public int reregistrationAll() {
		if (ischange) {
			Iterator<Entry<Integer, Account>> it = accountMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Account acc = it.next().getValue();
				if (mVsipService.MyCallback != null && acc.active) {
					Log.d(TAG, "reregistrationAll set inprocess");
					mVsipService.MyCallback
							.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
									VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100));
				}
			}

			vapi.vsip_reset_transport_udp();
		} else {

			Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
			while (it.hasNext()) {
				Log.e(TAG, "!reregistrationAll");
				int ret = 0;
				Account acc = it.next().getValue();
				if (acc.active) {
					if (acc.id >= 0) {
						ret = vapi.vsip_acc_del(acc.id);
						acc.id = -1;
						// put on an existing key only replaces the value, so the map structure is
						// unchanged and the iterator stays valid.
						accountMap.put(acc.client_accid, acc);
					}
					int[] acc_id = new int[1];
					acc_id[0] = -1;
					acc_param accPara = createAccParam(acc);
					if (mVsipService.MyCallback != null && acc.active) {
						mVsipService.MyCallback
								.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
										VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100));
					}
					ret = vapi.vsip_acc_add(accPara, acc_id);
					if (ret != -1) {
						Log.d("VsipAccountService", "ths new account id is " + acc_id[0] + ",ret  :" + ret);
						acc.id = acc_id[0];
						accountMap.put(acc.client_accid, acc);
						if(isAddSession){
							new VsipRegistrationSession().register(accountMap.get(acc.client_accid));
						}

					}
				}
			}
			isAddSession = false;
			ischange = true;
		}
		return 0;
	}

	/**
	 * Asks the library to refresh registration for each active account by its stored id, without
	 * rebuilding parameters or sending callbacks; always returns 0.
	 */
	public int reregistrationAllAcc() {
		Log.d(TAG, "reregistrationAllAcc ");
		Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
		while (it.hasNext()) {
			Account acc = accountMap.get(it.next().getKey());
			if (acc != null && acc.active) {
				int regResult = vapi.vsip_acc_set_registration(acc.id);
				Log.d(TAG, "reregistrationAllAcc result : " + regResult + "  . username = " + acc.username + "  reg_server = " + acc.reg_server);
			}
		}
		return 0;
	}
	
	/**
	 * Must run before any method that reads mVsipService.MyCallback.
	 */
	@Override
	public boolean start() {
		mVsipService = VsipEngine.getInstance().getSipService();
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * Removes by client_accid under the map lock and deletes the library account only when the
	 * removed entry was active with a non-negative id; returns -1 when there was no entry.
	 */
	public int syncDeleteAccount(Account acc) {
		int ret = 0;
		synchronized (accountMap) {
			Account acc_del = accountMap.remove(acc.client_accid);
			if (acc_del != null) {
				if (acc_del.active) {
					if (acc_del.id >= 0) {
						vapi.vsip_acc_del(acc_del.id);
					}
				}
			} else {
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * Returns -5 for a negative client_accid, and a stored entry must exist because old_acc is
	 * dereferenced. If the active flag changed, activateAccount runs first to add or delete the
	 * library account and set acc.id. The new object then replaces the stored one. An active
	 * account is modified in the library with rebuilt parameters and re-registered; an inactive
	 * one returns -3.
	 */
	@Override
	public int updateAccount(Account acc) {
		int ret = -100;
		if (acc.client_accid < 0) {
			return -5;
		} else {
			Account old_acc = accountMap.get(acc.client_accid);
			if (acc.active != old_acc.active) {
				activateAccount(acc);
			}
			accountMap.put(acc.client_accid, acc);
			if (acc.active) {
				acc_param accPara = createAccParam(acc);
				if (mVsipService.MyCallback != null && acc.active) {
					mVsipService.MyCallback
							.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
									VsipRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100));
				}
				ret = vapi.vsip_acc_modify(acc.id, accPara);
				new VsipRegistrationSession().register(accountMap.get(acc.client_accid));
				Log.e("VsipAccountService", "ths mody account id is " + acc.id + ",ret  :" + ret);
			} else {
				ret = -3;
			}
		}
		return ret;
	}

	/**
	 * Pushes rebuilt parameters to the library for each active account, with no callbacks and no
	 * registration sessions.
	 */
	public void updateAll(boolean all) {
		Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
		while (it.hasNext()) {
			Account acc = it.next().getValue();
			if (acc.active) {
				acc_param accPara = createAccParam(acc);
				vapi.vsip_acc_modify(acc.id, accPara);
			}
		}

	}
}
