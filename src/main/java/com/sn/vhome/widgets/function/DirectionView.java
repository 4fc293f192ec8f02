/*
 * Implements a square joystick pad: a ring with a thumb circle that rests at the centre. The thumb
 * follows the finger while it stays within one thumb radius of the centre and snaps to one of four
 * edge positions beyond that. onTouchEvent starts a drag only when the press lands inside the
 * thumb, sends moves to moveThumb, which either moves the thumb or resolves and applies a
 * direction, and recentres the thumb on release. setDirection reports each change of direction to
 * the listener, and down, up and cancel events are also forwarded through onTouch.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.sn.vhome.utils.DisplayUtils2;

public class DirectionView extends View {

    private OnSeekTouchListener directionListener;
    private ViewParent parentView;

    private int contentWidth = 0;
    private int contentHeight = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int outerRadius = 0;
    private int thumbRadius = 0;
    private int ringStrokeWidth = 0;
    private int thumbStrokeWidth = 0;
    private int thumbX = 0;
    private int thumbY = 0;
    private int padding = 0;

    /**
     * True while a press that began inside the thumb is active; it also chooses the thumb fill
     * colour.
     */
    private boolean isPressed = false;
    /**
     * Null when idle, true after a press inside the thumb, and false once any direction has been
     * applied; on release onStart fires only if it is still true.
     */
    private Boolean touchState = null;
    /**
     * Holds the last direction reported, so that repeats are not reported again; it is cleared on
     * release so that the next gesture reports afresh.
     */
    private Direction lastDirection = null;

    public DirectionView(Context context) {
        super(context);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Invokes the listener's onStart.
     */
    private void notifyDragEnd() {
        if (directionListener != null) {
            directionListener.onStart();
        }
    }

    private void notifyTouch(MotionEvent event) {
        if (directionListener != null) {
            directionListener.onTouch(event);
        }
    }

    /**
     * Stops the parent from intercepting the rest of this gesture's moves.
     */
    private void disallowParentIntercept() {
        parentView = getParent();
        if (parentView != null) parentView.requestDisallowInterceptTouchEvent(true);
    }

    private void notifyDirection(Direction direction) {
        if (directionListener != null) {
            directionListener.onDirection(direction);
        }
    }

    /**
     * Measures from the view centre rather than from the current thumb; the thumb rests at the
     * centre between gestures.
     */
    private boolean isInsideThumb(float x, float y) {
        return Math.sqrt(Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2)) < thumbRadius;
    }

    /**
     * 移动Thumb
     *
     * @param x 新坐标X
     * @param y 新坐标Y
     */
    public void moveThumb(float x, float y) {
        // Beyond one thumb radius from the centre, resolveDirection snaps the thumb to an edge
        // instead of following the finger.
        if (Math.sqrt(Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2)) > thumbRadius) {
            setDirection(resolveDirection(x, y));
        } else {
            thumbX = (int) x;
            thumbY = (int) y;
            invalidate();
        }
    }

    /**
     * 设置四个方向的位置
     *
     * @param direction 方向
     */
    public void setDirection(Direction direction) {
        // Edge positions sit one thumb radius in from the content edge, so the thumb touches that
        // edge. Example: in a 300-pixel view the thumb radius is 50, so up puts the thumb at
        // (150,50) and right at (250,150).
        switch (direction) {
            case up:
                thumbX = centerX;
                thumbY = thumbRadius;
                break;
            case down:
                thumbX = centerX;
                thumbY = contentHeight - thumbRadius;
                break;
            case left:
                thumbY = centerY;
                thumbX = thumbRadius;
                break;
            case right:
                thumbY = centerY;
                thumbX = contentWidth - thumbRadius;
                break;
            case center:
                thumbX = centerX;
                thumbY = centerY;
                break;
        }

        // This runs on every move beyond the thumb radius, but the listener hears only a direction
        // that differs from the last one.
        if (direction != null) {
            touchState = false;
            invalidate();
            if (lastDirection != direction) {
                lastDirection = direction;
                notifyDirection(direction);
            }
        }
    }

    /**
     * 由点得方向
     *
     * @param x x
     * @param y y
     * @return 方向
     */
    public Direction resolveDirection(float x, float y) {
        // Points on an axis through the centre map directly; other points use their angle from the
        // horizontal, where more than 45 degrees counts as vertical. At exactly 45 degrees the
        // result is right above-right, up above-left, left below-left and down below-right.
        Direction direction = null;
        if (x == centerX && y == centerY) {
            direction = Direction.center;
        } else if (x == centerX && y > centerY) {
            direction = Direction.down;
        } else if (x == centerX && y < centerY) {
            direction = Direction.up;
        } else if (y == centerY && x < centerX) {
            direction = Direction.left;
        } else if (y == centerY && x > centerX) {
            direction = Direction.right;
        } else {
            //大于0且小于90度(不包括边线)
            Double angle = Math.abs(Math.toDegrees(Math.atan(Math.abs(y - centerY) / Math.abs(x - centerX))));
            if (x > centerX && y <= centerY) {//4
                if (angle > 45) {//向上,Y轴坐标小于中心，X正半轴
                    direction = Direction.up;
                } else {//向右不包含相等
                    direction = Direction.right;
                }
            } else if (x <= centerX && y < centerY) {//第三象限, X轴坐标小于中心，Y正半轴
                if (angle >= 45) {
                    direction = Direction.up;
                } else {
                    direction = Direction.left;
                }
            } else if (x < centerX && y >= centerY) {//第二象限, X轴坐标小于中心，Y负半轴 ,
                if (angle > 45) {
                    direction = Direction.down;
                } else {
                    direction = Direction.left;
                }
            } else if (x >= centerX && y > centerY) {//第一象限, X轴坐标大于中心，Y负半轴
                if (angle >= 45) {
                    direction = Direction.down;
                } else {
                    direction = Direction.right;
                }
            }
        }
        return direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One paint serves all four circles, so both fills are drawn before it switches to stroke
        // style.
        Paint paint = new Paint();

        paint.setAntiAlias(true);

        //draw background
        paint.setColor(0x8c000000);
        // The background disc ends exactly at the inner edge of the ring stroke.
        canvas.drawCircle(centerX, centerY, outerRadius - ringStrokeWidth, paint);

        //draw thumb
        if (isPressed) {
            paint.setColor(0xFF2582B7);
        } else {
            paint.setColor(0xffffffff);
        }
        canvas.drawCircle(thumbX, thumbY, thumbRadius - thumbStrokeWidth / 2, paint);

        //draw ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x99ffffff);
        paint.setStrokeWidth(ringStrokeWidth);
        // Centring the stroke half its width inside outerRadius keeps the ring within the view
        // bounds.
        canvas.drawCircle(centerX, centerY, outerRadius - ringStrokeWidth / 2, paint);

        //draw thumb border
        paint.setColor(0x80ffffff);
        paint.setStrokeWidth(thumbStrokeWidth);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Forces a square using the smaller measured side.
        width = width > height ? height : width;
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // padding is 0, so the content area equals the view size.
        contentWidth = w - padding * 2;
        contentHeight = h - padding * 2;
        centerX = w / 2;
        centerY = h / 2;
        // Width alone sets the radii because onMeasure makes the view square; the thumb radius is
        // a third of the outer radius.
        outerRadius = w / 2;
        thumbRadius = outerRadius / 3;

        thumbX = centerX;
        thumbY = centerY;

        ringStrokeWidth = DisplayUtils2.dpToPx(getContext(), 3.0f);
        thumbStrokeWidth = DisplayUtils2.dpToPx(getContext(), 3.0f);
    }

    /**
     * Always returns true, so the view keeps receiving the gesture even when the press missed the
     * thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                notifyTouch(event);
                isPressed = isInsideThumb(x, y);
                if (isPressed) {
                    touchState = true;
                    disallowParentIntercept();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                notifyTouch(event);
                isPressed = false;
                if (touchState != null && touchState) {
                    notifyDragEnd();
                }
                // Recentring reports center unless that was already the last direction;
                // lastDirection is then cleared.
                setDirection(Direction.center);
                lastDirection = null;
                touchState = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isPressed) {
                    moveThumb(x, y);
                }
                break;
        }
        return true;
    }

    public void setOnDirectionListener(OnSeekTouchListener directionListener) {
        this.directionListener = directionListener;
    }
}
