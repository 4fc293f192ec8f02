/*
 * Gauge view made of four Layer objects, drawn back to front: the dashed outer arc, the progress
 * arc, the blurred number and the sharp number. setValue starts an animator whose AnimationUpdater
 * is handed this view. applyValue pushes a value to the progress arc and both labels and then
 * redraws. onSizeChanged gives every layer the view size, and onDraw lets each layer paint in
 * turn.
 */
package com.sn.vhome.widgets.velocimeter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.sn.vhome.Styleable;
import com.sn.vhome.utils.DisplayUtils2;

/**
 * Speedometer: a dashed outer arc, an inner arc filled up to the value out of max, and the value
 * as a number with its unit (drawn twice, blurred under sharp). setValue animates from the shown
 * value to the new one; a negative value shows "?".
 */
public class VelocimeterView extends View {

    /**
     * Milliseconds; getAnimDuration also returns it.
     */
    private static final int ANIM_DURATION = 1000;

    /**
     * Both arcs get the same start and sweep in degrees, so they line up. 160 plus 220 ends at
     * 380, that is 20.
     */
    private static final float START_ANGLE = 160;

    private static final float SWEEP_ANGLE = 220;

    /**
     * Where the next animation starts from; setValue clamps a negative value here to 0 when it
     * starts from it.
     */
    float currentValue = 0;

    /**
     * Draw order is array order, so later layers paint over earlier ones.
     */
    private final Layer[] layers;

    private final ProgressLayer progress;

    private final SpeedIndicator label;

    private final SpeedIndicator blurLabel;

    private ValueAnimator animator;

    public VelocimeterView(Context context) {
        this(context, null);
    }

    public VelocimeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelocimeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.VelocimeterView, defStyle, 0);
        int insideColor = a.getColor(Styleable.VelocimeterView_inside_progress_color, 0xffffa500);
        int externalColor = a.getColor(Styleable.VelocimeterView_external_progress_color, 0xff888888);
        int numberColor = a.getColor(Styleable.VelocimeterView_digital_number_color, 0xffffffff);
        int blurColor = a.getColor(Styleable.VelocimeterView_digital_number_blur_color, 0x80ffffff);
        // 40dp text and a max of 100 apply when the attributes are absent.
        int numberSize = a.getDimensionPixelSize(Styleable.VelocimeterView_digital_number_size, DisplayUtils2.dpToPx(context, 40));
        float max = a.getInt(Styleable.VelocimeterView_max, 100);
        String units = a.getString(Styleable.VelocimeterView_units);
        a.recycle();
        // A missing units attribute becomes empty text, so the labels always get a string.
        if (units == null) {
            units = "";
        }
        // Both labels get the same offset, so the blurred copy lies under the sharp one. A 120px
        // number gives an offset of 40px.
        int textOffset = numberSize / 3;
        Gauge external = new DashedArc(externalColor, 0, START_ANGLE, SWEEP_ANGLE, context);
        progress = new SweepArc(insideColor, max, DisplayUtils2.dpToPx(context, 12), START_ANGLE, SWEEP_ANGLE, context);
        blurLabel = new BlurredSpeedLabel(blurColor, context, textOffset, numberSize, units);
        label = new SpeedLabel(numberColor, context, textOffset, numberSize, units);
        layers = new Layer[] {external, progress, blurLabel, label};
        // The blur filter is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public long getAnimDuration() {
        return ANIM_DURATION;
    }

    /** Moves the shown value to value over getAnimDuration. */
    public void setValue(float value) {
        // Cancelling first keeps two animators from both driving the shown value.
        if (animator != null) {
            animator.cancel();
        }
        // A negative value skips the animation and becomes the start point. applyValue then shows
        // an empty arc while the labels get the negative value.
        if (value < 0) {
            currentValue = value;
            applyValue(value);
            return;
        }
        // Starts from currentValue clamped at 0, so after a negative reading the arc grows from
        // empty.
        animator = ValueAnimator.ofFloat(Math.max(0, currentValue), value);
        animator.setDuration(ANIM_DURATION);
        // Fast at first, then slowing into the target value.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdater(this));
        animator.start();
    }

    void applyValue(float value) {
        // The arc never gets a negative value; only the labels see it.
        progress.setValue(Math.max(0, value));
        label.setValue(value);
        blurLabel.setValue(value);
        // One redraw is requested after all layers are updated.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layer gets the new size, in draw order, before the next draw.
        for (Layer layer : layers) {
            layer.setSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Layer layer : layers) {
            layer.draw(canvas);
        }
    }
}
