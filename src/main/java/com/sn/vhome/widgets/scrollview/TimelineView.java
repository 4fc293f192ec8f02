/*
 * Draws a horizontal day timeline: bars for the segments in lines, film-strip icons along the top
 * and bottom, tick marks with h:mm labels, shading on alternate hours and dots at alarm start
 * times. Ticks sit lineWidth pixels apart, 60 to an hour, and segment times are scaled by secWidth
 * = lineWidth / 60, so one tick spans 60 time units. Sizes come from the constructor; lineWidth,
 * padding and data come through the setters before a draw.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.TimeSegment;

import java.util.List;

/**
 * 进度条
 */

public class TimelineView extends View {
	private static final int gridColor = Color.parseColor("#7a7a7a");
	private static final int barColor = Color.parseColor("#999999");
	private static final int textColor = Color.parseColor("#1e1e1e");
	private static final int backgroundColor = Color.parseColor("#fdfdfd");
	private static final int hourShadeColor = Color.parseColor("#8c535353");
	private static final int alarmColor = Color.parseColor("#fff000");

	/**
	 * Preferred size used by onMeasure when positive; onDraw bounds all horizontal drawing by
	 * viewWidth rather than the measured width.
	 */
	private int viewWidth, viewHeight;
	private int textSize = 12;
	/**
	 * Blank margin on each side; time 0 sits at this x offset, and both margins are shaded.
	 */
	private int leftAndRightPaddingPx = 0;
	/**
	 * Film strips are lineWidth * iconRepeat pixels tall, and each film bitmap is drawn as a
	 * square of that side, 30 px with the defaults.
	 */
	private int iconRepeat = 3;
	private int lineWidth = 10;
	/**
	 * Pixels per time unit, kept at lineWidth / 60 by setLineWidth and 0 until that setter is
	 * first called.
	 */
	private float secWidth = 0;
	private String day;
	private List<TimeSegment> lines;
	private List<TimeSegment> alarms;
	/**
	 * Film icon, decoded from resources on the first draw and reused afterwards.
	 */
	private Bitmap filmBitmap;

	public TimelineView(Context context, int viewWidth, int viewHeight) {
		super(context);

		setViewHeight(viewHeight);
		setViewWidth(viewWidth);
	}

	/**
	 * columns is stored as the alarm list; nothing here triggers a redraw.
	 */
	public void setData(String day, List<TimeSegment> lines, List<TimeSegment> columns) {
		this.day = day;
		this.lines = lines;
		this.alarms = columns;
	}

	public List<TimeSegment> getAlarms() {
		return alarms;
	}

	public String getDay() {
		return day;
	}

	public int getLeftAndRightPaddingPx() {
		return leftAndRightPaddingPx;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public List<TimeSegment> getLines() {
		return lines;
	}

	public float getSecWidth() {
		return secWidth;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.setBackgroundColor(backgroundColor);

		int height = this.getHeight();
		if (filmBitmap == null)
			filmBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ipc_media_icon_film)).getBitmap();
		Bitmap film = filmBitmap;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setColor(barColor);
		// 最上面和下面的填充
		if (lines != null)
			for (int i = 0; i < lines.size(); i++) {
				TimeSegment line = lines.get(i);
				// Null, empty or reversed segments draw nothing.
				if (line == null || line.getStart() >= line.getEnd())
					continue;

				// E.g. lineWidth 10 (secWidth 1/6), padding 20, segment 3600 to 7200: the bar runs
				// from x 620 to 1220, cut at the right margin if it goes past.
				float start = line.getStart() * secWidth + leftAndRightPaddingPx;
				float end = start + (line.getEnd() - line.getStart()) * secWidth;
				if (end > viewWidth - leftAndRightPaddingPx)
					end = viewWidth - leftAndRightPaddingPx;
				canvas.drawRect(start, getPaddingTop(), end, height - getPaddingBottom(), paint);
			}

		if (film != null) {
			int start = leftAndRightPaddingPx;
			int end = leftAndRightPaddingPx;
			// 上下两条胶片
			while (end < viewWidth - leftAndRightPaddingPx) {
				// Tiles advance lineWidth * iconRepeat pixels from the left margin until one
				// reaches or passes the right margin, so the last tile may extend into it.
				end += (lineWidth * iconRepeat);
				canvas.drawBitmap(film, null, new Rect(start, getPaddingTop(), end, getPaddingTop() + lineWidth * iconRepeat), null);
				canvas.drawBitmap(film, null, new Rect(start, height - getPaddingBottom() - lineWidth * iconRepeat, end, height - getPaddingBottom()), null);
				start = end;
			}
		}

		// 绘制刻度线
		Paint textPaint = new Paint(paint);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.RIGHT);

		paint.setColor(gridColor);
		// Whole ticks between the margins; e.g. a 14440 px view with padding 20 and lineWidth 10
		// gives 1440, one full day.
		int tick = (viewWidth - leftAndRightPaddingPx * 2) / lineWidth;
		// Short ticks span the middle third of the padded height; the division is done in int
		// before widening to float.
		float timeline = (height - getPaddingTop() - getPaddingBottom()) / 3;
		float timelineTop = getPaddingTop() + timeline;
		float timelineBot = height - getPaddingBottom() - timeline;
		// Labels sit 10 px above the bottom film strip.
		float textY = height - getPaddingBottom() - 10 - lineWidth * iconRepeat;

		// Stepping by 5 makes the i % 5 test always true: every 30th tick gets a full-height line
		// and an h:mm label (none at 0), e.g. i = 90 prints 1:30 right-aligned 5 px left of the
		// line; the others get a middle-third line, each 1 px wide ending at its x.
		for (int i = 0; i <= tick; i += 5) {
			if (i % 5 == 0) {
				if (i % 30 == 0) {
					canvas.drawRect(leftAndRightPaddingPx + lineWidth * i - 1, getPaddingTop(), leftAndRightPaddingPx + lineWidth * i, height - getPaddingBottom(), paint);
					if (i != 0)
						canvas.drawText(String.format("%d:%02d", i / 60, i % 60), leftAndRightPaddingPx + lineWidth * i - 5, textY, textPaint);
				} else
					canvas.drawRect(leftAndRightPaddingPx + lineWidth * i - 1, timelineTop, leftAndRightPaddingPx + lineWidth * i, timelineBot, paint);
			}
		}

		// 绘制每小时背景
		paint.setColor(hourShadeColor);
		// Both side margins get the hour shade colour.
		canvas.drawRect(0, getPaddingTop(), leftAndRightPaddingPx, height - getPaddingBottom(), paint);

		for (int i = 0; i < 24; i++) {
			// Each hour is 60 * lineWidth pixels wide. Only every other hour gets the translucent
			// shade, so neighbouring hours can be told apart.
			if (i % 2 == 0)
				continue;
			// E.g. hour 1 with padding 20 and lineWidth 10 spans x 620 to 1220.
			int start = leftAndRightPaddingPx + i * 60 * lineWidth;
			int end = leftAndRightPaddingPx + (i + 1) * 60 * lineWidth;
			canvas.drawRect(start, getPaddingTop(), end, height - getPaddingBottom(), paint);
		}

		canvas.drawRect(viewWidth - leftAndRightPaddingPx, getPaddingTop(), viewWidth, height - getPaddingBottom(), paint);

		if (alarms != null) {
			paint.setColor(alarmColor);
			float y = (height - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
			for (int i = 0; i < alarms.size(); i++) {
				TimeSegment alarm = alarms.get(i);
				if (alarm == null)
					continue;
				// Only an alarm's start is drawn, as a dot centred vertically with radius
				// lineWidth / 2 in integer terms, 5 px with lineWidth 10.
				float x = alarm.getStart() * secWidth + leftAndRightPaddingPx;
				canvas.drawCircle(x, y, lineWidth / 2, paint);
			}

		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Try for a width based on our minimum
		int minw = 300;
		int minh = 200;
		// Sizes given to the constructor replace the 300 x 200 fallback when positive; AT_MOST
		// still caps them at the parent's limit.
		if (viewWidth > 0)
			minw = viewWidth;
		if (viewHeight > 0)
			minh = viewHeight;

		int w, h;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			w = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			w = Math.min(minw, widthSize);
		} else {
			w = minw;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			h = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			h = Math.min(minh, heightSize);
		} else {
			h = minh;
		}

		setMeasuredDimension(w, h);

	}

	public void setLeftAndRightPaddingPx(int leftAndRightPaddingPx) {
		this.leftAndRightPaddingPx = leftAndRightPaddingPx;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
		// Dividing by 60 makes one tick equal 60 time units; e.g. 10 gives secWidth about 0.167.
		this.secWidth = lineWidth / 60f;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}
}
