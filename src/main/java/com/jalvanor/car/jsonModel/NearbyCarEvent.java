/*
 * Holds one nearby post as plain data: who posted it and their gender, the message text, its
 * location as latitude and longitude strings, counts of comments, likes and photos, and nested
 * lists of comment and like records. Every member is a bare setter or getter with no checks,
 * copying or derived values, so calls can come in any order. An object read before it is filled
 * shows Java defaults: null strings and lists, 0 for counts and ids, and false for Liked. The two
 * nested types hold one comment and one like each and follow the same pattern.
 */
package com.jalvanor.car.jsonModel;

import java.util.List;

public class NearbyCarEvent {

    /**
     * Field names keep this capitalized spelling; a mapper that binds JSON keys to field names by
     * name would need keys written exactly the same way.
     */
    private String UserName;
    private String Message;
    /**
     * Comments is a count held apart from the PostComments list, and nothing here keeps the two in
     * step, so getComments() can differ from getPostComments().size().
     */
    private int Comments;
    /**
     * Latitude and Longitude are strings, not numbers; callers that need coordinates must parse
     * them and handle null or malformed text themselves.
     */
    private String Latitude;
    private int Gender;
    private String ProfilePhoto;
    private String Longitude;
    /**
     * A primitive boolean defaults to false, so a Liked value that was never set reads the same as
     * an explicit false.
     */
    private boolean Liked;
    private String TimePassed;
    private String CarLogo;
    private int PostId;
    private String DatePublished;
    private int Photos;
    private int UserId;
    /**
     * Likes, like Comments, is a plain count that is independent of the PostLikes list.
     */
    private int Likes;
    /**
     * Both lists stay null until their setters run; they are never initialised to empty lists.
     */
    private List<PostCommentsEntity> PostComments;
    private List<PostLikesEntity> PostLikes;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setComments(int Comments) {
        this.Comments = Comments;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list are visible
     * through getPostComments().
     */
    public void setPostComments(List<PostCommentsEntity> PostComments) {
        this.PostComments = PostComments;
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

    public void setLiked(boolean Liked) {
        this.Liked = Liked;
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

    public void setDatePublished(String DatePublished) {
        this.DatePublished = DatePublished;
    }

    public void setPhotos(int Photos) {
        this.Photos = Photos;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setPostLikes(List<PostLikesEntity> PostLikes) {
        this.PostLikes = PostLikes;
    }

    public void setLikes(int Likes) {
        this.Likes = Likes;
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

    public String getLatitude() {
        return Latitude;
    }

    /**
     * Returns the stored reference, which may be null, so callers should check it before
     * iterating.
     */
    public List<PostCommentsEntity> getPostComments() {
        return PostComments;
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

    /**
     * Uses the is-prefix for this boolean, while every other property here uses a get-prefix.
     */
    public boolean isLiked() {
        return Liked;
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

    public String getDatePublished() {
        return DatePublished;
    }

    public int getPhotos() {
        return Photos;
    }

    public int getUserId() {
        return UserId;
    }

    public List<PostLikesEntity> getPostLikes() {
        return PostLikes;
    }

    public int getLikes() {
        return Likes;
    }

    /**
     * Non-static inner class: creating one in Java code needs an enclosing NearbyCarEvent, as in
     * event.new PostCommentsEntity().
     */
    public class PostCommentsEntity {

        private String UserName;
        private int Comments;
        /**
         * TargetUserId is a String while UserId is an int, so comparing the two needs an explicit
         * conversion.
         */
        private String TargetUserId;
        private int Gender;
        private int PostId;
        private String DateModified;
        private String TargetUserName;
        private String DateCreated;
        private int CommentId;
        private int UserId;
        private String Comment;

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setComments(int Comments) {
            this.Comments = Comments;
        }

        public void setTargetUserId(String TargetUserId) {
            this.TargetUserId = TargetUserId;
        }

        public void setGender(int Gender) {
            this.Gender = Gender;
        }

        public void setPostId(int PostId) {
            this.PostId = PostId;
        }

        public void setDateModified(String DateModified) {
            this.DateModified = DateModified;
        }

        public void setTargetUserName(String TargetUserName) {
            this.TargetUserName = TargetUserName;
        }

        public void setDateCreated(String DateCreated) {
            this.DateCreated = DateCreated;
        }

        public void setCommentId(int CommentId) {
            this.CommentId = CommentId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public String getUserName() {
            return UserName;
        }

        public int getComments() {
            return Comments;
        }

        public String getTargetUserId() {
            return TargetUserId;
        }

        public int getGender() {
            return Gender;
        }

        public int getPostId() {
            return PostId;
        }

        public String getDateModified() {
            return DateModified;
        }

        public String getTargetUserName() {
            return TargetUserName;
        }

        public String getDateCreated() {
            return DateCreated;
        }

        public int getCommentId() {
            return CommentId;
        }

        public int getUserId() {
            return UserId;
        }

        public String getComment() {
            return Comment;
        }
    }

    /**
     * Also a non-static inner class, so each instance holds a hidden reference to its enclosing
     * event and needs one in order to be constructed.
     */
    public class PostLikesEntity {

        private String UserName;
        private int UserId;
        private int LikeId;
        /**
         * A Likes count is kept on each like record as well as on the outer event, and the two are
         * set independently.
         */
        private int Likes;
        private int PostId;

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public void setLikeId(int LikeId) {
            this.LikeId = LikeId;
        }

        public void setLikes(int Likes) {
            this.Likes = Likes;
        }

        public void setPostId(int PostId) {
            this.PostId = PostId;
        }

        public String getUserName() {
            return UserName;
        }

        public int getUserId() {
            return UserId;
        }

        public int getLikeId() {
            return LikeId;
        }

        public int getLikes() {
            return Likes;
        }

        public int getPostId() {
            return PostId;
        }
    }
}
