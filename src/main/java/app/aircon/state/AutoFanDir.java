/*
 * Ten automatic fan-direction settings with codes 0 to 9, which AirconState decodes from frame
 * byte 9.
 */
package app.aircon.state;

public enum AutoFanDir {
    AFANDIR_1(0, "自动风向1"),
    AFANDIR_2(1, "自动风向2"),
    AFANDIR_3(2, "自动风向3"),
    AFANDIR_4(3, "自动风向4"),
    AFANDIR_5(4, "自动风向5"),
    AFANDIR_6(5, "自动风向6"),
    AFANDIR_7(6, "自动风向7"),
    AFANDIR_8(7, "自动风向8"),
    AFANDIR_9(8, "自动风向9"),
    AFANDIR_10(9, "自动风向10");

    private int code;
    private String label;

    private AutoFanDir(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static int count = values().length;
    private static AutoFanDir found = null;

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument; for example, code 3 gives AFANDIR_4.
     */
    public static AutoFanDir fromCode(int code) {
        for (AutoFanDir e : AutoFanDir.values()) {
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
