// Stand-in for the kankan wheel widget: told when the user starts and finishes turning a
// WheelView.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
