/*
 * Mutable holder for a name, a VoteDetail and a list of VoteOption entries, all null until set.
 * The list reference passed to setOptions is the one getOptions returns.
 */
package com.sn.vhome.iq;

import java.util.List;

public class VoteResult2 {

	String name;
	VoteDetail voteDetail;
	List<VoteOption> options;

	public VoteDetail getVoteDetail() {
		return voteDetail;
	}

	public void setVoteDetail(VoteDetail voteDetail) {
		this.voteDetail = voteDetail;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptions(List<VoteOption> options) {
		this.options = options;
	}

	public List<VoteOption> getOptions() {
		return options;
	}

	public String getName() {
		return name;
	}
}
