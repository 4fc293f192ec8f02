// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b;

import android.content.res.Resources;

/**
 * Stand-in for the DanmakuFlameMaster library's displayer, as a parser's d() gives it: e() is the
 * screen density.
 */
public class Displayer {

    public float e() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
