/*
 * Holds strings as received: the one-argument constructor leaves votes and voters null, and
 * getVoteCount returns the votes field.
 */
package com.sn.vhome.iq;

/**
 * One option of a vote: its name, and in replies the vote count and the voters.
 */
public class VoteOption {

	private String name;
	private String votes;
	private String voters;

	public VoteOption(String name) {
		this.name = name;
	}

	public VoteOption(String name, String votes, String voters) {
		this.name = name;
		this.votes = votes;
		this.voters = voters;
	}

	public String getName() {
		return name;
	}

	public String getVoteCount() {
		return votes;
	}

	public String getVoters() {
		return voters;
	}
}
