/*
 * Enum of stack states that each carry a long value. With the default constructor, the constants
 * are numbered 0 to 3 in declaration order through a shared counter, and swigToEnum maps a value
 * back to its constant.
 */
package org.telnevio.vsip;

public enum VsipStackState {
	Idle,
	
	Init,
	
	CONFIG,
	
	Running;
	
	
	
	private final long swigValue;
	public final long swigValue() {
		return swigValue;
	}

	/**
	 * Takes the fast path when the value matches its own index, for example 2 returns CONFIG.
	 * Otherwise it scans all constants, and if none matches it throws IllegalArgumentException.
	 */
	public static VsipStackState swigToEnum(long swigValue) {
		VsipStackState[] swigValues = VsipStackState.class.getEnumConstants();
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[(int)swigValue].swigValue == swigValue)
			return swigValues[(int)swigValue];
		for (VsipStackState swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + VsipStackState.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private VsipStackState() {
		this.swigValue = VsipStackStateSwigNext.next++;
	}

	@SuppressWarnings("unused")
	private VsipStackState(long swigValue) {
		this.swigValue = swigValue;
		VsipStackStateSwigNext.next = swigValue+1;
	}

	@SuppressWarnings("unused")
	private VsipStackState(VsipStackState swigEnum) {
		this.swigValue = swigEnum.swigValue;
		VsipStackStateSwigNext.next = this.swigValue+1;
	}

}
