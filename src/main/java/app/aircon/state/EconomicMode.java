/*
 * Economic on/off setting with codes 0 and 1, which AirconState sets from bit 0x80 of frame byte
 * 15.
 */
package app.aircon.state;

public enum EconomicMode {
    ECONOMIC_OFF(0, "关"),
    ECONOMIC_ON(1, "开");

    private int code;
    private String label;

    private EconomicMode(int code, String label) {
        this.label = label;
        this.code = code;
    }

    public static int count = values().length;
    private static EconomicMode found = null;
}
