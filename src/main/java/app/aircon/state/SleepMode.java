/*
 * Sleep on/off setting with codes 0 and 1, which AirconState sets from bit 0x02 of frame byte 15.
 * getValue repeats getCode.
 */
package app.aircon.state;

public enum SleepMode {
    SLEEP_OFF(0, "关"),
    SLEEP_ON(1, "开");

    private int code;
    private String label;

    private SleepMode(int code, String label) {
        this.label = label;
        this.code = code;
    }

    public static int count = values().length;
    private static SleepMode found = null;

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return getCode();
    }
}
