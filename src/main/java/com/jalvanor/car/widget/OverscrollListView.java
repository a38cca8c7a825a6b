/*
 * Overrides only overScrollBy, replacing the vertical overscroll limit ListView passes in with a
 * fixed distance computed once from the screen density in init(). Every constructor runs init() so
 * the limit is set however the view is created; the horizontal limit is passed through unchanged.
 */
package com.jalvanor.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can be pulled a little past its top and bottom edges and springs back when
 * released (bounded elastic overscroll). Otherwise a plain ListView.
 */
public class OverscrollListView extends ListView {

    /** How far past an edge the list may be pulled, in dp. */
    private static final int MAX_OVERSCROLL_DP = 60;

    private int maxOverscrollDistance;

    public OverscrollListView(Context context) {
        super(context);
        init(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp times density, truncated: at density 2.0 the list may move 120 px past an edge, at
        // 1.5 it may move 90 px.
        maxOverscrollDistance = (int) (MAX_OVERSCROLL_DP * density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Only the allowed distance changes; ListView itself springs back after the gesture.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverscrollDistance, isTouchEvent);
    }
}
