package com.sn.vhome.model.ne500;

public enum Ne500Defines$PhoneAct {
	/**
	 * The keys are the strings sent for each phone notice type.
	 */
	Sms("1"), Voice("2");

	private final String key;

	private Ne500Defines$PhoneAct(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
