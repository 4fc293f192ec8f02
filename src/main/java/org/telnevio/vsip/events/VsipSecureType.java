/*
 * Maps call security modes to native long values, each constant carrying an explicit value, with
 * swigToEnum converting a native value back into a constant.
 */
package org.telnevio.vsip.events;

public enum VsipSecureType {
	/**
	 * Insecure calls.
	 */
	none(0L),
	/**
	 * SRTP calls.
	 */
	srtp(1L);

	private final long swigValue;

	VsipSecureType() {
		swigValue = VsipSecureType$SwigNext.next++;
	}

	VsipSecureType(long swigValue) {
		this.swigValue = swigValue;
		// After srtp(1L) this leaves the counter at 2, the value that a following constant without
		// its own value would take.
		VsipSecureType$SwigNext.next = swigValue + 1L;
	}

	VsipSecureType(VsipSecureType type) {
		swigValue = type.swigValue;
		VsipSecureType$SwigNext.next = swigValue + 1L;
	}

	/**
	 * Looks up the constant by its native value, trying the ordinal first.
	 */
	public static VsipSecureType swigToEnum(long swigValue) {
		VsipSecureType[] values = VsipSecureType.class.getEnumConstants();
		// Fast path: when the value equals a constant's position, index straight in, as 1 gives
		// srtp; otherwise scan all constants, and throw when none matches.
		if (swigValue < values.length && swigValue >= 0L
				&& values[(int) swigValue].swigValue == swigValue) {
			return values[(int) swigValue];
		}
		for (VsipSecureType type : values) {
			if (type.swigValue == swigValue) {
				return type;
			}
		}
		throw new IllegalArgumentException("No enum "
				+ String.valueOf(VsipSecureType.class) + " with value "
				+ swigValue);
	}

	public final long swigValue() {
		return swigValue;
	}
}
