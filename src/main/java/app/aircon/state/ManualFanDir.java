/*
 * Ten manual fan-direction settings with codes 0 to 9, which AirconState decodes from frame byte
 * 10.
 */
package app.aircon.state;

public enum ManualFanDir {
    MFANDIR_1(0, "手动风向1"),
    MFANDIR_2(1, "手动风向2"),
    MFANDIR_3(2, "手动风向3"),
    MFANDIR_4(3, "手动风向4"),
    MFANDIR_5(4, "手动风向5"),
    MFANDIR_6(5, "手动风向6"),
    MFANDIR_7(6, "手动风向7"),
    MFANDIR_8(7, "手动风向8"),
    MFANDIR_9(8, "手动风向9"),
    MFANDIR_10(9, "手动风向10");

    private int code;
    private String label;

    private ManualFanDir(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static int count = values().length;
    private static ManualFanDir found = null;

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument; for example, code 9 gives MFANDIR_10.
     */
    public static ManualFanDir fromCode(int code) {
        for (ManualFanDir e : ManualFanDir.values()) {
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
