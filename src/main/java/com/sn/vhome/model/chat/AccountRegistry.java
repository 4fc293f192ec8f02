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

/**
 * Keeps accounts by server URI, client id to URI mappings, and registration flags keyed by
 * "localUri&server".
 */
@SuppressLint("UseSparseArrays")
class AccountRegistry
{
  private Map<String, Account> accountsById;
  private Map<String, Boolean> regStates;
  private Map<Integer, String> uriByClientId;
  final VsipManager manager;
  
  public AccountRegistry(VsipManager paramVsipManager)
  {
	  manager = paramVsipManager;
    // Raw maps; each public method locks one of them, but the locks used do not match in every
    // method.
    this.accountsById = new HashMap();
    this.uriByClientId = new HashMap();
    this.regStates = new HashMap();
  }
  
  public List<Account> getAccounts()
  {
    synchronized (this.accountsById)
    {
      // Returns a new list, so callers can change it without touching the registry.
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = this.accountsById.keySet().iterator();
      while (localIterator.hasNext()) {
        localArrayList.add(this.accountsById.get(localIterator.next()));
      }
      return localArrayList;
    }
  }
  
  public Account removeAccount(String paramString)
  {
    synchronized (this.accountsById)
    {
      // Clears the registration flag along with the account, so the next add for the URI takes the
      // unregistered path again.
      removeRegStatus(this.manager.getLocalUri(), paramString);
      return this.accountsById.remove(paramString);
    }
  }
  
  public void mapClientId(int paramInt, String paramString)
  {
    synchronized (this.uriByClientId)
    {
      if ((paramString == null) || ("".equals(paramString.trim()))) {
    	  return;
      }
      this.uriByClientId.put(Integer.valueOf(paramInt), paramString);
    }
  }
  
  public void putAccount(int paramInt, Account paramAccount)
  {
    // An unmapped client id gives a null key, and the account is then stored under null.
    String str = this.uriByClientId.get(Integer.valueOf(paramInt));
    this.accountsById.put(str, paramAccount);
  }
  
  public void removeRegStatus(String paramString1, String paramString2)
  {
    synchronized (this.regStates)
    {
      this.regStates.remove(new StringBuilder(String.valueOf(paramString1)).append("&").append(paramString2).toString());
      return;
    }
  }
  
  public void setRegStatus(String paramString1, String paramString2, boolean paramBoolean)
  {
    synchronized (this.regStates)
    {
      this.regStates.put(new StringBuilder(String.valueOf(paramString1)).append("&").append(paramString2).toString(), Boolean.valueOf(paramBoolean));
      return;
    }
  }
  
  public Account getAccount(String paramString)
  {
    synchronized (this.accountsById)
    {
      // Lookup normalizes the server string first; the keys written by putAccount and
      // removeAccount are not normalized here.
      String str = this.manager.normalizeServer(paramString);
      return this.accountsById.get(str);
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
  
  /**
   * A missing flag counts as not registered.
   */
  public boolean isRegistered(String paramString1, String paramString2)
  {
    synchronized (this.regStates)
    {
      Boolean localBoolean = this.regStates.get(new StringBuilder(String.valueOf(paramString1)).append("&").append(paramString2).toString());
      if (localBoolean == null) {
        return false;
      }
      return localBoolean.booleanValue();
    }
  }
  
  /**
   * Linear search by value; returns -1 for null, blank or unmapped URIs, and an arbitrary id if a
   * URI is mapped more than once.
   */
  public int getClientId(String paramString)
  {
    synchronized (this.uriByClientId)
    {
      if ((paramString == null) || ("".equals(paramString.trim()))) {
        return -1;
      }
      Iterator localIterator = this.uriByClientId.keySet().iterator();
      Integer localInteger;
      do
      {
        if (!localIterator.hasNext()) {
          return -1;
        }
        localInteger = (Integer)localIterator.next();
      } while (!paramString.equals(this.uriByClientId.get(localInteger)));
      return localInteger.intValue();
    }
  }
  
  public void clearAll()
  {
    synchronized (this.accountsById)
    {
      synchronized (this.uriByClientId)
      {
        this.accountsById.clear();
        this.uriByClientId.clear();
        this.regStates.clear();
        return;
      }
    }
  }
  
  public void unregisterAccount(String paramString)
  {
    // Re-registers: deletes the engine account if one is mapped, then marks registered and adds
    // again even when none was mapped.
    if ((paramString != null) && (paramString.trim().length() > 0))
    {
      int cid = getClientId(paramString);
      if (cid != -1)
      {
        Account localAccount = VsipAccountService.getAccountByClientID(cid);
        if ((localAccount != null) && (this.manager.vsipEngine.getAccountService().deleteAccount(localAccount) == 0)) {
          Logger.debug(VsipManager.TAG, "IPC SIP Account Delete Success.");
        }
        removeAccount(paramString);
      }
      this.manager.accountManager.setRegStatus(this.manager.getLocalUri(), paramString, true);
      this.manager.addAccount(paramString);
    }
  }

  public int getAccId(String paramString)
  {
    return getClientId(paramString);
  }
}
