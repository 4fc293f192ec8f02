/*
 * Holds the fields that describe a vote, all as strings. The full constructor stores the deadline
 * as decimal text and packs three integer flags into mode, leaving title, visibility, category,
 * closeTime, limit, startTime and endTime null. The no-argument constructor leaves every field
 * null for the setters to fill. VoteCreateIq writes subject, mode, description and deadline as
 * attributes.
 */
package com.sn.vhome.iq;

public class VoteDetail {
	
	private String subject;
	private String mode;
	private String description;
	private String title;
	private String visibility;
	private String category;
	private String closeTime;
	private String limit;
	private String startTime;
	private String endTime;
	
	private String deadline;
	
	public VoteDetail() {
		
	}
	
	/**
	 * mode becomes mode*1 + participantNum*2 + ipNum*4, so each argument should be 0 or 1 to stay
	 * in its own bit. For example, 1, 0 and 1 give 1+0+4=5, stored as "5". The deadline passes
	 * through String.valueOf unchanged, so 1500 becomes "1500". participantNum and ipNum are kept
	 * only inside mode.
	 */
	public VoteDetail(String subject, int mode, String description, long deadline, int participantNum, int ipNum) {
		this.subject = subject;
		this.description = description;
		this.deadline = String.valueOf(deadline);
		// the three flags are packed into one bit field
		this.mode = String.valueOf(mode * 1 + participantNum * 2 + ipNum * (1 << 2));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
}
