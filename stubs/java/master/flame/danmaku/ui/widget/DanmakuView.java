// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.a.u;
import master.flame.danmaku.a.x;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.e;
import master.flame.danmaku.b.c.a_2;

/**
 * Stand-in for the DanmakuFlameMaster library's danmaku view. It draws plainly: each item, once
 * the view's clock reaches its time, scrolls from the right edge to the left over four seconds in
 * the first row that is free, in its colour and size, outlined as the global settings say.
 */
public class DanmakuView extends View implements x {

    private static final long DURATION = 4000;
    private static final long FRAME = 16;

    private u callback;
    private final List<c> waiting = new ArrayList<c>();
    private final List<c> shown = new ArrayList<c>();
    private final Map<c, Integer> rows = new IdentityHashMap<c, Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean paused;
    private boolean cacheEnabled;
    private long startedAt;
    private long pausedAt;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(u callback) {
        this.callback = callback;
    }

    @Override
    public void a(a_2 parser) {
        synchronized (waiting) {
            waiting.addAll(parser.parse().a());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    @Override
    public void a(boolean enabled) {
        // The flag is kept, but nothing here reads it, so drawing is the same whether or not the
        // library's drawing cache is on.
        cacheEnabled = enabled;
    }

    @Override
    public void a() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void a(c item) {
        if (item == null) {
            return;
        }
        synchronized (waiting) {
            waiting.add(item);
        }
        postInvalidate();
    }

    @Override
    public void b() {
        started = false;
        e();
        removeCallbacks(frame);
    }

    @Override
    public void c() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void d() {
        if (started && paused) {
            paused = false;
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    @Override
    public void e() {
        synchronized (waiting) {
            waiting.clear();
            shown.clear();
            rows.clear();
        }
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    private float rowHeight(c item) {
        return item.i_3 + 2 * item.k;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        int width = getWidth();
        master.flame.danmaku.b.b.a.b_2 settings = master.flame.danmaku.b.b.a.b_2.a;
        boolean more;
        synchronized (waiting) {
            for (Iterator<c> it = waiting.iterator(); it.hasNext(); ) {
                c item = it.next();
                if (item.a > now) {
                    continue;
                }
                it.remove();
                if (now - item.a >= DURATION || item.b == null) {
                    continue;
                }
                if (settings.mergeDuplicates && isShown(item.b)) {
                    continue;
                }
                rows.put(item, freeRow(now, rowHeight(item)));
                shown.add(item);
            }
            for (Iterator<c> it = shown.iterator(); it.hasNext(); ) {
                c item = it.next();
                paint.setTextSize(item.i_3);
                float textWidth = paint.measureText(item.b) + 2 * item.k;
                float progress = (now - item.a) / (float) DURATION;
                float left = width - progress * (width + textWidth);
                if (left + textWidth < 0) {
                    it.remove();
                    rows.remove(item);
                    continue;
                }
                float top = rows.get(item) * rowHeight(item);
                float baseline = top + item.k - paint.ascent();
                if (settings.style == 2) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(settings.styleValue);
                    paint.setColor(item.g);
                    canvas.drawText(item.b, left + item.k, baseline, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.d);
                canvas.drawText(item.b, left + item.k, baseline, paint);
            }
            more = !shown.isEmpty() || !waiting.isEmpty();
        }
        if (callback != null) {
            callback.a(new e(now));
        }
        if (more && !paused) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME);
        }
    }

    private boolean isShown(String text) {
        for (c item : shown) {
            if (text.equals(item.b)) {
                return true;
            }
        }
        return false;
    }

    /** The first row whose items have all left the right edge, else row 0. */
    private int freeRow(long now, float height) {
        int count = Math.max(1, (int) (getHeight() / Math.max(1, height)));
        for (int row = 0; row < count; row++) {
            boolean free = true;
            for (c item : shown) {
                if (rows.get(item) == row) {
                    paint.setTextSize(item.i_3);
                    float textWidth = paint.measureText(item.b) + 2 * item.k;
                    float left = getWidth() - (now - item.a) / (float) DURATION * (getWidth() + textWidth);
                    free &= left + textWidth < getWidth() - height;
                }
            }
            if (free) {
                return row;
            }
        }
        return 0;
    }
}
