/*
 * Error type carried through the reactive streams; only the message text is kept, taken either
 * from an explicit string or from a response's msg field.
 */
package com.norrovex.colorgo.network.error;

import com.norrovex.colorgo.model.Response;

/**
 * 自定义异常
 */
public class ApiException extends Throwable {

    public String message;

    public ApiException(int code, String message) {
        this.message = message;
    }

    public ApiException(Response response) {
        this.message = response.msg;
    }
}
