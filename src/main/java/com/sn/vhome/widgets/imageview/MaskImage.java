/*
 * Paints a bitmap through a speech-bubble shaped path. setImage stores the bitmap and its side,
 * then requests a redraw. onDraw builds the outline in view pixels, a rounded body plus a
 * triangular tail, and fills it with the bitmap stretched to the full view size. With no usable
 * bitmap, or a zero size, it draws as a plain ImageView.
 */
package com.sn.vhome.widgets.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Chat picture drawn inside a speech-bubble outline: a rounded rectangle with a small tail on the
 * left for a received picture (MASK_FROM) or on the right for a sent one (MASK_TO).
 */
public class MaskImage extends ImageView {

    public static final int MASK_FROM = 0;

    public static final int MASK_TO = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Held as given; a recycled bitmap falls back to ordinary ImageView drawing.
     */
    private Bitmap bitmap;

    /**
     * Any value other than MASK_TO draws the tail on the left.
     */
    private int maskType = MASK_FROM;

    public MaskImage(Context context) {
        super(context);
    }

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A null bitmap leaves the view's own drawable showing. */
    public void setImage(Bitmap bitmap, int maskType) {
        this.bitmap = bitmap;
        this.maskType = maskType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        // Sizes scale with density; at density 2 the tail and the corner radius are both 12 px.
        float tail = 6 * density;
        float radius = 6 * density;

        Path path = new Path();
        // The body leaves a strip of tail width free on the tail side, so the triangle fits inside
        // the view.
        RectF body = maskType == MASK_TO ? new RectF(0, 0, w - tail, h) : new RectF(tail, 0, w, h);
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The tail points out from the upper part of the bubble's side.
        float tailTop = 10 * density;
        if (maskType == MASK_TO) {
            path.moveTo(w - tail, tailTop);
            path.lineTo(w, tailTop + tail);
            path.lineTo(w - tail, tailTop + 2 * tail);
        } else {
            path.moveTo(tail, tailTop);
            path.lineTo(0, tailTop + tail);
            path.lineTo(tail, tailTop + 2 * tail);
        }
        // Closes the triangle; the rounded body was added as its own closed contour.
        path.close();

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Stretches the bitmap to exactly w by h without keeping its aspect ratio, so the picture
        // and the bubble share coordinates.
        matrix.setScale(w / bitmap.getWidth(), h / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }
}
