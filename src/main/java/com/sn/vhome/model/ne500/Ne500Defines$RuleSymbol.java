package com.sn.vhome.model.ne500;

public enum Ne500Defines$RuleSymbol {
	Greater(0, ">"), Less(1, "<"), Equal(2, "="), GreaterOrEqual(3, ">="), LessOrEqual(
			4, "<=");

	private int idx;
	private String value;

	/**
	 * The value is stored as two parts split by ";", and "-" marks a part that is empty.
	 */
	public static final String SYMBOL_SPLIT_CHAR = ";";
	public static final String SYMBOL_NONE_CHAR = "-";

	private Ne500Defines$RuleSymbol(int idx, String value) {
		this.idx = idx;
		this.value = value;
	}

	/**
	 * Any unknown string, including null, gives Greater. The check order does not matter because
	 * the compare is exact equality.
	 */
	public static Ne500Defines$RuleSymbol getRuleSymbol(String val) {
		if (LessOrEqual.getValue().equals(val)) {
			return LessOrEqual;
		} else if (Less.getValue().equals(val)) {
			return Less;
		} else if (Equal.getValue().equals(val)) {
			return Equal;
		} else if (GreaterOrEqual.getValue().equals(val)) {
			return GreaterOrEqual;
		}
		return Greater;
	}

	/**
	 * Given "-;25" this returns "25", and given "18;-" it returns "18". Input that does not have
	 * exactly two parts is returned as it is.
	 */
	public static String getHumitureValue(String val) {
		if (val != null) {
			String[] vals = val.split(SYMBOL_SPLIT_CHAR);
			if (vals != null && vals.length == 2) {
				if (SYMBOL_NONE_CHAR.equals(vals[0])) {
					val = vals[1];
				} else {
					val = vals[0];
				}
			}
		}
		return val;
	}

	public int getIdx() {
		return idx;
	}

	public String getValue() {
		return value;
	}
}
