// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Stand-in for the HelloCharts library's base chart view: it maps chart values to pixels through
 * the current viewport, which stays inside the maximum viewport, and lets the user pan and pinch
 * it when zoom is on. Subclasses draw the content and answer taps.
 */
public abstract class AbstractChartView extends View {

    final float density;
    Viewport maxViewport = new Viewport(0, 1, 1, 0);
    Viewport currentViewport = new Viewport(0, 1, 1, 0);
    boolean viewportCalculationEnabled = true;
    private boolean zoomEnabled = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    /** Where the chart content is drawn, inside the margins the axes take. */
    final Rect content = new Rect();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public AbstractChartView(Context context) {
        this(context, null, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        // Only drags and taps are handled here, while HelloCharts also flings the viewport and
        // zooms on double tap.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomEnabled || content.isEmpty()) {
                    return false;
                }
                Viewport v = currentViewport;
                float shiftX = dx * v.width() / content.width();
                float shiftY = -dy * v.height() / content.height();
                setCurrentViewport(new Viewport(v.left + shiftX, v.top + shiftY, v.right + shiftX, v.bottom + shiftY));
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || content.isEmpty()) {
                    return false;
                }
                Viewport v = currentViewport;
                float scale = 1 / detector.getScaleFactor();
                float fx = valueX(detector.getFocusX());
                float fy = valueY(detector.getFocusY());
                setCurrentViewport(new Viewport(fx - (fx - v.left) * scale, fy + (v.top - fy) * scale,
                        fx + (v.right - fx) * scale, fy - (fy - v.bottom) * scale));
                return true;
            }
        });
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        this.viewportCalculationEnabled = enabled;
    }

    public void setMaximumViewport(Viewport viewport) {
        maxViewport = new Viewport(viewport);
        setCurrentViewport(currentViewport);
    }

    /** Shows viewport, moved and cut to lie inside the maximum viewport. */
    public void setCurrentViewport(Viewport viewport) {
        Viewport m = maxViewport;
        Viewport v = new Viewport(viewport);
        float w = Math.min(v.width(), m.width());
        float h = Math.min(v.height(), m.height());
        v.left = Math.max(m.left, Math.min(v.left, m.right - w));
        v.right = v.left + w;
        v.bottom = Math.max(m.bottom, Math.min(v.bottom, m.top - h));
        v.top = v.bottom + h;
        currentViewport = v;
        invalidate();
    }

    /** A copy of the viewport shown. */
    public Viewport getCurrentViewport() {
        return new Viewport(currentViewport);
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZoomType(ZoomType type) {
        // The type is only stored, so pinching always zooms and dragging always pans both axes,
        // unlike HelloCharts, which limits zoom and scroll to the type set.
        this.zoomType = type;
    }

    /** Sets both viewports to bounds, when viewport calculation is on. */
    void calculateViewport(Viewport bounds) {
        if (viewportCalculationEnabled && bounds != null) {
            maxViewport = new Viewport(bounds);
            currentViewport = new Viewport(bounds);
        }
    }

    float pixelX(float value) {
        Viewport v = currentViewport;
        return content.left + (value - v.left) * content.width() / (v.width() == 0 ? 1 : v.width());
    }

    float pixelY(float value) {
        Viewport v = currentViewport;
        return content.bottom - (value - v.bottom) * content.height() / (v.height() == 0 ? 1 : v.height());
    }

    float valueX(float pixel) {
        Viewport v = currentViewport;
        return v.left + (pixel - content.left) * v.width() / Math.max(1, content.width());
    }

    float valueY(float pixel) {
        Viewport v = currentViewport;
        return v.bottom + (content.bottom - pixel) * v.height() / Math.max(1, content.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaler.onTouchEvent(event);
        handled |= gestures.onTouchEvent(event);
        if (handled && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomEnabled);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    /** Lays out content and draws the chart. */
    abstract void drawChart(Canvas canvas);

    /** Answers a tap at x, y in pixels. */
    abstract void onTap(float x, float y);
}
