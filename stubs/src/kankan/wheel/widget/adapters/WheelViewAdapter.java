// Stand-in for the kankan wheel widget: what a WheelView reads from its adapter: the number of
// items, the text of each and the text size (in sp) to draw it with.
package kankan.wheel.widget.adapters;

/**
 * Unlike kankan's interface, has no View-returning getItem.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);

    int getTextSize();
}
