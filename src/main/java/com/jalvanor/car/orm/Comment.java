/*
 * Holds one comment on a post as a Serializable data object: post and comment ids, author and
 * reply-target details, the text, created and modified times, gender, a comment count and a read
 * flag. Each accessor reads or writes one field without checks. Object-typed fields start as null,
 * while the primitive Read field starts as false.
 */
package com.jalvanor.car.orm;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field type here
 * (Long, String, Integer, boolean) is itself serializable.
 */
public class Comment implements Serializable {
    private Long CommentId;				//评论ID	
    private Long PostId;				//该条信息ID	
    private Long UserId;				//评论人id	
    private String UserName;			//评论人
	private String ProfilePhoto;		//评论人头像
    private Long TargetUserId;			//回复用户ID
    private String TargetUserName;		//回复用户
    /**
     * This field shares the class's name. Inside the class, an unqualified Comment in an
     * expression resolves to the field, while in a type position it still names the class.
     */
    private String Comment;				//回复内容
    private String DateCreated;			//建立时间 
    private String DateModified;		//最后回复时间
    private Integer Gender;				//评论人性别
    private Integer Comments;
    /**
     * Read is a primitive boolean, unlike the boxed fields, so it can never be null and an unset
     * value equals false.
     */
    private boolean Read;				//阅读标记
    /**
     * The thirteen arguments follow field order, and the runs of String and Long parameters let a
     * swapped argument compile unnoticed.
     */
    public Comment(Long CommentId, Long PostId, Long UserId,
            String UserName, String ProfilePhoto, Long TargetUserId,
            String TargetUserName, String Comment, String DateCreated,
            String DateModified, Integer Gender,
            Integer Comments, boolean Read) {
        this.CommentId = CommentId;
        this.PostId = PostId;
        this.UserId = UserId;
        this.UserName = UserName;
        this.ProfilePhoto = ProfilePhoto;
        this.TargetUserId = TargetUserId;
        this.TargetUserName = TargetUserName;
        this.Comment = Comment;
        this.DateCreated = DateCreated;
        this.DateModified = DateModified;
        this.Gender = Gender;
        this.Comments = Comments;
        this.Read = Read;
    }
    public Comment() {
    }
    public Comment(Long CommentId) {
        this.CommentId = CommentId;
    }    
    public Long getCommentId() {
        return this.CommentId;
    }
    public void setCommentId(Long CommentId) {
        this.CommentId = CommentId;
    }
    public Long getPostId() {
        return this.PostId;
    }
    public void setPostId(Long PostId) {
        this.PostId = PostId;
    }
    public Long getUserId() {
        return this.UserId;
    }
    public void setUserId(Long UserId) {
        this.UserId = UserId;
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
    public Long getTargetUserId() {
        return this.TargetUserId;
    }
    public void setTargetUserId(Long TargetUserId) {
        this.TargetUserId = TargetUserId;
    }
    public String getTargetUserName() {
        return this.TargetUserName;
    }
    public void setTargetUserName(String TargetUserName) {
        this.TargetUserName = TargetUserName;
    }
    public String getComment() {
        return this.Comment;
    }
    public void setComment(String comment) {
        this.Comment = comment;
    }
    public String getDateCreated() {
        return this.DateCreated;
    }
    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }
    public String getDateModified() {
        return this.DateModified;
    }
    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }
    public Integer getGender() {
        return this.Gender;
    }
    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }
    public Integer getComments() {
        return this.Comments;
    }
    public void setComments(Integer Comments) {
        this.Comments = Comments;
    }
    /**
     * Named getRead rather than isRead, so callers must look it up under that name.
     */
    public boolean getRead() {
        return this.Read;
    }
    public void setRead(boolean Read) {
        this.Read = Read;
    }
   
}
