/*
 * Draws a section header over the top of the list and turns taps on it into item clicks. On every
 * dispatchDraw, updatePinnedView finds the nearest header at or above the first visible row, gets
 * or reuses its view from the adapter, measures it to the list's inner width and works out how far
 * the next header pushes it up; dispatchDraw then paints it over the rows. The cached view, its
 * position and its type persist between frames; the data set observer and setAdapter reset the
 * position so the next frame rebinds. dispatchTouchEvent uses the same rectangle to tell a tap on
 * the header from a scroll.
 */
package com.jalvanor.car.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose adapter marks some view types as section headers. While the list scrolls, the
 * header of the section at the top stays pinned above the rows; the next header pushes it up and
 * out. A tap on the pinned header is an item click on that header's position.
 * <p>
 * With an adapter that is not a {@link PinnedSectionListAdapter}, it is a plain ListView.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of a PinnedSectionListView: tells which view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * viewType is the value the adapter's getItemViewType returns for a row.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Built by the adapter but never added to the list as a child; it is measured, laid out and
     * drawn by hand here.
     */
    private View pinnedView;
    /**
     * -1 forces the next draw to fetch the header view again; also the position given to
     * performItemClick.
     */
    private int pinnedPosition = -1;
    /**
     * Type of the cached view; a new header of the same type may reuse it as convertView.
     */
    private int pinnedViewType;
    /**
     * Zero or negative: how far the pinned header is drawn above the top padding while the next
     * header pushes it out.
     */
    private int pinnedOffset;

    private ListAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebind the pinned header on the next draw.
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    /**
     * Distance a finger may move from its down point and still count as a tap on the header.
     */
    private final int touchSlop;
    private boolean touchOnPinned;
    private float downX, downY;

    public PinnedSectionListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Drops the old adapter's observer and the cached header before switching, so no view from the
     * old data is drawn; the observer goes on the adapter passed in, not on any header wrapper the
     * list makes.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observedAdapter = adapter;
        }
    }

    /**
     * Unwraps HeaderViewListAdapter to reach the caller's adapter; positions are still taken from
     * the wrapper, which counts header rows.
     */
    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * Position in list terms (header rows counted), as the list's own adapter sees it.
     */
    private boolean isPinned(ListAdapter adapter, PinnedSectionListAdapter pinnedAdapter, int position) {
        // Out-of-range positions are never headers, so callers may probe past the end.
        if (position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int viewType = adapter.getItemViewType(position);
        // Negative types are list headers, footers and ignored rows.
        return viewType >= 0 && pinnedAdapter.isItemViewTypePinned(viewType);
    }

    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        PinnedSectionListAdapter pinnedAdapter = getPinnedAdapter();
        // With no children there is no first row to measure against.
        int count = getChildCount();
        if (adapter == null || pinnedAdapter == null || count == 0) {
            pinnedView = null;
            return;
        }

        int first = getFirstVisiblePosition();
        int section = -1;
        // Walks back from the first visible row to the nearest header: with headers at 0 and 5 and
        // row 7 first on screen, section is 5. The min keeps the start inside the adapter if the
        // data has shrunk.
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, pinnedAdapter, i)) {
                section = i;
                break;
            }
        }
        // No section above, or the section header itself is still fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            // The header drawn in the list already shows, so nothing is pinned over it.
            pinnedView = null;
            return;
        }

        // Inner width between paddings; zero or less before layout, when nothing can be measured.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            pinnedView = null;
            return;
        }
        // The view is rebuilt only when none exists, the section changed, or the list width
        // changed; otherwise the cached one is drawn again.
        if (pinnedView == null || section != pinnedPosition || pinnedView.getWidth() != width) {
            int viewType = adapter.getItemViewType(section);
            View convertView = (pinnedView != null && viewType == pinnedViewType) ? pinnedView : null;
            View view = adapter.getView(section, convertView, this);
            if (view == null) {
                pinnedView = null;
                return;
            }
            // A positive fixed layout height is measured exactly; wrap_content and match_parent
            // are negative, so they get an unspecified spec and the view's natural height.
            int heightSpec;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            // Laid out at the origin; dispatchDraw moves it into place with a canvas translate.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
            pinnedViewType = viewType;
        }

        // The next visible section header pushes the pinned one up.
        pinnedOffset = 0;
        // With zero top padding, a 40 px header and the next header's top at 25 px, pinnedOffset
        // is 25 - 40 = -15, so the pinned header ends exactly where the next one begins.
        int pinnedBottom = getPaddingTop() + pinnedView.getHeight();
        // Starts at child 1 because child 0 lies under the pinned header.
        for (int i = 1; i < count; i++) {
            if (isPinned(adapter, pinnedAdapter, first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedBottom) {
                    pinnedOffset = top - pinnedBottom;
                }
                // Only the first header below counts, even when it does not yet touch the pinned
                // one.
                break;
            }
        }
    }

    /**
     * Recomputed on every frame after the rows are drawn, so the header tracks scrolling without a
     * scroll listener and always paints over the rows.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        canvas.save();
        // Clips to the padded area so a header being pushed up disappears at the top padding
        // instead of drawing into it.
        canvas.clipRect(left, top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(left, top + pinnedOffset);
        if (pinnedView.getBackground() == null) {
            // Rows must not show through a header that has no background of its own.
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            // Fills with the cache color hint, or white when none is set.
            canvas.drawColor(getCacheColorHint() != 0 ? getCacheColorHint() : Color.WHITE);
        }
        pinnedView.draw(canvas);
        canvas.restore();
    }

    /**
     * Hit test over the same rectangle dispatchDraw paints, pinnedOffset included, so a header
     * half pushed out only catches taps on its visible part.
     */
    private boolean isOnPinnedView(float x, float y) {
        if (pinnedView == null) {
            return false;
        }
        int top = getPaddingTop() + pinnedOffset;
        return x >= getPaddingLeft() && x < getWidth() - getPaddingRight()
                && y >= top && y < top + pinnedView.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only watches the gesture; every event except a tap on the header still reaches the list.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A header shown at the moment of the down event marks the gesture as a possible
                // header tap.
                touchOnPinned = isOnPinnedView(ev.getX(), ev.getY());
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnPinned && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    // A drag that starts on the header scrolls the list as usual.
                    touchOnPinned = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchOnPinned && pinnedView != null) {
                    touchOnPinned = false;
                    // The row under the header must not take the tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Sends the list a cancel built from the up event, so any pressed row below is
                    // released without a click.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    int position = pinnedPosition;
                    // Fires the list's item click for the header's position, with the pinned view
                    // as the clicked view.
                    performItemClick(pinnedView, position, getAdapter().getItemId(position));
                    // Consumes the up event so the list never sees it.
                    return true;
                }
                // Any other up event clears the flag and goes on to the list as usual.
                touchOnPinned = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnPinned = false;
                break;
        }
        // Down and move events reach the list even on the header, so a drag starting there still
        // scrolls.
        return super.dispatchTouchEvent(ev);
    }
}
