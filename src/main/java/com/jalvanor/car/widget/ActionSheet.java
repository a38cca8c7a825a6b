/*
 * Shows a list of buttons as a support Fragment that builds its own views in code and lays them
 * over the activity. Builder packs the titles and flags into the arguments Bundle, creates the
 * fragment and calls show(), which adds it under a back stack entry named for that one instance.
 * onCreateView attaches the views; a button or background tap goes through dismiss(), which pops
 * that entry, and the back key pops it too. Both ways end in onDestroyView, which removes the
 * views and reports onDismiss with the isCancel flag. mDismissed keeps show() and dismiss() from
 * running twice.
 */
package com.jalvanor.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A list of choices that slides up from the bottom of the screen, with a cancel button under them.
 * It is a headless support Fragment: its views are laid over the activity's content view while the
 * fragment is attached, and it sits on the back stack, so the back key cancels it.
 * <p>
 * Create it with {@link #createBuilder(Context, FragmentManager)}, then {@link Builder#show()}.
 * The tag given to {@link Builder#setTag(String)} is the fragment tag, read back with getTag().
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    /**
     * All settings travel in the arguments Bundle, so they come back with the fragment when the
     * system recreates it; the listener is not part of them.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_BACK_STACK_NAME = "back_stack_name";

    /** View tag of the cancel button; the other buttons carry their index as tag. */
    private static final int CANCEL_BUTTON_INDEX = -1;

    /**
     * Held only in memory and set by Builder.show(); every callback checks it for null.
     */
    private ActionSheetListener mListener;
    /**
     * Starts true so the first show() gets through; it becomes false in show() and true again in
     * dismiss() and onDestroyView.
     */
    private boolean mDismissed = true;
    /**
     * Value handed to onDismiss: only a tap on a non-cancel button sets it false, so a close by
     * the back key reports true.
     */
    private boolean isCancel = true;

    /**
     * Parent the sheet's views were added to, kept so onDestroyView can remove them; null while no
     * views exist.
     */
    private ViewGroup mGroup;
    private FrameLayout mView;

    /**
     * onOtherButtonClick runs before the sheet is dismissed, with the index into the titles array;
     * onDismiss runs once per close, after the views are gone.
     */
    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Entry point; nothing is shown until the builder's show() is called.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    /**
     * A second call while showing returns without adding anything. The fragment is added with no
     * container id, so it gets no view slot of its own; commitAllowingStateLoss lets the add go
     * through even after the activity saved its state.
     */
    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The back stack entry is what lets the back key close the sheet and dismiss() find it
        // again by name.
        ft.addToBackStack(getBackStackName());
        ft.commitAllowingStateLoss();
        executePending(manager);
    }

    /**
     * The flag is set before popping so a nested call returns at once; when the fragment is not
     * attached (no FragmentManager) the sheet is only marked dismissed.
     */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        // POP_BACK_STACK_INCLUSIVE removes the named entry itself together with any entries added
        // above it.
        manager.popBackStack(getBackStackName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        executePending(manager);
    }

    public void setListener(ActionSheetListener listener) {
        mListener = listener;
    }

    /**
     * Runs the pending transaction at once so the sheet shows (or goes) on this call; when the
     * manager is already busy, the transaction simply runs later.
     */
    private static void executePending(FragmentManager manager) {
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called from inside another transaction: it runs with the next one.
        }
    }

    /**
     * Falls back to the shared name "ActionSheet" when the arguments carry none, as when show() is
     * called on a sheet not made by Builder.
     */
    private String getBackStackName() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(ARG_BACK_STACK_NAME);
        return name != null ? name : "ActionSheet";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated by the system: the listener is gone, so the sheet is shown again only as
            // far as the back stack says; cancel still closes it.
            mDismissed = false;
        }
    }

    /**
     * Runs after show() adds the fragment; prefers the activity's content view as parent and uses
     * the decor view only when that is not a ViewGroup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView();
        View content = getActivity().findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            mGroup = (ViewGroup) content;
        } else {
            mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        }
        // Added as the last child, so the sheet draws over everything already in the parent.
        mGroup.addView(mView);
        // The views are added above by hand; the fragment itself has no container.
        return null;
    }

    /**
     * Runs for every close, whether dismiss() or the back key popped the entry, so this is the one
     * place onDismiss is sent from.
     */
    @Override
    public void onDestroyView() {
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        mView = null;
        mGroup = null;
        // Popped by the back key or by dismiss(): either way the sheet is now closed.
        mDismissed = true;
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    /**
     * Builds a full-screen dimmed frame with a panel at the bottom: one button per other title,
     * each tagged with its index, then the cancel button set apart by a top margin, and starts the
     * panel's slide-in.
     */
    private FrameLayout createView() {
        Context context = getActivity();
        Bundle args = getArguments();

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Dimmed background; a tap on it cancels when allowed.
        root.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // A clickable root takes every tap on the dim area, so the content below never gets one,
        // even when touch-outside cancel is off.
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the arguments at tap time; the builder's default of false makes the
                // background tap do nothing.
                if (getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
                    isCancel = true;
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.rgb(238, 238, 238));
        // 10 dp, used both as panel padding and as the gap above cancel; at density 2.0 this is 20
        // px.
        int pad = dp(10);
        panel.setPadding(pad, pad, pad, pad);
        // Taps on the panel itself must not reach the background.
        panel.setClickable(true);
        // Full width and natural height, pinned by Gravity.BOTTOM to the bottom of the dimmed
        // frame.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(panel, panelParams);

        // With no other titles only the cancel button is shown.
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button bt = new Button(context);
                // Three titles get tags 0, 1 and 2, the index onClick passes to
                // onOtherButtonClick.
                bt.setTag(Integer.valueOf(i));
                bt.setText(titles[i]);
                bt.setOnClickListener(this);
                panel.addView(bt, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        Button cancel = new Button(context);
        // -1 can never clash with a title index, which starts at 0.
        cancel.setTag(Integer.valueOf(CANCEL_BUTTON_INDEX));
        cancel.setText(args.getString(ARG_CANCEL_TITLE));
        cancel.setOnClickListener(this);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = pad;
        panel.addView(cancel, cancelParams);

        // The Y values are fractions of the panel's own height: it starts one full height lower
        // and ends in place, so a 300 px panel rises 300 px over 200 ms.
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(200);
        panel.startAnimation(slideUp);

        return root;
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates: 10 dp at density 1.5
     * gives 15 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Ignores taps after dismissal has begun, such as a second tap before the views are removed.
     */
    @Override
    public void onClick(View v) {
        if (mDismissed) {
            return;
        }
        int index = ((Integer) v.getTag()).intValue();
        if (index == CANCEL_BUTTON_INDEX) {
            isCancel = true;
        } else {
            // The listener hears the index first; dismiss() then leads to onDismiss with isCancel
            // false.
            isCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, index);
            }
        }
        dismiss();
    }

    /**
     * Collects the settings; show() turns them into the fragment's arguments and shows it.
     */
    public static class Builder {

        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        /**
         * Used as the fragment tag unless setTag is called.
         */
        private String mTag = "actionSheet";
        /**
         * Defaults to false: unless enabled, a tap on the dim area does nothing.
         */
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * Returns the shown sheet so the caller can dismiss it or set another listener later.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);

            ActionSheet actionSheet = new ActionSheet();
            // Each sheet pops only its own back stack entry.
            args.putString(ARG_BACK_STACK_NAME, "ActionSheet@" + System.identityHashCode(actionSheet));
            // The arguments must be in place before show(), since the back stack name and
            // createView both read them.
            actionSheet.setArguments(args);
            actionSheet.setListener(mListener);
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }
}
