/*
 * Edits the user's two saved places, home and company. On opening, the screen shows the addresses
 * stored in the local database for the current user. Tapping a row opens the location selector;
 * its result is kept in homeData or companyData and shown right away. Saving sends all six values
 * to the server: any side not changed is resent from the stored record. Only after the server
 * accepts the save is the local record updated and the screen closed.
 */
package com.jalvanor.car.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.jalvanor.car.widget.AltUtil;

import org.json.JSONObject;

public class LinesActivity extends BaseActivity {
	static final int HOME_POI_REQ_CODE = 0x01;
	static final int COMPANY_POI_REQ_CODE = 0x02;
	/**
	 * Stays null until a home location has been picked; a non-null value marks an unsaved change.
	 */
	protected Bundle homeData;
	protected Bundle companyData;
	protected TextView tvHomeAddr;
	protected TextView tvCompanyAddr;
	UserInfo userInfo;
	UserInfoDao userInfoDao;
	RelativeLayout rlHomeAddr;
	RelativeLayout rlCompanyAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_editor);
		// Order matters: setData writes into the text views that initView looks up.
		initHead();
		initView();
		setData();
	}

	protected void initHead() {
		Head head = new Head(this, "常用地址");
		head.initHead(true);
		head.setBtn("保存");
		head.getBtn().setOnClickListener(onDoneClickListener);
	}

	protected void setData() {
		userInfoDao = CustomApplication.getDaoSession().getUserInfoDao();
		// Loads the locally stored row whose key is the logged-in user's id.
		userInfo = userInfoDao.load(getLocalUserInfo().getUserId());
		tvHomeAddr.setText(userInfo.getLocationHome());
		tvCompanyAddr.setText(userInfo.getLocationCompany());
	}

	private void initView() {
		rlHomeAddr = (RelativeLayout) findViewById(R.id.rl_home_addr);
		rlCompanyAddr = (RelativeLayout) findViewById(R.id.rl_company_addr);
		tvHomeAddr = (TextView) findViewById(R.id.tv_home_addr);
		tvCompanyAddr = (TextView) findViewById(R.id.tv_company_addr);
		rlHomeAddr.setOnClickListener(onHomeAddrClickListener);
		rlCompanyAddr.setOnClickListener(onCompanyAddrClickListener);
	}

	View.OnClickListener onHomeAddrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            Navigation.goLocationSelector(LinesActivity.this, HOME_POI_REQ_CODE, "家里地址");
		}
	};

	View.OnClickListener onCompanyAddrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            Navigation.goLocationSelector(LinesActivity.this, COMPANY_POI_REQ_CODE, "公司地址");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selector returns another result code, which leaves any earlier pick
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HOME_POI_REQ_CODE:
				// The selector's bundle is expected to carry "name", "latitude" and "longitude".
				homeData = data.getExtras();
				tvHomeAddr.setText(homeData.getString("name"));
				break;
			case COMPANY_POI_REQ_CODE:
				companyData = data.getExtras();
				tvCompanyAddr.setText(companyData.getString("name"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Converts a stored double to text, for example 31.25 becomes "31.25". A missing key gives
	 * null rather than the stored value.
	 */
	private String getLocationValue(Bundle data, String key) {
		return data.containsKey(key) ? String.valueOf(data.getDouble(key)) : null;
	}

	View.OnClickListener onDoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With nothing picked, no request is made and the dialog is never shown.
			if (homeData == null && companyData == null) {
				Toast.makeText(LinesActivity.this, "对不起,您未修改任何信息!", Toast.LENGTH_LONG).show();
			} else {
                AltUtil.showWaitDialog(LinesActivity.this, "正在保存", false);

				// Each of the six values falls back to the stored record when its side was not
				// changed. So picking only a home address still resends the company values
				// unchanged.
				final String latHome = homeData == null ? userInfo.getLatHome() : getLocationValue(homeData, "latitude");
                final String lonHome = homeData == null ? userInfo.getLonHome() : getLocationValue(homeData, "longitude");
				final String locHome = homeData == null ? userInfo.getLocationHome() : homeData.getString("name");
				final String latCompany = companyData == null ? userInfo.getLatCompany() : getLocationValue(companyData, "latitude");
				final String lonCompany = companyData == null ? userInfo.getLonCompany() : getLocationValue(companyData, "longitude");
				final String locCompany = companyData == null ? userInfo.getLocationCompany() : companyData.getString("name");

				// Longitude is passed before latitude for each place.
				getApiClient().updateScheduled(lonHome, latHome, locHome, lonCompany, latCompany, locCompany, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
                        AltUtil.dismissWaitDialog();
						// On an error, the picks are kept and the screen stays open, so the same
						// data can be saved again.
						if (ApiClient.hasError(jsonObject)) {
							Toast.makeText(LinesActivity.this, ApiClient.getErrorMessage(jsonObject), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(LinesActivity.this, "保存成功", Toast.LENGTH_LONG).show();
							userInfo.setLatHome(latHome);
							userInfo.setLonHome(lonHome);
							userInfo.setLocationHome(locHome);
							userInfo.setLatCompany(latCompany);
							userInfo.setLonCompany(lonCompany);
							userInfo.setLocationCompany(locCompany);
							// The local row changes only after the server confirms, so the two
							// stay in step.
							userInfoDao.update(userInfo);
							// Cleared only once saved, so a refused save can be sent again.
							homeData = null;
							companyData = null;
							finish();
						}
					}
				});
			}
		}
	};
}
