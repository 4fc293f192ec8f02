/*
 * Expanded grid that draws divider lines over its cells after the children are drawn, in a color
 * read from the LineGridView styleable attributes. Each cell gets a right line, a bottom line or
 * both depending on its column and row, and the empty cells of an incomplete last row are given
 * right lines as if they existed.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sn.vhome.Styleable;

/**
 * 可展开的网格控件，自带分割线效果
 */
public class LineGridView extends ExpendGridView {

    private int lineColor;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 初始分割线变量
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LineGridView);
        // Index 0 is the first attribute of the styleable array; gray is used when the attribute
        // is absent.
        lineColor = a.getColor(0, Color.GRAY);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (getChildCount() == 0)
            return;

        View oneView = getChildAt(0);
        if(oneView == null)
            return;

        int width = getWidth();
        int oneWidth = oneView.getWidth();
        // The column count is inferred from the first child's width; a 600 px grid with 200 px
        // cells gives 3 columns.
        int columns = width / oneWidth;
        int childCount = getChildCount();
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(lineColor);

        for (int i = 0; i < childCount; i++) {
            View nextRightView = getChildAt(i);
            // Cells in the last column get only a bottom line, so no line is drawn along the
            // grid's right edge.
            if ((i + 1) % columns == 0) {
                canvas.drawLine(nextRightView.getLeft(),
                        nextRightView.getBottom(),
                        nextRightView.getRight(),
                        nextRightView.getBottom(), p);
            } else if (i + 1 > childCount - (childCount % columns)) {
                canvas.drawLine(nextRightView.getRight(),
                        nextRightView.getTop(),
                        nextRightView.getRight(),
                        nextRightView.getBottom(), p);
            } else {
                canvas.drawLine(nextRightView.getRight(),
                        nextRightView.getTop(),
                        nextRightView.getRight(),
                        nextRightView.getBottom(), p);
                canvas.drawLine(nextRightView.getLeft(),
                        nextRightView.getBottom(),
                        nextRightView.getRight(),
                        nextRightView.getBottom(), p);
            }
        }

        // Extends the vertical lines across the missing cells: with 7 cells and 3 columns, 2 lines
        // are drawn, at the last cell's right edge and one cell width further.
        if (childCount % columns != 0) {
            for (int j = 0; j < (columns - childCount % columns); j++) {
                View lastView = getChildAt(childCount - 1);

                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
                        lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j,
                        lastView.getBottom(), p);
            }
        }
    }
}
