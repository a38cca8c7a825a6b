/*
 * Second registration step: reuses the inherited route screen to collect home and company places
 * and, at the same time, asks the Baidu location client for one fix of the device's city and
 * coordinates. Pressing Next checks the inherited homeData and companyData. It then adds both
 * places and the fix to the extras received from step one and opens step three. If no fix has
 * arrived by then, the location fields still hold their defaults, 0.0 and null.
 */
package com.jalvanor.car.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvanor.car.activity.usercenter.LinesActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;

public class Setup2Activity extends LinesActivity implements BDLocationListener {
	/**
	 * Keys under which this step adds values to the shared registration Bundle; the final step
	 * reads them back.
	 */
	public static final String REG_VAL_HOME_LON = "lonHome";
	public static final String REG_VAL_HOME_LAT = "latHome";
	public static final String REG_VAL_HOME_LOC = "locHome";

	public static final String REG_VAL_COMPANY_LON = "lonCompany";
	public static final String REG_VAL_COMPANY_LAT = "latCompany";
	public static final String REG_VAL_COMPANY_LOC = "locCompany";

	public static final String REG_VAL_LONGITUDE = "longitude";
	public static final String REG_VAL_LATITUDE = "latitude";
	public static final String REG_VAL_CITY = "city";

	String city;
	double longitude;
	double latitude;

	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 声明LocationClient类

		mLocationClient = new LocationClient(getApplicationContext());
		// The activity itself receives fixes through onReceiveLocation.
		mLocationClient.registerLocationListener(this);
		// The options apply before the client starts, so the first fix has them.
		setLocationOption();

		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	protected void onDestroy() {
		// Stops the client in case no fix arrived and onReceiveLocation never stopped it.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void initHead() {
		Head head = new Head(this, "常用路线(2/4)");
		head.initHead(true);
		head.setBtn("下一步");
		head.getBtn().setOnClickListener(onNextClickListener);
	}

	@Override
	protected void setData() {
	}

	View.OnClickListener onNextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Both routes are required; the doubles and names below are read from these Bundles
			// without further checks.
			if (homeData == null || companyData == null) {
				Toast.makeText(Setup2Activity.this, "请填写常用路线!", Toast.LENGTH_LONG)
						.show();
			} else {

				// Extends the Bundle from step one, which already holds nickname and user type, so
				// every step's values reach the last step together.
				Bundle extras = getIntent().getExtras();

				extras.putString(REG_VAL_HOME_LON,
						String.valueOf(homeData.getDouble("longitude")));
				extras.putString(REG_VAL_HOME_LAT,
						String.valueOf(homeData.getDouble("latitude")));
				extras.putString(REG_VAL_HOME_LOC, // Home
						homeData.getString("name"));

				extras.putString(REG_VAL_COMPANY_LON,
						String.valueOf(companyData.getDouble("longitude")));
				extras.putString(REG_VAL_COMPANY_LAT,
						String.valueOf(companyData.getDouble("latitude")));
				extras.putString(REG_VAL_COMPANY_LOC, // Company
						companyData.getString("name"));

				extras.putString(REG_VAL_LONGITUDE, String.valueOf(longitude));
				extras.putString(REG_VAL_LATITUDE, String.valueOf(latitude));
				extras.putString(REG_VAL_CITY, city);

				Navigation.goRegisterSetup3(Setup2Activity.this, extras);
			}
		}
	};

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// gcj02 coordinates are requested and address data is enabled so that the fix carries a
		// city name.
		option.setCoorType("gcj02");
		option.setOpenGps(true);
		option.setIsNeedAddress(true);

		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Stopped on the first fix, so later movement does not overwrite the values stored here.
		mLocationClient.stop();
		city = bdLocation.getCity();
		longitude = bdLocation.getLongitude();
		latitude = bdLocation.getLatitude();

	}
}
