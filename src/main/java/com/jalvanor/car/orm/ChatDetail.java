/*
 * Holds one chat message as a data object: text, local photo and audio paths, map location, sender
 * and receiver ids, and creation time. Every field is a wrapper type or String, so null marks a
 * value that was never supplied, and each accessor reads or writes a single field with no checks.
 * An instance can be built empty, with only the message id, or with every field; the full
 * constructor takes the fields in declaration order.
 */
package com.jalvanor.car.orm;

public class ChatDetail {
    private Long MessageId;             //消息ID
    private String Message;				//消息内容
    private String PhotoPath;			//正文图片本地储存路径
    private Integer Gender;				//发信人性别
    private String MapLocation;			//该贴地图位置经度、纬度
    private String MapLocationAddress;	//该贴地图位置信息
    private String AudioPath;			//音频本地储存路径
    private Integer AudioLength;		//音频长度
    private Long UserId;				//发信人ID
    private Long TargetUserId;			//接信人ID
    private String DateCreated;			//建立时间
    /**
     * Arguments are positional, and several neighbours share a type (the String run from Message
     * to AudioPath, and the two Long ids), so a swapped argument still compiles; UserId must come
     * before TargetUserId.
     */
    public ChatDetail(Long MessageId, String Message, String PhotoPath,
            Integer Gender, String MapLocation,
            String MapLocationAddress, String AudioPath, Integer AudioLength,
            Long UserId, Long TargetUserId,
            String DateCreated) {
        this.MessageId = MessageId;
        this.Message = Message;
        this.PhotoPath = PhotoPath;
        this.Gender = Gender;
        this.MapLocation = MapLocation;
        this.MapLocationAddress = MapLocationAddress;
        this.AudioPath = AudioPath;
        this.AudioLength = AudioLength;
        this.UserId = UserId;
        this.TargetUserId = TargetUserId;
        this.DateCreated = DateCreated;
    }
    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ChatDetail() {
    }
    /**
     * Sets only MessageId and leaves the rest null, which is enough for an instance that carries
     * just its key.
     */
    public ChatDetail(Long MessageId) {
        this.MessageId = MessageId;
    }
    public Long getMessageId() {
        return this.MessageId;
    }
    public void setMessageId(Long MessageId) {
        this.MessageId = MessageId;
    }
    public String getMessage() {
        return this.Message;
    }
    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getPhotoPath() {
        return this.PhotoPath;
    }
    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }
    public Integer getGender() {
        return this.Gender;
    }
    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }
    public String getMapLocation() {
        return this.MapLocation;
    }
    public void setMapLocation(String MapLocation) {
        this.MapLocation = MapLocation;
    }
    public String getMapLocationAddress() {
        return this.MapLocationAddress;
    }
    public void setMapLocationAddress(String MapLocationAddress) {
        this.MapLocationAddress = MapLocationAddress;
    }
    public String getAudioPath() {
        return this.AudioPath;
    }
    public void setAudioPath(String AudioPath) {
        this.AudioPath = AudioPath;
    }
    /**
     * Returns the boxed value; unboxing it into an int when it is null throws
     * NullPointerException.
     */
    public Integer getAudioLength() {
        return this.AudioLength;
    }
    public void setAudioLength(Integer AudioLength) {
        this.AudioLength = AudioLength;
    }
    public Long getUserId() {
        return this.UserId;
    }
    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }
    /**
     * May return null when no receiver was set, so callers should check it before comparing it
     * with a primitive.
     */
    public Long getTargetUserId() {
        return this.TargetUserId;
    }
    public void setTargetUserId(Long TargetUserId) {
        this.TargetUserId = TargetUserId;
    }
    public String getDateCreated() {
        return this.DateCreated;
    }
    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }   
}
