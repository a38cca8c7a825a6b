/*
 * Holds the values of one LIKE table row and exposes each through a get and set pair, with no
 * other logic. The values are an id, the liking user's id, name and photo string, the post id, and
 * a read flag. The Long and String fields may stay null, while Read is a primitive that defaults
 * to false.
 */
package com.jalvanor.car.orm;

import java.io.Serializable;

public class Like implements Serializable {

    private Long LikeId;
    private Long UserId;
    private Long PostId;
    private String UserName;
    private String ProfilePhoto;
    /**
     * Primitive, so it is never null; LikeDao stores it as 1 or 0 in a NOT NULL column and reads
     * any nonzero value back as true.
     */
    private boolean Read;

    public Like() {
    }

    public Like(Long LikeId) {
        this.LikeId = LikeId;
    }

    public Like(Long LikeId, Long UserId, Long PostId, String UserName, String ProfilePhoto, boolean Read) {
        this.LikeId = LikeId;
        this.UserId = UserId;
        this.PostId = PostId;
        this.UserName = UserName;
        this.ProfilePhoto = ProfilePhoto;
        this.Read = Read;
    }

    public Long getLikeId() {
        return this.LikeId;
    }

    public void setLikeId(Long LikeId) {
        this.LikeId = LikeId;
    }

    public Long getUserId() {
        return this.UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    public Long getPostId() {
        return this.PostId;
    }

    public void setPostId(Long PostId) {
        this.PostId = PostId;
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

    public boolean getRead() {
        return this.Read;
    }

    public void setRead(boolean Read) {
        this.Read = Read;
    }

}
