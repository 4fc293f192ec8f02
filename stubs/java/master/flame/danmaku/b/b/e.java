// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b;

/**
 * Stand-in for the DanmakuFlameMaster library's clock (shortened name e): the time of the frame
 * drawn, in milliseconds since the view started.
 */
public class e {

    public final long a;

    public e(long time) {
        this.a = time;
    }
}
