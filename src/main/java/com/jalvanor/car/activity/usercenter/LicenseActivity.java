/*
 * Shows the usage agreement by loading a bundled HTML file from the app's assets into a WebView,
 * under a header with a back button.
 */
package com.jalvanor.car.activity.usercenter;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;

public class LicenseActivity extends BaseActivity {

	private WebView wv_license;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license);
        new Head(this,"使用协议").initHead(true);
        wv_license = (WebView) findViewById(R.id.wv_license);
        wv_license.loadUrl("file:///android_asset/license.html");
        
	}

}
