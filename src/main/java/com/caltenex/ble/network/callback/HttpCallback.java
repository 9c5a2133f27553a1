/*
 * Receives an HttpResponse, split into a success path and a failure path.
 */
package com.caltenex.ble.network.callback;

import com.caltenex.ble.network.HttpResponse;

public interface HttpCallback {
    void onSuccess(HttpResponse response);
    void onFailure(HttpResponse response);
}
