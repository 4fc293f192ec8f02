/*
 * Wraps an activity's content in a scalable container, stacked over a background picture, a shade
 * and two menu columns. attachActivity must run first: it moves the window's first child into
 * contentContainer and puts this view in its place, and destroy undoes that. openMenu and
 * closeMenu set opened at once, toggle the menu columns and animate the container's scale and
 * horizontal shift. dispatchTouchEvent watches every gesture and turns a long enough horizontal
 * swipe into an open or close. It then passes the event on to the children.
 */
package com.sn.vhome.widgets.menu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Side menu behind the activity: once attached, the activity's content sits in a container that
 * shrinks to the scale value and slides aside to show the menu items of that side (left or right)
 * over a background picture. A horizontal swipe on the content opens or closes it, except on the
 * views put aside with show/attach and for disabled directions; a tap on the shrunk content closes
 * it.
 */
public class SideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;

    public static final int DIRECTION_RIGHT = 1;

    /**
     * Length in ms of each open or close animation.
     */
    private static final int ANIM_DURATION = 250;

    /**
     * Drawn above the background picture and below the menus and content.
     */
    final View mWindowShade;

    final ResideContainer contentContainer;

    final ScrollView leftMenuScrollView;

    final ScrollView rightMenuScrollView;

    /**
     * One shared listener instance, built from this menu.
     */
    final View.OnClickListener closeClickListener = new ToggleClickListener(this);

    MenuListener menuListener;

    private final LinearLayout leftMenuLayout;

    private final LinearLayout rightMenuLayout;

    private final ImageView backgroundView;

    /**
     * Touches on these views don't start a swipe while the menu is closed. attach keeps the list
     * free of duplicates.
     */
    private final List<View> ignoredViews = new ArrayList<View>();

    /**
     * Directions are only ever added. A disabled direction stops a swipe from opening that side,
     * but not a direct call to openMenu.
     */
    private final Set<Integer> disabledDirections = new HashSet<Integer>();

    /**
     * The smallest movement, in pixels, that the system treats as a drag; used to tell a vertical
     * scroll apart.
     */
    private final int touchSlop;

    /**
     * Set by attachActivity and cleared by destroy; null means not attached.
     */
    private ViewGroup decorView;

    /**
     * Changes as soon as an open or close starts, not when its animation ends.
     */
    private boolean opened = false;

    /**
     * The scale the content shrinks to when open; a new value applies from the next open.
     */
    private float scaleValue = 0.5f;

    private float downX;

    private float downY;

    private boolean swiping;

    public SideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Child order is drawing order: the background first, then the shade and the two menu
        // columns. The content container comes last, so it covers them when closed.
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWindowShade = new View(context);
        mWindowShade.setBackgroundColor(0x33000000);
        addView(mWindowShade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftMenuLayout = new LinearLayout(context);
        leftMenuScrollView = menuScrollView(context, leftMenuLayout, Gravity.LEFT);
        rightMenuLayout = new LinearLayout(context);
        rightMenuScrollView = menuScrollView(context, rightMenuLayout, Gravity.RIGHT);
        contentContainer = new ResideContainer(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private ScrollView menuScrollView(Context context, LinearLayout items, int gravity) {
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        // fillViewport with a centred column keeps short menus vertically centred.
        scrollView.addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Hidden until openMenu shows the column for the chosen side.
        scrollView.setVisibility(GONE);
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return scrollView;
    }

    /** Moves the activity's content into the menu's container. */
    public void attachActivity(Activity activity) {
        // Takes the decor view's first child as the content, so it must run before anything else
        // is put at index 0.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        decorView.removeViewAt(0);
        contentContainer.setContent(content);
        // Index 0 puts the menu where the content was, keeping any other decor children above it.
        decorView.addView(this, 0);
    }

    public void attachToActivity(Activity activity) {
        attachActivity(activity);
    }

    /** Gives the content back to the activity's window. */
    public void destroy() {
        // Does nothing if never attached or if the container is empty. Afterwards the menu is out
        // of the window and can be attached again.
        if (decorView != null && contentContainer.getChildCount() > 0) {
            View content = contentContainer.getChildAt(0);
            contentContainer.removeView(content);
            decorView.removeView(this);
            decorView.addView(content, 0);
            decorView = null;
        }
    }

    public void setBackground(int imageRes) {
        backgroundView.setImageResource(imageRes);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledDirections.add(direction);
    }

    public void addMenuItem(SideMenuItem item, int direction) {
        // Any direction other than DIRECTION_LEFT adds the item to the right column.
        item.setPaddingSide(direction == DIRECTION_LEFT);
        (direction == DIRECTION_LEFT ? leftMenuLayout : rightMenuLayout).addView(item);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isOpen() {
        return opened;
    }

    public void openMenu(int direction) {
        // opened changes before the animation runs, so a swipe made during it already counts as
        // closing.
        opened = true;
        showScrollViewTemporarily(direction == DIRECTION_LEFT ? leftMenuScrollView : rightMenuScrollView);
        hideScrollViewTemporarily(direction == DIRECTION_LEFT ? rightMenuScrollView : leftMenuScrollView);
        // The shift is half the view's width, e.g. 540 px on a 1080 px wide menu. Positive slides
        // the content right to reveal the left column; negative slides it left for the right
        // column.
        float shift = getWidth() * (direction == DIRECTION_LEFT ? 0.5f : -0.5f);
        animateContent(scaleValue, shift);
    }

    public void open(int direction) {
        openMenu(direction);
    }

    public void closeMenu() {
        opened = false;
        // Returns to full size with no shift; the menu columns keep their visibility.
        animateContent(1f, 0f);
    }

    public void close() {
        closeMenu();
    }

    /**
     * Each ObjectAnimator has a single target value, so it starts from the container's current
     * scale and shift. A reversal midway therefore runs on from wherever the content is.
     */
    private void animateContent(float scale, float translation) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(contentContainer, "scaleX", scale),
                ObjectAnimator.ofFloat(contentContainer, "scaleY", scale),
                ObjectAnimator.ofFloat(contentContainer, "translationX", translation));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(ANIM_DURATION);
        set.addListener(new ToggleAnimatorListener(this));
        set.start();
    }

    void showScrollViewTemporarily(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    void hideScrollViewTemporarily(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /** Swipes starting on a view put aside here go to that view, not to the menu. */
    public void attach(View view) {
        // The contains check keeps each view listed once.
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void show(View view) {
        attach(view);
    }

    public void detach(View view) {
        ignoredViews.remove(view);
    }

    public void hide(View view) {
        detach(view);
    }

    public boolean isAttached(View view) {
        return ignoredViews.contains(view);
    }

    public boolean isShowing(View view) {
        return isAttached(view);
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        // Compares the touch point with each view's rectangle from getGlobalVisibleRect; the first
        // hit ends the search.
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A touch on an ignored view may still swipe while the menu is open, so the menu
                // can always be closed.
                swiping = !isInIgnoredView(ev) || opened;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, a mostly vertical move cancels the swipe for the rest of the
                // gesture.
                if (swiping && Math.abs(ev.getY() - downY) > touchSlop
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    swiping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A swipe must cover more than a quarter of the width. On 1080 px, moving from 100
                // to 500 gives dx 400 > 270, and a positive dx picks DIRECTION_LEFT.
                if (swiping && Math.abs(dx) > getWidth() / 4f) {
                    int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                    // While open, a long enough swipe in either direction closes.
                    if (opened) {
                        closeMenu();
                    } else if (!disabledDirections.contains(direction)) {
                        openMenu(direction);
                    }
                    // Turns the up event into a cancel for the children, so the swipe does not
                    // also act as a tap.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                // Reset on every up, whether the swipe was handled or not.
                swiping = false;
                break;
        }
        // Every event still reaches the children; this method does not consume any itself.
        return super.dispatchTouchEvent(ev);
    }
}
