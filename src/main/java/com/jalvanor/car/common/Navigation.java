/*
 * Static helpers that move the user between screens, with no state of their own. Most methods
 * build an explicit Intent for one target Activity, attach extras under string keys that the
 * target reads back, and start it. goCarChoose, goLocationSelector, goEditShowName and
 * goPhotoViews use startActivityForResult, so the calling Activity gets the reply in its
 * onActivityResult. Several targets are reached from more than one method and are told apart only
 * by extras such as "mode", "type" or "comment", so a renamed key must change on both sides.
 */
package com.jalvanor.car.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvanor.car.activity.AppStartActivity;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.carevent.CarEventHistoryActivity;
import com.jalvanor.car.activity.carevent.SameWayDriverActivity;
import com.jalvanor.car.activity.carevent.SameWayPassengerActivity;
import com.jalvanor.car.activity.carevent.ViewLinsActivity;
import com.jalvanor.car.activity.chat.ChatDetailActivity;
import com.jalvanor.car.activity.dongtai.CarMsgActivity;
import com.jalvanor.car.activity.dongtai.PhotoViewActivity;
import com.jalvanor.car.activity.dongtai.TakePhotoActivity;
import com.jalvanor.car.activity.friend.CarFriendActivity;
import com.jalvanor.car.activity.friend.CarFriendDetailActivity;
import com.jalvanor.car.activity.friend.EditShowNameActivity;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.friend.FriendListActivity;
import com.jalvanor.car.activity.friend.FriendRequestActivity;
import com.jalvanor.car.activity.friend.FriendSendRequestActivity;
import com.jalvanor.car.activity.friend.MessageActivity;
import com.jalvanor.car.activity.friend.UserGalleryActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.login.FindPwdCompleteActivity;
import com.jalvanor.car.activity.login.LoginActivity;
import com.jalvanor.car.activity.message.NewCarEventActivity;
import com.jalvanor.car.activity.register.Setup1Activity;
import com.jalvanor.car.activity.register.Setup2Activity;
import com.jalvanor.car.activity.register.Setup3Activity;
import com.jalvanor.car.activity.register.Setup4Activity;
import com.jalvanor.car.activity.register.Setup5Activity;
import com.jalvanor.car.activity.usercenter.AboutActivity;
import com.jalvanor.car.activity.usercenter.AuthenticateActivity;
import com.jalvanor.car.activity.usercenter.CarChoseActivity;
import com.jalvanor.car.activity.usercenter.FeaturesActivity;
import com.jalvanor.car.activity.usercenter.LicenseActivity;
import com.jalvanor.car.activity.usercenter.LinesActivity;
import com.jalvanor.car.activity.usercenter.PwdUpdateActivity;
import com.jalvanor.car.activity.usercenter.SettingTousuActivity;
import com.jalvanor.car.activity.usercenter.UserBaseSettingActivity;
import com.jalvanor.car.activity.usercenter.UserInfoEditActivity;
import com.jalvanor.car.activity.usercenter.UserPushSettingActivity;
import com.jalvanor.car.widget.LocationEditor;

import java.util.ArrayList;

/**
 * 页面跳转导航工具
 */
public class Navigation {

	public static void goFriendInfo(Activity context, long id) {
		context.startActivity(new Intent(context, FriendDetailActivity.class)
				.putExtra("id", id));
	}

	/**
	 * Opens the same screen as goFind, but passes the user id in the "id" extra; goFind sends no
	 * extras, so that screen is opened both with and without "id".
	 */
	public static void goAddFriend(Activity context, long id) {
		context.startActivity(new Intent(context,
				FriendSendRequestActivity.class).putExtra("id", id));
	}

	public static void goFind(Activity context) {
		context.startActivity(new Intent(context,
				FriendSendRequestActivity.class));
	}

	public static void goIndex(Activity context) {
		context.startActivity(new Intent(context, IndexActivity.class));
	}

	public static void goCarFriend(Activity context) {
		context.startActivity(new Intent(context, CarFriendActivity.class));
	}

	/**
	 * The post id goes under the key "id", the same key goFriendInfo uses for a user id; only the
	 * target class tells the two meanings apart.
	 */
	public static void goCarFriendDetail(Activity context, long postId) {
		context.startActivity(new Intent(context,
				CarFriendDetailActivity.class).putExtra("id", postId));
	}

	/**
	 * Builds the same intent as goCarFriendDetail plus a boolean "comment" extra set to true;
	 * goCarFriendDetail leaves that extra unset.
	 */
	public static void goCarFriendDetailAndComment(Activity context, long postId) {
		context.startActivity(new Intent(context,
				CarFriendDetailActivity.class).putExtra("id", postId).putExtra(
				"comment", true));
	}

	/**
	 * goPublishCarFriend and goPublishCircleFriends open the same TakePhotoActivity and differ
	 * only in the "type" extra.
	 */
	public static void goPublishCarFriend(Activity context) {
		context.startActivity(new Intent(context, TakePhotoActivity.class)
				.putExtra("type", TakePhotoActivity.PUBLISH_TYPE_CAR_FRIEND));
	}

	public static void goPublishCircleFriends(Activity context) {
		context.startActivity(new Intent(context, TakePhotoActivity.class)
				.putExtra("type", TakePhotoActivity.PUBLISH_TYPE_CIRCLE_FRIENDS));
	}

	/**
	 * This is the only method here that takes a plain Context instead of an Activity.
	 */
	public static void goLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	public static void goGuide(Activity context) {
		context.startActivity(new Intent(context, GuideActivity.class));
	}

	/**
	 * The chosen car comes back to the caller's onActivityResult under the fixed request code
	 * 4104, so that callback has to test for exactly this value; "mode" is forwarded unchanged.
	 */
	public static void goCarChoose(Activity context, int mode) {
		context.startActivityForResult(new Intent(context,
				CarChoseActivity.class).putExtra("mode", mode),
				4104);
	}

	/**
	 * The mobile number and code are passed as the string extras "mobile" and "code".
	 */
	public static void goFindPasswordWithUpdate(Activity context,
			String mobile, String code) {
		context.startActivity(new Intent(context, FindPwdCompleteActivity.class)
				.putExtra("mobile", mobile).putExtra("code", code));
	}

	/**
	 * Sends an int extra "d" with the value 0.
	 */
	public static void goStart(Activity context) {
		context.startActivity(new Intent(context, AppStartActivity.class)
				.putExtra("d", 0));
	}

	/**
	 * Sets all four target* extras, with the gender passed as a string.
	 */
	public static void goChat(Activity context, long userId, String name,
			String sex, String profilePhoto) {
		context.startActivity(new Intent(context, ChatDetailActivity.class)
				.putExtra("targetUserId", userId).putExtra("targetUserName",
						name).putExtra("targetGender", sex).putExtra(
						"targetProfilePhoto", profilePhoto));
	}

	/**
	 * sex is used directly as an index into genderList: 0 sends "女" and 1 sends "男" to the string
	 * overload, and any other value throws ArrayIndexOutOfBoundsException before any screen opens.
	 */
	public static void goChat(Activity context, long userId, String name,
			int sex, String profilePhoto) {
		String[] genderList = new String[] { "女", "男" };
		goChat(context, userId, name, genderList[sex], profilePhoto);
	}

	/**
	 * Sends only the user id and a "friend" flag of true; unlike the other two overloads, it sets
	 * no name, gender or photo extras.
	 */
	public static void goChat(Activity context, long userId) {
		context.startActivity(new Intent(context, ChatDetailActivity.class)
				.putExtra("targetUserId", userId).putExtra("friend", true));
	}

	/**
	 * Passes the event id under "postId" and sets "mode" to CarMsgActivity.LOAD_MODE_DETAIL.
	 */
	public static void goCarMsgDetail(Activity context, long carEventId) {
		context.startActivity(new Intent(context, CarMsgActivity.class)
				.putExtra("mode", CarMsgActivity.LOAD_MODE_DETAIL).putExtra("postId", carEventId));
	}

	public static void goFriendRequest(Activity context) {
		context.startActivity(new Intent(context, FriendRequestActivity.class));
	}

	/**
	 * goFunDescription and goFeatures build identical intents for FeaturesActivity.
	 */
	public static void goFunDescription(Activity context) {
		context.startActivity(new Intent(context, FeaturesActivity.class));
	}

	/**
	 * goMyFollow, goNewFans and goMyFans all open FriendListActivity and differ only in the "mode"
	 * constant they pass.
	 */
	public static void goMyFollow(Activity context) {
		context.startActivity(new Intent(context, FriendListActivity.class)
				.putExtra("mode", FriendListActivity.FOLLOW_MODE));
	}

	public static void goNewFans(Activity context) {
		context.startActivity(new Intent(context, FriendListActivity.class)
				.putExtra("mode", FriendListActivity.NEW_FANS_MODE));
	}

	public static void goMyFans(Activity context) {
		context.startActivity(new Intent(context, FriendListActivity.class)
				.putExtra("mode", FriendListActivity.FANS_MODE));
	}

	public static void goFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, SettingTousuActivity.class));
	}

	public static void goLicense(Activity activity) {
		activity.startActivity(new Intent(activity, LicenseActivity.class));
	}

	public static void goFeatures(Activity activity) {
		activity.startActivity(new Intent(activity, FeaturesActivity.class));
	}

	public static void goAbout(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	public static void goBaseSetting(Activity activity) {
		activity.startActivity(new Intent(activity,
				UserBaseSettingActivity.class));
	}

	public static void goUserAlbums(Activity activity, long userId) {
		activity.startActivity(new Intent(activity, UserGalleryActivity.class)
				.putExtra("userId", userId));
	}

	public static void goCarEventHistory(Activity activity) {
		activity.startActivity(new Intent(activity,
				CarEventHistoryActivity.class));
	}

	public static void goLines(Activity activity) {
		activity.startActivity(new Intent(activity, LinesActivity.class));
	}

	/**
	 * Sends the fixed string "个人资料" as the "defaultText" extra.
	 */
	public static void goUserInfoEdit(Activity activity) {
		activity
				.startActivity(new Intent(activity, UserInfoEditActivity.class)
						.putExtra("defaultText", "个人资料"));
	}

	public static void goPushSetting(Activity activity) {
		activity.startActivity(new Intent(activity,
				UserPushSettingActivity.class));
	}

	public static void goUpdatePassword(Activity activity) {
		activity.startActivity(new Intent(activity, PwdUpdateActivity.class));
	}

	public static void goBlackList(Activity activity) {
	}

	/**
	 * Both same-way screens receive the event id under the key "postId", the key goCarMsgDetail
	 * also uses.
	 */
	public static void goSameWayPassenger(Activity activity, long eventId) {
		activity.startActivity(new Intent(activity,
				SameWayPassengerActivity.class).putExtra("postId", eventId));
	}

	public static void goSameWayDriver(Activity activity, long eventId) {
		activity.startActivity(new Intent(activity,
				SameWayDriverActivity.class).putExtra("postId", eventId));
	}

	/**
	 * Unlike goCarChoose, the caller picks the request code here; the city string is sent as the
	 * "title" extra.
	 */
	public static void goLocationSelector(Activity context, int requestCode,
			String city) {
		context.startActivityForResult(new Intent(context, LocationEditor.class)
				.putExtra("title", city), requestCode);
	}

	/**
	 * Step 1 starts with no extras, while steps 2 to 5 copy every entry of the caller's Bundle
	 * into the intent, so data collected in one step reaches the next only if it is put into that
	 * Bundle.
	 */
	public static void goRegisterSetup1(Activity activity) {
		activity.startActivity(new Intent(activity, Setup1Activity.class));
	}

	public static void goRegisterSetup2(Activity activity, Bundle data) {
		activity.startActivity(new Intent(activity, Setup2Activity.class)
				.putExtras(data));
	}

	public static void goRegisterSetup3(Activity activity, Bundle data) {
		activity.startActivity(new Intent(activity, Setup3Activity.class)
				.putExtras(data));
	}

	public static void goRegisterSetup4(Activity activity, Bundle data) {
		activity.startActivity(new Intent(activity, Setup4Activity.class)
				.putExtras(data));
	}

	public static void goRegisterSetup5(Activity activity, Bundle data) {
		activity.startActivity(new Intent(activity, Setup5Activity.class)
				.putExtras(data));
	}

	public static void goViewLines(Activity activity, double fromLat,
			double fromLon, String fromName, double toLat, double toLon,
			String toName) {
		// Sends six extras: a latitude, longitude and name for each end of the line, as doubles
		// and strings under fromLat/fromLon/fromName and toLat/toLon/toName.
		activity.startActivity(new Intent(activity, ViewLinsActivity.class)
				.putExtra("fromLat", fromLat).putExtra("fromLon", fromLon)
				.putExtra("fromName", fromName).putExtra("toLat", toLat)
				.putExtra("toLon", toLon).putExtra("toName", toName));
	}

	public static void goEditShowName(Activity activity, int requestCode,
			long friendUserId, String value) {
		// The edited value comes back under the caller's requestCode; the friend id and the
		// current text go out as "friendUserId" and "textValue".
		activity.startActivityForResult(new Intent(activity,
				EditShowNameActivity.class).putExtra("friendUserId",
				friendUserId).putExtra("textValue", value), requestCode);
	}

	/**
	 * position should be a valid index into images.
	 */
	public static void goPhotoViews(Activity activity,
			ArrayList<String> images, int position, int requestCode) {
		// The image list and start index use PhotoViewActivity's own key constants, and any result
		// returns under the given requestCode.
		activity.startActivityForResult(new Intent(activity,
				PhotoViewActivity.class).putExtra(PhotoViewActivity.PARA_IMAGES, images).putExtra(
				PhotoViewActivity.PARA_INDEX, position), requestCode);
	}

	public static void goPostChangeList(Activity activity) {
		activity.startActivity(new Intent(activity, MessageActivity.class));
	}

	public static void goCarEventMessageList(Activity activity) {
		activity.startActivity(new Intent(activity, NewCarEventActivity.class));
	}

	public static void goAuth(Activity activity) {
		activity.startActivity(new Intent(activity, AuthenticateActivity.class));
	}
}
