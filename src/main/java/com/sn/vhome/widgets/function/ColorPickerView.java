/*
 * Draws a circular colour wheel into an offscreen bitmap and shows it scaled up to fill the view,
 * and lets the user drag a thumb image over it to pick the pixel colour under the thumb. onLayout
 * calls computeLayout, which derives the centre, radius, margins and scale and then renders the
 * wheel through drawColorWheel. onTouchEvent passes positions to handleTouch, which clamps the
 * thumb through moveThumb, samples the bitmap and reports the colour to the listener. Drawing and
 * touch handling share the thumb position, the scale and the bitmap, so touches only make sense
 * after the first layout.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;

public class ColorPickerView extends View {

    private static final String TAG = ColorPickerView.class.getCanonicalName();

    /**
     * Wheel radius in view pixels, chosen so that a thumb centred on the rim still fits inside the
     * view.
     */
    private float mRadius;
    /**
     * Gap between the view edge and the wheel on this axis; it is used both to size the bitmap and
     * to place the rim stroke.
     */
    private float mMarginX;
    private float mMarginY;
    /**
     * Thumb centre in view coordinates, kept inside the circle by moveThumb.
     */
    private float mThumbX;
    private float mThumbY;
    private boolean isShowThumb;
    private float mStrokeWidth;
    private int mStrokeColor;

    /**
     * Ratio of the view radius to the bitmap radius; it is 1 when the radius is at most 400 and
     * larger otherwise.
     */
    private float mScale = 1.0f;
    private int mCurColor;
    private float mCentX;
    private float mCentY;
    /**
     * True from an ACTION_DOWN near the wheel until ACTION_UP or ACTION_CANCEL; only while it is
     * set do events change the colour.
     */
    private boolean isDownInPan = false;

    private Bitmap mColorBitmap;
    private Paint mBitmapPaint;
    private Paint mDisabledBitmapPaint;
    private Bitmap mThumbBitmap;
    private Paint mFillPaint;
    private Paint mStrokePaint;

    private OnSizeChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A null or already recycled bitmap is ignored, so this can be called more than once on the
     * same bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Pulls a point outside the circle of radius mRadius minus half the stroke back onto it by
     * scaling its offset from the centre, stores it and reports whether it moved. Example: centre
     * (500,450), radius 400 and touch (1000,450) give a distance of 500, so x becomes 500 +
     * 500*400/500 = 900.
     */
    private boolean moveThumb(float x, float y) {
        float radius = mRadius - mStrokeWidth / 2;
        float centerX = mCentX;
        float centerY = mCentY;
        float dist = distance(x, y, centerX, centerY);
        if (dist > radius) {
            x = centerX - ((centerX - x) * radius / dist);
            y = centerY - ((centerY - y) * radius / dist);
        }

        boolean isChanged = true;
        if (x == mThumbX && y == mThumbY) {
            isChanged = false;
        }
        mThumbX = x;
        mThumbY = y;

        return isChanged;
    }

    /**
     * The colour is sampled only when the thumb actually moved. The listener is notified on every
     * call, with the action and the current colour.
     */
    private boolean handleTouch(float x, float y, int action) {
        boolean changed = moveThumb(x, y);

        if (changed) {
            // Thumb coordinates are in view pixels but the bitmap is drawn scaled by mScale, so
            // dividing maps them back to bitmap pixels. The min calls stop rounding from indexing
            // one past the last column or row.
            int dx = Math.round(mThumbX / mScale);
            int dy = Math.round(mThumbY / mScale);
            dx = Math.min(mColorBitmap.getWidth() - 1, dx);
            dy = Math.min(mColorBitmap.getHeight() - 1, dy);
            int color = mColorBitmap.getPixel(dx, dy);
            mCurColor = color;
            invalidate();
        }

        if (listener != null) {
            listener.onSizeChanged(action, mCurColor);
        }

        return changed;
    }

    float distance(float x, float y, float toX, float toY) {
        return (float) Math.sqrt((x - toX) * (x - toX) + (y - toY) * (y - toY));
    }

    /**
     * Loads the rim colour and the thumb image. Every constructor runs this, so the thumb size is
     * available when computeLayout reads it.
     */
    void init() {
        Resources res = getResources();
        mStrokeColor = res.getColor(R.color.sensor_lights_view_stroke);
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mThumbBitmap = BitmapFactory.decodeResource(res, R.drawable.sensor_colorlight_ic_colorpicker_thumb);
    }

    /**
     * Renders the wheel at the given radius into a new bitmap: the sweep gradient is drawn first,
     * then the radial gradient with stops at 0, 0.02, 0.96 and 1 of the radius is drawn over it.
     */
    void drawColorWheel(float radius) {
        int[] sweepGrad = {0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};
        int[] radGrad = {0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff};
        float[] radGradpos = {0, 0.02f, 0.96f, 1.0f};
        Shader sweepGradient = new SweepGradient(0.0f, 0.0f, sweepGrad, null);
        Shader radialGradient = new RadialGradient(0.0f, 0.0f, radius, radGrad, radGradpos, Shader.TileMode.REPEAT);

        if (mFillPaint == null) {
            mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setAntiAlias(true);
            mFillPaint.setFilterBitmap(true);
        }

        // The bitmap covers the margins as well as the wheel, in unscaled units, so after scaling
        // by mScale it spans the view. The int cast applies before the doubling: margin 80, scale
        // 1.05 and radius 400 give 476.19, hence a 952-pixel side.
        float xOffSet = mMarginX / mScale + radius;
        float yOffSet = mMarginY / mScale + radius;
        recycleBitmap(mColorBitmap);
        mColorBitmap = Bitmap.createBitmap((int) xOffSet * 2, (int) yOffSet * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mColorBitmap);
        c.translate(xOffSet, yOffSet);
        RectF rectF = new RectF(-radius, -radius, radius, radius);
        mFillPaint.setShader(sweepGradient);
        c.drawOval(rectF, mFillPaint);
        mFillPaint.setShader(radialGradient);
        c.drawOval(rectF, mFillPaint);

        // The rim paint is created once, with the stroke width and colour current at that time;
        // onDraw skips the rim until it exists.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setFilterBitmap(true);
            mStrokePaint.setColor(mStrokeColor);
        }
    }

    /**
     * Example: a 1000x900 view with a 60x60 thumb gives centre (500,450), radius min(470,420) =
     * 420, stroke 15, margins 80 and 30, a bitmap radius of 400 and scale 1.05.
     */
    void computeLayout(int width, int height) {
        mCentX = width / 2.0f;
        mCentY = height / 2.0f;
        float x = mCentX - mThumbBitmap.getWidth() / 2;
        float y = mCentY - mThumbBitmap.getHeight() / 2;
        mRadius = Math.min(x, y);
        mStrokeWidth = 1 + mRadius / 30;
        mMarginX = (mCentX - mRadius);
        mMarginY = (mCentY - mRadius);

        float destRadius = mRadius > 400 ? 400 : mRadius;
        mScale = mRadius / destRadius;
        drawColorWheel(destRadius);
        // A visible thumb is re-clamped so that it cannot sit outside a smaller new wheel.
        if (isShowThumb) {
            moveThumb(mThumbX, mThumbY);
        }
    }

    boolean isWithinRadius(float x, float y, float radius) {
        return distance(x, y, mCentX, mCentY) < radius;
    }

    public void release() {
        recycleBitmap(mColorBitmap);
        recycleBitmap(mThumbBitmap);
    }

    /**
     * The colour is returned as lowercase hex with no leading zeros, so a colour whose alpha is
     * zero yields fewer than eight digits.
     */
    public String getCurColor() {
        return Integer.toHexString(mCurColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        if (isEnabled()) {
            canvas.drawBitmap(mColorBitmap, matrix, mBitmapPaint);
        } else {
            // When disabled, a copy of the bitmap paint at alpha 127 dims the wheel; the copy is
            // built on first use.
            if (mDisabledBitmapPaint == null) {
                mDisabledBitmapPaint = new Paint(mBitmapPaint);
                mDisabledBitmapPaint.setAlpha(127);
            }
            canvas.drawBitmap(mColorBitmap, matrix, mDisabledBitmapPaint);
        }

        float centerX = mRadius + mMarginX;
        float centerY = mRadius + mMarginY;

        if (mStrokePaint != null) {
            // The rim circle lies a third of the stroke width outside the wheel radius.
            canvas.drawCircle(centerX, centerY, mRadius + mStrokeWidth / 3, mStrokePaint);
        }

        if (isShowThumb) {
            int thumbWidth = mThumbBitmap.getWidth();
            int thumbHeight = mThumbBitmap.getHeight();
            float posX = mThumbX - thumbWidth / 2.0f;
            float posY = mThumbY - thumbHeight / 2.0f;
            Rect srcR = new Rect(0, 0, thumbWidth, thumbHeight);
            RectF dstR = new RectF(posX, posY, posX + thumbWidth, posY + thumbHeight);
            canvas.drawBitmap(mThumbBitmap, srcR, dstR, mBitmapPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The geometry and the wheel bitmap are rebuilt only when the bounds change.
        if (changed) {
            int width = right - left;
            int height = bottom - top;
            computeLayout(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isEnabled()) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press within 1.2 times the radius shows the thumb and starts a drag; a
                    // press further out is consumed without starting one, so its later moves are
                    // ignored.
                    if (isWithinRadius(x, y, mRadius * 1.20f)) {
                        isShowThumb = true;
                        isDownInPan = true;
                    } else {
                        return true;
                    }
            }

            // The down event also goes through handleTouch, so a tap alone picks a colour.
            if (isDownInPan) {
                handleTouch(x, y, action);
            }

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The drag is cleared only after handling, so the position of the up event
                    // still updates the colour.
                    isDownInPan = false;
                    break;
            }

            result = true;
        }
        return result;
    }

    public void setIsShowThumb(boolean isShowThumb) {
        // XOR acts only on a real change. Showing the thumb re-clamps the stored position: with
        // centre (500,450) and radius 400, the initial (0,0) moves onto the rim toward the
        // top-left.
        if (this.isShowThumb ^ isShowThumb) {
            this.isShowThumb = isShowThumb;
            if (this.isShowThumb) {
                moveThumb(mThumbX, mThumbY);
            }
            invalidate();
        }
    }

    public void setListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "ColorPickerView{" +
                "mRadius=" + mRadius +
                ", mMarginX=" + mMarginX +
                ", mMarginY=" + mMarginY +
                ", mThumbX=" + mThumbX +
                ", mThumbY=" + mThumbY +
                ", isShowThumb=" + isShowThumb +
                ", mStrokeWidth=" + mStrokeWidth +
                ", mStrokeColor=" + Integer.toHexString(mStrokeColor) +
                ", mScale=" + mScale +
                ", mCurColor=" + Integer.toHexString(mCurColor) +
                ", mCentX=" + mCentX +
                ", mCentY=" + mCentY +
                ", isDownInPan=" + isDownInPan +
                "} " + super.toString();
    }
}
