package backend;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * account/*, user/updatepassword, image/uploadprofile, Regions and Brands.
 */
class AccountEndpoints implements BackendServer.Endpoints {

    private final Store store;

    AccountEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "POST account/preregister":
                return preregister(r);
            case "POST account/forgetpassword":
                return forgetPassword(r);
            case "POST account/verifyresetpassword":
                return verifyResetPassword(r);
            case "POST account/resetpassword":
                return resetPassword(r);
            case "POST account/register":
                return register(r);
            case "POST account/login_new":
                return login(r);
            case "POST account/islogin":
                return Json.obj("Result", r.caller() != null);
            case "POST account/logout":
                if (r.token != null) {
                    store.tokens.remove(r.token);
                }
                return Json.success();
            case "POST user/updatepassword":
                return updatePassword(r);
            case "POST image/uploadprofile":
                return uploadProfile(r);
            case "GET Regions":
                return Json.obj("Results", store.regions);
            case "GET Brands":
                return Json.obj("Results", store.brands);
            default:
                return null;
        }
    }

    /** A mobile number of 11 digits starting with 1, or null. */
    private static String mobile(Req r) {
        String mobile = r.text("Mobile");
        return mobile != null && mobile.matches("1\\d{10}") ? mobile : null;
    }

    /**
     * No SMS goes out here, unlike the real backend, which texts the code to the phone; the code
     * is only printed to standard output and kept in lastCodes, where BackendServer.lastCode reads
     * it.
     */
    private String sendCode(String mobile, String purpose) {
        String code = store.newCode();
        store.lastCodes.put(mobile, code);
        System.out.println("backend: SMS to " + mobile + " (" + purpose + "): code " + code);
        return code;
    }

    /** Setup5 checks hasError: refusals are 2xx. */
    private JsonObject preregister(Req r) {
        String mobile = mobile(r);
        if (mobile == null) {
            return Json.fail("手机号格式不正确");
        }
        if (store.userByMobile(mobile) != null) {
            return Json.fail("该手机号已注册");
        }
        store.registerCodes.put(mobile, sendCode(mobile, "register"));
        return Json.success();
    }

    /** FindPwdVeritifyActivity checks hasError (and has its own error listener). */
    private JsonObject forgetPassword(Req r) {
        String mobile = mobile(r);
        if (mobile == null) {
            return Json.fail("手机号格式不正确");
        }
        if (store.userByMobile(mobile) == null) {
            return Json.fail("该手机号尚未注册");
        }
        store.resetCodes.put(mobile, sendCode(mobile, "reset password"));
        return Json.success();
    }

    /** The caller reads isSuccess, else ErrorMessage, from a 2xx reply. */
    private JsonObject verifyResetPassword(Req r) {
        String mobile = r.text("Mobile");
        String code = r.text("MobileVerificationCode");
        if (mobile == null || code == null || !code.equals(store.resetCodes.get(mobile))) {
            return Json.fail("验证码错误");
        }
        return Json.success();
    }

    /** FindPwdCompleteActivity reads isSuccess, else ErrorMessage, from a 2xx reply. */
    private JsonObject resetPassword(Req r) {
        String mobile = r.text("Mobile");
        String code = r.text("MobileVerificationCode");
        String password = r.str("Password");
        Store.User u = mobile == null ? null : store.userByMobile(mobile);
        if (u == null || code == null || !code.equals(store.resetCodes.get(mobile))) {
            return Json.fail("验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return Json.fail("请输入新密码");
        }
        u.password = password;
        store.resetCodes.remove(mobile);
        return Json.success();
    }

    /** Setup5 checks hasError: refusals are 2xx; success is the login reply. */
    private JsonObject register(Req r) {
        String mobile = mobile(r);
        if (mobile == null) {
            return Json.fail("手机号格式不正确");
        }
        if (store.userByMobile(mobile) != null) {
            return Json.fail("该手机号已注册");
        }
        String code = r.text("MobileVerificationCode");
        if (code == null || !code.equals(store.registerCodes.get(mobile))) {
            return Json.fail("验证码错误");
        }
        String password = r.str("Password");
        if (password == null || password.isEmpty()) {
            return Json.fail("请输入密码");
        }
        String userName = r.text("UserName");
        if (userName == null) {
            return Json.fail("请输入昵称");
        }
        int userTypeId = r.integer("UserTypeId", 0);
        if (userTypeId != 1 && userTypeId != 2) {
            return Json.fail("请选择身份");
        }
        String gender = r.text("Gender");
        if (gender != null && !gender.equals("男") && !gender.equals("女")) {
            return Json.fail("性别只能是男或女");
        }
        String birth = r.text("DateOfBirth");
        if (birth != null && Store.parse(birth, "yyyy.MM.dd") == null) {
            return Json.fail("生日格式不正确");
        }
        store.registerCodes.remove(mobile);
        Store.User u = store.newUser();
        u.mobile = mobile;
        u.password = password;
        u.userName = userName;
        u.userTypeId = userTypeId;
        u.gender = gender;
        u.dateOfBirth = birth;
        String[] brand = store.brand(r.integer("BrandId", 0));
        if (brand != null) {
            u.carBrandId = r.integer("BrandId", 0);
            u.carBrand = brand[0];
            u.carLogo = brand[1];
        }
        Double lat = Store.number(r.str("Latitude"));
        Double lon = Store.number(r.str("Longitude"));
        u.latitude = lat == null ? 0 : lat;
        u.longitude = lon == null ? 0 : lon;
        JsonObject city = store.cityByName(r.text("CityName"));
        if (city != null) {
            store.setCity(u, city);
        } else {
            u.city = r.text("CityName");
        }
        store.setRoute(u, r.str("LonHome"), r.str("LatHome"), r.text("LocationHome"),
                r.str("LonCompany"), r.str("LatCompany"), r.text("LocationCompany"));
        return loginReply(r, u);
    }

    /** LoginActivity checks hasError: a wrong mobile or password is a 2xx refusal. */
    private JsonObject login(Req r) {
        String mobile = r.text("Mobile");
        String password = r.str("Password");
        Store.User u = mobile == null ? null : store.userByMobile(mobile);
        if (u == null || password == null || !password.equals(u.password)) {
            return Json.fail("手机号或密码错误");
        }
        return loginReply(r, u);
    }

    /**
     * Keeps the device of the request and hands out a new token. The reply: LocalUserInfo's keys
     * ("userId", "token", Mobile, UserName, VoiceAlert, Vibrate, Latitude, Longitude, CityId), every
     * orm.UserInfo field under its field name, and "Friends" (orm.Friend rows).
     */
    private JsonObject loginReply(Req r, Store.User u) {
        u.device = r.str("Device");
        u.deviceToken = r.str("DeviceToken");
        u.versionNumber = r.str("VersionNumber");
        String token = store.newToken(u);
        JsonObject reply = Json.obj(
                "userId", u.id,
                "token", token,
                "Mobile", u.mobile,
                "UserName", u.userName,
                "OpenId", Store.openId(u),
                "ProfilePhoto", u.profilePhoto,
                "Gender", u.gender,
                "DateofBirth", u.dateOfBirth,
                "UserTypeId", u.userTypeId,
                "Verified", u.verified,
                "VerifyStatus", u.verifyStatus,
                "StateId", u.stateId,
                "State", u.state,
                "CityId", u.cityId,
                "City", u.city,
                "MarriageStatus", u.marriageStatus,
                "Career", u.career,
                "Interest", u.interest,
                "Signature", u.signature,
                "AppearLocation", u.appearLocation,
                "CarBrandId", u.carBrandId,
                "CarBrand", u.carBrand,
                "CarLogo", u.carLogo,
                "CarModel", u.carModel,
                "LonHome", u.lonHome,
                "LatHome", u.latHome,
                "LocationHome", u.locationHome,
                "LonCompany", u.lonCompany,
                "LatCompany", u.latCompany,
                "LocationCompany", u.locationCompany,
                "Latitude", u.latitude,
                "Longitude", u.longitude,
                "VoiceAlert", u.voiceAlert,
                "Vibrate", u.vibrate,
                "ReceiveFemaleCarEvent", u.receiveFemaleCarEvent,
                "ReceiveMaleCarEvent", u.receiveMaleCarEvent,
                "LastMessageListId", u.lastMessageListId,
                "LastMessageId", u.lastMessageId);
        reply.add("Friends", store.friendsOf(u));
        return reply;
    }

    /** PwdUpdateActivity reads isSuccess, else ErrorMessage, from a 2xx reply. */
    private JsonObject updatePassword(Req r) {
        Store.User me = r.me();
        String oldPassword = r.str("OldPassword");
        String newPassword = r.str("NewPassword");
        if (oldPassword == null || !oldPassword.equals(me.password)) {
            return Json.fail("原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return Json.fail("请输入新密码");
        }
        me.password = newPassword;
        return Json.success();
    }

    /** Multipart, one file part: it becomes the user's photo; {"ProfilePhoto": path}. */
    private JsonObject uploadProfile(Req r) {
        Store.User me = r.me();
        List<Req.Part> files = r.files();
        if (files.isEmpty() || files.get(0).data.length == 0) {
            throw Req.refuse("没有收到图片");
        }
        me.profilePhoto = store.saveImage(files.get(0)).path;
        store.profileChanged(me);
        return Json.obj("ProfilePhoto", me.profilePhoto);
    }
}
