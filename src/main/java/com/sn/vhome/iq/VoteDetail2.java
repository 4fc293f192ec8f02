/*
 * c passes the result's getName to VoteClose.vidQuery as the vid, with the detail element; without
 * a result the q goes out empty. The constructor and the setter fill the same field.
 */
package com.sn.vhome.iq;

import org.jivesoftware.smack.c.d;

/**
 * Request for the result of one vote under the "nq:vote" namespace, named by the result's name;
 * the reply carries the filled result.
 */
public class VoteDetail2 extends d {

	private VoteResult2 voteResult;

	public VoteDetail2() {
	}

	public VoteDetail2(VoteResult2 voteResult) {
		this.voteResult = voteResult;
	}

	public void setVoteResult(VoteResult2 voteResult) {
		this.voteResult = voteResult;
	}

	public VoteResult2 getVoteResult() {
		return voteResult;
	}

	@Override
	public String c() {
		return VoteClose.vidQuery("detail", voteResult != null ? voteResult.getName() : null);
	}
}
