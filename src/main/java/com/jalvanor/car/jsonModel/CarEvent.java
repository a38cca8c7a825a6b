/*
 * Holds one record as plain fields, each with a setter and a getter and no logic between them.
 * Nothing is checked or converted on set, so every value comes back exactly as stored, and unset
 * fields read as null, 0 or false. LocationTo, LatitudeTo and LongitudeTo mirror Location,
 * Latitude and Longitude.
 */
package com.jalvanor.car.jsonModel;

public class CarEvent{
	/**
	 * Distances are kept as text, so any comparison or sort needs a parse first, and a null value
	 * throws if it is passed to Double.parseDouble.
	 */
	private String FromDistance;
	private String ToDistance;
	/**
	 * Gender is a bare int with no range check, and 0 is also what an unset value reads as.
	 */
	private int Gender;
	private String UserName;
	private int UserId;
	private int Age;
	
	private String ProfilePhoto;
	private String CarLogo;
	private String Location;
	private String LocationTo;
	
	/**
	 * Times are stored as unparsed strings, so formatting and time zones are left to whoever reads
	 * them.
	 */
	private String DepartureTime;
	private String DatePublished;
	private String Message;
	/**
	 * Coordinates are strings, so a map position needs both values parsed to double first.
	 */
	private String Latitude;
	private String Longitude;
	private String LatitudeTo;
	private String LongitudeTo;	
	private boolean Verified;
	/**
	 * PostId reads 0 until it is set, and callers cannot tell that apart from a real id of 0.
	 */
	private int PostId;
	public void setToDistance(String ToDistance) {
		this.ToDistance = ToDistance;
	}
	public void setLatitudeTo(String LatitudeTo) {
		this.LatitudeTo = LatitudeTo;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public void setLocationTo(String LocationTo) {
		this.LocationTo = LocationTo;
	}
	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}
	public void setGender(int Gender) {
		this.Gender = Gender;
	}
	public void setProfilePhoto(String ProfilePhoto) {
		this.ProfilePhoto = ProfilePhoto;
	}
	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}
	public void setFromDistance(String FromDistance) {
		this.FromDistance = FromDistance;
	}
	public void setCarLogo(String CarLogo) {
		this.CarLogo = CarLogo;
	}
	public void setPostId(int PostId) {
		this.PostId = PostId;
	}
	public void setDatePublished(String DatePublished) {
		this.DatePublished = DatePublished;
	}
	public void setDepartureTime(String DepartureTime) {
		this.DepartureTime = DepartureTime;
	}
	public void setLongitudeTo(String LongitudeTo) {
		this.LongitudeTo = LongitudeTo;
	}
	public void setUserId(int UserId) {
		this.UserId = UserId;
	}
	public void setAge(int Age) {
		this.Age = Age;
	}
	public void setLocation(String Location) {
		this.Location = Location;
	}
	public String getToDistance() {
		return ToDistance;
	}
	public String getLatitudeTo() {
		return LatitudeTo;
	}
	public String getUserName() {
		return UserName;
	}
	public String getMessage() {
		return Message;
	}
	public String getLocationTo() {
		return LocationTo;
	}
	public String getLatitude() {
		return Latitude;
	}
	public int getGender() {
		return Gender;
	}
	public String getProfilePhoto() {
		return ProfilePhoto;
	}
	public String getLongitude() {
		return Longitude;
	}
	public String getFromDistance() {
		return FromDistance;
	}
	public String getCarLogo() {
		return CarLogo;
	}
	public int getPostId() {
		return PostId;
	}
	public String getDatePublished() {
		return DatePublished;
	}
	public String getDepartureTime() {
		return DepartureTime;
	}
	public String getLongitudeTo() {
		return LongitudeTo;
	}
	public int getUserId() {
		return UserId;
	}
	public int getAge() {
		return Age;
	}
	public String getLocation() {
		return Location;
	}
	public void setVerified(boolean Verified) {
		this.Verified = Verified;
	}
	public boolean isVerified() {
		return Verified;
	}

}
