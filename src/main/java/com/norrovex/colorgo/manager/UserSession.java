/*
 * Holds the current UserInfo in one volatile field of an eagerly created singleton, with no
 * copying or checks.
 */
package com.norrovex.colorgo.manager;

import com.norrovex.colorgo.model.UserInfo;

/**
 * The signed-in user as the game last reported it (null until then); requests take its token.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    /**
     * volatile, so a user set on one thread is seen by requests on another without locking;
     * setUser(null) clears the session.
     */
    private volatile UserInfo user;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
