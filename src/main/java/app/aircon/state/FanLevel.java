/*
 * Four fan-speed settings with codes 0 to 3, which AirconState decodes from frame byte 7 and
 * defaults to FANLEV_4.
 */
package app.aircon.state;

public enum FanLevel {
    FANLEV_1(0, "自动"),
    FANLEV_2(1, "低风"),
    FANLEV_3(2, "中风"),
    FANLEV_4(3, "高风");

    private int code;
    private String label;

    private FanLevel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static int count = values().length;
    private static FanLevel found = null;

    /**
     * Returns the first constant whose code matches; for example, code 2 gives FANLEV_3.
     */
    public static FanLevel fromCode(int code) {
        for (FanLevel e : FanLevel.values()) {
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
