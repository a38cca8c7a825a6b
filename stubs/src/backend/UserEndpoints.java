package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Me tab: user/top3event, the user/update* profile fields, verify photos, the
 * scheduled route, the setting/* switches and feedback. Each change is kept, so the next login
 * reply carries it, and friends get an "Update" entry in user/friend_update.
 */
class UserEndpoints implements BackendServer.Endpoints {

    private final Store store;

    UserEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "GET user/top3event/{id}":
                return top3(r);
            case "POST user/updateusername":
            case "POST user/updatesignature":
            case "POST user/updatecareer":
            case "POST user/updateappearlocation":
            case "POST user/updateinterest":
            case "POST user/updatecarmodel":
                return updateText(r);
            case "POST user/updatecarbrand":
                return updateCarBrand(r);
            case "POST user/updategender":
                return updateGender(r);
            case "POST user/updateusertype":
                return updateUserType(r);
            case "POST user/updatedateofbirth":
                return updateDateOfBirth(r);
            case "POST user/updatecity":
                return updateCity(r);
            case "POST user/updatemarriagestatus":
                return updateMarriageStatus(r);
            case "POST image/uploadverifyphotoes":
                return uploadVerifyPhotos(r);
            case "POST post/update_scheduled_post":
                return updateScheduled(r);
            case "POST setting/updatevoicealert":
            case "POST setting/updatevibrate":
            case "POST setting/updatereceivefemalecarevent":
            case "POST setting/updatereceivemalecarevent":
                return updateSetting(r);
            case "POST feedback/create":
                return feedback(r);
            default:
                return null;
        }
    }

    /** The first photos of the user's latest three posts with photos; "" for none. */
    private JsonObject top3(Req r) {
        r.me();
        List<String> photos = new ArrayList<String>();
        for (Store.Post p : store.posts.values()) {
            if (p.user.id == r.id && !p.images.isEmpty()) {
                photos.add(0, p.images.get(0).path);
            }
        }
        return Json.obj(
                "Last1EventPhoto", photos.size() > 0 ? photos.get(0) : "",
                "Last2EventPhoto", photos.size() > 1 ? photos.get(1) : "",
                "Last3EventPhoto", photos.size() > 2 ? photos.get(2) : "");
    }

    /** The EditText screens read "Result": a refusal is 2xx {"Result":"fail"}. */
    private JsonObject updateText(Req r) {
        Store.User me = r.me();
        String field = r.path.substring("user/update".length());
        String key = field.equals("username") ? "UserName" : field.equals("signature") ? "Signature"
                : field.equals("career") ? "Career" : field.equals("appearlocation") ? "AppearLocation"
                : field.equals("interest") ? "Interest" : "CarModel";
        String value = r.str(key);
        if (value == null) {
            return Json.fail("缺少参数" + key);
        }
        value = value.trim();
        if (key.equals("UserName")) {
            if (value.isEmpty()) {
                return Json.fail("昵称不能为空");
            }
            me.userName = value;
        } else if (key.equals("Signature")) {
            me.signature = value;
        } else if (key.equals("Career")) {
            me.career = value;
        } else if (key.equals("AppearLocation")) {
            me.appearLocation = value;
        } else if (key.equals("Interest")) {
            me.interest = value;
        } else {
            me.carModel = value;
        }
        store.profileChanged(me);
        return Json.success();
    }

    /** CarChoseActivity reads nothing: an unknown brand is non-2xx. */
    private JsonObject updateCarBrand(Req r) {
        Store.User me = r.me();
        int brandId = r.integer("BrandId", 0);
        String[] brand = store.brand(brandId);
        if (brand == null) {
            throw Req.refuse("没有这个品牌");
        }
        me.carBrandId = brandId;
        me.carBrand = brand[0];
        me.carLogo = brand[1];
        store.profileChanged(me);
        return Json.obj("Result", "success", "CarBrand", me.carBrand, "CarLogo", me.carLogo);
    }

    /** {"GenderId":0|1}, 0 is 女. */
    private JsonObject updateGender(Req r) {
        Store.User me = r.me();
        int genderId = r.integer("GenderId", -1);
        if (genderId != 0 && genderId != 1) {
            throw Req.refuse("性别不正确");
        }
        me.gender = genderId == 0 ? "女" : "男";
        store.profileChanged(me);
        return Json.obj("Result", "success", "Gender", me.gender);
    }

    private JsonObject updateUserType(Req r) {
        Store.User me = r.me();
        int userTypeId = r.integer("UserTypeId", 0);
        if (userTypeId != 1 && userTypeId != 2) {
            throw Req.refuse("身份不正确");
        }
        me.userTypeId = userTypeId;
        store.profileChanged(me);
        return Json.success();
    }

    /** {"DateofBirth":"yyyy.MM.dd"}; the caller reads the lowercase key "dateofbirth". */
    private JsonObject updateDateOfBirth(Req r) {
        Store.User me = r.me();
        String birth = r.text("DateofBirth");
        if (Store.parse(birth, "yyyy.MM.dd") == null) {
            throw Req.refuse("生日格式不正确");
        }
        me.dateOfBirth = birth;
        store.profileChanged(me);
        return Json.obj("Result", "success", "dateofbirth", me.dateOfBirth);
    }

    private JsonObject updateCity(Req r) {
        Store.User me = r.me();
        JsonObject city = store.city(r.integer("CityId", 0));
        if (city == null) {
            throw Req.refuse("没有这个城市");
        }
        store.setCity(me, city);
        store.profileChanged(me);
        return Json.obj("Result", "success", "CityId", me.cityId, "City", me.city, "StateId", me.stateId, "State", me.state);
    }

    private JsonObject updateMarriageStatus(Req r) {
        Store.User me = r.me();
        String status = r.text("MarriageStatus");
        if (status == null) {
            throw Req.refuse("缺少参数MarriageStatus");
        }
        me.marriageStatus = status;
        store.profileChanged(me);
        return Json.success();
    }

    /** Keeps the photos (ID card, licence); the user's status becomes pending ("审核中"). */
    private JsonObject uploadVerifyPhotos(Req r) {
        Store.User me = r.me();
        List<Req.Part> files = r.files();
        if (files.isEmpty()) {
            throw Req.refuse("没有收到图片");
        }
        for (Req.Part file : files) {
            me.verifyPhotos.add(store.saveImage(file));
        }
        me.verifyStatus = "审核中";
        return Json.success();
    }

    /** LinesActivity checks hasError: a refusal is 2xx. */
    private JsonObject updateScheduled(Req r) {
        Store.User me = r.me();
        String home = r.text("LocationHome");
        String company = r.text("LocationCompany");
        if (home == null && company == null) {
            return Json.fail("请填写家里和公司的地址");
        }
        store.setRoute(me, r.str("LonHome"), r.str("LatHome"), home, r.str("LonCompany"), r.str("LatCompany"), company);
        store.profileChanged(me);
        return Json.success();
    }

    private JsonObject updateSetting(Req r) {
        Store.User me = r.me();
        if (r.path.endsWith("voicealert")) {
            me.voiceAlert = r.bool("VoiceAlert");
        } else if (r.path.endsWith("vibrate")) {
            me.vibrate = r.bool("Vibrate");
        } else if (r.path.endsWith("femalecarevent")) {
            me.receiveFemaleCarEvent = r.bool("ReceiveFemaleCarEvent");
        } else {
            me.receiveMaleCarEvent = r.bool("ReceiveMaleCarEvent");
        }
        return Json.success();
    }

    private JsonObject feedback(Req r) {
        Store.User me = r.me();
        String message = r.text("Message");
        if (message == null) {
            return Json.fail("请输入内容");
        }
        store.feedback.add(Store.format(new Date()) + " " + me.mobile + ": " + message);
        System.out.println("backend: feedback from " + me.mobile + ": " + message);
        return Json.success();
    }
}
