// Stand-in for the kankan wheel widget: an adapter over an array; each item shows as its
// toString() text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // A null item gives empty text in this stub, unlike the kankan adapter, which throws on
        // toString.
        return item == null ? "" : item.toString();
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }
}
