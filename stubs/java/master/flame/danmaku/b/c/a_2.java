// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.Displayer;
import master.flame.danmaku.b.b.k;

/**
 * Stand-in for the DanmakuFlameMaster library's base parser (shortened name a_2): it is given the
 * loaded data with a(), and b() turns that into danmaku items for the view to show.
 */
public abstract class a_2 {

    protected String data;
    /**
     * The displayer exists from construction here, while in the library the view sets it before
     * parsing.
     */
    private final Displayer displayer = new Displayer();

    /** Keeps the loaded data for b(). */
    public a_2 a(String data) {
        this.data = data;
        return this;
    }

    /** The displayer, whose e() is the screen density. */
    public Displayer d() {
        return displayer;
    }

    /** The items in data. */
    protected abstract k b();

    /** Parses, for the view. */
    public k parse() {
        return b();
    }
}
