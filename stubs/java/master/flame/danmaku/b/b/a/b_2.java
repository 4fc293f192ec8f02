// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b.a;

/**
 * Stand-in for the DanmakuFlameMaster library's global settings (shortened name b_2): the text
 * style (2: outlined, with the outline width) and whether equal texts shown at once are merged.
 * DanmakuView reads a, the settings in force.
 */
public class b_2 {

    public static final b_2 a = new b_2();

    public int style = 2;
    public float styleValue = 3.0f;
    public boolean mergeDuplicates;

    /** Sets the text style and its value. */
    public b_2 a(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    /** Sets whether equal texts shown at once are merged into one. */
    public b_2 a(boolean merge) {
        this.mergeDuplicates = merge;
        return this;
    }
}
