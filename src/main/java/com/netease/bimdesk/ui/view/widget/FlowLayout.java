/*
 * Places its children in rows from left to right. onMeasure measures the visible children, splits
 * them into lines, and keeps each line's children, width and height in three parallel lists.
 * onLayout reads those lists to place the children, so it relies on the last measure. Lines past
 * lineNum stay in the lists but are laid out at zero size and take no height.
 */
package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line where a child does not fit. At most
 * lineNum lines are shown; on the last line shown, endSpace px at the end are kept free (room for a
 * "more" hint). Children on further lines are not shown.
 */
public class FlowLayout extends ViewGroup {
    /**
     * lines, lineWidths and lineHeights share indexes: entry i of each describes line i.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineWidths = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private boolean horizontalCenter;
    private int lineNum = Integer.MAX_VALUE;
    private int endSpace;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsHorizontalCenter(boolean horizontalCenter) {
        this.horizontalCenter = horizontalCenter;
        requestLayout();
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
    }

    public void setEndSpace(int endSpace) {
        this.endSpace = endSpace;
        requestLayout();
    }

    /** The lines all children need at the last measured width, shown or not. */
    public int getCurrentRealLineNum() {
        return lines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every child fits on one line.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lines.clear();
        lineWidths.clear();
        lineHeights.clear();
        List<View> line = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int index = lines.size() - 1;
            int available = width - (index == lineNum - 1 ? endSpace : 0);
            // A line that is still empty never wraps, so a child wider than the space still gets a
            // line of its own.
            if (line != null && !line.isEmpty() && lineWidths.get(index) + child.getMeasuredWidth() > available) {
                line = null;
            }
            if (line == null) {
                line = new ArrayList<>();
                lines.add(line);
                lineWidths.add(0);
                lineHeights.add(0);
                // index now points at the new line.
                index++;
            }
            line.add(child);
            lineWidths.set(index, lineWidths.get(index) + child.getMeasuredWidth());
            lineHeights.set(index, Math.max(lineHeights.get(index), child.getMeasuredHeight()));
        }
        int usedWidth = 0;
        int usedHeight = 0;
        // Only shown lines count toward the size; with no visible children the size is just the
        // padding.
        for (int i = 0; i < Math.min(lineNum, lines.size()); i++) {
            usedWidth = Math.max(usedWidth, lineWidths.get(i));
            usedHeight += lineHeights.get(i);
        }
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            boolean shown = i < lineNum;
            int left = getPaddingLeft() + (horizontalCenter ? Math.max(0, (width - lineWidths.get(i)) / 2) : 0);
            for (View child : lines.get(i)) {
                if (shown) {
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    left += child.getMeasuredWidth();
                } else {
                    // Children of hidden lines get a zero-size frame at the origin, so they take
                    // no space; top below does not advance for those lines either.
                    child.layout(0, 0, 0, 0);
                }
            }
            top += shown ? lineHeights.get(i) : 0;
        }
    }
}
