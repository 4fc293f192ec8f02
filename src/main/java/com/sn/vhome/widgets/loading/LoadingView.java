/*
 * Shows a looping jump animation of a coloured shape, with an optional caption beneath it.
 * Attaching to a window sets running and posts message 255, and the handler answers that message
 * by calling jump. jump animates ShapeView's shapeOffset up and back down. Detaching clears
 * running and drops pending messages. ShapeView redraws whenever its offset or shape changes.
 */
package com.sn.vhome.widgets.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a_2;
import com.sn.vhome.Styleable;

/**
 * Loading view: a shape jumps up and falls back, turning into the next LoadingShape after every
 * jump while running is set, above the loadingText.
 */
public class LoadingView extends LinearLayout {

    /**
     * Created in the constructor as the first child; its height is three times its width.
     */
    ShapeView shapeView;

    /**
     * True between attach and detach.
     */
    boolean running;

    /**
     * Bound to the looper of the thread that builds the view; message 255 is the only one acted
     * on.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 255) {
                jump();
            }
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp, so the shape view is 24 dp wide and 72 dp tall, leaving room to jump two shape
        // heights.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        shapeView = new ShapeView(context);
        addView(shapeView, new LayoutParams(size, size * 3));
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LoadingView);
        String text = a.getString(Styleable.LoadingView_loadingText);
        int appearance = a.getResourceId(Styleable.LoadingView_loadingTextAppearance, 0);
        a.recycle();
        // Without a loadingText attribute there is no caption view at all. An appearance of 0
        // keeps the TextView's default look.
        if (text != null) {
            TextView textView = new TextView(context);
            if (appearance != 0) {
                textView.setTextAppearance(context, appearance);
            }
            textView.setText(text);
            addView(textView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Starts the first jump right away.
        handler.sendEmptyMessage(255);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // Removes any jump still queued, so none runs after the view leaves the window.
        handler.removeMessages(255);
        super.onDetachedFromWindow();
    }

    /** One jump: up by two shape heights and back down; LoadingAnimListener takes the end. */
    private void jump() {
        // ObjectAnimator finds setShapeOffset by this property name, so renaming the setter breaks
        // the animation. The offset runs from 0 to 2/3 of the view's height.
        ObjectAnimator up = ObjectAnimator.ofFloat(shapeView, "shapeOffset", 0, 2f / 3);
        up.setDuration(500);
        // REVERSE with one repeat plays upward for 500 ms, then back down for 500 ms, ending at
        // offset 0.
        up.setRepeatMode(ValueAnimator.REVERSE);
        up.setRepeatCount(1);
        a_2 animator = new a_2(up);
        animator.a(new LoadingAnimListener(this));
        animator.a();
    }

    /** Draws the current LoadingShape in the bottom third, lifted by shapeOffset of its height. */
    public static class ShapeView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * The first shape drawn.
         */
        private LoadingShape shape = LoadingShape.SHAPE_TRIANGLE;

        private float shapeOffset;

        ShapeView(Context context) {
            super(context);
        }

        void changeShape() {
            // Cycles through LoadingShape in declaration order, wrapping from the last back to the
            // first.
            shape = LoadingShape.values()[(shape.ordinal() + 1) % LoadingShape.values().length];
            invalidate();
        }

        /**
         * Must stay public because the animator calls it by reflection.
         */
        public void setShapeOffset(float shapeOffset) {
            this.shapeOffset = shapeOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            // side is the width or a third of the height, whichever is smaller.
            float side = Math.min(w, getHeight() / 3f);
            // For example, a 48×144 px view gives side 48. Offset 0 puts top at 96, the bottom
            // third; offset 2/3 puts it at 0, the top third.
            float top = getHeight() - side - shapeOffset * getHeight();
            switch (shape) {
            case SHAPE_TRIANGLE:
                paint.setColor(0xffe84e40);
                Path path = new Path();
                path.moveTo(w / 2, top);
                path.lineTo(w / 2 + side / 2, top + side);
                path.lineTo(w / 2 - side / 2, top + side);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case SHAPE_RECT:
                paint.setColor(0xff5677fc);
                canvas.drawRect(w / 2 - side / 2, top, w / 2 + side / 2, top + side, paint);
                break;
            case SHAPE_CIRCLE:
                paint.setColor(0xfffbc02d);
                canvas.drawCircle(w / 2, top + side / 2, side / 2, paint);
                break;
            }
        }
    }
}
