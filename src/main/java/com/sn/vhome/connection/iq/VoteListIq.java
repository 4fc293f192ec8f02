/*
 * c returns the fixed list query whatever the object holds; setVoteDetails replaces the list with
 * the one given, and getVotes returns that same list object.
 */
package com.sn.vhome.connection.iq;

import com.sn.vhome.iq.VoteDetail;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;

/**
 * Request for the owner's votes under the "nq:vote" namespace; the reply carries their details.
 */
public class VoteListIq extends d {

	private List<VoteDetail> votes = new ArrayList<VoteDetail>();

	public void setVoteDetails(List<VoteDetail> votes) {
		this.votes = votes;
	}

	public List<VoteDetail> getVotes() {
		return votes;
	}

	@Override
	public String c() {
		return "<q xmlns=\"nq:vote\"><list/></q>";
	}
}
