/*
 * A single-flag event; false stands for every failed outcome alike.
 */
package com.norrovex.colorgo.model.event;

/**
 * Posted when a login finished, successfully or not.
 */
public class LoginEvent {

    public boolean isLoginSuccess;

    public LoginEvent(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }
}
