/*
 * Five operating modes with codes 0 to 4, which AirconState decodes from frame byte 5 and defaults
 * to MODE_COOL.
 */
package app.aircon.state;

public enum WorkMode {
    MODE_AUTO(0, "自动"),
    MODE_COOL(1, "制冷"),
    MODE_DHMD(2, "抽湿"),
    MODE_FAN(3, "送风"),
    MODE_HEAT(4, "制热");

    private int code;
    private String label;

    private WorkMode(int code, String label) {
        this.label = label;
        this.code = code;
    }

    public static int count = values().length;
    private static WorkMode found = null;

    /**
     * Returns the first constant whose code equals the argument; for example, code 4 gives
     * MODE_HEAT.
     */
    public static WorkMode fromCode(int code) {
        for (WorkMode e : WorkMode.values()) {
            if (e.getCode() == code) {
                found = e;
                break;
            }
        }

        return found;
    }
    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return getCode();
    }
}
