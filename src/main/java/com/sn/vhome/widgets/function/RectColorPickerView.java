/*
 * Horizontal color picker that draws a rounded, stroked gradient track over COLORS and a bitmap
 * thumb. It maps the thumb's x position on the track to an integer value from 0 to maxValue and to
 * a color blended from COLORS. A drag that starts inside the hit area runs onTouchAt, which calls
 * moveThumb, computeValue and updateColor and then notifies the OnColorChangedListener.
 * setCurValue and setMaxValue work the other way, from value to thumb position. The track exists
 * only after the first changed layout, so the track-based methods return early until then, and
 * orientation is fixed at LEFT_RIGHT.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.ne500.SubDevUtil;

public class RectColorPickerView extends View {

	private static final String TAG = RectColorPickerView.class
			.getCanonicalName();

	/**
	 * Gradient stops from left to right; updateColor interpolates between neighbouring entries, so
	 * at least two are needed.
	 */
	public static final int COLORS[] = { 0xFFFE9303, 0xFFFED01C, 0xFFFEFEFE };

	private final GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
	/**
	 * Null until setupDrawable runs; its bounds define where the thumb can go and therefore the
	 * value range.
	 */
	private Drawable track;

	/**
	 * Each is half the thumb bitmap size minus the stroke width; the track is inset by these so
	 * the thumb fits at both ends, and isHit grows the touch area by them.
	 */
	private float marginX, marginY;
	/**
	 * Centre of the thumb in view coordinates.
	 */
	private float thumbX, thumbY;
	private boolean showThumb = true;
	private Bitmap thumbBitmap;
	private int strokeWidth, cornerRadius;
	private int strokeColor;
	private Paint strokePaint; // rounded rect stroke
	private Paint bitmapPaint; // draw thumb image
	private int curValue;

	private int maxValue = 100; // 最大值
	private int curColor;

	/**
	 * Set by a DOWN inside the hit area and cleared on UP or CANCEL; touch points reach onTouchAt
	 * only while it is set.
	 */
	private boolean downInPan = false;
	private OnColorChangedListener listener;

	public RectColorPickerView(Context context) {
		super(context);
		init();
	}

	public RectColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RectColorPickerView(Context context, AttributeSet attrs,
                               int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * recycle bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Value and color are recomputed only when the thumb actually moves, but the listener is
	 * called every time, so it also hears events with no motion; returns whether the thumb moved.
	 */
	private boolean onTouchAt(float x, float y, int action) {
		/* update current position */
		boolean moved = moveThumb(x, y);

		/* is moved something and then update something */
		if (moved) {
			/* store new current value */
			computeValue();

			/* store new current color */
			updateColor();

			/* force redraw new location or current color/value */
			invalidate();
		}

		/* callback with action, current value and color */
		if (listener != null) {
			listener.onColorChanged(action, curValue, curColor);
		}
		return moved;
	}

	/**
	 * update thumb position according to current value
	 * 
	 * @param curValue
	 *            current value
	 */
	private boolean updateThumbPosition(int curValue) {
		boolean moved = false;
		if (track == null) {
			return moved;
		}

		float tempX;
		float tempY;
		Rect rect = track.getBounds();
		switch (orientation) {
		case LEFT_RIGHT:
			// Example: track left 10, width 200, stroke 1, maxValue 100 and value 50 give 198 * 50
			// / 100 + 10 + 1 = 110.
			tempX = (float) (rect.width() - strokeWidth * 2) * curValue
					/ maxValue + rect.left + strokeWidth;
			tempX = Math.max(rect.left, Math.min(rect.right, tempX));
			tempY = rect.top + rect.height() / 2;
			break;
		case BOTTOM_TOP:
			tempX = rect.left + rect.width() / 2;
			tempY = rect.bottom - strokeWidth - (float) (rect.height() - strokeWidth * 2) * curValue
					/ maxValue;
			tempY = Math.max(rect.top, Math.min(rect.bottom, tempY));
			break;
		default:
			tempX = (rect.left + rect.right) / 2;
			tempY = (rect.top + rect.bottom) / 2;
			break;
		}

		// A move is reported only when the position differs from the stored one.
		if (!(tempX == thumbX && tempY == thumbY)) {
			thumbX = tempX;
			thumbY = tempY;
			moved = true;
		}

		return moved;
	}

	/**
	 * move current position to target x,y
	 * 
	 * @param x
	 *            target x
	 * @param y
	 *            target y
	 */
	private boolean moveThumb(float x, float y) {
		boolean moved = false;
		if (track == null) {
			return moved;
		}

		/* x and y must on the track region */
		Rect rect = track.getBounds();
		// Clamps inside the stroke, so a drag past the track pins the thumb at its edge.
		x = Math.min(rect.right - strokeWidth, Math.max(rect.left + strokeWidth, x));
		y = Math.min(rect.bottom - strokeWidth, Math.max(rect.top + strokeWidth, y));

		// Inner rectangle shrunk by stroke and corner radius; a point beyond one of its corners
		// and farther than cornerRadius from it is pulled back along the same ray onto that
		// corner's arc.
		float left = rect.left + strokeWidth + cornerRadius;
		float top = rect.top + strokeWidth + cornerRadius;
		float right = rect.right - strokeWidth - cornerRadius;
		float bottom = rect.bottom - strokeWidth - cornerRadius;

		if (x < left && y < top) { // left top
			float distance = distance(x, y, left, top);
			if (distance > cornerRadius) {
				// Example: with cornerRadius 8, an offset of (6, 8) from the corner centre has
				// distance 10 and is scaled by 0.8 to (4.8, 6.4).
				x = left - (left - x) * cornerRadius / distance;
				y = top - (top - y) * cornerRadius / distance;
			}
		} else {
			if (x > right && y < top) { // right top
				float distance = distance(x, y, right, top);
				if (distance > cornerRadius) {
					x = right - (right - x) * cornerRadius / distance;
					y = top - (top - y) * cornerRadius / distance;
				}
			} else {
				if (x < left && y > bottom) { // left bottom
					float distance = distance(x, y, left, bottom);
					if (distance > cornerRadius) {
						x = left - (left - x) * cornerRadius / distance;
						y = bottom - (bottom - y) * cornerRadius / distance;
					}
				} else {
					if (x > right && y > bottom) { // right bottom
						float distance = distance(x, y, right, bottom);
						if (distance > cornerRadius) {
							x = right - (right - x) * cornerRadius
									/ distance;
							y = bottom - (bottom - y) * cornerRadius
									/ distance;
						}
					}
				}
			}
		}

		/* store the new location if it changed */
		if (!(x == thumbX && y == thumbY)) {
			thumbX = x;
			thumbY = y;
			moved = true;
		}

		return moved;
	}

	/**
	 * compute the current value
	 */
	private void computeValue() {
		if (track == null) {
			return;
		}

		Rect rect = track.getBounds();
		switch (orientation) {
		case LEFT_RIGHT:
			// A zero-width track leaves curValue unchanged; adding 0.5 rounds to nearest, so
			// thumbX 110 on the track above gives 100 * 99 / 198 = 50, plus 0.5, truncated to 50.
			if (rect.left != rect.right) {
				curValue = (int) (maxValue
						* (thumbX - rect.left - strokeWidth) /
						(rect.width() - strokeWidth * 2) + 0.5f);
			}
			break;
		case BOTTOM_TOP:
			if (rect.top != rect.bottom) {
				curValue = (int) (maxValue
						* (rect.bottom - thumbY - strokeWidth) /
						(rect.height() - strokeWidth * 2) + 0.5f);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * compute and update current color according to current value
	 */
	private void updateColor() {
		// The value is spread over the gaps between COLORS: with three entries iEnd is 2, so value
		// 0.75 gives index 1 and passes COLORS[1], COLORS[2] and fraction 0.5 to
		// SubDevUtil.blendColor.
		int iEnd = COLORS.length - 1;
		float value = (float) curValue / maxValue;
		// Values of 1 or more take the last color directly, since index + 1 would run past the
		// end.
		if (value >= 1f) {
			curColor = COLORS[iEnd];
		} else {
			int index = (int) (iEnd * value);
			curColor = SubDevUtil.blendColor(COLORS[index],
					COLORS[index + 1], iEnd * value - index);
		}
	}

	/**
	 * distance of the point(x1, y1) and point(x2, y2)
	 * 
	 * @return distance
	 */
	float distance(float x1, float y1, float x2, float y2) {
		return (float) Math
				.sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
	}

	void init() {
		Resources res = getResources();
		strokeWidth = res.getDimensionPixelSize(R.dimen.space_1);
		cornerRadius = res.getDimensionPixelSize(R.dimen.space_8);
		strokeColor = 0xff848ba1;

		/* prepare for painter */
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);

		// Decoded once here; the margins below and the thumb drawing both depend on it.
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sensor_colorlight_ic_colorpicker_thumb);

		/* image position offset */
		marginX = thumbBitmap.getWidth() / 2 - strokeWidth;
		marginY = thumbBitmap.getHeight() / 2 - strokeWidth;
	}

	void resize(int w, int h) {
		setupDrawable(w, h);
	}

	/**
	 * Hit area is the track bounds grown by the margins on each side, so a touch on a thumb
	 * overhanging an end still counts; returns false before the track exists.
	 */
	boolean isHit(float x, float y) {
	    boolean flag = false;
	    if (track != null) {
            Rect rect = track.getBounds();
            int offsetX = (int) marginX;
            int offsetY = (int) marginY;
            if (x >= rect.left - offsetX && x <= rect.right + offsetX
                    && y >= rect.top - offsetY && y <= rect.bottom + offsetY) {
                flag = true;
            }
        }
        return flag;
	}

	/**
	 * release the bitmap
	 */
	public void releaseBitmap() {
		recycleBitmap(thumbBitmap);
	}

	/**
	 * Rebuilds the track on each changed layout, then places the thumb from the stored curValue so
	 * the value survives resizing, and re-derives value and color from that position.
	 */
	void setupDrawable(int w, int h) {
		/* reset shape of the track drawable */
		track = new GradientDrawable(orientation, COLORS);
		((GradientDrawable) track).setStroke(strokeWidth, strokeColor);
		((GradientDrawable) track).setCornerRadius(cornerRadius);
		setDrawableBounds(w, h);

		/* recompute current value with new drawable location */
		updateThumbPosition(curValue);
		computeValue();
		updateColor();

		/* init stroke paint */
		if (strokePaint == null) {
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setFilterBitmap(true);
			strokePaint.setColor(strokeColor);
		}
	}

	void setDrawableBounds(int w, int h) {
		// Zero or negative sizes are ignored and the computed size is floored at 0; for example, w
		// 300, no padding and marginX 19 give left 19 and right 19 + 262 = 281.
		if (track != null && w > 0 && h > 0) {
			int width = Math.max(w - getPaddingLeft() - getPaddingRight()
					- (int) (marginX * 2), 0);
			int height = Math.max(h - getPaddingTop() - getPaddingBottom()
					- (int) (marginY * 2), 0);
			track.setBounds((int) marginX, (int) marginY, (int) marginX + width,
					(int) marginY + height);
		}
	}

	/**
	 * @return the progress
	 */
	public float getCurValue() {
		return curValue;
	}

	/**
	 * @return the max value
	 */
	public int getMaxValue() {
		return maxValue;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (track != null) {
			// The track is half transparent while the view is disabled.
			track.setAlpha(isEnabled() ? 255 : 127);
			track.draw(canvas);
			Rect bounds = track.getBounds();

			Rect srcRecZoom;
			RectF desRectZoom;
			// The thumb is drawn at its natural size, centred on (thumbX, thumbY).
			if (showThumb) {
				int width = thumbBitmap.getWidth();
				int height = thumbBitmap.getHeight();
				float left = thumbX - width / 2.0f;
				float top = thumbY - height / 2.0f;

				srcRecZoom = new Rect(0, 0, width, height);
				desRectZoom = new RectF(left, top, left + width, top + height);
				canvas.drawBitmap(thumbBitmap, srcRecZoom, desRectZoom,
						bitmapPaint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only on a changed layout: rebuild the track for the new size, then call onTouchAt at the
		// thumb's own position so the listener learns the current value and color.
		if (changed) {
			resize(right - left, bottom - top);
			/* -1: not a touch action */
			onTouchAt(thumbX, thumbY, -1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A DOWN outside the hit area is consumed but starts no drag, so the moves that
				// follow are ignored.
				boolean isHit = isHit(x, y);
				if (isHit) {
					showThumb = true;
					downInPan = true;
				} else {
					return true;
				}
				break;

			}

			// Runs for DOWN, MOVE and UP alike, so the listener gets the final UP position before
			// downInPan is cleared.
			if (downInPan) {
				onTouchAt(x, y, action);
			}

			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downInPan = false;
				break;

			}
			return true;
		}
		// A disabled view does not consume touches.
		return false;
	}

	/**
	 * @param curValue
	 *            the progress to set
	 */
	public void setCurValue(int curValue) {
		// Clamped to 0..maxValue, so 150 with maxValue 100 becomes 100; unlike a touch, no
		// listener callback follows.
		curValue = Math.max(0, Math.min(curValue, maxValue));
		if (this.curValue != curValue) {
			this.curValue = curValue;
			updateThumbPosition(curValue);
			computeValue();
			updateColor();
			invalidate();
		}
	}

	/**
	 * @param isShowThumb
	 *            whether or not to show the thumb
	 */
	public void setIsShowThumb(boolean isShowThumb) {
		// XOR: redraws only when the flag actually changes.
		if (this.showThumb ^ isShowThumb) {
			this.showThumb = isShowThumb;
			invalidate();
		}
	}

	/**
	 * @param listener
	 *            on color change listener
	 */
	public void setListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * @param maxValue
	 *            the max value
	 */
	public void setMaxValue(int maxValue) {
		if (this.maxValue != maxValue) {
			this.maxValue = maxValue;
			// The thumb is placed for the current value under the new maximum, then value and
			// color are re-derived from that position.
			updateThumbPosition(curValue);
			computeValue();
			updateColor();
			invalidate();
		}
	}

	@Override
	public String toString() {
		return "RectColorPickerView{" + ", mMarginX=" + marginX + ", mMarginY="
				+ marginY + ", mThumbX=" + thumbX + ", mThumbY=" + thumbY
				+ ", isShowThumb=" + showThumb + ", mStrokeWidth="
				+ strokeWidth + ", mStrokeColor="
				+ Integer.toHexString(strokeColor) + ", mCurValue=" + curValue
				+ ", mMaxValue=" + maxValue + ", mCurColor="
				+ Integer.toHexString(curColor) + ", isDownInPan="
				+ downInPan + "} " + super.toString();
	}

	public void release() {
		// recycleBitmap skips a null or already recycled bitmap.
		releaseBitmap();
	}
}
