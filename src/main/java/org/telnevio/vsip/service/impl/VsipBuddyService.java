/*
 * Singleton that passes buddy operations to the native vapi library. Adding, replacing and
 * removing a buddy and counting buddies call vapi directly, and the buddy id the library assigns
 * is written back into SipBuddy.id. The subscribe flag sent with every add is held in a single
 * field.
 */
package org.telnevio.vsip.service.impl;

import java.util.List;

import org.telnevio.vsip.model.SipBuddy;
import org.telnevio.vsip.model.SipBuddyGrp;
import org.telnevio.vsip.service.IVsipBuddyService;
import org.taltevik.vsua.vapi;

public class VsipBuddyService extends VsipBaseService implements IVsipBuddyService {

	private static VsipBuddyService instance;
	
	/**
	 * Passed as the subscription flag on each vsip_add_buddy call; nothing shown here changes it
	 * from 0.
	 */
	private int subscribe = 0;
	
	private VsipBuddyService(){

	}
	
	public static VsipBuddyService getInstance(){
		if(instance == null){
			synchronized (VsipBuddyService.class) {
				instance = new VsipBuddyService();
			}
		}
		return instance;
	}
	
	@Override
	public void addBuddy(SipBuddy buddy, long groupId) {
		// URI is name@reg_server without a "sip:" prefix; the library's new buddy id in buddyId is
		// stored in buddy.id.
		String sip_uri = buddy.name+"@"+buddy.reg_server;
		int[] buddyId = new int[1];
		buddyId[0] = -1;
		vapi.vsip_add_buddy(sip_uri, subscribe, buddyId);
		buddy.id = buddyId[0];
	}

	@Override
	public SipBuddyGrp addGroup(SipBuddyGrp grp) {
		return null;
	}

	@Override
	public SipBuddy getBuddyById(long id) {
		return null;
	}

	@Override
	public SipBuddy getBuddyByName(String name) {
		return null;
	}

	@Override
	public List<SipBuddy> getBuddysAll() {
		return null;
	}

	@Override
	public List<SipBuddy> getBuddysByGrp(long grpId) {
		return null;
	}

	@Override
	public int getBuddysCount() {
		return (int)vapi.vsip_get_buddy_count();
	}

	@Override
	public int getBuddysCountByGrp(long grpId) {
		return 0;
	}

	@Override
	public SipBuddyGrp getGroupById(long id) {
		return null;
	}

	@Override
	public SipBuddyGrp getGroupByName(String name) {
		return null;
	}

	@Override
	public List<SipBuddyGrp> getGroupList() {
		return null;
	}

	@Override
	public void moveBuddy(long buddyId, long groupId) {
		
	}

	/**
	 * The long id is narrowed to int for the library call.
	 */
	@Override
	public void removeBuddy(long id) {
		vapi.vsip_del_buddy((int)id);
	}

	@Override
	public void removeGroup(long groupId) {
		
	}

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * Replaces the buddy by deleting its current library id and then adding the rebuilt URI;
	 * buddy.id ends up holding the new id, or -1 if the library did not fill buddyId.
	 */
	@Override
	public void updateBuddy(SipBuddy buddy) {
		String sip_uri = buddy.name+"@"+buddy.reg_server;
		int[] buddyId = new int[1];
		buddyId[0] = -1;
		vapi.vsip_del_buddy((int)buddy.id);
		vapi.vsip_add_buddy(sip_uri, subscribe, buddyId);
		buddy.id = buddyId[0];
	}

	@Override
	public SipBuddyGrp updateGroup(SipBuddyGrp grp) {
		return null;
	}

}
