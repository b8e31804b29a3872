/*
 * An event object that carries one string from the ad result back to the web page, with no other
 * state.
 */
package com.norrovex.colorgo.model.event;

/**
 * Posted when a rewarded video asked for by a web page succeeded; successStr goes back to the page.
 */
public class AdSuccessEvent {

    public String successStr;

    public AdSuccessEvent(String successStr) {
        this.successStr = successStr;
    }
}
