/*
 * Either pairs a vote's detail with its option list, or carries only a vote id; each constructor
 * leaves the other form's fields null. options is package-visible so VoteCreateIq can read it
 * directly.
 */
package com.sn.vhome.iq;

import java.util.List;

public class VoteInfo {
	
	private String voteId;
	private VoteDetail voteDetail;
	List<VoteOption> options;
	
	public VoteInfo(VoteDetail voteDetail, List<VoteOption> options) {
		this.voteDetail = voteDetail;
		this.options = options;
	}

	public VoteInfo(String voteId) {
		this.voteId = voteId;
	}
	
	public VoteDetail getVoteDetail() {
		return this.voteDetail;
	}

	public String getVoteId() {
		return this.voteId;
	}
}
