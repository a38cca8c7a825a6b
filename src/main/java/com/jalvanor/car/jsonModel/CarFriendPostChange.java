/*
 * Carries one post entry with its author, a first photo and two flags, as fields reached only
 * through plain setters and getters. No setter validates its input, and unset fields read as null,
 * 0 or false.
 */
package com.jalvanor.car.jsonModel;

public class CarFriendPostChange {
	/**
	 * Because these booleans are named with an Is prefix, their getters come out as isIsFriend and
	 * isIsLike.
	 */
	private boolean IsFriend;
	private boolean IsLike;
	private String UserName;
	private String FirstPhoto;
	private String TimePassed;
	private String Comment;
	private String ProfilePhoto;
	private int UserId;
	/**
	 * PostId and PostTypeId are separate ints, and nothing here ties a type to an id.
	 */
	private int PostId;
	private int PostTypeId;
	/**
	 * Photo sizes are ints, so divide them as doubles: 300 / 400 in int math gives 0, and a width
	 * left at 0 would throw ArithmeticException.
	 */
	private int FirstPhotoHeight;
	private int FirstPhotoWidth;
	public void setComment(String Comment) {
		this.Comment = Comment;
	}
	public void setFirstPhoto(String FirstPhoto) {
		this.FirstPhoto = FirstPhoto;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public void setIsFriend(boolean IsFriend) {
		this.IsFriend = IsFriend;
	}
	public void setUserId(int UserId) {
		this.UserId = UserId;
	}

	public void setFirstPhotoHeight(int FirstPhotoHeight) {
		this.FirstPhotoHeight = FirstPhotoHeight;
	}
	public void setIsLike(boolean IsLike) {
		this.IsLike = IsLike;
	}
	public void setPostTypeId(int PostTypeId) {
		this.PostTypeId = PostTypeId;
	}
	public void setProfilePhoto(String ProfilePhoto) {
		this.ProfilePhoto = ProfilePhoto;
	}
	public void setFirstPhotoWidth(int FirstPhotoWidth) {
		this.FirstPhotoWidth = FirstPhotoWidth;
	}
	public void setTimePassed(String TimePassed) {
		this.TimePassed = TimePassed;
	}
	public void setPostId(int PostId) {
		this.PostId = PostId;
	}
	public String getComment() {
		return Comment;
	}
	public String getFirstPhoto() {
		return FirstPhoto;
	}
	public String getUserName() {
		return UserName;
	}
	public boolean isIsFriend() {
		return IsFriend;
	}
	public int getUserId() {
		return UserId;
	}

	public int getFirstPhotoHeight() {
		return FirstPhotoHeight;
	}


	public boolean isIsLike() {
		return IsLike;
	}


	public int getPostTypeId() {
		return PostTypeId;
	}


	public String getProfilePhoto() {
		return ProfilePhoto;
	}


	public int getFirstPhotoWidth() {
		return FirstPhotoWidth;
	}


	public String getTimePassed() {
		return TimePassed;
	}


	public int getPostId() {
		return PostId;
	}

}
