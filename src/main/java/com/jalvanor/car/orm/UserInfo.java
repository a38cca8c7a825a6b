/*
 * Plain data holder for one user. It holds profile text, region and car ids with their names, home
 * and company coordinates kept as strings, notification switches and two message cursors. There is
 * no logic beyond one getter and setter per field. Boxed fields can be null, while the primitive
 * booleans and longs start at false and 0 under both short constructors. The full constructor
 * takes every field in declaration order, so adding or reordering a field means changing that
 * parameter list and its callers.
 */
package com.jalvanor.car.orm;

/**
 * Entity mapped to table "USER_INFO": the logged-in user. DbHelper.initLoginInfo fills it with Gson
 * from the whole login reply, so each field name is a key of that reply.
 */
public class UserInfo {

    /**
     * Primary key. Named after the login reply key "userId" (the one LocalUserInfo also reads),
     * so Gson fills it from that key.
     */
    private Long userId;
    private String UserName;
    /**
     * An Integer, unlike the Long userId, so values beyond the int range cannot be held here.
     */
    private Integer OpenId;
    private String ProfilePhoto;
    /**
     * Stored as text, while PostChangeDao keeps a Gender column as INTEGER; this class does no
     * conversion between the two.
     */
    private String Gender;
    /**
     * Lower-case "of", as the code spells it; yyyy.MM.dd.
     */
    private String DateofBirth;
    /**
     * 1 = passenger, 2 = driver. Boxed because callers call intValue(); the login reply must
     * carry it.
     */
    private Integer UserTypeId;
    /**
     * Primitive, like the flags and message ids below: a missing or null key leaves the
     * default (false / 0) instead of a null that callers would unbox.
     */
    private boolean Verified;
    /**
     * "未认证", "已认证" or "审核中".
     */
    private String VerifyStatus;
    /**
     * StateId and State, like CityId/City and CarBrandId/CarBrand, are separate fields. Nothing
     * here keeps an id and its name in step, so changing one leaves the other as it was.
     */
    private Integer StateId;
    private String State;
    private Integer CityId;
    private String City;
    private String MarriageStatus;
    private String Career;
    private String Interest;
    private String Signature;
    private String AppearLocation;
    private Integer CarBrandId;
    private String CarBrand;
    private String CarModel;
    /**
     * Home and company coordinates are held as text and are never parsed in this class. Longitude
     * and latitude are separate fields, so updating one leaves the other unchanged.
     */
    private String LonHome;
    private String LatHome;
    private String LocationHome;
    private String LonCompany;
    private String LatCompany;
    private String LocationCompany;
    /**
     * Notification switches; as primitives they read false on an object made by either short
     * constructor until a setter runs.
     */
    private boolean VoiceAlert;
    private boolean Vibrate;
    private boolean ReceiveFemaleCarEvent;
    private boolean ReceiveMaleCarEvent;
    /**
     * Cursors of the message list and of the chat messages already fetched.
     */
    private long LastMessageListId;
    private long LastMessageId;

    /**
     * Leaves every boxed field null, every boolean false and both message cursors at 0, so a
     * reflective filler only needs to set the keys it finds.
     */
    public UserInfo() {
    }

    /**
     * Sets only the key; every other field starts as in the no-argument constructor.
     */
    public UserInfo(Long userId) {
        this.userId = userId;
    }

    /**
     * Copies each argument into the field of the same name with no checks, so nulls pass straight
     * through to boxed fields. The argument order equals field declaration order.
     */
    public UserInfo(Long userId, String UserName, Integer OpenId, String ProfilePhoto, String Gender, String DateofBirth, Integer UserTypeId, boolean Verified, String VerifyStatus, Integer StateId, String State, Integer CityId, String City, String MarriageStatus, String Career, String Interest, String Signature, String AppearLocation, Integer CarBrandId, String CarBrand, String CarModel, String LonHome, String LatHome, String LocationHome, String LonCompany, String LatCompany, String LocationCompany, boolean VoiceAlert, boolean Vibrate, boolean ReceiveFemaleCarEvent, boolean ReceiveMaleCarEvent, long LastMessageListId, long LastMessageId) {
        this.userId = userId;
        this.UserName = UserName;
        this.OpenId = OpenId;
        this.ProfilePhoto = ProfilePhoto;
        this.Gender = Gender;
        this.DateofBirth = DateofBirth;
        this.UserTypeId = UserTypeId;
        this.Verified = Verified;
        this.VerifyStatus = VerifyStatus;
        this.StateId = StateId;
        this.State = State;
        this.CityId = CityId;
        this.City = City;
        this.MarriageStatus = MarriageStatus;
        this.Career = Career;
        this.Interest = Interest;
        this.Signature = Signature;
        this.AppearLocation = AppearLocation;
        this.CarBrandId = CarBrandId;
        this.CarBrand = CarBrand;
        this.CarModel = CarModel;
        this.LonHome = LonHome;
        this.LatHome = LatHome;
        this.LocationHome = LocationHome;
        this.LonCompany = LonCompany;
        this.LatCompany = LatCompany;
        this.LocationCompany = LocationCompany;
        this.VoiceAlert = VoiceAlert;
        this.Vibrate = Vibrate;
        this.ReceiveFemaleCarEvent = ReceiveFemaleCarEvent;
        this.ReceiveMaleCarEvent = ReceiveMaleCarEvent;
        this.LastMessageListId = LastMessageListId;
        this.LastMessageId = LastMessageId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public Integer getOpenId() {
        return OpenId;
    }

    public void setOpenId(Integer OpenId) {
        this.OpenId = OpenId;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    public void setProfilePhoto(String ProfilePhoto) {
        this.ProfilePhoto = ProfilePhoto;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getDateofBirth() {
        return DateofBirth;
    }

    public void setDateofBirth(String DateofBirth) {
        this.DateofBirth = DateofBirth;
    }

    /**
     * Returns null when the value was never set; unboxing that null throws a NullPointerException.
     */
    public Integer getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(Integer UserTypeId) {
        this.UserTypeId = UserTypeId;
    }

    /**
     * Named getVerified rather than isVerified; returns false when the value was never set.
     */
    public boolean getVerified() {
        return Verified;
    }

    public void setVerified(boolean Verified) {
        this.Verified = Verified;
    }

    public String getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(String VerifyStatus) {
        this.VerifyStatus = VerifyStatus;
    }

    public Integer getStateId() {
        return StateId;
    }

    public void setStateId(Integer StateId) {
        this.StateId = StateId;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public Integer getCityId() {
        return CityId;
    }

    public void setCityId(Integer CityId) {
        this.CityId = CityId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getMarriageStatus() {
        return MarriageStatus;
    }

    public void setMarriageStatus(String MarriageStatus) {
        this.MarriageStatus = MarriageStatus;
    }

    public String getCareer() {
        return Career;
    }

    public void setCareer(String Career) {
        this.Career = Career;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String Interest) {
        this.Interest = Interest;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getAppearLocation() {
        return AppearLocation;
    }

    public void setAppearLocation(String AppearLocation) {
        this.AppearLocation = AppearLocation;
    }

    public Integer getCarBrandId() {
        return CarBrandId;
    }

    public void setCarBrandId(Integer CarBrandId) {
        this.CarBrandId = CarBrandId;
    }

    public String getCarBrand() {
        return CarBrand;
    }

    public void setCarBrand(String CarBrand) {
        this.CarBrand = CarBrand;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String CarModel) {
        this.CarModel = CarModel;
    }

    public String getLonHome() {
        return LonHome;
    }

    public void setLonHome(String LonHome) {
        this.LonHome = LonHome;
    }

    public String getLatHome() {
        return LatHome;
    }

    public void setLatHome(String LatHome) {
        this.LatHome = LatHome;
    }

    public String getLocationHome() {
        return LocationHome;
    }

    public void setLocationHome(String LocationHome) {
        this.LocationHome = LocationHome;
    }

    public String getLonCompany() {
        return LonCompany;
    }

    public void setLonCompany(String LonCompany) {
        this.LonCompany = LonCompany;
    }

    public String getLatCompany() {
        return LatCompany;
    }

    public void setLatCompany(String LatCompany) {
        this.LatCompany = LatCompany;
    }

    public String getLocationCompany() {
        return LocationCompany;
    }

    public void setLocationCompany(String LocationCompany) {
        this.LocationCompany = LocationCompany;
    }

    public boolean getVoiceAlert() {
        return VoiceAlert;
    }

    public void setVoiceAlert(boolean VoiceAlert) {
        this.VoiceAlert = VoiceAlert;
    }

    public boolean getVibrate() {
        return Vibrate;
    }

    public void setVibrate(boolean Vibrate) {
        this.Vibrate = Vibrate;
    }

    public boolean getReceiveFemaleCarEvent() {
        return ReceiveFemaleCarEvent;
    }

    public void setReceiveFemaleCarEvent(boolean ReceiveFemaleCarEvent) {
        this.ReceiveFemaleCarEvent = ReceiveFemaleCarEvent;
    }

    public boolean getReceiveMaleCarEvent() {
        return ReceiveMaleCarEvent;
    }

    public void setReceiveMaleCarEvent(boolean ReceiveMaleCarEvent) {
        this.ReceiveMaleCarEvent = ReceiveMaleCarEvent;
    }

    public long getLastMessageListId() {
        return LastMessageListId;
    }

    /**
     * Stores the value as given without comparing it with the current one, so a smaller id moves
     * the cursor back.
     */
    public void setLastMessageListId(long LastMessageListId) {
        this.LastMessageListId = LastMessageListId;
    }

    public long getLastMessageId() {
        return LastMessageId;
    }

    /**
     * Stores the value as given, like setLastMessageListId, with no check against the current
     * cursor.
     */
    public void setLastMessageId(long LastMessageId) {
        this.LastMessageId = LastMessageId;
    }

}
