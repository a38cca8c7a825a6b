/*
 * Shows another user's profile. onCreate reads the profile id from the launching intent, initView
 * binds the views and requests the profile, and the recData callback fills every field. recData
 * also stores the user id, name, photo, gender and the home and company coordinates that the later
 * click handlers use. setStatus then picks which buttons show, based on whether the profile is the
 * local user's own and whether the local friend cache marks the user as followed. Follow, unfollow
 * and remark edits call the API and then update that cache, while block and report goes through a
 * confirm dialog first.
 */
package com.jalvanor.car.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.widget.ActionSheet;
import com.jalvanor.car.widget.AltUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity extends BaseActivity {
	/**
	 * Request code for the remark editor. onActivityResult applies any OK result that carries
	 * data, without comparing request codes.
	 */
	static final int REQUEST_CODE_EDIT_SHOW_NAME=1;
	
	private ImageView ivBack;
	private ImageView ivMore;
	private ImageView iv_headPic;
	private ImageView ivVip;
	private TextView tvAuth;
	private ImageView ivCarBrand;
	private ImageView iv_eventImg1;
	private ImageView iv_eventImg2;
	private ImageView iv_eventImg3;

	private TextView tvAge;
	private TextView tvConstellation;

	private TextView tv_name;
	private TextView tv_txh;

	private TextView tvLines;
	private TextView tvUserType;

	private TextView tv_signature;
	private TextView tv_marriage;

	private TextView tvModel;
	private TextView tv_career;

	private TextView tv_appearLocation;
	private TextView tv_interest;

	private RelativeLayout rlAlbums;
	private RelativeLayout rlBottom;
	private ImageButton btnAttention;
	private ImageButton btnSendMsg;
	private ImageButton btnBlack;


	// 好友信息
	private long friendId;
	/**
	 * Account id of the viewed user, taken from the profile response rather than the intent. It
	 * stays 0 until recData runs, and the follow, chat, block, remark and cache calls all use it.
	 */
	private long friendUserId;
	private String friendGender;
	private String friendUserName;
	private String friendProfilePhoto;

	/**
	 * Coordinates and place names are kept as strings straight from the response;
	 * onLinesClickListener parses the coordinates only when all four are non-blank.
	 */
	private String lonHome;
	private String latHome;
	private String locHome;
	private String lonCompany;
	private String latCompany;
	private String locCompany;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_detail);
		// The launching intent must carry extras holding the profile id under the key id. This id
		// drives the profile request and the album link.
		friendId = getIntent().getExtras().getLong("id");
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivMore = (ImageView) findViewById(R.id.iv_more);
		iv_headPic = (ImageView) findViewById(R.id.iv_cover_photo);
		ivVip = (ImageView) findViewById(R.id.iv_vip);
		tvAuth = (TextView) findViewById(R.id.tv_auth);
		ivCarBrand = (ImageView) findViewById(R.id.iv_friend_detail_car_brand);
		iv_eventImg1 = (ImageView) findViewById(R.id.iv_friend_detail_event1);
		iv_eventImg2 = (ImageView) findViewById(R.id.iv_friend_detail_event2);
		iv_eventImg3 = (ImageView) findViewById(R.id.iv_friend_detail_event3);
		tvAge = (TextView) findViewById(R.id.tv_friend_detail_age);
		tvConstellation = (TextView) findViewById(R.id.tv_friend_detail_cons);

		tv_name = (TextView) findViewById(R.id.tv_friend_detail_name);
		tv_txh = (TextView) findViewById(R.id.tv_friend_detail_txh);

		tvLines = (TextView) findViewById(R.id.tv_lines);
		tvUserType = (TextView) findViewById(R.id.tv_userType);

		tv_signature = (TextView) findViewById(R.id.tv_friend_detail_signature);
		tv_marriage = (TextView) findViewById(R.id.tv_friend_detail_marriage);

		tvModel = (TextView) findViewById(R.id.tv_friend_detail_model);
		tv_career = (TextView) findViewById(R.id.tv_friend_detail_career);

		tv_appearLocation = (TextView) findViewById(R.id.tv_friend_detail_appearLocation);
		tv_interest = (TextView) findViewById(R.id.tv_friend_detail_interest);

		rlAlbums = (RelativeLayout) findViewById(R.id.rl_albums);
		rlBottom = (RelativeLayout) findViewById(R.id.ll_friend_datail_bottom);
		btnAttention=(ImageButton) findViewById(R.id.btn_attention);
		btnSendMsg=(ImageButton) findViewById(R.id.btn_to_chat);
		btnBlack=(ImageButton) findViewById(R.id.btn_set_black);

		rlAlbums.setOnClickListener(onClickListener);
		btnAttention.setOnClickListener(onClickListener);
		btnSendMsg.setOnClickListener(onClickListener);
		btnBlack.setOnClickListener(onClickListener);
		tvLines.setOnClickListener(onLinesClickListener);


		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendDetailActivity.this.onBackPressed();
				finish();
			}
		});
		ivMore.setOnClickListener(onMoreClickListener);
		// The profile request is fired last, after every view is bound, because recData writes
		// into those views.
		getApiClient().friend(friendId, recData);
	}

	/**
	 * Hides the slot for a blank photo name and loads the image otherwise. Nothing here makes a
	 * hidden slot visible again.
	 */
	private void setEventImg(String fileName,ImageView ivEvent){
		if(StringUtils.isBlank(fileName)){
			ivEvent.setVisibility(View.GONE);
		}else{
			displayImage(fileName, ivEvent);
		}
	}
	//设置显示状态
	private void setStatus(){

		// On the user's own profile the whole bottom bar is hidden, so follow, chat and block are
		// not offered.
		if(friendUserId==getLocalUserInfo().getUserId()){
			rlBottom.setVisibility(View.GONE);
		}else{

			// For other users, a cached Friend with attention set counts as followed: the follow
			// and block buttons become INVISIBLE, so they keep their space, and the more menu
			// appears. With no cached row, or with attention false, the reverse applies.
			Friend friend=DbHelper.getFriend(getLocalUserInfo().getUserId(), friendUserId);
			if(friend!=null && friend.getAttention()){
				btnAttention.setVisibility(View.INVISIBLE);
				btnBlack.setVisibility(View.INVISIBLE);
				ivMore.setVisibility(View.VISIBLE);
			}else{
				btnAttention.setVisibility(View.VISIBLE);
				btnBlack.setVisibility(View.VISIBLE);
				ivMore.setVisibility(View.INVISIBLE);
			}
		}
	}

	private final View.OnClickListener onClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			//相册
			case R.id.rl_albums:
				Navigation.goUserAlbums(FriendDetailActivity.this,friendId);
				break;
				//关注
			case R.id.btn_attention:
				attentionUser();
				break;
			case R.id.btn_to_chat:
				Navigation.goChat(FriendDetailActivity.this, friendUserId, friendUserName, friendGender, friendProfilePhoto);
				break;
			case R.id.btn_set_black:
				toBlack();
				break;
			}
		}
	};

	View.OnClickListener onMoreClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Cancel and a tap outside only dismiss the sheet; the three other buttons are
			// dispatched by index below.
			ActionSheet.createBuilder(FriendDetailActivity.this, getSupportFragmentManager())
			.setTag("gender").setCancelButtonTitle("取消").setOtherButtonTitles("备注","取消关注","拉黑举报")
					.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
						@Override
						public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
							actionSheet.dismiss();
						}

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet, int index) {
							// The cases follow the order of setOtherButtonTitles, so index 0 is
							// the remark, 1 is the unfollow and 2 the block and report.
							switch(index){
							case 0:
								toEditShowName();
								break;
							case 1:
								delAttentionUser();
								break;
							case 2:
								toBlack();
								break;
							}
						}
					}).show();			
		}		
	};

	private Response.Listener<JSONObject> recData = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject obj) {
			try {
				// Each getX call throws JSONException on a missing key or a wrong type. That skips
				// every remaining field and setStatus, and the catch only logs the error.
				friendUserId=obj.getLong("UserId");
				friendUserName=obj.getString("UserName");
				friendProfilePhoto=obj.getString("ProfilePhoto");
				friendGender=obj.getString("Gender");
				ImageLoaderUtil.displayHeadImage(obj.getString("ProfilePhoto"), iv_headPic);
				// A verified user gets a label chosen by UserTypeId plus the VIP badge; a type
				// other than 1 or 2 leaves tvAuth's text unchanged. An unverified user gets the
				// phone-only label and no badge.
				if (obj.getBoolean("Verified")) {
					switch (obj.getInt("UserTypeId")) {
					case 1:
						tvAuth.setText("手机/身份证");
						break;
					case 2:
						tvAuth.setText("手机/身份证/行驶证");
						break;
					}
					ivVip.setVisibility(View.VISIBLE);
				} else {
					tvAuth.setText("手机");
					ivVip.setVisibility(View.GONE);
				}
				ImageLoaderUtil.displayBrandImage(obj.getString("CarLogo"), ivCarBrand);

				// Only the exact value 男 selects the male background; any other gender, including
				// an empty one, gets the other drawable.
				if ("男".equals(obj.getString("Gender"))) {
					tvAge.setBackgroundResource(R.drawable.friend_detail_man);
				} else {
					tvAge.setBackgroundResource(R.drawable.friend_detail_gril);
				}

				String birthDay = obj.getString("DateOfBirth");
				if (StringUtils.isNotBlank(birthDay)) {
					// The current year is read before setTime overwrites cal with the birth date;
					// swapping these steps would always give an age of 0. Age is only the
					// difference in calendar years, so a user born 1990.12.31 shows 30 throughout
					// 2020. The date must match yyyy.MM.dd, or a ParseException skips the rest of
					// the fields.
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					cal.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(obj.getString("DateOfBirth")));
					int age = year - cal.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, hence the +1 to get the 1-based month that
					// getConstellation expects.
					tvConstellation.setText(getConstellation(cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)));
					tvAge.setText(String.valueOf(age));
				} else {
					tvConstellation.setText("");
					// A blank birthday shows 密 in place of an age and leaves the constellation
					// empty.
					tvAge.setText("密");
				}
				tv_name.setText(obj.getString("UserName"));
				tv_txh.setText(obj.getString("OpenId"));
				tvLines.setText(obj.getString("LocationHome") + " - " + obj.getString("LocationCompany"));
				tvUserType.setText(obj.getString("userType"));
				tv_txh.setText(obj.getString("OpenId"));
				tv_signature.setText(obj.getString("Signature"));
				tv_marriage.setText(obj.getString("MarriageStatus"));
				tvModel.setText(obj.getString("CarModel"));
				tv_career.setText(obj.getString("Career"));
				tv_interest.setText(obj.getString("Interest"));
				tv_appearLocation.setText(obj.getString("AppearLocation"));
				setEventImg(obj.getString("Last1EventPhoto"),iv_eventImg1);
				setEventImg(obj.getString("Last2EventPhoto"),iv_eventImg2);
				setEventImg(obj.getString("Last3EventPhoto"),iv_eventImg3);
				// These values are stored for the route view opened from tvLines.
				lonHome=obj.getString("LonHome");
				latHome=obj.getString("LatHome");
				locHome=obj.getString("LocationHome");

				lonCompany=obj.getString("LonCompany");
				latCompany=obj.getString("LatCompany");
				locCompany=obj.getString("LocationCompany");

				// setStatus runs last, once friendUserId is known, because it compares that id
				// with the local user and looks it up in the cache.
				setStatus();
				
				

			} catch (JSONException e) {
				e.printStackTrace();
			} catch(ParseException e){
				e.printStackTrace();
			}

		}

	};

	/**
	 * Maps a 1-based month (1 to 12) and a day to a sign name plus 座. The string holds two
	 * characters per sign, starts with 魔羯 and repeats it at the end. For each month, the edge day
	 * is the first day of the sign that begins in that month. tempMonth is month*2, minus 2 when
	 * the day falls before the edge. Jan 25: 25 >= 20 gives 2, so substring(2,4) is 水瓶. Jan 10
	 * gives 0, which is 魔羯. Dec 25: 25 >= 22 gives 24, which reaches the trailing 魔羯, and that is
	 * why the name is repeated.
	 */
	public static String getConstellation(Integer month, Integer day) {
		final String constellationArr = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
		final Integer constellationEdgeDay[] = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
		Integer tempMonth;
		tempMonth = month * 2 - (day >= constellationEdgeDay[month - 1] ? 0 : 2);
		final String star = constellationArr.substring(tempMonth, tempMonth + 2);
		return star + "座";
	}

	private void attentionUser() {
		// A modal wait dialog stays up until the reply arrives. On an error the server message is
		// shown and the cache is left untouched.
		AltUtil.showWaitDialog(this, null, false);
		getApiClient().payAttention(friendUserId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {			
				AltUtil.dismissWaitDialog();
				if (ApiClient.hasError(response)) {
					AltUtil.alertMessage(FriendDetailActivity.this, ApiClient.getErrorMessage(response), false);
				} else {
					// 更新好友本地缓存
					Friend oldFriend=DbHelper.getFriend(getLocalUserInfo().getUserId(), friendUserId);
					// The reply is parsed with gson as a Friend, owned by the local user, and
					// given the id of any existing cached row before addFriend stores it.
					// setStatus then re-reads the cache.
					Friend newFriend=gson.fromJson(response.toString(), Friend.class);
					newFriend.setUserId(getLocalUserInfo().getUserId());
					if(oldFriend!=null){
						newFriend.setId(oldFriend.getId());
					}
					DbHelper.addFriend(newFriend);
					// 通知用户关注成功
					AltUtil.alertMessage(FriendDetailActivity.this, "关注成功", "你已经成功的关注了他(她)!", false);
					setStatus();
				}
			}
		});
	}

	private void delAttentionUser(){
		AltUtil.showWaitDialog(this, null, false);
		// Unfollowing clears attention on the cached row rather than removing it, so the stored
		// remark remains. setStatus then shows the follow and block buttons again.
		getApiClient().cancelAttention(friendUserId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				AltUtil.dismissWaitDialog();
				if (ApiClient.hasError(response)) {
					AltUtil.alertMessage(FriendDetailActivity.this, ApiClient.getErrorMessage(response), false);
				} else {
					// 更新好友本地缓存
					Friend friend = DbHelper
							.getFriend(getLocalUserInfo().getUserId(), friendUserId);
					friend.setAttention(false);
					DbHelper.updateFriendInfo(friend);
					// 通知用户取消关注成功
					AltUtil.alertMessage(FriendDetailActivity.this, "取消成功", "你已经不再关注TA了!", false);
					setStatus();
				}
			}
		});
	}
	private void toBlack(){
		// Nothing is sent until the user confirms, and 否 only closes the dialog. The toast appears
		// for every reply this listener receives.
		new AlertDialog.Builder(FriendDetailActivity.this).setTitle("拉黑举报").setMessage("你确定要举报TA吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getApiClient().pullBlack(friendUserId, "拉黑举报", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						AltUtil.showToast(FriendDetailActivity.this, "举报成功");
					}
				});
			}
		}).setNegativeButton("否", null).show();

	}
	/**
	 * Opens the remark editor with the cached remark as its starting text; the edited value comes
	 * back through onActivityResult.
	 */
	private void toEditShowName(){
		Friend friend=DbHelper.getFriend(getLocalUserInfo().getUserId(), friendUserId);
		Navigation.goEditShowName(this,REQUEST_CODE_EDIT_SHOW_NAME, this.friendUserId, friend.getShowName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On an OK result with data, the textValue extra that EditShowNameActivity returns is
		// written to the cached Friend's show name. A canceled editor changes nothing.
		if(resultCode==RESULT_OK && data!=null){
			Friend friend=DbHelper.getFriend(getLocalUserInfo().getUserId(), friendUserId);
			friend.setShowName(data.getStringExtra("textValue"));
			DbHelper.updateFriendInfo(friend);
		}
	}
	
	View.OnClickListener onLinesClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// All four coordinates must be non-blank before the route screen opens; otherwise the
			// tap does nothing.
			if(StringUtils.isNotBlank(latHome) && StringUtils.isNotBlank(lonHome)&& StringUtils.isNotBlank(latCompany) && StringUtils.isNotBlank(lonCompany)){
				Navigation.goViewLines(FriendDetailActivity.this,
						 Double.parseDouble(latHome),
						 Double.parseDouble(lonHome),
						 locHome,
						 Double.parseDouble(latCompany),
						 Double.parseDouble(lonCompany),						 
						 locCompany);
			}
			
		}
	};
	
}
