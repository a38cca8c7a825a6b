/*
 * Builds and sends the app's backend calls through Volley. Each public method packs its arguments
 * into a JSON object or multipart form and appends a path to SERVER_ADDRESS. It then wraps them in
 * an ApiRequest that carries the client's shared authorization header and hands it to
 * startRequest, which sets a retry policy and queues it. Success bodies go straight to the
 * caller's listener. Errors come back to this object's onErrorResponse unless a method takes its
 * own error listener; that handler shows a toast or a re-login dialog and reports the failure to
 * analytics. The static helpers read response bodies for callers that handle results themselves,
 * and the token and version are fixed when the client is built.
 */
package com.jalvanor.car.common.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.SoftInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Response.ErrorListener so that this client can be passed as the default error handler
 * of the requests it creates.
 */
public class ApiClient implements Response.ErrorListener {

    /** The system property "car.server" points the app at another backend. */
    public final static String SERVER_ADDRESS = System.getProperty("car.server", "https://api.carpool.example/");

    /**
     * Sent as the Device field by register, login, logout and resetPassword.
     */
    static final String API_PARA_DEVICE = "Android";
    /**
     * Initial timeout in milliseconds for the retry policy that startRequest installs. With one
     * retry and a backoff multiplier of 1.0, Volley grows the timeout by its own size, so the
     * first attempt waits 3000 ms and the retry waits 6000 ms.
     */
    static final int SOCKET_TIMEOUT_MS = 3000;
    /**
     * Each client gets its own queue from Volley.newRequestQueue, so separate ApiClient instances
     * do not share dispatchers.
     */
    private RequestQueue requestQueue;
    /**
     * Read once at construction. login and logout send it as VersionNumber, while register reads
     * the version again from SoftInfo itself.
     */
    private String apiParaVersionNumber;
    /**
     * Only login reads this. It is null with the first constructor and "None" with the second.
     * With null, JSONObject.put leaves the DeviceToken key out of the login body entirely.
     */
    private String apiParaDeviceToken;
    /**
     * Used to build the queue, show toasts and the re-login dialog, navigate and report errors, so
     * it is held for as long as the client lives.
     */
    private Context context;
    /**
     * A single map holding the "authorization" header, passed by reference to every request this
     * client builds. ApiRequest.getHeaders either returns it or merges it into the base headers.
     */
    private Map<String, String> defHeaders;


    /**
     * Takes whatever token LocalUserInfo holds at this moment. The header map is filled only here,
     * so a token stored later is not seen by this instance.
     */
    public ApiClient(Context context) {
        this.context = context;
        String token = LocalUserInfo.form(context).getToken();
        defHeaders = new HashMap<String, String>();
        defHeaders.put("authorization", token);
        apiParaDeviceToken = null; //TODO:获取推送DeviceToken,默认不选择推送可为null
        apiParaVersionNumber = SoftInfo.getVersion(context);
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Same setup as the first constructor, but the caller's token is used as the header value
     * exactly as given.
     */
    public ApiClient(Context context, String token) {
        this.context = context;
        defHeaders = new HashMap<String, String>();
        defHeaders.put("authorization", token);
        apiParaDeviceToken = "None"; //TODO:获取推送DeviceToken,默认不选择推送可为null
        apiParaVersionNumber = SoftInfo.getVersion(context);
        requestQueue = Volley.newRequestQueue(context);
    }


    /**
     * Plain concatenation with no separator added, so the base address must end with a slash and
     * paths must not start with one. For example, "Brands" becomes SERVER_ADDRESS followed
     * directly by "Brands".
     */
    private String api(String urlPara) {
        return SERVER_ADDRESS + urlPara;
    }

    /**
     * Applies the client's short retry policy. Every call goes through this except postEvent and
     * publish.
     */
    private void startRequest(Request request) {
        startRequest(request, true);
    }

    private void startRequest(Request request, boolean defRetryPolicy) {
        // When defRetryPolicy is false, the request keeps whatever retry policy Volley gave it at
        // construction.
        if (defRetryPolicy)
            request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS,
                    1,
                    1.0f));
        requestQueue.add(request);
        // Volley's start() stops any running dispatchers before launching new ones. Requests
        // already added stay in the queue and are dispatched by the new threads.
        requestQueue.start();
    }

    /**
     * No error listener argument, so failures such as a network timeout surface through
     * onErrorResponse as a toast.
     */
    public void getRegisterVerificationCode(String Mobile, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("Mobile", Mobile);
        startRequest(new ApiRequest(Request.Method.POST, api("account/preregister"), defHeaders, paras, listener, this));
    }

    /**
     * Sends both values as JSON strings. The result reaches the listener only on a successful HTTP
     * status.
     */
    public void verifyMobile(String Mobile, String MobileVerificationCode, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("Mobile", Mobile, "MobileVerificationCode", MobileVerificationCode);
        startRequest(new ApiRequest(Request.Method.POST, api("account/verifymobile"), defHeaders, paras, listener, this));
    }


    /**
     * Sends every profile and location field exactly as given, with integer arguments boxed into
     * JSON numbers. DeviceToken is always an empty string here, and VersionNumber is read fresh
     * from SoftInfo rather than taken from the field.
     */
    public void register(String Mobile, String Username, String Gender, String Password,
                         int BrandId, String MobileVerificationCode, int UserTypeId, String DateOfBirth,
                         String Longitude, String Latitude, String LonHome, String LatHome, String LocationHome, String LonCompany, String LatCompany, String LocationCompany, String CityName,
                         Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("Mobile", Mobile, "UserName", Username, "Gender", Gender, "Device", API_PARA_DEVICE,
                "DeviceToken", "", "Password", Password, "BrandId", BrandId, "MobileVerificationCode", MobileVerificationCode,
                "VersionNumber", SoftInfo.getVersion(context), "UserTypeId", UserTypeId, "DateOfBirth", DateOfBirth,
                "Longitude", Longitude, "Latitude", Latitude,
                "LonHome", LonHome, "LatHome", LatHome, "LocationHome", LocationHome,
                "LonCompany", LonCompany, "LatCompany", LatCompany, "LocationCompany", LocationCompany,
                "CityName", CityName);
        startRequest(new ApiRequest(Request.Method.POST, api("account/register"), defHeaders, paras, listener, this));
    }

    /**
     * Unlike most calls, errors go only to the caller's errorListener, with no fallback to this
     * client's handler. resetPassword and verifyResetPassword behave the same way.
     */
    public void getResetPasswordVerificationCode(String mobile, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject paras = packParas("Mobile", mobile);
        startRequest(new ApiRequest(Request.Method.POST, api("account/forgetpassword"), defHeaders, paras, listener, errorListener));
    }

    /**
     * Version and device token come from the caller rather than from the client's fields. PostId
     * is sent as a JSON number.
     */
    public void resetPassword(String mobile, String pwd, long postid, String MobileVerificationCode, String versionNumber, String DeviceToken, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject paras = packParas("Mobile", mobile, "Password", pwd, "MobileVerificationCode", MobileVerificationCode,
                "Device", API_PARA_DEVICE, "DeviceToken", DeviceToken, "PostId", postid, "VersionNumber", versionNumber);
        startRequest(new ApiRequest(Request.Method.POST, api("account/resetpassword"), defHeaders, paras, listener, errorListener));
    }

    public void verifyResetPassword(String mobile, String VerificationCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject paras = packParas("Mobile", mobile, "MobileVerificationCode", VerificationCode);
        startRequest(new ApiRequest(Request.Method.POST, api("account/verifyresetpassword"), defHeaders, paras, listener, errorListener));
    }

    /**
     * Sends no body, so the server sees only the authorization header this client was built with.
     */
    public void isLogin(Response.Listener<JSONObject> listener) {
        startRequest(new ApiRequest(Request.Method.POST, api("account/islogin"), defHeaders, null, listener, this));
    }

    /**
     * A null errorListener falls back to this client's onErrorResponse, so a jsonStatus of -2 in
     * an error body still opens the re-login dialog.
     */
    public void login(String mobile, String pwd, long postid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject paras = packParas("Mobile", mobile, "Password", pwd, "Device", API_PARA_DEVICE,
                "DeviceToken", apiParaDeviceToken, "PostId", postid, "VersionNumber", apiParaVersionNumber);
        startRequest(new ApiRequest(Request.Method.POST, api("account/login_new"), defHeaders, paras, listener, errorListener == null ? this : errorListener));
    }


    /**
     * Sends only Device and VersionNumber. The token travels in the header, and a null
     * errorListener falls back to this client.
     */
    public void logout(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject paras = packParas("Device", API_PARA_DEVICE, "VersionNumber", apiParaVersionNumber);
        startRequest(new ApiRequest(Request.Method.POST, api("account/logout"), defHeaders, paras, listener, errorListener == null ? this : errorListener));
    }

    /**
     * Builds the body with put directly, so any JSONException reaches the caller before anything
     * is queued. packParas, by contrast, swallows such failures.
     */
    public void modifyPwd(String oldPassword, String newPassword, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("OldPassword", oldPassword).put("NewPassword", newPassword);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatepassword"), defHeaders, paras, listener, this));
    }

    /**
     * The id goes in the path. For example, userId 42 gives a GET to "user/top3event/42" with no
     * body.
     */
    public void getTop3Event(long userId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "user/top3event/" + String.valueOf(userId);
        startRequest(new ApiRequest(Request.Method.GET, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    /**
     * Sends the six home and company fields as strings. Nothing here checks whether they are empty
     * or null, and a null value is left out of the body.
     */
    public void updateScheduled(String LonHome, String LatHome, String LocationHome, String LonCompany, String LatCompany, String LocationCompany, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("LonHome", LonHome, "LatHome", LatHome, "LocationHome", LocationHome, "LonCompany", LonCompany, "LatCompany", LatCompany, "LocationCompany", LocationCompany);
        startRequest(new ApiRequest(Request.Method.POST, api("post/update_scheduled_post"), defHeaders, paras, listener, this));
    }

    /**
     * Multipart upload of a single file path with no extra form fields. On success the listener
     * receives the raw response string, not JSON.
     */
    public void uploadProfile(String imagePath, Response.Listener<String> listener) {
        startRequest(new MultipartRequest(api("image/uploadprofile"), new String[]{imagePath}, null, defHeaders, listener, this));
    }

    public void uploadCover(String imagePath, Response.Listener<String> listener) {
        startRequest(new MultipartRequest(api("image/uploadcover"), new String[]{imagePath}, null, defHeaders, listener, this));
    }

    /**
     * Same upload shape as uploadProfile, but errors go only to the caller's errorListener.
     */
    public void uploadVerifyPhotos(String imagePath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        startRequest(new MultipartRequest(api("image/uploadverifyphotoes"), new String[]{imagePath}, null, defHeaders, listener, errorListener));
    }


    public void updateUserName(String UserName, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("UserName", UserName);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updateusername"), defHeaders, paras, listener, this));
    }

    public void updateAppearlocation(String AppearLocation, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("AppearLocation", AppearLocation);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updateappearlocation"), defHeaders, paras, listener, this));
    }

    public void updateSignature(String Signature, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("Signature", Signature);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatesignature"), defHeaders, paras, listener, this));
    }

    public void updateCarModel(String CarModel, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("CarModel", CarModel);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatecarmodel"), defHeaders, paras, listener, this));
    }

    /**
     * BrandId is sent as a JSON string here, while register sends it as a JSON number.
     */
    public void updateCarBrand(String BrandId, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("BrandId", BrandId);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatecarbrand"), defHeaders, paras, listener, this));
    }

    public void updateGender(int GenderId, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("GenderId", GenderId);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updategender"), defHeaders, paras, listener, this));
    }

    public void updateUserType(int UserTypeId, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("UserTypeId", UserTypeId);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updateusertype"), defHeaders, paras, listener, this));
    }

    public void updateDateOfBirth(Date date, Response.Listener<JSONObject> listener) throws JSONException {
        // Formats the date with pattern yyyy.MM.dd, so 5 March 1990 becomes "1990.03.05". The key
        // is spelled "DateofBirth" here but "DateOfBirth" in register, and each is sent exactly as
        // written.
        JSONObject paras = new JSONObject().put("DateofBirth", new SimpleDateFormat("yyyy.MM.dd").format(date));
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatedateofbirth"), defHeaders, paras, listener, this));
    }

    public void updateCity(int cityId, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("CityId", cityId);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatecity"), defHeaders, paras, listener, this));
    }

    public void updateVoiceMessageMode(int VoiceMessageMode, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("VoiceMessageMode", VoiceMessageMode);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatevoicemessagemode"), defHeaders, paras, listener, this));
    }

    public void updateMarriageStatus(String marriageStatus, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("MarriageStatus", marriageStatus);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatemarriagestatus"), defHeaders, paras, listener, this));
    }

    public void updateCareer(String Career, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("Career", Career);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updatecareer"), defHeaders, paras, listener, this));
    }

    public void updateInterest(String Interest, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("Interest", Interest);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updateinterest"), defHeaders, paras, listener, this));
    }

    public void updateGeo(double Latitude, double Longitude, Response.Listener<JSONObject> listener) throws JSONException {
        // put(String, double) throws JSONException for NaN or infinite values, so such a
        // coordinate fails in the caller and nothing is queued.
        JSONObject paras = new JSONObject().put("Latitude", Latitude).put("Longitude", Longitude);
        startRequest(new ApiRequest(Request.Method.POST, api("user/updategeo"), defHeaders, paras, listener, this));
    }

    public void updateVibrate(boolean Vibrate, Response.Listener<JSONObject> listener) throws JSONException {
        // The boolean is written as JSON true or false. The setting calls below all follow this
        // same one-key pattern.
        JSONObject paras = new JSONObject().put("Vibrate", Vibrate);
        startRequest(new ApiRequest(Request.Method.POST, api("setting/updatevibrate"), defHeaders, paras, listener, this));
    }

    public void updateVoiceAlert(boolean VoiceAlert, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("VoiceAlert", VoiceAlert);
        startRequest(new ApiRequest(Request.Method.POST, api("setting/updatevoicealert"), defHeaders, paras, listener, this));
    }

    public void updateReceiveFemaleCarEvent(boolean ReceiveFemaleCarEvent, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("ReceiveFemaleCarEvent", ReceiveFemaleCarEvent);
        startRequest(new ApiRequest(Request.Method.POST, api("setting/updatereceivefemalecarevent"), defHeaders, paras, listener, this));
    }

    public void updateReceiveMaleCarEvent(boolean ReceiveMaleCarEvent, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("ReceiveMaleCarEvent", ReceiveMaleCarEvent);
        startRequest(new ApiRequest(Request.Method.POST, api("setting/updatereceivemalecarevent"), defHeaders, paras, listener, this));
    }

    /**
     * The blocked user's id goes in the path and the reason goes in the body.
     */
    public void pullBlack(long userId, String reason, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "user/blockuser/" + String.valueOf(userId);
        JSONObject paras = packParas("Reason", reason);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    /**
     * Sends no body; the id in the path is the only argument.
     */
    public void delBlack(long userId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "user/deleteblockuser/" + String.valueOf(userId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void getScheduledCarEvent(Integer gender, int pageindex, int pageSize, Response.Listener<JSONObject> listener) {
        // A null gender is passed as a null value, and JSONObject.put stores nothing for null, so
        // FilterGender is simply absent. For example, gender null, page 1 and size 20 gives
        // {"PageIndex":1,"PageSize":20}.
        JSONObject paras = packParas("FilterGender", gender, "PageIndex", pageindex, "PageSize", pageSize);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_scheduled_car_event"), defHeaders, paras, listener, this));

    }

    public void getNearbyScheduledCarEvent(Integer gender, int pageindex, int pageSize, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("FilterGender", gender, "PageIndex", pageindex, "PageSize", pageSize);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_nearby_scheduled_car_event"), defHeaders, paras, listener, this));
    }

    public void getHistoryCarEvent(int pageindex, int pageSize, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("PageIndex", pageindex, "PageSize", pageSize);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_history_car_event"), defHeaders, paras, listener, this));
    }

    public void getSameWayDriverEvent(Integer gender, int pageindex, int pageSize, long postid, Response.Listener<JSONObject> listener) {
        // Follows the same FilterGender rule as getScheduledCarEvent, and also sends PostId as a
        // JSON number.
        JSONObject paras = packParas("FilterGender", gender, "PageIndex", pageindex, "PageSize", pageSize, "PostId", postid);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_same_way_driver_event"), defHeaders, paras, listener, this));
    }

    public void getSameWayPassengerEvent(Integer gender, int pageindex, int pageSize, long postid, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("FilterGender", gender, "PageIndex", pageindex, "PageSize", pageSize, "PostId", postid);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_same_way_passenger_event"), defHeaders, paras, listener, this));
    }

    public void getMessageList(long minid, Response.Listener<JSONObject> listener) {
        // The id is sent under the key MessageListId. getChatList sends its id under MessageId
        // instead.
        JSONObject paras = packParas("MessageListId", minid);
        startRequest(new ApiRequest(Request.Method.POST, api("message/get_unsaved_message_list"), defHeaders, paras, listener, this));
    }

    public void getChatList(long minid, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("MessageId", minid);
        startRequest(new ApiRequest(Request.Method.POST, api("message/get_unsaved_message"), defHeaders, paras, listener, this));
    }

    public void sendChatMessage(long userId, String msg, Response.Listener<JSONObject> listener) {
        // The recipient's id goes in the path and the text goes in the body.
        final String API_REQUEST_URL = "message/sendmessage/" + String.valueOf(userId);
        JSONObject paras = packParas("Message", msg);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }


    /***
     * 组合json请求参数
     *
     * @param nkvs key-values(key0,value0,key1,value1,...)
     */
    private JSONObject packParas(Object... nkvs) {
        JSONObject paras = new JSONObject();
        // Walks the array two entries at a time: index i holds a key and i+1 its value, so the
        // arguments k0, v0, k1, v1 make two puts. The length must be even; with an odd length the
        // last key reads past the end, and the resulting ArrayIndexOutOfBoundsException escapes to
        // the calling method.
        for (int i = 0; i < nkvs.length; ) {
            int j = i + 1;
            try {
                // Keys pass through String.valueOf, so a null key becomes the text "null". A put
                // that fails, such as one with a NaN Double, is only printed, and that pair is
                // left out while the request is still sent.
                paras.put(String.valueOf(nkvs[i]), nkvs[j]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Advances past both the key and its value.
            i = j + 1;
        }
        return paras;
    }

    public void postEvent(String Message,
                          String Longitude,
                          String Latitude,
                          String Location,
                          String LongitudeTo,
                          String LatitudeTo,
                          String LocationTo,
                          String DepartureTime,
                          Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("Message", Message, "Longitude", Longitude, "Latitude", Latitude, "Location", Location, "LongitudeTo", LongitudeTo, "LatitudeTo", LatitudeTo, "LocationTo", LocationTo, "DepartureTime", DepartureTime);
        // Sent without the short retry policy, so it keeps Volley's default policy. Coordinates
        // and the departure time travel as strings exactly as given.
        startRequest(new ApiRequest(Request.Method.POST, api("post/event"), defHeaders, paras, listener, this), false);
    }

    public void getCarFriendChanges(Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "post/get_user_updating_post";
        // PostTypeId is fixed at 3 for this call, whatever the caller wants.
        JSONObject paras = packParas("PostTypeId", 3);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void getUser(long user_id, Response.Listener<JSONObject> listener) throws JSONException {
        // The id goes in the path and the GET carries no body.
        final String API_REQUEST_URL = "user/" + String.valueOf(user_id);
        startRequest(new ApiRequest(Request.Method.GET, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }


    public void friend(long userId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "friend/" + String.valueOf(userId);
        // The user id appears twice: in the path and again under "id" in the JSON passed to the
        // request.
        JSONObject paras = packParas("id", userId);
        startRequest(new ApiRequest(Request.Method.GET, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void payAttention(long userId, Response.Listener<JSONObject> listener) {
        // No body is sent. cancelAttention mirrors this with its own path.
        final String API_REQUEST_URL = "friend/pay_attention/" + String.valueOf(userId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void cancelAttention(long userId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "friend/cancel_attention/" + String.valueOf(userId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void getFriendUpdateInfo(Response.Listener<JSONObject> listener) {
        startRequest(new ApiRequest(Request.Method.GET, api("user/friend_update"), defHeaders, null, listener, this));
    }

    public void requestFriend(long userId, String requestMessage, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "friend/request/" + String.valueOf(userId);
        // The target user's id goes in the path and the message goes in the body.
        JSONObject paras = packParas("RequestMessage", requestMessage);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void updateFriendShowName(long friendUserId, String showName, Response.Listener<JSONObject> listener) {
        // The id in the path names the friend; only the new display name is sent in the body.
        final String API_REQUEST_URL = "friend/updateshowname/" + String.valueOf(friendUserId);
        JSONObject paras = packParas("ShowName", showName);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void getFriendRequest(Response.Listener<JSONObject> listener) {
        startRequest(new ApiRequest(Request.Method.GET, api("friend/requestlist"), defHeaders, null, listener, this));
    }

    public void getPostChanging(Response.Listener<JSONObject> listener) {
        // LastCommunityPostId is always sent as 1 here.
        JSONObject paras = packParas("LastCommunityPostId", 1);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_changing_post"), defHeaders, paras, listener, this));
    }


    public void acceptFriendRequest(long userId, long postId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "friend/accept/" + String.valueOf(userId);
        // The requester's id goes in the path, and the post id is sent in the body as a JSON
        // number.
        JSONObject paras = packParas("PostId", postId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void getNearbyCarEvent(long postid, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("PostId", postid);
        startRequest(new ApiRequest(Request.Method.POST, api("post/get_nearby_car_event"), defHeaders, paras, listener, this));
    }

    public void getPostDetail(long postId, Response.Listener<JSONObject> listener) {
        final String API_REQUEST_URL = "post/get_post_detail/" + String.valueOf(postId);
        startRequest(new ApiRequest(Request.Method.GET, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void likePost(long postId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/updatelikes/" + String.valueOf(postId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void commentPost(long postId, String comment, long targetUserId, long targetCommentId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/updatecomments/" + String.valueOf(postId);
        JSONObject paras = new JSONObject().put("Comment", comment).put("TargetUserId", targetUserId).put("TargetCommentId", targetCommentId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void commentCommunity(long postId, String comment, long targetUserId, long targetCommentId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/updatecommunitycomments/" + String.valueOf(postId);
        JSONObject paras = new JSONObject().put("Comment", comment).put("TargetUserId", targetUserId).put("TargetCommentId", targetCommentId);
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, paras, listener, this));
    }

    public void getUserCommunityPosts(long userId, long postId, Response.Listener<JSONObject> listener) {
        // Shares the community_post endpoint with getCityCommunityPosts. This call sends RegionId
        // 0, and the city variant sends UserId 0 instead.
        JSONObject paras = packParas("UserId", userId, "PostId", postId, "RegionId", 0);
        startRequest(new ApiRequest(Request.Method.POST, api("post/community_post"), defHeaders, paras, listener, this));
    }

    public void getCityCommunityPosts(long regionId, long postId, Response.Listener<JSONObject> listener) {
        JSONObject paras = packParas("UserId", 0, "PostId", postId, "RegionId", regionId);
        startRequest(new ApiRequest(Request.Method.POST, api("post/community_post"), defHeaders, paras, listener, this));
    }

    public void getAttentionCommunityPosts(long postId, Response.Listener<JSONObject> listener) {
        // Sends only the post id. The user is identified by the authorization header.
        JSONObject paras = packParas("PostId", postId);
        startRequest(new ApiRequest(Request.Method.POST, api("post/community_post_attention"), defHeaders, paras, listener, this));
    }

    public void getCommunityDetail(long postId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/community_post_detail/" + String.valueOf(postId);
        // Uses POST with no body even though it only fetches a post. The id is carried in the
        // path.
        startRequest(new ApiRequest(Request.Method.POST, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void deletePost(long postId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/delete/" + String.valueOf(postId);
        // A DELETE with the id in the path and no body. deleteComment follows the same shape for
        // comments.
        startRequest(new ApiRequest(Request.Method.DELETE, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void deleteComment(long commentId, Response.Listener<JSONObject> listener) throws JSONException {
        final String API_REQUEST_URL = "post/deletecomment/" + String.valueOf(commentId);
        startRequest(new ApiRequest(Request.Method.DELETE, api(API_REQUEST_URL), defHeaders, null, listener, this));
    }

    public void publish(int postTypeId, String msg, String[] imagePaths, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Form fields travel as strings. The image path array is handed to MultipartRequest
        // unchanged, the request keeps Volley's default retry policy, and errors go only to the
        // caller's errorListener.
        HashMap<String, String> paras = new HashMap<String, String>();
        paras.put("PostTypeId", String.valueOf(postTypeId));
        paras.put("Message", msg);
        startRequest(new MultipartRequest(api("post/publish"), imagePaths, paras, defHeaders, listener, errorListener), false);
    }

    public void feedBack(String message, Response.Listener<JSONObject> listener) throws JSONException {
        JSONObject paras = new JSONObject().put("Message", message);
        startRequest(new ApiRequest(Request.Method.POST, api("feedback/create"), defHeaders, paras, listener, this));
    }

    public void getRegions(Response.Listener<JSONObject> listener) {
        // GET with no body. The path segment is capitalised as written, like "Brands" in
        // getBrands.
        startRequest(new ApiRequest(Request.Method.GET, api("Regions"), defHeaders, null, listener, this));
    }

    public void getBrands(Response.Listener<JSONObject> listener) {
        startRequest(new ApiRequest(Request.Method.GET, api("Brands"), defHeaders, null, listener, this));
    }

    public void bindBaiduUserId(String baiduUserId) throws JSONException {
        JSONObject paras = new JSONObject().put("UserId", baiduUserId);
        // Nothing is done with the result: success bodies go to noneListener and are dropped,
        // while errors still reach onErrorResponse.
        startRequest(new ApiRequest(Request.Method.POST, api("account/update_baidu_userid"), defHeaders, paras, noneListener, this));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // With no network response, the failure happened in transport, so only the error's
            // type is left to act on.
            if (volleyError.networkResponse == null) {
                handleNetworkError(volleyError);
            } else {
                // Decodes the body with the platform charset and parses it as JSON. A non-JSON
                // body throws here, is caught below, and shows nothing to the user.
                JSONObject err = new JSONObject(new String(volleyError.networkResponse.data));
                if (err.has("jsonStatus")) {
                    // jsonStatus is checked before ErrorMessage. A body containing both gets only
                    // the jsonStatus handling, so its ErrorMessage is never shown, and statuses
                    // other than -2 produce no visible reaction.
                    switch (err.getInt("jsonStatus")) {
                        case -2:
                            // The dialog's only button calls Navigation.goLogin. If the context
                            // cannot show a dialog, the exception falls through to the catch
                            // below.
                            new AlertDialog.Builder(context).setTitle("提示").setMessage("您的登陆信息失效或在其他设备上登陆,请重新登陆!").setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Navigation.goLogin(context);
                                }
                            }).show();
                            break;
                        default:
                            break;
                    }
                } else if (err.has("ErrorMessage")) {
                    Toast.makeText(context, err.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any failure while parsing or showing UI is printed and reported to Umeng analytics
            // through MobclickAgent.
            ex.printStackTrace();
            MobclickAgent.reportError(context, ex);
        } finally {
            // Runs on every path, so each error is printed and any response body is also reported
            // as a raw string. If that body failed to parse, it is reported twice: once as the
            // exception and once as text.
            volleyError.printStackTrace();
            if (volleyError.networkResponse != null)
                MobclickAgent.reportError(context, new String(volleyError.networkResponse.data));
        }
    }


    /**
     * A static alternative for callers that only want a message. No response gives a generic text,
     * and a JSON body gives its ErrorMessage or the default from getErrorMessage. A non-JSON body
     * also falls back to the generic text. Unlike onErrorResponse, it neither handles jsonStatus
     * -2 nor reports to analytics.
     */
    public static Response.ErrorListener createGeneralErrorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String errMessage;
                try {
                    if (volleyError.networkResponse == null) {
                        errMessage = "发生了未知的错误!";
                    } else {
                        JSONObject err = new JSONObject(new String(volleyError.networkResponse.data));
                        errMessage = getErrorMessage(err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errMessage = "发生了未知的错误!";
                }
                Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Called only when the error carries no network response, so there is never a body to read
     * here.
     */
    private void handleNetworkError(VolleyError error) {
        // Subclasses count too, e.g. NoConnectionError, which extends NetworkError. Other errors
        // without a response are silent.
        if (error instanceof TimeoutError || error instanceof NetworkError) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isSuccess(JSONObject response) {
        boolean res = false;
        try {
            // True only when Result is exactly the lowercase string "success". A missing key makes
            // getString throw, which is caught and leaves the result false. A null response is not
            // caught and throws NullPointerException.
            res = "success".equals(response.getString("Result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;

    }

    public static boolean hasError(JSONObject response) {
        // Checks only whether the key is present, so even an empty message string counts as an
        // error.
        return response.has("ErrorMessage");
    }

    public static String getErrorMessage(JSONObject response) {
        // Returned unchanged when the key is absent, which makes this usable on any parsed body.
        String error = "未知的错误.";
        try {
            error = response.getString("ErrorMessage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * A listener that ignores the body. As an instance field it is initialised before either
     * constructor's body runs, so it is ready for bindBaiduUserId.
     */
    private Response.Listener<JSONObject> noneListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
        }
    };

    /**
     * A Volley JsonObjectRequest that carries the client's header map. JsonObjectRequest
     * serialises the body and parses responses into a JSONObject for the listener.
     */
    private class ApiRequest extends JsonObjectRequest {
        private Map<String, String> headers;

        public ApiRequest(int methodType, String url, Map<String, String> headers, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(methodType, url, jsonRequest, listener, errorListener);
            this.headers = headers;
        }


        /**
         * Without a method argument, JsonObjectRequest picks GET when jsonRequest is null and POST
         * otherwise.
         */
        public ApiRequest(String url, Map<String, String> headers, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(url, jsonRequest, listener, errorListener);
            this.headers = headers;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Volley's base Request returns an empty map that cannot be modified. In that case the
            // client's shared map is returned itself; otherwise its entries are copied over the
            // base headers, so this client's "authorization" value wins over a same-named base
            // header.
            Map<String, String> hs = super.getHeaders();
            if (hs.isEmpty()) {
                hs = this.headers;
            } else {
                hs.putAll(this.headers);
            }
            return hs;
        }
    }
}
