package com.sn.vhome.model.ne500;

public enum Ne500Defines$SourceType {
	/**
	 * Unlike most of these enums, this one has no lookup from key back to the constant.
	 */
	PhysicalDevice("0"), VirtualSource("1");

	private final String key;

	private Ne500Defines$SourceType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
