/*
 * Sets up the shared header bar inside a fragment's inflated view. initHead finds the back area,
 * right-side text button, right-side image and title within fragmentView, hides the button and
 * image, and shows the title. The setters and getters use the views initHead stored, so it must be
 * called first. Unlike Head, no click handling is attached to the back area.
 */
package com.jalvanor.car.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvanor.car.R;

public class FragmentHead {


    private View fragmentView;
    private LinearLayout backView;
    private TextView btn;
    private String title;
    private ImageView take_photo;
    private Boolean isShowBtn = true;

    private TextView titleName;
    private TextView login;

    private String curPage;

    public FragmentHead(View fragmentView, String title) {
        this.fragmentView = fragmentView;
        this.title = title;
    }

    public FragmentHead(View fragmentView, String title, String curPage) {
        this.fragmentView = fragmentView;
        this.title = title;
        this.curPage = curPage;
    }

    public FragmentHead(View fragmentView, boolean isShowBtn) {
        this.fragmentView = fragmentView;
        this.isShowBtn = isShowBtn;
    }

    /**
     * isBack false hides the back area; the button and image are hidden here until setBtn or
     * setTakeVis shows them.
     */
    public void initHead(boolean isBack) {
        backView = (LinearLayout) fragmentView.findViewById(R.id.head_back);
        if (!isBack) {
            backView.setVisibility(View.GONE);
        }
        btn = (TextView) fragmentView.findViewById(R.id.head_r_tv);
        btn.setVisibility(View.GONE);
        take_photo = (ImageView) fragmentView.findViewById(R.id.head_r_image);
        take_photo.setVisibility(View.GONE);
        titleName = (TextView) fragmentView.findViewById(R.id.head_title);
        titleName.setText(title);
    }

    public void setHeadTitle(String title) {
        titleName.setText(title);
    }

    public void setBtnName(String btnName) {
        btn.setText(btnName);
    }

    public TextView getBtn() {
        return btn;
    }

    /**
     * Makes the button visible and sets its text, whereas setBtnName only changes the text.
     */
    public void setBtn(String title) {
        btn.setVisibility(View.VISIBLE);
        btn.setText(title);
    }

    public ImageView getTake_photo() {
        return take_photo;
    }

    public void setTakeVis() {
        take_photo.setVisibility(View.VISIBLE);
    }

}
