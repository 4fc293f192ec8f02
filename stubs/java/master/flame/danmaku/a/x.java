// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.c.a_2;

/**
 * Stand-in for the DanmakuFlameMaster library's danmaku view (shortened name x), as
 * com.sn.vhome.ui.discover.ShareIpcPlayer drives it. master.flame.danmaku.ui.widget.DanmakuView
 * is the view that implements it.
 */
public interface x {

    void setCallback(u callback);

    /** Prepares the view with the items parser gives; the callback's a() follows. */
    void a(a_2 parser);

    /** Turns drawing through a cache on or off. */
    void a(boolean enabled);

    /** Starts the clock and the drawing. */
    void a();

    /** Adds an item, shown when the clock reaches its time. */
    void a(c item);

    /** Stops and drops everything. */
    void b();

    /** Pauses the clock and the movement. */
    void c();

    /** Resumes after c(). */
    void d();

    /** Removes every item, shown or waiting. */
    void e();

    /** The clock, in milliseconds since a(). */
    long getCurrentTime();
}
