/*
 * Holds the values of one post-related record in wrapper and String fields, all of which may be
 * null. Each field has a get and set pair with no validation, conversion or derived values. The
 * class implements Serializable, and every field type is itself Serializable, so default Java
 * serialization writes all fields of an instance. The no-argument and key-only constructors leave
 * the other fields null, while the full constructor assigns each one from its matching argument.
 */
package com.jalvanor.car.orm;

import java.io.Serializable;

public class PostChange implements Serializable {

    private Long PostId;
    private Long UserId;
    private Long TargetUserId;
    private Integer PostTypeId;
    /**
     * Comments, Likes and Photos are Integer, so a missing count reads as null rather than 0;
     * callers must check before unboxing.
     */
    private Integer Comments;
    private Integer Likes;
    private String Message;
    private String UserName;
    /**
     * Coordinates are kept as strings, so no numeric parsing or range check happens here;
     * LongitudeTo and LatitudeTo get the same handling.
     */
    private String Longitude;
    private String Latitude;
    private String LongitudeTo;
    private String LatitudeTo;
    private String Location;
    private String LocationTo;
    /**
     * Images and ImageIds are single strings; any list format inside them is not split or checked
     * in this class.
     */
    private String Images;
    /**
     * TimePassed and the date strings below are stored as given, without parsing.
     */
    private String TimePassed;
    private String ImageIds;
    private String DateOfBirth;
    private Integer Photos;
    private String Action;
    private Integer Gender;
    private String ProfilePhoto;
    /**
     * Boolean, so Liked has three states, with null distinct from false.
     */
    private Boolean Liked;
    private String DatePublished;
    private String DepartureTime;

    /**
     * Leaves every field null.
     */
    public PostChange() {
    }

    /**
     * Sets only PostId; all other fields stay null.
     */
    public PostChange(Long PostId) {
        this.PostId = PostId;
    }

    /**
     * Takes the fields in declaration order; arguments of the same type, such as the many Strings,
     * can be swapped without a compile error.
     */
    public PostChange(Long PostId, Long UserId, Long TargetUserId, Integer PostTypeId, Integer Comments, Integer Likes, String Message, String UserName, String Longitude, String Latitude, String LongitudeTo, String LatitudeTo, String Location, String LocationTo, String Images, String TimePassed, String ImageIds, String DateOfBirth, Integer Photos, String Action, Integer Gender, String ProfilePhoto, Boolean Liked, String DatePublished, String DepartureTime) {
        this.PostId = PostId;
        this.UserId = UserId;
        this.TargetUserId = TargetUserId;
        this.PostTypeId = PostTypeId;
        this.Comments = Comments;
        this.Likes = Likes;
        this.Message = Message;
        this.UserName = UserName;
        this.Longitude = Longitude;
        this.Latitude = Latitude;
        this.LongitudeTo = LongitudeTo;
        this.LatitudeTo = LatitudeTo;
        this.Location = Location;
        this.LocationTo = LocationTo;
        this.Images = Images;
        this.TimePassed = TimePassed;
        this.ImageIds = ImageIds;
        this.DateOfBirth = DateOfBirth;
        this.Photos = Photos;
        this.Action = Action;
        this.Gender = Gender;
        this.ProfilePhoto = ProfilePhoto;
        this.Liked = Liked;
        this.DatePublished = DatePublished;
        this.DepartureTime = DepartureTime;
    }

    public Long getPostId() {
        return PostId;
    }

    public void setPostId(Long PostId) {
        this.PostId = PostId;
    }

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    public Long getTargetUserId() {
        return TargetUserId;
    }

    public void setTargetUserId(Long TargetUserId) {
        this.TargetUserId = TargetUserId;
    }

    public Integer getPostTypeId() {
        return PostTypeId;
    }

    public void setPostTypeId(Integer PostTypeId) {
        this.PostTypeId = PostTypeId;
    }

    public Integer getComments() {
        return Comments;
    }

    public void setComments(Integer Comments) {
        this.Comments = Comments;
    }

    public Integer getLikes() {
        return Likes;
    }

    /**
     * Stores the count as given; there is no lower bound, so a negative value is kept.
     */
    public void setLikes(Integer Likes) {
        this.Likes = Likes;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitudeTo() {
        return LongitudeTo;
    }

    public void setLongitudeTo(String LongitudeTo) {
        this.LongitudeTo = LongitudeTo;
    }

    public String getLatitudeTo() {
        return LatitudeTo;
    }

    public void setLatitudeTo(String LatitudeTo) {
        this.LatitudeTo = LatitudeTo;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getLocationTo() {
        return LocationTo;
    }

    public void setLocationTo(String LocationTo) {
        this.LocationTo = LocationTo;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public String getTimePassed() {
        return TimePassed;
    }

    public void setTimePassed(String TimePassed) {
        this.TimePassed = TimePassed;
    }

    public String getImageIds() {
        return ImageIds;
    }

    public void setImageIds(String ImageIds) {
        this.ImageIds = ImageIds;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public Integer getPhotos() {
        return Photos;
    }

    public void setPhotos(Integer Photos) {
        this.Photos = Photos;
    }

    public String getAction() {
        return this.Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    /**
     * Gender is an Integer code whose values are not checked here.
     */
    public Integer getGender() {
        return Gender;
    }

    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    public void setProfilePhoto(String ProfilePhoto) {
        this.ProfilePhoto = ProfilePhoto;
    }

    /**
     * Returns null when no value was set, so using the result directly in an if statement unboxes
     * it and throws NullPointerException.
     */
    public Boolean getLiked() {
        return Liked;
    }

    public void setLiked(Boolean Liked) {
        this.Liked = Liked;
    }

    public String getDatePublished() {
        return DatePublished;
    }

    public void setDatePublished(String DatePublished) {
        this.DatePublished = DatePublished;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String DepartureTime) {
        this.DepartureTime = DepartureTime;
    }

}
