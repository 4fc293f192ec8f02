/*
 * Ten fan-direction settings with codes 0 to 9, which AirconState decodes from frame byte 8 and
 * defaults to FANDIR_2.
 */
package app.aircon.state;

public enum FanDir {
    FANDIR_1(0, "自动"),
    FANDIR_2(1, "手动1"),
    FANDIR_3(2, "手动2"),
    FANDIR_4(3, "手动3"),
    FANDIR_5(4, "手动4"),
    FANDIR_6(5, "手动5"),
    FANDIR_7(6, "手动6"),
    FANDIR_8(7, "手动7"),
    FANDIR_9(8, "手动8"),
    FANDIR_10(9, "手动9");

    private int code;
    private String label;

    private FanDir(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static int count = values().length;
    private static FanDir found = null;

    /**
     * A linear scan that returns the first constant with an equal code; for example, code 1 gives
     * FANDIR_2.
     */
    public static FanDir fromCode(int code) {
        for (FanDir e : FanDir.values()) {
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
}
