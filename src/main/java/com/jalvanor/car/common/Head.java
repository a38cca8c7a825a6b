/*
 * Sets up the shared header bar in an activity's content view. initHead looks up the back area,
 * right-side text button, right-side image and title. It hides the button and image, shows the
 * title, and makes the back area call the activity's onBackPressed. It must run after
 * setContentView and before the other methods, which use the views it stores.
 */
package com.jalvanor.car.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvanor.car.R;

public class Head {

    private String title;
    private String curPage;
    private Activity activity;
    private LinearLayout backView;
    private TextView btn;
    private ImageView take_photo;
    private Boolean isShowBtn = true;

    private TextView titleName;
    private TextView login;

    public Head(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public Head(Activity activity, String title, String curPage) {
        this.activity = activity;
        this.title = title;
        this.curPage = curPage;
    }

    public Head(Activity activity, boolean isShowBtn) {
        this.activity = activity;
        this.isShowBtn = isShowBtn;
    }

    public void initHead(boolean isBack) {
        backView = (LinearLayout) activity.findViewById(R.id.head_back);
        if (!isBack) {
            backView.setVisibility(View.GONE);
        }
        // The click handler is attached even when the back area is hidden, so it acts if the area
        // is shown later.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        btn = (TextView) activity.findViewById(R.id.head_r_tv);
        btn.setVisibility(View.GONE);
        take_photo = (ImageView) activity.findViewById(R.id.head_r_image);
        take_photo.setVisibility(View.GONE);
        titleName = (TextView) activity.findViewById(R.id.head_title);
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
     * setBtn also makes the button visible, whereas setBtnName only changes its text; getBtn hands
     * callers the view so they can attach their own click handling.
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
