/*
 * Shows the feature description screen: a fixed layout under a header with a back button.
 */
package com.jalvanor.car.activity.usercenter;

import android.os.Bundle;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;

public class FeaturesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features);
        new Head(this, "功能说明").initHead(true);
    }
}
