/*
 * Holds one feed post as plain fields: author details, message, first-photo path and size, counts
 * and a like flag. Every setter stores its argument unchanged and every getter returns it, so no
 * field depends on another. Unset fields read as null, 0, 0.0 or false.
 */
package com.jalvanor.car.jsonModel;

public class CommunityPost {
	/**
	 * Comments and Photos are counts only, and this type holds no comment or photo list to check
	 * them against.
	 */
	private int Comments;
	private int Age;
	/**
	 * TimePassed and DatePublished are both stored as given, and neither is derived from the
	 * other.
	 */
	private String TimePassed;
	private String DatePublished;
	private String UserName;
	private String Message;
	private String CarLogo;
	private String ProfilePhotoPath;
	private String FirstPhotoPath;
	private String City;
	private int Photos;
	private int PostId;
	/**
	 * Liked and Likes are independent: calling setLiked(true) does not raise Likes, so a like
	 * toggle must update both, for example Likes from 4 to 5.
	 */
	private boolean Liked;
	/**
	 * Photo size is a double here, unlike the int sizes in the other models, so 300.0 / 400.0
	 * gives 0.75, and a width of 0.0 yields Infinity or NaN rather than an exception.
	 */
	private double FirstPhotoHeight;
	private double FirstPhotoWidth;
	/**
	 * PostTypeId is a bare int, and what each value means is decided outside this class.
	 */
	private int PostTypeId;
	private int Likes;
	private int Gender;
	private int UserId;
	public void setFirstPhotoPath(String FirstPhotoPath) {
		this.FirstPhotoPath = FirstPhotoPath;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public void setComments(int Comments) {
		this.Comments = Comments;
	}
	public void setGender(int Gender) {
		this.Gender = Gender;
	}
	public void setCity(String City) {
		this.City = City;
	}
	public void setTimePassed(String TimePassed) {
		this.TimePassed = TimePassed;
	}
	public void setLiked(boolean Liked) {
		this.Liked = Liked;
	}
	public void setCarLogo(String CarLogo) {
		this.CarLogo = CarLogo;
	}
	public void setPostId(int PostId) {
		this.PostId = PostId;
	}
	public void setProfilePhotoPath(String ProfilePhotoPath) {
		this.ProfilePhotoPath = ProfilePhotoPath;
	}
	public void setDatePublished(String DatePublished) {
		this.DatePublished = DatePublished;
	}
	public void setPhotos(int Photos) {
		this.Photos = Photos;
	}
	public void setUserId(int UserId) {
		this.UserId = UserId;
	}
	public void setFirstPhotoHeight(double FirstPhotoHeight) {
		this.FirstPhotoHeight = FirstPhotoHeight;
	}
	public void setPostTypeId(int PostTypeId) {
		this.PostTypeId = PostTypeId;
	}
	public void setLikes(int Likes) {
		this.Likes = Likes;
	}
	public void setFirstPhotoWidth(double FirstPhotoWidth) {
		this.FirstPhotoWidth = FirstPhotoWidth;
	}
	public void setAge(int Age) {
		this.Age = Age;
	}
	public String getFirstPhotoPath() {
		return FirstPhotoPath;
	}
	public String getUserName() {
		return UserName;
	}
	public String getMessage() {
		return Message;
	}
	public int getComments() {
		return Comments;
	}
	public int getGender() {
		return Gender;
	}
	public String getCity() {
		return City;
	}
	public String getTimePassed() {
		return TimePassed;
	}
	public boolean isLiked() {
		return Liked;
	}
	public String getCarLogo() {
		return CarLogo;
	}
	public int getPostId() {
		return PostId;
	}
	public String getProfilePhotoPath() {
		return ProfilePhotoPath;
	}
	public String getDatePublished() {
		return DatePublished;
	}
	public int getPhotos() {
		return Photos;
	}
	public int getUserId() {
		return UserId;
	}
	public double getFirstPhotoHeight() {
		return FirstPhotoHeight;
	}
	public int getPostTypeId() {
		return PostTypeId;
	}
	public int getLikes() {
		return Likes;
	}
	public double getFirstPhotoWidth() {
		return FirstPhotoWidth;
	}
	public int getAge() {
		return Age;
	}

}
