/*
 * Gallery that lets a zoomed ZoomImageView be panned before the gallery itself moves, and turns a
 * long horizontal drag into a one-item page change. onScroll records the direction once a drag
 * passes screenWidth/3.5, and pans the image while it still has hidden content on the drag side.
 * On ACTION_UP, onTouchEvent applies the recorded move through onKeyDown, reports it through
 * CallbackDispatcher2, and eases an oversized image back toward the screen edges. Screen sizes
 * come from PictureViewActivity's static fields, so those must be set before any scroll.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.utils.LogUtils;

public class PicGallery extends Gallery {

    private GestureDetector gestureDetector;

    float [] values = new float[9];

    ZoomImageView view;

    // -1 表示无待切换方向
    int needsFling=-1;

    public PicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor installs the PinchZoomListener; the other two leave touch handling
        // to the gallery alone.
        setOnTouchListener(new PinchZoomListener(this));
    }

    public PicGallery(Context context){
        super(context);
    }

    public PicGallery(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    /**
     * True when the finger moved toward larger x, which onScroll maps to KEYCODE_DPAD_LEFT.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    private float getXScrollDistance(MotionEvent e1, MotionEvent e2) {
        return Math.abs(e2.getX() - e1.getX());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false without calling super turns off the gallery's own fling, so a page
        // change comes only through needsFling.
        return false;
    }

    public static SwipeDirection scrollDirection;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        View scrollView =  getSelectedView();
        if (scrollView instanceof ZoomImageView) {
            float xScrollDistance = getXScrollDistance(e1, e2);
            // A drag must exceed the screen width divided by 3.5: on 1080 pixels that is about
            // 308.6, so a 400-pixel drag to the right sets KEYCODE_DPAD_LEFT. Shrinking the drag
            // later in the same gesture does not clear it.
            float limitX = PictureViewActivity.screenWidth / 3.5f;
            if (isScrollingLeft(e1, e2) && xScrollDistance > limitX) {
                needsFling=KeyEvent.KEYCODE_DPAD_LEFT;
                scrollDirection=SwipeDirection.left;
            } else if (!isScrollingLeft(e1, e2) && xScrollDistance > limitX) {
                needsFling=KeyEvent.KEYCODE_DPAD_RIGHT;
                scrollDirection=SwipeDirection.right;
            }
            view = (ZoomImageView) scrollView;
            view.getImageMatrix().getValues(values);
            float windowWidth = view.getScale() * view.getImageWidth();
            float windowHeight = view.getScale() * view.getImageHeight();
            if ((int) windowWidth > PictureViewActivity.screenWidth
                    || (int) windowHeight > PictureViewActivity.screenHeight) {
                float left = values[Matrix.MTRANS_X];
                float right = left + windowWidth;
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                // distanceX is the previous x minus the current one, so a positive value means the
                // finger moves left. The gallery scrolls instead of the image when the view's
                // visible rect starts right of the screen edge or the image's right edge is
                // already inside the screen; otherwise the image moves by the negated distances.
                if (distanceX > 0) {
                    if (r.left > 0 || right < PictureViewActivity.screenWidth) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        view.translate(-distanceX, -distanceY);
                    }
                } else if (distanceX < 0) {
                    if (r.right < PictureViewActivity.screenWidth||left>0) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        view.translate(-distanceX, -distanceY);
                    }
                }
            } else {
                super.onScroll(e1, e2, distanceX, distanceY);
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector != null){
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                boolean needsDispatch = false;
                View scrollView =  getSelectedView();
                if(scrollView instanceof ZoomImageView){
                    if(needsFling!=-1){
                        // A pending direction is applied as a D-pad key press with a null event,
                        // then cleared so the next release does not repeat it.
                        onKeyDown(needsFling, null);
                        needsDispatch=true;
                        needsFling=-1;
                    }
                    view = (ZoomImageView)scrollView;
                    float windowWidth = view.getScale() * view.getImageWidth();
                    float windowHeight = view.getScale() * view.getImageHeight();
                    // An image that fits the screen needs no snap-back, so the direction is
                    // reported at once.
                    if ((int)windowWidth <= PictureViewActivity.screenWidth&&(int)windowHeight<=PictureViewActivity.screenHeight) {
                        if(needsDispatch){
                            CallbackDispatcher2.getInstance().dispatchPicShowEvent(scrollDirection);
                        }
                        break;
                    }
                    float [] values1 = new float[9];
                    view.getImageMatrix().getValues(values1);
                    float top = values1[Matrix.MTRANS_Y];
                    float bottom = top + windowHeight;
                    // Vertical snap-back: top -300 with a scaled height of 2000 on a 1920 screen
                    // gives bottom 1700, so startScrollX gets 220 to close the gap; the reverse
                    // case passes -top.
                    if(top < 0 && bottom < PictureViewActivity.screenHeight){
                        view.startScrollX(PictureViewActivity.screenHeight - bottom, 200);
                    }
                    if(top > 0 && bottom > PictureViewActivity.screenHeight){
                        view.startScrollX(-(top), 200);
                    }
                    float left = values1[Matrix.MTRANS_X];
                    float right = left + windowWidth;
                    // Only these two horizontal gap cases report the direction, so an oversized
                    // image that is flush with both sides changes page without a dispatch.
                    if(left < 0 && right < PictureViewActivity.screenWidth){
                        if(needsDispatch){
                            CallbackDispatcher2.getInstance().dispatchPicShowEvent(scrollDirection);
                        }
                        view.startScrollY(PictureViewActivity.screenWidth - right, 200);
                    }
                    if(left > 0 && right > PictureViewActivity.screenWidth){
                        if(needsDispatch){
                            CallbackDispatcher2.getInstance().dispatchPicShowEvent(scrollDirection);
                        }
                        view.startScrollY(-(left), 200);
                    }
                    if(needsDispatch){
                        LogUtils.debug("PicScroll", "Scroll->"+scrollDirection.toString());
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDetector(GestureDetector d){
        gestureDetector=d;
    }
}
