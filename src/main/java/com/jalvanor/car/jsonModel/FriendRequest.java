/*
 * Holds one friend request with sender details, a message and an accepted flag, through plain
 * setters and getters with no checks.
 */
package com.jalvanor.car.jsonModel;

public class FriendRequest {
	private String UserName;
	private String ProfilePhoto;
	/**
	 * RequestId is held as an int with no uniqueness check.
	 */
	private int RequestId;
	private int UserId;
	/**
	 * DaysPassed and DateCreated are both stored as given, and neither is computed from the other,
	 * so they can disagree.
	 */
	private int DaysPassed;
	private String DateCreated;
	private String Message;
	private String CarLogo;
	/**
	 * Accepted defaults to false, so a request whose flag was never set reads as not accepted.
	 */
	private boolean Accepted;
	/**
	 * TargetUserId is a separate int from UserId, and both read 0 when unset.
	 */
	private int TargetUserId;
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public void setRequestId(int RequestId) {
		this.RequestId = RequestId;
	}
	public void setUserId(int UserId) {
		this.UserId = UserId;
	}
	public void setDateCreated(String DateCreated) {
		this.DateCreated = DateCreated;
	}
	public void setProfilePhoto(String ProfilePhoto) {
		this.ProfilePhoto = ProfilePhoto;
	}

	public void setDaysPassed(int DaysPassed) {
		this.DaysPassed = DaysPassed;
	}
	public void setCarLogo(String CarLogo) {
		this.CarLogo = CarLogo;
	}

	public void setAccepted(boolean Accepted) {
		this.Accepted = Accepted;
	}
	public void setTargetUserId(int TargetUserId) {
		this.TargetUserId = TargetUserId;
	}
	public String getUserName() {
		return UserName;
	}
	public String getMessage() {
		return Message;
	}

	public int getRequestId() {
		return RequestId;
	}

	public int getUserId() {
		return UserId;
	}

	public String getDateCreated() {
		return DateCreated;
	}

	public String getProfilePhoto() {
		return ProfilePhoto;
	}

	public int getDaysPassed() {
		return DaysPassed;
	}

	public String getCarLogo() {
		return CarLogo;
	}

	public boolean isAccepted() {
		return Accepted;
	}
	public int getTargetUserId() {
		return TargetUserId;
	}
}
