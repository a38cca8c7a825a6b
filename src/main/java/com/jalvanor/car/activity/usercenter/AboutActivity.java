/*
 * Builds the about screen: it sets the layout and a titled head bar, makes three rows open other
 * screens through Navigation, and fills the version label from SoftInfo.
 */
package com.jalvanor.car.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.SoftInfo;

public class AboutActivity extends BaseActivity {
    /**
     * Each listener passes the activity as the context for Navigation, so tapping a row opens the
     * matching screen on top of this one.
     */
    private final View.OnClickListener onClickFeatures = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigation.goFeatures(AboutActivity.this);
        }
    };
    private final View.OnClickListener onClickLicense = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigation.goLicense(AboutActivity.this);
        }
    };
    private View.OnClickListener onFeedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Navigation.goFeedback(AboutActivity.this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.about);
        Head head = new Head(this, "关于车太闲");
        head.initHead(true);
        // The three rows share no state, so their wiring order does not matter.
        findViewById(R.id.rv_about_license).setOnClickListener(onClickLicense);
        findViewById(R.id.rv_about_features).setOnClickListener(onClickFeatures);
        findViewById(R.id.rl_feedback).setOnClickListener(onFeedbackClickListener);
        ((TextView)findViewById(R.id.tv_soft_version)).setText(String.format("车太贤 CTX %s",SoftInfo.getVersion(this)));
    }
}
