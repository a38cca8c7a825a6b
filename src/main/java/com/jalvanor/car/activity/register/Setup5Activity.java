/*
 * Final registration step: reads every value the earlier steps put in the extras, sends a
 * verification code to the mobile number, and on Done submits the whole set with the typed code. A
 * successful registration stores the returned login info and uploads the cropped head image. A
 * background task then writes the login info and the returned photo URL into the local database
 * before opening the start screen. The send-code button stays disabled while a request or a
 * countdown is running, and the remaining seconds are kept in a field shared across sends.
 */
package com.jalvanor.car.activity.register;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.jalvanor.car.widget.AltUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Setup5Activity extends BaseActivity {

	/**
	 * Filled once by initRegValues from the incoming extras and passed unchanged to the register
	 * call.
	 */
	String mobile, password, nickName, gender;

	/**
	 * brandId is always set to 0 in initRegValues.
	 */
	int brandId, userType;
	String dateOfBirth, longitude, latitude, lonHome, latHome, locationHome,
			lonCompany, latCompany, locationCompany, cityName;

	String code;
	private EditText etCode;
	private TextView tvMobile, tvSendCode;
	private Timer timer;

	LocalUserInfo localUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setup5);

		Head head = new Head(this, "完成注册");
		head.initHead(true);
		head.setBtn("完成");
		head.getBtn().setOnClickListener(onDoneClickListener);

		initRegValues();
		initView();
		// Runs after initView because sendCode disables tvSendCode, which must already be found.
		sendCode();
	}

	private void initRegValues() {
		Bundle extras = getIntent().getExtras();
		mobile = extras.getString(Setup4Activity.REG_VAL_MOBILE);
		password = extras.getString(Setup4Activity.REG_VAL_PASSWORD);
		nickName = extras.getString(Setup1Activity.REG_VAL_NICKNAME);
		// gender and birth are read with literal keys rather than step constants; a missing key
		// yields null.
		gender = extras.getString("gender");
		brandId = 0;
		userType = extras.getInt(Setup1Activity.REG_VAL_USER_TYPE);
		dateOfBirth = extras.getString("birth");

		longitude = extras.getString(Setup2Activity.REG_VAL_LONGITUDE);
		latitude = extras.getString(Setup2Activity.REG_VAL_LATITUDE);
		lonHome = extras.getString(Setup2Activity.REG_VAL_HOME_LON);
		latHome = extras.getString(Setup2Activity.REG_VAL_HOME_LAT);
		locationHome = extras.getString(Setup2Activity.REG_VAL_HOME_LOC);
		lonCompany = extras.getString(Setup2Activity.REG_VAL_COMPANY_LON);
		latCompany = extras.getString(Setup2Activity.REG_VAL_COMPANY_LAT);
		locationCompany = extras.getString(Setup2Activity.REG_VAL_COMPANY_LOC);

		cityName = extras.getString(Setup2Activity.REG_VAL_CITY);
	}

	private void initView() {
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvMobile.setText(mobile);
		etCode = (EditText) findViewById(R.id.et_verfity_code);

		tvSendCode = (TextView) findViewById(R.id.tv_send_verifity_code);
		tvSendCode.setOnClickListener(onSendCodeClickListener);

	}

	/*
	 * send verification code
	 */
	int secondsLeft = 60;
	private View.OnClickListener onSendCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sendCode();
		}
	};

	/**
	 * Each call creates a new Timer and disables the button until the response or the end of the
	 * countdown. The shared secondsLeft goes back to 60 only when it reaches zero.
	 */
	private void sendCode() {
		timer = new Timer();
		tvSendCode.setEnabled(false);

		getApiClient().getRegisterVerificationCode(mobile,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						if (ApiClient.hasError(result)) {
							// An error stops the timer before anything was scheduled on it and
							// restores the button so the user can retry.
							timer.cancel();
							tvSendCode.setText("重新获取验证码");
							tvSendCode.setEnabled(true);
							Toast.makeText(Setup5Activity.this,
									ApiClient.getErrorMessage(result), Toast.LENGTH_LONG)
									.show();
						} else {
							// Ticks every 1000 ms starting now. The first tick shows "59秒后获取".
							// After secondsLeft hits 0 the next tick re-enables the button, resets it and
							// cancels the timer, about 61 ticks in all.
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									// The TimerTask runs on the Timer's own thread, so each tick
									// posts its view changes to the UI thread.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (secondsLeft > 0) {
												secondsLeft--;
												tvSendCode
														.setTextColor(getResources()
																.getColor(
																		R.color.textshallow));
												tvSendCode.setEnabled(false);
												tvSendCode
														.setText(secondsLeft + "秒后获取");
											} else {
												tvSendCode.setEnabled(true);
												tvSendCode
														.setTextColor(getResources()
																.getColor(
																		R.color.head_text));
												tvSendCode.setText("重新获取验证码");
												secondsLeft = 60;
												timer.cancel();
											}
										}
									});

								}
							}, 0, 1000);
						}
					}
				});
	}

	View.OnClickListener onDoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			code = etCode.getText().toString().trim();

			if (StringUtils.isBlank(code)) {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_LONG).show();
			} else {
				// The non-cancelable wait dialog covers the submit; the error branch below
				// dismisses it.
				AltUtil.showWaitDialog(Setup5Activity.this, "提交中..", false);
				getApiClient().register(mobile, nickName, gender, password,
						brandId, code, userType, dateOfBirth, longitude,
						latitude, lonHome, latHome, locationHome, lonCompany,
						latCompany, locationCompany, cityName,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(final JSONObject regResponse) {
								if (ApiClient.hasError(regResponse)) {
									Toast.makeText(Setup5Activity.this,
											ApiClient.getErrorMessage(regResponse),
											Toast.LENGTH_LONG).show();
									AltUtil.dismissWaitDialog();

								} else {
									// localUserInfo must be set here, before the upload, because
									// InitLoginInfo later reads the user id from it.
									localUserInfo = getLocalUserInfo();
									localUserInfo
											.setValuesByLoginInfo(regResponse);

									final File fImage = ImageLoaderUtil
											.getHeadCropFile();

									ApiClient client = new ApiClient(Setup5Activity.this);
									// The cropped head image file is uploaded with a fresh
									// ApiClient and deleted as soon as the response arrives.
									client.uploadProfile(fImage.getPath(),
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String uploadResponse) {

													fImage.delete();
													String photoUrl = "";
													try {
														JSONObject json = new JSONObject(
																uploadResponse);
														// The upload response must be JSON with a
														// ProfilePhoto field; otherwise the error is logged,
														// reported to MobclickAgent and the start screen
														// opens without saving the photo URL.
														photoUrl = json
																.getString("ProfilePhoto");

														// Passes the register response and photo URL as
														// params[0] and params[1], the order in which
														// doInBackground casts them.
														new InitLoginInfo()
																.execute(
																		regResponse,
																		photoUrl);
													} catch (JSONException e) {
														e.printStackTrace();
														MobclickAgent
																.reportError(
																		Setup5Activity.this,
																		e);
														Navigation
																.goStart(Setup5Activity.this);
													}

												}
											});
								}
							}
						});
			}

		}
	};

	/**
	 * Runs the database work off the UI thread; navigation happens in onPostExecute once it
	 * finishes.
	 */
	class InitLoginInfo extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPostExecute(Object result) {
			Navigation.goStart(Setup5Activity.this);
		}

		@Override
		protected Object doInBackground(Object... params) {
			DbHelper.initLoginInfo((JSONObject) params[0]);
			UserInfoDao userInfoDao = CustomApplication.getDaoSession()
					.getUserInfoDao();

			// Loads the row by the id that setValuesByLoginInfo stored, sets the new photo URL on
			// it and writes it back with update.
			UserInfo userInfo = userInfoDao.load(localUserInfo.getUserId());
			userInfo.setProfilePhoto((String) params[1]);

			userInfoDao.update(userInfo);

			return null;
		}

	}
}
