/*
 * Collects the gender, birthday and head photo on the third registration screen and forwards them
 * with the extras received from the earlier steps. onCreate sets up the header and its next
 * button, wires the view listeners and clears any stale crop file. The birthday is kept in the
 * birth field, which the date dialog fills. The photo exists only as the crop file on disk,
 * written by the crop that onActivityResult starts after a camera or gallery result. The next
 * button checks gender, birthday and crop file in that order and shows a toast for the first one
 * missing.
 */
package com.jalvanor.car.activity.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.HeadPhotoUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Third step. It adds the gender ("男" or "女") and the birthday ("yyyy.MM.dd") to the Bundle from
 * the earlier steps. The head photo is taken or picked, then cropped into
 * ImageLoaderUtil.getHeadCropFile(), which Setup5Activity uploads after registering.
 */
public class Setup3Activity extends BaseActivity {
	/**
	 * Extras keys under which this step's gender and birthday travel to the later steps; readers
	 * must use the same strings.
	 */
	public static final String REG_VAL_GENDER = "gender";
	public static final String REG_VAL_BIRTH = "birth";

	private static final String GENDER_MALE = "男";
	private static final String GENDER_FEMALE = "女";

	private ImageView ivHeadPic;
	private RadioGroup rgGender;
	private TextView tvBirth;

	/**
	 * Birthday text from the date dialog, null until a date is set; both the next button and the
	 * birth dialog read it.
	 */
	private String birth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setup3);

		Head head = new Head(this, "个人信息(3/4)");
		head.initHead(true);
		head.setBtn("下一步");
		head.getBtn().setOnClickListener(onNextClickListener);

		initView();

		// A crop file left by an earlier session must not be uploaded as this user's photo.
		File cropFile = ImageLoaderUtil.getHeadCropFile();
		if (cropFile.exists()) {
			cropFile.delete();
		}
	}

	private void initView() {
		ivHeadPic = (ImageView) findViewById(R.id.iv_head_pic);
		rgGender = (RadioGroup) findViewById(R.id.rg_gender);
		tvBirth = (TextView) findViewById(R.id.tv_birth);

		ivHeadPic.setOnClickListener(onHeadPicClickListener);
		tvBirth.setOnClickListener(onBirthClickListener);
	}

	View.OnClickListener onNextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String gender = null;
			// With no button checked the group reports -1, which matches neither case, so gender
			// stays null and the first toast shows.
			switch (rgGender.getCheckedRadioButtonId()) {
			case R.id.rb_male:
				gender = GENDER_MALE;
				break;
			case R.id.rb_female:
				gender = GENDER_FEMALE;
				break;
			}

			if (gender == null) {
				Toast.makeText(Setup3Activity.this, "请选择性别!", Toast.LENGTH_LONG)
						.show();
			} else if (StringUtils.isBlank(birth)) {
				Toast.makeText(Setup3Activity.this, "请选择生日!", Toast.LENGTH_LONG)
						.show();
			} else if (!ImageLoaderUtil.getHeadCropFile().exists()) {
				Toast.makeText(Setup3Activity.this, "请选择头像!", Toast.LENGTH_LONG)
						.show();
			} else {
				// The incoming extras are extended, not replaced, so the values of steps 1 and 2
				// travel on to Setup5Activity.
				Bundle extras = getIntent().getExtras();
				extras.putString(REG_VAL_GENDER, gender);
				extras.putString(REG_VAL_BIRTH, birth);
				Navigation.goRegisterSetup4(Setup3Activity.this, extras);
			}
		}
	};

	View.OnClickListener onBirthClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance();
			// The picker opens on the date already chosen, else on today.
			if (StringUtils.isNotBlank(birth)) {
				try {
					// Parses the same dotted form the date dialog stores; on a parse failure c
					// simply keeps today's date.
					c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(birth));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			DatePickerDialog dialog = new DatePickerDialog(Setup3Activity.this, onDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			// Days after the current moment are disabled, so a future birthday cannot be chosen.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.show();
		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// For example, picking 5 March 1990 arrives as month 2 and becomes "1990.03.05"
			// through dateToBirthString.
			Calendar calendar = Calendar.getInstance();
			// The month is 0-based in both the picker and Calendar.
			calendar.set(year, month, day);
			birth = DateTimeUtil.dateToBirthString(calendar.getTime());
			tvBirth.setText(birth);
		}
	};

	View.OnClickListener onHeadPicClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HeadPhotoUtil.take_photo(Setup3Activity.this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results fall through untouched, so a cancelled crop leaves whatever crop file
		// existed before.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HeadPhotoUtil.PHOTO_TAKE:
				// The camera saved into getHeadCameraFile() through EXTRA_OUTPUT, so that file,
				// not the result Intent, is handed to the crop.
				HeadPhotoUtil.startActionCrop(this, Uri.fromFile(ImageLoaderUtil.getHeadCameraFile()));
				break;
			case HeadPhotoUtil.PHOTO_PICK:
				// A gallery result without a Uri is dropped and no crop starts.
				if (data != null && data.getData() != null) {
					HeadPhotoUtil.startActionCrop(this, data.getData());
				}
				break;
			case HeadPhotoUtil.PHOTO_CROP:
				showHeadPic();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the cropped head photo, if there is one. Decoded directly, because the file name never
	 * changes and a cached image would show an older crop.
	 */
	private void showHeadPic() {
		File cropFile = ImageLoaderUtil.getHeadCropFile();
		if (cropFile.exists()) {
			try {
				FileInputStream in = new FileInputStream(cropFile);
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream yields null for data it cannot decode, and the previous image then
				// stays shown.
				if (bmp != null) {
					ivHeadPic.setImageBitmap(bmp);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
