/*
 * Holds one friend's profile as a Serializable data object with thirty-two fields: ids, name and
 * photos, push and close-friend settings, follow and fan flags, personal details, car brand and
 * model, and home and company locations. Each accessor reads or writes a single field with no
 * checks or conversions. Every field is a wrapper type or String, so null stands for a value that
 * was never supplied. An instance can be built empty, with only id, or with every field at once.
 */
package com.jalvanor.car.orm;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * id is a separate key from UserId and FriendId; setting one never updates the others.
     */
    private Long id;				 //ID
    private Long UserId;             //用户ID
    /**
     * FriendId and OpenId are Integer while UserId is Long, so comparing a FriendId with a UserId
     * needs a conversion: Integer.valueOf(5).equals(Long.valueOf(5)) returns false.
     */
    private Integer FriendId;		 //朋友ID
    private Integer OpenId;			 //朋友OpenID
    private String UserName;         //用户名
    private String ProfilePhoto;     //头像
    /**
     * Any value is accepted as given, including null or a negative number; no range is enforced
     * here.
     */
    private Integer PushEventDistance;//推送范围
    private Integer NumberOfCloseFriends;//限制人数
    /**
     * The Boolean flags Attention, Fans, CloseFriend and Verified have three states: null, TRUE or
     * FALSE. Writing if (friend.getFans()) unboxes the value and throws NullPointerException when
     * it is null, so Boolean.TRUE.equals(friend.getFans()) is the null-tolerant test.
     */
    private Boolean Attention;       //是否关注
    private Boolean Fans;            //是否粉丝
    private String MarriageStatus;   //婚姻状况
    private String Career;           //工作职业
    private String Interest;         //兴趣爱好
    /**
     * DateOfBirth is free text; nothing here parses it or checks its format.
     */
    private String DateOfBirth;      //生日
    /**
     * Gender is a String here but an Integer in ChatDetail and Comment, so copying it between
     * those types needs an explicit conversion.
     */
    private String Gender;           //性别
    private Boolean CloseFriend;     //是否亲密好友
    private String ShowName;         //显示名称
    private String RegionName;       //所在省/会
    private String CarModel;         //车型
    private String CarBrand;         //品牌
    private String CarLogo;          //品牌标志
    private String AppearLocation;
    private String CoverPhoto;       //封面照片
    private String Signature;        //签名
    /**
     * Letter is stored as supplied and is not derived from UserName here, so changing UserName
     * leaves it unchanged.
     */
    private String Letter;           //用户名字母开头
    /**
     * Home and company positions are each kept as longitude and latitude strings plus a location
     * text. The two sets are independent, and nothing here parses them.
     */
    private String LonHome;
    private String LatHome;
    private String LocationHome;
    private String LonCompany;
    private String LatCompany;
    private String LocationCompany;
    private Boolean Verified;
    /**
     * The thirty-two parameters follow field order exactly. Runs of String parameters (for example
     * LonHome, LatHome, LocationHome) and of Boolean ones (Attention, Fans) mean a swapped
     * argument compiles without error, so match each position against the field list when calling
     * or changing this constructor.
     */
    public Friend(Long id, Long UserId, Integer FriendId,
            Integer OpenId, String UserName,
            String ProfilePhoto, Integer PushEventDistance,
            Integer NumberOfCloseFriends, Boolean Attention,
            Boolean Fans, String MarriageStatus,
            String Career, String Interest,
            String DateOfBirth, String Gender,
            Boolean CloseFriend, String ShowName, String RegionName,
            String CarModel, String CarBrand,
            String CarLogo, String AppearLocation,
            String CoverPhoto, String Signature,
            String Letter, String LonHome, String LatHome,
            String LocationHome, String LonCompany, String LatCompany,
            String LocationCompany, Boolean Verified) {
        this.id = id;
        this.UserId = UserId;
        this.FriendId = FriendId;
        this.OpenId = OpenId;
        this.UserName = UserName;
        this.ProfilePhoto = ProfilePhoto;
        this.PushEventDistance = PushEventDistance;
        this.NumberOfCloseFriends = NumberOfCloseFriends;
        this.Attention = Attention;
        this.Fans = Fans;
        this.MarriageStatus = MarriageStatus;
        this.Career = Career;
        this.Interest = Interest;
        this.DateOfBirth = DateOfBirth;
        this.Gender = Gender;
        this.CloseFriend = CloseFriend;
        this.ShowName = ShowName;
        this.RegionName = RegionName;
        this.CarModel = CarModel;
        this.CarBrand = CarBrand;
        this.CarLogo = CarLogo;
        this.AppearLocation = AppearLocation;
        this.CoverPhoto = CoverPhoto;
        this.Signature = Signature;
        this.Letter = Letter;
        this.LonHome = LonHome;
        this.LatHome = LatHome;
        this.LocationHome = LocationHome;
        this.LonCompany = LonCompany;
        this.LatCompany = LatCompany;
        this.LocationCompany = LocationCompany;
        this.Verified = Verified;
    }
    /**
     * Leaves all fields null; callers fill it through the setters.
     */
    public Friend() {
    }
    /**
     * Sets only id, so every other field stays null.
     */
    public Friend(Long id) {
        this.id = id;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getUserId() {
        return this.UserId;
    }
    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }
    /**
     * Returns the boxed value, which may be null; unboxing it into an int when it is null throws
     * NullPointerException.
     */
    public Integer getFriendId() {
        return this.FriendId;
    }
    public void setFriendId(Integer FriendId) {
        this.FriendId = FriendId;
    }
    public Integer getOpenId() {
        return this.OpenId;
    }
    public void setOpenId(Integer OpenId) {
        this.OpenId = OpenId;
    }
    public String getUserName() {
        return this.UserName;
    }
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    public String getProfilePhoto() {
        return this.ProfilePhoto;
    }
    public void setProfilePhoto(String ProfilePhoto) {
        this.ProfilePhoto = ProfilePhoto;
    }
    public Integer getPushEventDistance() {
        return this.PushEventDistance;
    }
    public void setPushEventDistance(Integer PushEventDistance) {
        this.PushEventDistance = PushEventDistance;
    }
    public Integer getNumberOfCloseFriends() {
        return this.NumberOfCloseFriends;
    }
    public void setNumberOfCloseFriends(Integer NumberOfCloseFriends) {
        this.NumberOfCloseFriends = NumberOfCloseFriends;
    }
    /**
     * Returns the Boolean itself rather than a primitive, so a null value reaches the caller
     * unchanged.
     */
    public Boolean getAttention() {
        return this.Attention;
    }
    public void setAttention(Boolean Attention) {
        this.Attention = Attention;
    }
    public Boolean getFans() {
        return this.Fans;
    }
    public void setFans(Boolean Fans) {
        this.Fans = Fans;
    }
    public String getMarriageStatus() {
        return this.MarriageStatus;
    }
    public void setMarriageStatus(String MarriageStatus) {
        this.MarriageStatus = MarriageStatus;
    }
    public String getCareer() {
        return this.Career;
    }
    public void setCareer(String Career) {
        this.Career = Career;
    }
    public String getInterest() {
        return this.Interest;
    }
    public void setInterest(String Interest) {
        this.Interest = Interest;
    }
    public String getDateOfBirth() {
        return this.DateOfBirth;
    }
    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }
    public String getGender() {
        return this.Gender;
    }
    public void setGender(String Gender) {
        this.Gender = Gender;
    }
    public Boolean getCloseFriend() {
        return this.CloseFriend;
    }
    public void setCloseFriend(Boolean CloseFriend) {
        this.CloseFriend = CloseFriend;
    }
    public String getShowName() {
        return this.ShowName;
    }
    public void setShowName(String ShowName) {
        this.ShowName = ShowName;
    }
    public String getRegionName() {
        return this.RegionName;
    }
    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }
    public String getCarModel() {
        return this.CarModel;
    }
    public void setCarModel(String CarModel) {
        this.CarModel = CarModel;
    }
    public String getCarBrand() {
        return this.CarBrand;
    }
    public void setCarBrand(String CarBrand) {
        this.CarBrand = CarBrand;
    }
    public String getCarLogo() {
        return this.CarLogo;
    }
    public void setCarLogo(String CarLogo) {
        this.CarLogo = CarLogo;
    }
    public String getAppearLocation() {
        return this.AppearLocation;
    }
    public void setAppearLocation(String AppearLocation) {
        this.AppearLocation = AppearLocation;
    }
    public String getCoverPhoto() {
        return this.CoverPhoto;
    }
    public void setCoverPhoto(String CoverPhoto) {
        this.CoverPhoto = CoverPhoto;
    }
    public String getSignature() {
        return this.Signature;
    }
    public void setSignature(String Signature) {
        this.Signature = Signature;
    }
    public String getLetter() {
        return this.Letter;
    }
    public void setLetter(String Letter) {
        this.Letter = Letter;
    }
    public String getLonHome() {
        return this.LonHome;
    }
    public void setLonHome(String LonHome) {
        this.LonHome = LonHome;
    }
    public String getLatHome() {
        return this.LatHome;
    }
    public void setLatHome(String LatHome) {
        this.LatHome = LatHome;
    }
    public String getLocationHome() {
        return this.LocationHome;
    }
    public void setLocationHome(String LocationHome) {
        this.LocationHome = LocationHome;
    }
    public String getLonCompany() {
        return this.LonCompany;
    }
    public void setLonCompany(String LonCompany) {
        this.LonCompany = LonCompany;
    }
    public String getLatCompany() {
        return this.LatCompany;
    }
    public void setLatCompany(String LatCompany) {
        this.LatCompany = LatCompany;
    }
    public String getLocationCompany() {
        return this.LocationCompany;
    }
    public void setLocationCompany(String LocationCompany) {
        this.LocationCompany = LocationCompany;
    }
    /**
     * Like the other flags, this returns null when Verified was never set.
     */
    public Boolean getVerified() {
        return this.Verified;
    }
    public void setVerified(Boolean Verified) {
        this.Verified = Verified;
    }
}
