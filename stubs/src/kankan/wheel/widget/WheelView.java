// Stand-in for the kankan wheel widget: a vertical picker wheel. It holds an adapter and a
// current item, draws the current item in the middle with its neighbours above and below, and
// turns by dragging or by tapping a neighbour. Changes of the current item go to the changing
// listeners (old and new index); a drag or tap tells the scrolling listeners when it starts and
// finishes. A cyclic wheel wraps around at both ends.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    static final int DEFAULT_VISIBLE_ITEMS = 5;
    static final int DEFAULT_TEXT_SIZE = 18;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private float lastTouchY;
    private float downY;
    private boolean scrolling;
    private int touchSlop;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // A shorter list than before would leave the current item past its end.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the item at the given index. An index outside the items wraps round on a cyclic
     * wheel and is ignored on any other. The stand-in does not animate: the item changes at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getTextSizePx() {
        int sp = viewAdapter == null ? DEFAULT_TEXT_SIZE : viewAdapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        return Math.max(1, (int) (getTextSizePx() * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(getTextSizePx());
        float maxWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                maxWidth = Math.max(maxWidth, textPaint.measureText(text.toString()));
            }
        }
        int width = (int) maxWidth + (int) getTextSizePx() * 2 + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        float top = centreY - itemHeight / 2f;
        float bottom = centreY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);

        if (count == 0) {
            return;
        }
        textPaint.setTextSize(getTextSizePx());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        int side = (visibleItems + 1) / 2;
        for (int offset = -side; offset <= side; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            if (offset == 0) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setColor(Color.GRAY);
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            // Only the adapter's item text is drawn here. kankan's wheel draws the item views its
            // adapter returns.
            canvas.drawText(text.toString(), centreX, centreY + offset * itemHeight + baselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastTouchY = downY;
                scrolling = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    notifyScrollingStarted();
                }
                if (scrolling) {
                    int itemHeight = getItemHeight();
                    // Dragging turns the wheel only in whole items. The kankan wheel scrolls
                    // smoothly by pixels and keeps turning with a fling after release; this stub
                    // does neither.
                    int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
                    if (steps != 0) {
                        // Dragging down brings the earlier items into the middle.
                        moveBy(-steps);
                        lastTouchY += steps * itemHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    // A tap on a neighbour turns the wheel to it.
                    float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centreY) / getItemHeight());
                    if (steps != 0) {
                        notifyScrollingStarted();
                        moveBy(steps);
                        notifyScrollingFinished();
                    } else {
                        performClick();
                    }
                } else {
                    // The wheel stops as soon as the finger is lifted, so the scrolling listeners
                    // hear of the finish at once. In kankan's wheel, the finish is reported only
                    // after the fling and the settling onto an item end.
                    scrolling = false;
                    notifyScrollingFinished();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Turns the wheel by the given number of items, stopping at the ends unless it is cyclic.
     */
    private void moveBy(int steps) {
        int target = currentItem + steps;
        if (!cyclic) {
            target = Math.max(0, Math.min(getItemsCount() - 1, target));
        }
        setCurrentItem(target);
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
