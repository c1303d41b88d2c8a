/*
 * Immutable record of a logged-in user as UserManager stores it. userId is used to build the
 * per-user info and list URLs.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 本地保存的登录用户
 */
public class User {
    private String userId;
    private String userTypeName;
    private int type;

    public User(String userId, String userTypeName, int type) {
        this.userId = userId;
        this.userTypeName = userTypeName;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public int getType() {
        return type;
    }
}
