/*
 * Keeps three in-memory maps for SIP accounts: server to Account, engine client id to server, and
 * a registration flag keyed by the local URI joined to the server with '&'. putAccount finds the
 * server through the client id, so mapClientId has to run first for that id, or the account is
 * stored under a null key. reregisterAccount uses all three: it deletes the old engine account and
 * its entry, sets the flag, and asks the manager to add the account again.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;

import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;

@SuppressLint("UseSparseArrays")
class AccountRegistry
{
  private Map<String, Account> accountsById;
  private Map<String, Boolean> regStates;
  private Map<Integer, String> uriByClientId;
  final VsipManager manager;
  
  public AccountRegistry(VsipManager vsipManager)
  {
	  manager = vsipManager;
    this.accountsById = new HashMap();
    this.uriByClientId = new HashMap();
    this.regStates = new HashMap();
  }
  
  public List<Account> getAccounts()
  {
    synchronized (this.accountsById)
    {
      // Values are copied into a new list while the lock is held, so callers can iterate the
      // result without holding the map.
      ArrayList accounts = new ArrayList();
      Iterator iterator = this.accountsById.keySet().iterator();
      while (iterator.hasNext()) {
        accounts.add(this.accountsById.get(iterator.next()));
      }
      return accounts;
    }
  }
  
  public Account removeAccount(String server)
  {
    synchronized (this.accountsById)
    {
      // The registration flag for the current local URI is dropped together with the account.
      removeRegStatus(this.manager.getLocalUri(), server);
      return this.accountsById.remove(server);
    }
  }
  
  public void mapClientId(int clientId, String server)
  {
    synchronized (this.uriByClientId)
    {
      // Null or blank servers are ignored, so getClientId can never match them later.
      if ((server == null) || ("".equals(server.trim()))) {
    	  return;
      }
      this.uriByClientId.put(Integer.valueOf(clientId), server);
    }
  }
  
  public void putAccount(int clientId, Account account)
  {
    // The key comes from the client id mapping, so an unmapped id yields a null server key.
    String server = this.uriByClientId.get(Integer.valueOf(clientId));
    this.accountsById.put(server, account);
  }
  
  public void removeRegStatus(String localUri, String server)
  {
    synchronized (this.regStates)
    {
      // Key example: local URI "a" and server "b:1" give "a&b:1"; a null local URI becomes the
      // text "null".
      this.regStates.remove(new StringBuilder(String.valueOf(localUri)).append("&").append(server).toString());
      return;
    }
  }
  
  public void setRegStatus(String localUri, String server, boolean registered)
  {
    synchronized (this.regStates)
    {
      this.regStates.put(new StringBuilder(String.valueOf(localUri)).append("&").append(server).toString(), Boolean.valueOf(registered));
      return;
    }
  }
  
  public Account getAccount(String server)
  {
    synchronized (this.accountsById)
    {
      // The key is normalized through the manager before lookup, whereas removeAccount uses the
      // server exactly as given.
      return this.accountsById.get(this.manager.normalizeServer(server));
    }
  }
  
  public void clearAccounts()
  {
    synchronized (this.uriByClientId)
    {
      this.accountsById.clear();
      return;
    }
  }
  
  public boolean isRegistered(String localUri, String server)
  {
    synchronized (this.regStates)
    {
      // A missing key reads as not registered.
      Boolean registered = this.regStates.get(new StringBuilder(String.valueOf(localUri)).append("&").append(server).toString());
      if (registered == null) {
        return false;
      }
      return registered.booleanValue();
    }
  }
  
  public int getClientId(String server)
  {
    synchronized (this.uriByClientId)
    {
      if ((server == null) || ("".equals(server.trim()))) {
        return -1;
      }
      // Linear scan that returns the first client id whose server equals the argument exactly, or
      // -1 when nothing matches.
      Iterator iterator = this.uriByClientId.keySet().iterator();
      Integer clientId;
      do
      {
        if (!iterator.hasNext()) {
          return -1;
        }
        clientId = (Integer)iterator.next();
      } while (!server.equals(this.uriByClientId.get(clientId)));
      return clientId.intValue();
    }
  }
  
  public void clearAll()
  {
    synchronized (this.accountsById)
    {
      synchronized (this.uriByClientId)
      {
        // Empties the account, client id and registration maps.
        this.accountsById.clear();
        this.uriByClientId.clear();
        this.regStates.clear();
        return;
      }
    }
  }
  
  public void reregisterAccount(String server)
  {
    // Deletes the engine account if one is mapped, then marks registered and adds
    // again even when none was mapped.
    if ((server != null) && (server.trim().length() > 0))
    {
      int cid = getClientId(server);
      if (cid != -1)
      {
        // The engine account is looked up by the mapped client id; a result of 0 from
        // deleteAccount is only logged, and the local entry is removed either way.
        Account account = VsipAccountService.getAccountByClientID(cid);
        if ((account != null) && (this.manager.vsipEngine.getAccountService().deleteAccount(account) == 0)) {
          Logger.debug(VsipManager.TAG, "IPC SIP Account Delete Success.");
        }
        removeAccount(server);
      }
      this.manager.accountManager.setRegStatus(this.manager.getLocalUri(), server, true);
      this.manager.addAccount(server);
    }
  }

  /**
   * Same result as getClientId.
   */
  public int getAccId(String server)
  {
    return getClientId(server);
  }
}
