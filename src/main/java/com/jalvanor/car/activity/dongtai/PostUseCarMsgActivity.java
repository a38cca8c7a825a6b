/*
 * Builds a ride post from a departure time, a start place, an end place and a note, sends it to
 * the server, and opens a matching list for the new post. The place pickers are separate
 * activities started with request codes 1 and 2, and their result extras fill fromData and toData.
 * DateSelect runs a panel inside the layout with three wheels (day offset, hour, ten-minute slot),
 * and it reads and writes the shared departureTime Calendar. Submitting checks the fields, shows a
 * wait dialog and posts. postEventCallback closes the dialog, then either shows the server's error
 * or navigates by user type and finishes.
 */
package com.jalvanor.car.activity.dongtai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.SoftInputUtil;
import com.jalvanor.car.widget.AltUtil;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PostUseCarMsgActivity extends BaseActivity {
	static final int FROM_POI_REQ_CODE = 1;
	static final int TO_POI_REQ_CODE = 2;

	EditText edContent;
	Button btnSubmit;
	TextView tvDepartureTime;// 日程
	TextView tvFromAddr;
	TextView tvToAddr;
	DateSelect dateSelect;
	/**
	 * Read and written by initView, DateSelect and the submit handler, all through this one
	 * Calendar.
	 */
	Calendar departureTime;
	/**
	 * Extras from the place picker. Both stay null until a place is chosen, and the submit checks
	 * rely on that.
	 */
	Bundle fromData;
	Bundle toData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_use_car_msg);
		departureTime = Calendar.getInstance();
		initView();
	}

	private void initView() {
		Head head = new Head(this, "发布消息");
		head.initHead(true);
		head.setBtn("历史");
		edContent = (EditText) findViewById(R.id.et_content);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvDepartureTime = (TextView) findViewById(R.id.tv_departure_time);
		tvFromAddr = (TextView) findViewById(R.id.tv_from_addr);
		tvToAddr = (TextView) findViewById(R.id.tv_to_addr);
		dateSelect = new DateSelect(this);
		departureTime.set(Calendar.SECOND, 0);
		departureTime.set(Calendar.MILLISECOND, 0);
		// Rounds up to the next ten-minute mark, which is always ahead of now: 14:37 and 14:30
		// both give 40. At 14:55 the minute becomes 60, and the lenient Calendar carries that to
		// 15:00.
		departureTime.set(Calendar.MINUTE, (departureTime.get(Calendar.MINUTE) / 10 + 1) * 10);
		tvDepartureTime.setText(DateTimeUtil.timeLogic2(departureTime.getTime()));
		// Only user types 1 and 2 change the button text and hint; any other type keeps the
		// layout's defaults.
		switch (DbHelper.getUserInfo(getLocalUserInfo().getUserId()).getUserTypeId()) {
		case 1:
			btnSubmit.setText("寻找顺风车");
			edContent.setHint("备注:软妹子一枚,求带");
			break;
		case 2:
			btnSubmit.setText("遇见同路人");
			edContent.setHint("备注:3个空位,顺带");
			break;
		}
		head.getBtn().setOnClickListener(onHistoryClickListener);
		tvDepartureTime.setOnClickListener(onDepartureTimeClickListener);
		tvFromAddr.setOnClickListener(onFromAddrClickListener);
		tvToAddr.setOnClickListener(onToAddrClickListener);
		btnSubmit.setOnClickListener(onClickDone);
	}

	View.OnClickListener onDepartureTimeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View o) {
			dateSelect.show();
		}
	};
	View.OnClickListener onFromAddrClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View o) {
			Navigation.goLocationSelector(PostUseCarMsgActivity.this, FROM_POI_REQ_CODE, "出发地点");
		}
	};
	View.OnClickListener onToAddrClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View o) {
			Navigation.goLocationSelector(PostUseCarMsgActivity.this, TO_POI_REQ_CODE, "目的地");
		}
	};
	private final View.OnClickListener onHistoryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View o) {
			Navigation.goCarEventHistory(PostUseCarMsgActivity.this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the previous place and any error as they were.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case FROM_POI_REQ_CODE:
				// The bundle is kept whole because the submit step reads "name" and, when present,
				// "longitude" and "latitude" from it.
				fromData = data.getExtras();
				this.tvFromAddr.setText(fromData.getString("name"));
				// Clears the error set by an earlier failed submit.
				tvFromAddr.setError(null);
				break;
			case TO_POI_REQ_CODE:
				toData = data.getExtras();
				this.tvToAddr.setText(toData.getString("name"));
				tvToAddr.setError(null);
				break;
			}
	};

	private final View.OnClickListener onClickDone = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = edContent.getText().toString().trim();
			// The checks run in order, so each tap flags only the first missing field.
			if (fromData == null) {
				tvFromAddr.setError("请选择出发地点");
			} else if (toData == null) {
				tvToAddr.setError("请选择目的地");
			} else if (StringUtils.isBlank(content)) {
				edContent.setError("输入信息内容");
			} else {

				// Coordinates missing from the picker's result are sent as null rather than as a
				// default number.
				String fromLon = fromData.containsKey("longitude") ? String.valueOf(fromData.getDouble("longitude"))
						: null;
				String fromLat = fromData.containsKey("latitude") ? String.valueOf(fromData.getDouble("latitude"))
						: null;
				String fromLoc = fromData.getString("name");
				String toLon = toData.containsKey("longitude") ? String.valueOf(toData.getDouble("longitude")) : null;
				String toLat = toData.containsKey("latitude") ? String.valueOf(toData.getDouble("latitude")) : null;
				String toLoc = toData.getString("name");
				String time = DateTimeUtil.dateToString(departureTime.getTime(), "yyyy.MM.dd HH:mm");
				AltUtil.showWaitDialog(PostUseCarMsgActivity.this, null, false);
				getApiClient().postEvent(content, fromLon, fromLat, fromLoc, toLon, toLat, toLoc, time, postEventCallback);
			}
		}
	};
	/* 发布消息的回调 */
	private final Response.Listener<JSONObject> postEventCallback = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject json) {
			// Closed before any parsing, so the dialog goes away on the error path, the success
			// path and the exception path.
			AltUtil.dismissWaitDialog();
			try {

				if (ApiClient.hasError(json)) {
					Toast.makeText(PostUseCarMsgActivity.this, ApiClient.getErrorMessage(json),
							Toast.LENGTH_LONG).show();
				} else {

					// A missing or non-numeric PostId throws, which falls into the catch and shows
					// the failure toast instead of navigating.
					long postId = json.getLong("PostId");
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();

					// Type 1 opens the driver list and type 2 the passenger list for the new post;
					// any other type only closes the screen.
					switch (DbHelper.getUserInfo(getLocalUserInfo().getUserId()).getUserTypeId()) {
					case 1:
						Navigation.goSameWayDriver(PostUseCarMsgActivity.this, postId);
						break;
					case 2:
						Navigation.goSameWayPassenger(PostUseCarMsgActivity.this, postId);
						break;
					}
					PostUseCarMsgActivity.this.finish();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}
	};

	/**
	 * Shows and hides the date panel, fills its wheels from departureTime, and writes the wheel
	 * picks back when Done is tapped.
	 */
	class DateSelect implements OnWheelScrollListener, View.OnClickListener {
		/**
		 * These fields resolve views of the outer activity when the object is built, so DateSelect
		 * must be created after setContentView.
		 */
		View mainView = findViewById(R.id.date_select);
		View tvBack = findViewById(R.id.tv_back);
		View tvDone = findViewById(R.id.tv_done);
		WheelView whDay = (WheelView) findViewById(R.id.wh_day);
		WheelView whHour = (WheelView) findViewById(R.id.wh_hour);
		WheelView whMinute = (WheelView) findViewById(R.id.wh_minute);

		DateSelect(Context context) {
			tvBack.setOnClickListener(this);
			tvDone.setOnClickListener(this);
			// Each wheel's item index equals its value: the day offset from today, the hour, and
			// the minute divided by ten.
			whDay.setViewAdapter(new ArrayWheelAdapter<String>(context, getDayDataSource()));
			whHour.setViewAdapter(new ArrayWheelAdapter<String>(context, getHourDataSource()));
			whMinute.setViewAdapter(new ArrayWheelAdapter<String>(context, getMinuteDataSource()));
			((ArrayWheelAdapter<String>) whDay.getViewAdapter()).setTextSize(20);
			((ArrayWheelAdapter<String>) whHour.getViewAdapter()).setTextSize(20);
			((ArrayWheelAdapter<String>) whMinute.getViewAdapter()).setTextSize(20);
			whDay.addScrollingListener(this);
			whHour.addScrollingListener(this);
			whMinute.addScrollingListener(this);
			// Hours and minutes wrap around, while the day wheel has three fixed entries and stops
			// at its ends.
			whHour.setCyclic(true);
			whMinute.setCyclic(true);
			// Hidden until show is called.
			mainView.setVisibility(View.GONE);
		}

		private void show() {
			// The wheels are refilled from departureTime on every opening, so an edit left with
			// Back does not stay on the wheels.
			setDate();
			SoftInputUtil.hideSoftInput(PostUseCarMsgActivity.this, edContent);
			mainView.setVisibility(View.VISIBLE);
		}

		private void setDate() {
			Calendar curDay = Calendar.getInstance();
			// A departure time already past starts the wheels at now.
			if (departureTime.before(curDay)) {
				departureTime = curDay;
			}
			// Days apart, counted over the turn of a month or a year.
			whDay.setCurrentItem(Math.min(departureTime.get(Calendar.DAY_OF_YEAR) - curDay.get(Calendar.DAY_OF_YEAR)
					+ (departureTime.get(Calendar.YEAR) - curDay.get(Calendar.YEAR)) * curDay.getActualMaximum(Calendar.DAY_OF_YEAR),
					2));
			// The hour index is the 24-hour clock value, which matches the order in
			// getHourDataSource.
			whHour.setCurrentItem(departureTime.get(Calendar.HOUR_OF_DAY));
			// Integer division floors to the slot: minute 37 selects index 3, shown as 30.
			whMinute.setCurrentItem(departureTime.get(Calendar.MINUTE) / 10);
		}

		private String[] getDayDataSource() {
			return new String[] { "今天", "明天", "后天" };
		}

		private String[] getHourDataSource() {
			String[] hours = new String[24];
			for (int i = 0; i < 24; i++) {
				// Zero-padded labels, for example 7 becomes "07 点".
				hours[i] = String.format("%02d 点", i);
			}
			return hours;
		}

		private String[] getMinuteDataSource() {
			String[] minutes = new String[6];
			for (int i = 0; i < 6; i++) {
				// Index i labels minute i*10, so six entries cover 00 to 50.
				minutes[i] = String.format("%02d 分", i * 10);
			}
			return minutes;
		}

		public void onClick(View view) {
			switch (view.getId()) {
			// Back hides the panel without writing the wheels into departureTime.
			case R.id.tv_back:
				mainView.setVisibility(View.GONE);
				break;
			case R.id.tv_done:
				Calendar now = Calendar.getInstance();
				// The day is today's day of the year plus the wheel offset, so 0, 1 and 2 mean
				// today, tomorrow and the day after, counted from the moment Done is tapped.
				PostUseCarMsgActivity.this.departureTime.set(Calendar.DAY_OF_YEAR,
						now.get(Calendar.DAY_OF_YEAR) + whDay.getCurrentItem());
				PostUseCarMsgActivity.this.departureTime.set(Calendar.HOUR_OF_DAY, whHour.getCurrentItem());
				PostUseCarMsgActivity.this.departureTime.set(Calendar.MINUTE, whMinute.getCurrentItem() * 10);
				tvDepartureTime.setText(DateTimeUtil.timeLogic2(PostUseCarMsgActivity.this.departureTime.getTime()));
				mainView.setVisibility(View.GONE);
				break;
			}
		}

		/**
		 * Nothing happens when a wheel starts moving; only the finished position is checked.
		 */
		public void onScrollingStarted(WheelView wheel) {

		}

		/**
		 * When "today" is selected, this pulls the hour and minute forward so the pick is not
		 * before the next 10-minute slot. For example, at 14:37, hour 13 becomes 14, and minute
		 * index 2 becomes 4 (40); at 14:55 the slot is 15:00, and at 23:55 it is tomorrow.
		 */
		public void onScrollingFinished(WheelView wheel) {
			// Only the today entry limits the hour and minute; tomorrow and the day after accept
			// any time.
			if (whDay.getCurrentItem() <= 0) {
				Calendar curDay = Calendar.getInstance();
				int today = curDay.get(Calendar.DAY_OF_YEAR);
				curDay.add(Calendar.MINUTE, 10);
				// If ten minutes from now falls on the next day, today has no slot left, so the
				// day wheel moves to tomorrow and the hour and minute stay as picked.
				if (curDay.get(Calendar.DAY_OF_YEAR) != today) {
					whDay.setCurrentItem(1, true);
					return;
				}
				if (whHour.getCurrentItem() < curDay.get(Calendar.HOUR_OF_DAY)) {
					whHour.setCurrentItem(curDay.get(Calendar.HOUR_OF_DAY), true);
				}
				if (whHour.getCurrentItem() == curDay.get(Calendar.HOUR_OF_DAY)
						&& whMinute.getCurrentItem() < curDay.get(Calendar.MINUTE) / 10) {
					whMinute.setCurrentItem(curDay.get(Calendar.MINUTE) / 10, true);
				}
			}
		}
	}
}
