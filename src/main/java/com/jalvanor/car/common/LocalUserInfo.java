/*
 * Reads and writes the current user's session and settings in the private SharedPreferences file
 * named userInfo. Each setter commits at once through the one editor the instance holds, so the
 * value is on disk when the setter returns. form makes a fresh instance over the same file for
 * each caller. setValuesByLoginInfo fills the store from a login response, and clear wipes it
 * except for the mobile number.
 */
package com.jalvanor.car.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalUserInfo {
    private static final String IS_LOGIN = "isLogin";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String LATITUDE = "Latitude";
    private static final String LONGITUDE = "Longitude";
    private static final String MOBILE = "mobile";
    private static final String TOKEN = "token";
    private static final String VIBRATE = "Vibrate";
    private static final String VOICE_ALERT = "VoiceAlert";
    private static final String NOTIFICATION = "Notification";
    private static final String CITY_ID = "CityId";
    private static final String CAR_FRIEND_POST_CHANGE_COUNT = "carFriendPostChageCount";
    SharedPreferences sp;
    SharedPreferences.Editor edit;

    private LocalUserInfo(SharedPreferences sp) {
        this.sp = sp;
        this.edit = sp.edit();
    }

    public static LocalUserInfo form(Context context) {
        return new LocalUserInfo(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE));
    }

    public boolean getIsLogin() {
        return sp.getBoolean(IS_LOGIN, false);
    }

    public void setIsLogin(boolean status) {
        edit.putBoolean(IS_LOGIN, status).commit();
    }

    public String getToken() {
        return sp.getString(TOKEN, null);
    }

    public void setToken(String token) {
        edit.putString(TOKEN, token).commit();
    }

    public long getUserId() {
        return sp.getLong(USER_ID, 0);
    }

    public void setUserId(long userId) {
        edit.putLong(USER_ID, userId).commit();
    }

    public String getUserName() {
        return sp.getString(USER_NAME, null);
    }

    public void setUserName(String userName) {
        edit.putString(USER_NAME, userName).commit();
    }

    public String getMobile() {
        return sp.getString(MOBILE, null);
    }

    public void setMobile(String mobile) {
        edit.putString(MOBILE, mobile).commit();
    }

    /**
     * Notification, voice alert and vibrate default to true when never set; ids and counts default
     * to 0 and strings to null.
     */
    public boolean getNotificationStatus() {
        return sp.getBoolean(NOTIFICATION, true);
    }

    public void setNotificationStatus(boolean status) {
        edit.putBoolean(NOTIFICATION, status).commit();
    }

    public double getLatitude() {
        // Coordinates are stored as strings from String.valueOf and parsed back, with "0.0" giving
        // 0.0 when unset; a double survives this text round trip exactly.
        return Double.parseDouble(sp.getString(LATITUDE, "0.0"));
    }

    public void setLatitude(double latitude) {
        edit.putString(LATITUDE, String.valueOf(latitude)).commit();
    }

    public double getLongitude() {
        return Double.parseDouble(sp.getString(LONGITUDE, "0.0"));
    }

    public void setLongitude(double longitude) {
        edit.putString(LONGITUDE, String.valueOf(longitude)).commit();
    }

    public boolean getVoiceAlert() {
        return sp.getBoolean(VOICE_ALERT, true);
    }

    public void setVoiceAlert(boolean voiceAlert) {
        edit.putBoolean(VOICE_ALERT, voiceAlert).commit();
    }

    public boolean getVibrate() {
        return sp.getBoolean(VIBRATE, true);
    }

    public void setVibrate(boolean vibrate) {
        edit.putBoolean(VIBRATE, vibrate).commit();
    }

    public int getCityId() {
        return sp.getInt(CITY_ID, 0);
    }

    public void setCityId(int cityId) {
        edit.putInt(CITY_ID, cityId).commit();
    }

    public int getCarFriendPostChanges() {
        return sp.getInt(CAR_FRIEND_POST_CHANGE_COUNT, 0);
    }

    public void setCarFriendPostChanges(int postChange) {
        edit.putInt(CAR_FRIEND_POST_CHANGE_COUNT, postChange).commit();
    }

    public void setValuesByLoginInfo(JSONObject loginInfo) {
        // The login flag is set before parsing, and each field is committed as soon as it is read,
        // so a missing or mistyped key stops the rest. For example, with no Vibrate key the id,
        // mobile, name, token and voice alert are saved, but vibrate, the coordinates and the city
        // id keep their old values.
        setIsLogin(true);
        try {
            setUserId(loginInfo.getLong(USER_ID));
            // Mobile and UserName are read with capitalised keys that differ from the keys they
            // are stored under.
            setMobile(loginInfo.getString("Mobile"));
            setUserName(loginInfo.getString("UserName"));
            setToken(loginInfo.getString(TOKEN));
            setVoiceAlert(loginInfo.getBoolean(VOICE_ALERT));
            setVibrate(loginInfo.getBoolean(VIBRATE));
            setLatitude(loginInfo.getDouble(LATITUDE));
            setLongitude(loginInfo.getDouble(LONGITUDE));
            setCityId(loginInfo.getInt(CITY_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // The mobile number is read before clearing and written back, so it survives while the
        // login flag, token and all other values return to their defaults.
        String mobile = getMobile();
        edit.clear().commit();
        setMobile(mobile);
    }
}
