/*
 * Power on/off setting with codes 0 and 1, which AirconState sets from bit 0x01 of frame byte 15.
 * getLabel returns the label string passed to the constructor.
 */
package app.aircon.state;

public enum PowerState {
    POWER_OFF(0, "关"),
    POWER_ON(1, "开");

    private int code;
    private String label;

    private PowerState(int code, String label) {
        this.label = label;
        this.code = code;
    }
    public static int count = values().length;
    private static PowerState found = null;
    public int getCode(){
        return this.code;
    }
    public String getLabel(){
        return this.label;
    }
}
