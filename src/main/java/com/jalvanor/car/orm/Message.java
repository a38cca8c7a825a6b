/*
 * Holds the values of one MESSAGE table row and exposes each through a get and set pair, with no
 * validation or conversion. Most fields are wrapper or String types that may be null, matching
 * nullable columns. Read is a primitive boolean that defaults to false and maps to the NOT NULL
 * READ column.
 */
package com.jalvanor.car.orm;

/**
 * Entity mapped to table "MESSAGE".
 */
public class Message {

    private Long MessageListId;
    private String Message;
    private String UserName;
    private String ShowName;
    /**
     * Boolean rather than boolean, so a message can carry no approval state at all; MessageDao
     * keeps null as SQL NULL and otherwise stores 1 or 0.
     */
    private Boolean FriendRequestApproved;
    private Long UserId;
    private Long TargetUserId;
    /**
     * Kept as text exactly as given; no date parsing or format check happens here.
     */
    private String DateCreated;
    private String ProfilePhoto;
    /**
     * Integer, unlike the Long ids; MessageDao binds it widened to long and reads it back with
     * getInt.
     */
    private Integer MessageTypeId;
    private Integer PostId;
    private String CarLogo;
    private boolean Read;

    public Message() {
    }

    /**
     * Sets only the key; every other field stays null and Read stays false.
     */
    public Message(Long MessageListId) {
        this.MessageListId = MessageListId;
    }

    /**
     * Argument order matches the column order in MessageDao, which calls this constructor with the
     * values read from a cursor row.
     */
    public Message(Long MessageListId, String Message, String UserName, String ShowName, Boolean FriendRequestApproved, Long UserId, Long TargetUserId, String DateCreated, String ProfilePhoto, Integer MessageTypeId, Integer PostId, String CarLogo, boolean Read) {
        this.MessageListId = MessageListId;
        this.Message = Message;
        this.UserName = UserName;
        this.ShowName = ShowName;
        this.FriendRequestApproved = FriendRequestApproved;
        this.UserId = UserId;
        this.TargetUserId = TargetUserId;
        this.DateCreated = DateCreated;
        this.ProfilePhoto = ProfilePhoto;
        this.MessageTypeId = MessageTypeId;
        this.PostId = PostId;
        this.CarLogo = CarLogo;
        this.Read = Read;
    }

    public Long getMessageListId() {
        return MessageListId;
    }

    public void setMessageListId(Long MessageListId) {
        this.MessageListId = MessageListId;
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

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String ShowName) {
        this.ShowName = ShowName;
    }

    public Boolean getFriendRequestApproved() {
        return FriendRequestApproved;
    }

    public void setFriendRequestApproved(Boolean FriendRequestApproved) {
        this.FriendRequestApproved = FriendRequestApproved;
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

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    public void setProfilePhoto(String ProfilePhoto) {
        this.ProfilePhoto = ProfilePhoto;
    }

    public Integer getMessageTypeId() {
        return MessageTypeId;
    }

    public void setMessageTypeId(Integer MessageTypeId) {
        this.MessageTypeId = MessageTypeId;
    }

    public Integer getPostId() {
        return PostId;
    }

    public void setPostId(Integer PostId) {
        this.PostId = PostId;
    }

    public String getCarLogo() {
        return CarLogo;
    }

    public void setCarLogo(String CarLogo) {
        this.CarLogo = CarLogo;
    }

    public boolean getRead() {
        return Read;
    }

    public void setRead(boolean Read) {
        this.Read = Read;
    }

}
