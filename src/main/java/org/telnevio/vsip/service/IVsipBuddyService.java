/*
 * Service contract for buddies and their groups: adding, moving to another account, updating,
 * removing, and looking up by id, name or group, plus counts.
 */
package org.telnevio.vsip.service;

import java.util.List;

import org.telnevio.vsip.model.SipBuddy;
import org.telnevio.vsip.model.SipBuddyGrp;

public interface IVsipBuddyService extends IVsipBaseService {
	
	void addBuddy(SipBuddy buddy, long account);
	void moveBuddy(long buddyid, long account);
	void updateBuddy(SipBuddy s);
	void removeBuddy(long id);
	SipBuddy getBuddyById(long id);
	SipBuddy getBuddyByName(String name);
	List<SipBuddy> getBuddysAll();
	List<SipBuddy> getBuddysByGrp(long grpid);
	int getBuddysCount();
	int getBuddysCountByGrp(long grpid);
	
	/**
	 * Group add and update return a SipBuddyGrp, while the buddy changes return nothing.
	 */
	SipBuddyGrp addGroup(SipBuddyGrp grp);
	SipBuddyGrp updateGroup(SipBuddyGrp grp);
	void removeGroup(long id);
	SipBuddyGrp getGroupById(long id);
	SipBuddyGrp getGroupByName(String name);
	List<SipBuddyGrp> getGroupList();
}
