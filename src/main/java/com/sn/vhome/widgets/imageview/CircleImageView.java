/*
 * Draws the view's drawable as a centre-cropped disc, with an optional ring around it. The
 * constructor reads the border width and colour once from the styled attributes. onDraw turns the
 * current drawable into a bitmap through toBitmap and fits it inside the padded area with a
 * shader. It then strokes the ring in the space the disc leaves free. Nothing is cached between
 * draws: the shader and matrix are built anew each time.
 */
package com.sn.vhome.widgets.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sn.vhome.Styleable;

/**
 * Round image: the drawable is scaled to fill a circle, with an optional ring of border_color and
 * border_width (Styleable.CircleImageView) around it.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws; onDraw replaces its shader every time.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ring thickness in pixels. The disc's radius shrinks by this much, so the ring sits outside
     * the picture rather than covering it.
     */
    private int borderWidth = 0;

    private int borderColor = Color.BLACK;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from the layout fall back to a width of 0 (no ring) and black.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(Styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(Styleable.CircleImageView_border_color, Color.BLACK);
        a.recycle();
        // STROKE draws the ring circle as an outline centred on its radius, not as a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        // An equal colour skips the redraw.
        if (color != borderColor) {
            borderColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // outer is half the smaller padded side, and the disc gets what the ring leaves. For
        // example, a 100×80 padded area with a 4 px border gives outer 40 and radius 36.
        float outer = Math.min(width, height) / 2f;
        float radius = outer - borderWidth;

        // Centre-crop the bitmap into the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger ratio makes the bitmap cover the whole disc and overflow in one
        // direction. A 200×100 bitmap with radius 36 gives max(0.36, 0.72) = 0.72, so it becomes
        // 144×72, centred by the translate below.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke straddles its path, so a circle at outer minus half the width places the
            // ring exactly between radius and outer.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * Returns a bitmap for any drawable, or null when there is nothing to draw; a null result
     * makes onDraw draw nothing.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used as is.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, so it is rendered onto a 2×2 bitmap, which the
        // shader then scales up to a flat fill.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        // Other drawables that report no positive size cannot be rendered here and yield null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
