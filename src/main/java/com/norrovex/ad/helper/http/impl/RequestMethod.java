/*
 * HTTP methods a request can use; execute sends the constant's name.
 */
package com.norrovex.ad.helper.http.impl;

public enum RequestMethod {
    GET,
    POST
}
