/*
 * Two-state air-clean setting with codes 0 and 1. AirconState sets it from bit 0x40 of frame byte
 * 15, and getValue repeats getCode.
 */
package app.aircon.state;

public enum AirClean {
    AIRCLEAR_OFF(0, "关"),
    AIRCLEAR_ON(1, "开");

    private int code;
    private String label;

    private AirClean(int code, String label) {
        this.label = label;
        this.code = code;
    }
    public static int count = values().length;
    private static AirClean found = null;
    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return getCode();
    }
}
