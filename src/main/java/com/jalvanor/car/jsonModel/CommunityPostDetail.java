/*
 * Holds one post in full: the same kind of author and count fields as a feed post, plus a list of
 * images and a list of comments, each typed as an inner class. All members are plain setters and
 * getters with no checks. The two inner classes are non-static, so each of their instances is tied
 * to an enclosing CommunityPostDetail and cannot be built without one.
 */
package com.jalvanor.car.jsonModel;

import java.util.List;

public class CommunityPostDetail {

	private int Age;
	/**
	 * PostImages stays null until it is set, so loop over it only after a null check.
	 */
	private List<PostImagesEntity> PostImages;
	private String UserName;
	private String Message;
	private String CarLogo;
	private String ProfilePhotoPath;
	private String DatePublished;
	/**
	 * Comments and Photos are stored counts, not list sizes: nothing keeps Comments equal to
	 * PostComments.size() or Photos equal to PostImages.size(), so a view may show 3 comments
	 * while the list holds 2.
	 */
	private int Comments;
	private String TimePassed;
	private int UserId;
	/**
	 * Gender is an int with no range check.
	 */
	private int Gender;
	private List<PostCommentsEntity> PostComments;
	private boolean Liked;
	/**
	 * PostTypeId is an uninterpreted int, and any meaning is applied by callers.
	 */
	private int PostTypeId;
	private int PostId;
	private int Photos;
	private int Likes;

	/**
	 * Stores the caller's list reference as it is, so later changes to that list show up here, and
	 * changes made here show up in the caller's list.
	 */
	public void setPostImages(List<PostImagesEntity> PostImages) {
		this.PostImages = PostImages;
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

	/**
	 * As with setPostImages, the list object is shared with the caller, not copied.
	 */
	public void setPostComments(List<PostCommentsEntity> PostComments) {
		this.PostComments = PostComments;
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

	public void setPostTypeId(int PostTypeId) {
		this.PostTypeId = PostTypeId;
	}

	public void setLikes(int Likes) {
		this.Likes = Likes;
	}

	public void setAge(int Age) {
		this.Age = Age;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this object's images but not the
	 * Photos count.
	 */
	public List<PostImagesEntity> getPostImages() {
		return PostImages;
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

	public List<PostCommentsEntity> getPostComments() {
		return PostComments;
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

	public int getPostTypeId() {
		return PostTypeId;
	}

	public int getLikes() {
		return Likes;
	}

	public int getAge() {
		return Age;
	}

	/**
	 * This is a non-static inner class, so creating one from outside needs an outer instance, as
	 * in detail.new PostImagesEntity().
	 */
	public class PostImagesEntity {
		/**
		 * Image sizes are ints, so cast before dividing, since 300 / 400 gives 0 in int math.
		 */
		private int ImageWidth;
		private int ImageHeight;
		private int ImageId;
		private String ImagePath;

		public void setImageWidth(int ImageWidth) {
			this.ImageWidth = ImageWidth;
		}

		public void setImageHeight(int ImageHeight) {
			this.ImageHeight = ImageHeight;
		}

		public void setImageId(int ImageId) {
			this.ImageId = ImageId;
		}

		public void setImagePath(String ImagePath) {
			this.ImagePath = ImagePath;
		}

		public int getImageWidth() {
			return ImageWidth;
		}

		public int getImageHeight() {
			return ImageHeight;
		}

		public int getImageId() {
			return ImageId;
		}

		public String getImagePath() {
			return ImagePath;
		}
	}

	/**
	 * This class is also non-static, so its implicit constructor takes the enclosing
	 * CommunityPostDetail.
	 */
	public class PostCommentsEntity {
		private int Age;
		private String UserName;
		private String ProfilePhotoPath;
		private String CarLogo;
		private String DatePublished;
		private String TimePassed;
		private int UserId;
		/**
		 * TargetUserId, TargetUserName and TargetComment are plain fields, and TargetUserId reads
		 * 0 when never set, the same as an unset UserId.
		 */
		private int TargetUserId;
		private String TargetComment;
		private int CommentId;
		private int Gender;
		private String Comment;
		private String TargetUserName;
		/**
		 * A comment's PostId is set on its own and is not linked to the outer post's PostId.
		 */
		private int PostId;

		public void setComment(String Comment) {
			this.Comment = Comment;
		}

		public void setUserName(String UserName) {
			this.UserName = UserName;
		}

		public void setGender(int Gender) {
			this.Gender = Gender;
		}

		public void setTimePassed(String TimePassed) {
			this.TimePassed = TimePassed;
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

		public void setCommentId(int CommentId) {
			this.CommentId = CommentId;
		}

		public void setDatePublished(String DatePublished) {
			this.DatePublished = DatePublished;
		}

		public void setUserId(int UserId) {
			this.UserId = UserId;
		}

		public void setTargetComment(String TargetComment) {
			this.TargetComment = TargetComment;
		}

		public void setTargetUserName(String TargetUserName) {
			this.TargetUserName = TargetUserName;
		}

		public void setAge(int Age) {
			this.Age = Age;
		}

		public void setTargetUserId(int TargetUserId) {
			this.TargetUserId = TargetUserId;
		}

		public String getComment() {
			return Comment;
		}

		public String getUserName() {
			return UserName;
		}

		public int getGender() {
			return Gender;
		}

		public String getTimePassed() {
			return TimePassed;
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

		public int getCommentId() {
			return CommentId;
		}

		public String getDatePublished() {
			return DatePublished;
		}

		public int getUserId() {
			return UserId;
		}

		public String getTargetComment() {
			return TargetComment;
		}

		public String getTargetUserName() {
			return TargetUserName;
		}

		public int getAge() {
			return Age;
		}

		public int getTargetUserId() {
			return TargetUserId;
		}
	}
}
