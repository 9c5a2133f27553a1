/*
 * Holds a status code and body; -1 with null body marks failure.
 */
package com.caltenex.ble.network;

public class HttpResponse {
    public int statusCode;
    public String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
