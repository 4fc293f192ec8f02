// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.a;

/**
 * Stand-in for the DanmakuFlameMaster library's exception for data a loader cannot read
 * (shortened name b_2).
 */
public class b_2 extends Exception {

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
