/*
 * Light on/off setting with codes 0 and 1, which AirconState sets from bit 0x20 of frame byte 15.
 * getValue repeats getCode.
 */
package app.aircon.state;

public enum LightMode {
    LIGHT_OFF(0, "关"),
    LIGHT_ON(1, "开");

    private int code;
    private String label;

    private LightMode(int code, String label) {
        this.label = label;
        this.code = code;
    }

    public static int count = values().length;
    private static LightMode found = null;

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return getCode();
    }
}
