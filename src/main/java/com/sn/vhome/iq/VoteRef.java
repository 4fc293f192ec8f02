package com.sn.vhome.iq;

public class VoteRef {
	private String voteId;

	/**
	 * @return the voteId
	 */
	public String getVoteId() {
		return voteId;
	}

	/**
	 * @param voteId
	 *            the voteId to set
	 */
	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

}
