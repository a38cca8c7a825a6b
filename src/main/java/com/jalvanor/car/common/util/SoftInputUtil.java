/*
 * Shows, hides and checks the soft keyboard through InputMethodManager, and can make a container
 * hide it on a tap or fling. setClickHideSoftInput routes the container's touches to a
 * GestureDetector, whose listener hides the keyboard and sets every target view to GONE.
 * removeClickHideSoftInput undoes this by clearing the touch listener.
 */
package com.jalvanor.car.common.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window for the hide to
		// work.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftInput(Context context) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isActive(Context context) {
		return ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
	}

	public static void setClickHideSoftInput(Context context, View ctView, View... targetViews) {
		HideSoftInputGestureDetector hideGd = new HideSoftInputGestureDetector(
				context, ctView, targetViews);
		// GestureDetector needs a Looper on the creating thread, so call this from the UI thread.
		final GestureDetector gestureDetector = new GestureDetector(context, hideGd);

		ctView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The view handles the touch as before; a container that takes no touches still
				// keeps the gesture, so a tap on it is confirmed.
				boolean handled = gestureDetector.onTouchEvent(event);
				// The detector runs first so it sees every event, including ones the view
				// consumes.
				return v.onTouchEvent(event) || handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
			}
		});
	}

	public static void removeClickHideSoftInput(View ctView) {
		ctView.setOnTouchListener(null);
	}

	public static class HideSoftInputGestureDetector extends
			GestureDetector.SimpleOnGestureListener {
		private Context context;

		private View view;

		private View[] targetViews;

		/**
		 * @param context
		 * @param view
		 *            软键盘隐藏的View
		 * @param targetViews
		 *            要全部隐藏的控件
		 */
		public HideSoftInputGestureDetector(Context context, View view,
				View... targetViews) {
			this.context = context;
			this.view = view;
			this.targetViews = targetViews;

			view.requestLayout();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Acts only while the input method reports active, so when no keyboard is open a tap
			// leaves the target views visible.
			if (SoftInputUtil.isActive(context)) {
				SoftInputUtil.hideSoftInput(context, view);
				hideAllViews();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (SoftInputUtil.isActive(context)) {
				SoftInputUtil.hideSoftInput(context, view);
				hideAllViews();
			}

			return super.onSingleTapConfirmed(e);
		}

		private void hideAllViews() {
			// targetViews may be null or empty; in that case only the keyboard is hidden.
			if (targetViews != null) {
				for (View targetView : targetViews) {
					targetView.setVisibility(View.GONE);
				}
			}
		}
	}
}
