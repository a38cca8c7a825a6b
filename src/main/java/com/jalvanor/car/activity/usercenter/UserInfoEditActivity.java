/*
 * Edits the signed-in user's profile: initData loads that user's row from the local database into
 * userInfo and fills one value label per row. One click listener sends each row to a text-edit
 * activity, an action sheet, the date picker, the city selector, the car brand chooser or the
 * head-photo flow. Sheet, city and date choices go through ApiClient, and userInfo, the database
 * row and the label change only inside the reply listener. Text edits and the brand return through
 * onActivityResult, which writes the extras to userInfo, saves them with userInfoDao.update and
 * shows them. Every path changes the same userInfo, so initData must run before any handler.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.HeadPhotoUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.jalvanor.car.widget.ActionSheet;
import com.jalvanor.car.widget.CitySelect;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditActivity extends FragmentActivity implements ActionSheet.ActionSheetListener {
	/**
	 * The chosen label itself is sent to the server and stored as the marriage status, so the text
	 * of each entry is the persisted value.
	 */
	private static final String[] MarriageArray = new String[] { "保密", "单身", "恋爱中", "已婚", "同性" };
	/**
	 * Position is the value sent: the sheet index (0 or 1) goes to updateGender, and the entry at
	 * that index becomes the stored gender text.
	 */
	private static final String[] GenderArray = new String[] { "女", "男" };
	/**
	 * Indexed by user type id minus one: id 1 shows entry 0 and id 2 shows entry 1. initData,
	 * onOtherButtonClick and updateUserType all rely on this offset.
	 */
	private static final String[] UserTypeArray = new String[] { "乘客", "司机" };

	/**
	 * Wraps the embedded city panel; its done button runs onCityDoneClickListener, which reads the
	 * picked state and city back out of it.
	 */
	CitySelect citySelect;

	private ImageView iv_pic;
	private RelativeLayout rl_pic, rl_nickname, rl_sex, rl_birth, rlUserType, rl_city, rl_signature, rl_career, rl_appearLocation, rl_interest, rl_marriage, rl_brand, rl_model;

	private LocalUserInfo localUserInfo;
	/**
	 * The one in-memory profile row every handler changes; each change is followed by
	 * userInfoDao.update so the object, the database and the labels stay in step.
	 */
	private UserInfo userInfo;
	private UserInfoDao userInfoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit);
		setTheme(R.style.ActionSheetStyleIOS7);
		new Head(this, getIntent().getStringExtra("defaultText")).initHead(true);

		// initview must run first because initData writes into the row views that initview looks
		// up.
		initview();
		initData();
	}

	private void initview() {
		iv_pic = (ImageView) findViewById(R.id.iv_userInfo_edit_pic);
		rl_pic = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_pic);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_nickname);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_sex);
		rl_birth = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_birth);
		rlUserType = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_userType);
		rl_city = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_city);
		rl_marriage = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_marriage);
		rl_signature = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_signature);
		rl_career = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_career);
		rl_appearLocation = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_appearLocation);
		rl_interest = (RelativeLayout) findViewById(R.id.rl_userInfo_edit_interest);
		// The brand and model rows carry tv_ ids although they are RelativeLayouts; onClickNavItem
		// matches on these same ids.
		rl_brand = (RelativeLayout) findViewById(R.id.tv_userInfo_edit_car_brand);
		rl_model = (RelativeLayout) findViewById(R.id.tv_userInfo_edit_car_model);

		citySelect = new CitySelect(findViewById(R.id.rl_city_sel), onCityDoneClickListener);

		// All thirteen rows share one listener, which picks the action by the clicked view's id.
		rl_pic.setOnClickListener(onClickNavItem);
		rl_city.setOnClickListener(onClickNavItem);
		rl_nickname.setOnClickListener(onClickNavItem);
		rl_signature.setOnClickListener(onClickNavItem);
		rl_career.setOnClickListener(onClickNavItem);
		rl_marriage.setOnClickListener(onClickNavItem);
		rl_appearLocation.setOnClickListener(onClickNavItem);
		rl_interest.setOnClickListener(onClickNavItem);
		rl_sex.setOnClickListener(onClickNavItem);
		rl_birth.setOnClickListener(onClickNavItem);
		rlUserType.setOnClickListener(onClickNavItem);
		rl_brand.setOnClickListener(onClickNavItem);
		rl_model.setOnClickListener(onClickNavItem);
	}

	private void initData() {
		localUserInfo = LocalUserInfo.form(this);
		DaoSession daoSession = CustomApplication.getDaoSession();
		userInfoDao = daoSession.getUserInfoDao();
		// The row is keyed by the locally stored user id; every later update writes back to this
		// same row.
		userInfo = userInfoDao.load(localUserInfo.getUserId());
		ImageLoaderUtil.displayHeadImage(userInfo.getProfilePhoto(), iv_pic);
		setItemValue(rl_nickname, userInfo.getUserName());
		setItemValue(rl_sex, userInfo.getGender());
		setItemValue(rl_birth, userInfo.getDateofBirth());
		// With user type id 2 this reads UserTypeArray[1], the second label.
		setItemValue(rlUserType, UserTypeArray[userInfo.getUserTypeId() - 1]);
		// State and city are joined with one space; the city-done reply rebuilds the label in the
		// same form.
		setItemValue(rl_city, userInfo.getState() + " " + userInfo.getCity());
		setItemValue(rl_marriage, userInfo.getMarriageStatus());
		setItemValue(rl_signature, userInfo.getSignature());
		setItemValue(rl_career, userInfo.getCareer());
		setItemValue(rl_appearLocation, userInfo.getAppearLocation());
		setItemValue(rl_interest, userInfo.getInterest());
		setItemValue(rl_brand, userInfo.getCarBrand());
		setItemValue(rl_model, userInfo.getCarModel());
	}

	/**
	 * Every row layout holds a TextView with id tv_userInfo_edit_value, and the value is written
	 * there.
	 */
	private void setItemValue(View view, String value) {
		((TextView) view.findViewById(R.id.tv_userInfo_edit_value)).setText(value);
	}

	/**
	 * Reads the shown text back, so the label, not userInfo, is what editors start from and what
	 * the gender check tests.
	 */
	private String getItemValue(View view) {
		return ((TextView) view.findViewById(R.id.tv_userInfo_edit_value)).getText().toString();
	}

	private final View.OnClickListener onClickNavItem = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rl_userInfo_edit_pic:
				// Starts the head-photo flow; its results come back to onActivityResult as
				// PHOTO_TAKE or PHOTO_PICK and then PHOTO_CROP.
				HeadPhotoUtil.take_photo(UserInfoEditActivity.this);
				break;
			case R.id.rl_userInfo_edit_nickname:
				gotoTextEdit(EditNickNameActivity.class, getItemValue(rl_nickname), REQUEST_EDIT_NICKNAME);
				break;
			case R.id.rl_userInfo_edit_birth:
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getSupportFragmentManager(), "datePicker");
				break;
			case R.id.rl_userInfo_edit_sex:
				// Gender can be picked only while its label is blank; once it holds text, a tap
				// only shows a toast refusing the change.
				if (StringUtils.isNotBlank(getItemValue(rl_sex))) {
					Toast.makeText(UserInfoEditActivity.this, "对不起,性别不能变更!", Toast.LENGTH_LONG).show();
				} else {
					showGenderSheet();
				}
				break;
			case R.id.rl_userInfo_edit_userType:
				showUserTypeSheet();
				break;
			case R.id.rl_userInfo_edit_city:
				// Opens the selector preset to the stored state and city ids.
				citySelect.show(userInfo.getStateId(), userInfo.getCityId());
				break;
			case R.id.rl_userInfo_edit_marriage:
				showMarriageSheet();
				break;
			case R.id.rl_userInfo_edit_signature:
				gotoTextEdit(EditSignatureActivity.class, getItemValue(rl_signature), REQUEST_EDIT_SIGNATURE);
				break;
			case R.id.rl_userInfo_edit_career:
				gotoTextEdit(EditCareerActivity.class, getItemValue(rl_career), REQUEST_EDIT_CAREER);
				break;
			case R.id.rl_userInfo_edit_appearLocation:
				gotoTextEdit(EditAppearlocationActivity.class, getItemValue(rl_appearLocation), REQUEST_EDIT_APPEARLOCATION);
				break;
			case R.id.rl_userInfo_edit_interest:
				gotoTextEdit(EditInterestActivity.class, getItemValue(rl_interest), REQUEST_EDIT_INTEREST);
				break;
			case R.id.tv_userInfo_edit_car_brand:
				// The brand chooser gets no starting value and answers with BrandName and BrandId
				// extras instead of textValue.
				Intent i = new Intent(UserInfoEditActivity.this, CarChoseActivity.class);
				startActivityForResult(i, REQUEST_EDIT_CAR_BRAND);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.tv_userInfo_edit_car_model:
				gotoTextEdit(EditCarModelActivity.class, getItemValue(rl_model), REQUEST_EDIT_CAR_MODEL);
				break;

			default:
				break;
			}
		}

	};

	private View.OnClickListener onCityDoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ApiClient api = new ApiClient(UserInfoEditActivity.this);
				// Only the city id is sent; the reply then copies state name, state id, city name
				// and city id from the selector into userInfo before saving.
				api.updateCity(citySelect.getCityId(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						userInfo.setState(citySelect.getState());
						userInfo.setStateId(citySelect.getStateId());
						userInfo.setCity(citySelect.getCity());
						userInfo.setCityId(citySelect.getCityId());
						userInfoDao.update(userInfo);
						setItemValue(rl_city, userInfo.getState() + " " + userInfo.getCity());
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Passes the current text under "textValue" and expects the edited text back under the same
	 * key; requestCode decides which field onActivityResult writes.
	 */
	private void gotoTextEdit(Class<?> clazz, String defValue, int requestCode) {
		startActivityForResult(new Intent(UserInfoEditActivity.this, clazz).putExtra("textValue", defValue), requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showGenderSheet() {
		// The tag is how onOtherButtonClick tells the three sheets apart, since all of them use
		// this activity as listener.
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setTag("gender").setCancelButtonTitle("取消").setOtherButtonTitles(GenderArray).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	public void showMarriageSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setTag("marriage").setCancelButtonTitle("取消").setOtherButtonTitles(MarriageArray).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	public void showUserTypeSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setTag("usertype").setCancelButtonTitle("取消").setOtherButtonTitles(UserTypeArray).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
		// Each sheet maps the index differently: gender sends the raw index, marriage sends the
		// label at that index, and user type sends index plus one, so index 1 becomes type 2.
		if ("gender".equals(actionSheet.getTag())) {
			updateGender(index);
		} else if ("marriage".equals(actionSheet.getTag())) {
			updateMarriage(MarriageArray[index]);
		} else if ("usertype".equals(actionSheet.getTag())) {
			updateUserType(index + 1);
		}
	}

	private void updateGender(final int gender) {
		try {
			ApiClient api = new ApiClient(this);
			// The local change sits inside the reply listener, so the label and database are
			// changed only once the server has answered.
			api.updateGender(gender, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					userInfo.setGender(GenderArray[gender]);
					userInfoDao.update(userInfo);
					setItemValue(rl_sex, userInfo.getGender());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateMarriage(final String value) {
		try {
			ApiClient api = new ApiClient(this);
			// The same string is sent, stored and shown, so the label matches the MarriageArray
			// entry exactly.
			api.updateMarriageStatus(value, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					userInfo.setMarriageStatus(value);
					userInfoDao.update(userInfo);
					setItemValue(rl_marriage, value);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateUserType(final int value) {
		ApiClient api = new ApiClient(this);
		// This call is not wrapped in a try, unlike the gender and marriage updates, because no
		// checked JSONException has to be caught here.
		api.updateUserType(value, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				userInfo.setUserTypeId(value);
				userInfoDao.update(userInfo);
				setItemValue(rlUserType, UserTypeArray[value - 1]);
			}
		});
	}

	/**
	 * Nothing happens on dismiss or cancel; a choice is handled only in onOtherButtonClick.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * These codes share one switch with HeadPhotoUtil's photo codes in onActivityResult, so all
	 * must differ; a duplicate case label would not compile.
	 */
	private static final int REQUEST_EDIT_NICKNAME = 0x1001;
	private static final int REQUEST_EDIT_SIGNATURE = 0x1002;
	private static final int REQUEST_EDIT_CAREER = 0x1003;
	private static final int REQUEST_EDIT_APPEARLOCATION = 0x1004;
	private static final int REQUEST_EDIT_INTEREST = 0x1005;
	private static final int REQUEST_EDIT_CAR_MODEL = 0x1006;
	private static final int REQUEST_EDIT_CAR_BRAND = 0x1008;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled editor or chooser leaves userInfo and the
		// label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HeadPhotoUtil.PHOTO_TAKE:
				// The camera wrote to the head camera file, so the crop is started on that file; a
				// gallery pick instead returns its image as the intent's data URI.
				HeadPhotoUtil.startActionCrop(this, Uri.fromFile(ImageLoaderUtil.getHeadCameraFile()));
				break;
			case HeadPhotoUtil.PHOTO_PICK:
				HeadPhotoUtil.startActionCrop(this, data.getData());
				break;
			case HeadPhotoUtil.PHOTO_CROP:
				// The cropped image is in the head crop file by now, and uploadHeadPic reads it
				// from there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploadHeadPic();
					}
				});
				break;
			case REQUEST_EDIT_NICKNAME:
				// Each text case does the same three steps: set the field from "textValue", save
				// the row, refresh that row's label.
				userInfo.setUserName(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_nickname, userInfo.getUserName());
				break;
			case REQUEST_EDIT_SIGNATURE:
				userInfo.setSignature(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_signature, userInfo.getSignature());
				break;
			case REQUEST_EDIT_CAREER:
				userInfo.setCareer(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_career, userInfo.getCareer());
				break;
			case REQUEST_EDIT_APPEARLOCATION:
				userInfo.setAppearLocation(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_appearLocation, userInfo.getAppearLocation());
				break;
			case REQUEST_EDIT_INTEREST:
				userInfo.setInterest(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_interest, userInfo.getInterest());
				break;
			case REQUEST_EDIT_CAR_MODEL:
				userInfo.setCarModel(data.getStringExtra("textValue"));
				userInfoDao.update(userInfo);
				setItemValue(rl_model, userInfo.getCarModel());
				break;
			case REQUEST_EDIT_CAR_BRAND:
				userInfo.setCarBrand(data.getStringExtra("BrandName"));
				// Name and id are stored together; a missing BrandId extra stores 0.
				userInfo.setCarBrandId(data.getIntExtra("BrandId", 0));
				userInfoDao.update(userInfo);
				setItemValue(rl_brand, userInfo.getCarBrand());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Re-encodes the cropped image as JPEG at quality 60 into a temporary file on external
	 * storage, uploads it, then stores and shows the ProfilePhoto value from the reply.
	 */
	private void uploadHeadPic() {
		// Indeterminate and cancelable. It is dismissed after the response whether or not the
		// JSON parses, or when the file cannot be made.
		final ProgressDialog pd = ProgressDialog.show(this, "提交中..", "提交中..请稍后....", true, true);
		try {
			File fImage = ImageLoaderUtil.getHeadCropFile();
			final File fUpload = new File(Environment.getExternalStorageDirectory(), "uploadtmp.jpg");
			// Removes a temp file left over from an earlier upload before writing the new one.
			if (fUpload.exists()) {
				fUpload.delete();
			}
			FileOutputStream tmpOutputFileStream = new FileOutputStream(fUpload);
			try {
				Bitmap bmp = BitmapFactory.decodeFile(fImage.getPath());
				bmp.compress(Bitmap.CompressFormat.JPEG, 60, tmpOutputFileStream);
			} finally {
				tmpOutputFileStream.close();
			}

			ApiClient api = new ApiClient(this);
			api.uploadProfile(fUpload.getPath(), new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					try {
						// The upload listener gets the raw reply text, so it is parsed here; a
						// missing ProfilePhoto key lands in the catch and shows the failure toast.
						JSONObject obj = new JSONObject(result);
						userInfo.setProfilePhoto(obj.getString("ProfilePhoto"));
						userInfoDao.update(userInfo);
						ImageLoaderUtil.displayHeadImage(userInfo.getProfilePhoto(), iv_pic);
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
					}
					pd.dismiss();
					// The temporary file is deleted only after the reply, whether or not parsing
					// succeeded.
					fUpload.delete();
				}
			});

		} catch (Exception ex) {
			// Any failure before the request is sent, such as a missing crop file or a write
			// error, ends here.
			ex.printStackTrace();
			pd.dismiss();
			Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static, so the system can make it again when the activity is recreated; it reads userInfo
	 * and the row views through the activity it is attached to.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The fragment has no state of its own; it reads the profile from the activity it is
			// attached to.
			UserInfo userInfo = ((UserInfoEditActivity) getActivity()).userInfo;
			Calendar c = Calendar.getInstance();
			try {
				if (StringUtils.isNotBlank(userInfo.getDateofBirth())) {
					// Birthdays use the form yyyy.MM.dd: "1990.05.03" gives year 1990, month 4
					// (Calendar months start at 0) and day 3. A blank or unparsable value leaves
					// the calendar at today.
					c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(userInfo.getDateofBirth()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			try {
				Calendar calendar = Calendar.getInstance();
				// The picker's month is zero-based, as Calendar expects, and the time-of-day
				// fields keep the current time.
				calendar.set(year, month, day);
				// Kept as a final local so the reply listener can reach the activity's fields.
				final UserInfoEditActivity activity = (UserInfoEditActivity) getActivity();
				ApiClient api = new ApiClient(activity);
				api.updateDateOfBirth(calendar.getTime(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						try {
							// The stored and shown birthday is the server's "dateofbirth" string,
							// not a locally formatted date.
							String birthday = json.getString("dateofbirth");
							activity.userInfo.setDateofBirth(birthday);
							activity.userInfoDao.update(activity.userInfo);
							activity.setItemValue(activity.rl_birth, birthday);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
