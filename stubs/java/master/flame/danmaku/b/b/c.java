// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b;

/**
 * Stand-in for the DanmakuFlameMaster library's danmaku item (shortened name c), as
 * com.sn.vhome.ui.discover.ShareIpcPlayer fills it: a scrolling comment.
 */
public class c {

    /** When it appears, in milliseconds of the view's clock. */
    public long a;
    /** The text. */
    public String b;
    /** The text colour. */
    public int d;
    /** The outline colour. */
    public int g;
    /** The text size in pixels. */
    public float i_3;
    /** The padding around the text in pixels. */
    public int k;
    /** The priority: 1 is always shown. */
    public int l;
    /** Whether it came live rather than from a loaded file. */
    public boolean s;
}
