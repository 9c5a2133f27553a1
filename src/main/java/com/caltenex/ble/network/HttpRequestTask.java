/*
 * Runs one HTTP request on a background thread, prepared by the constructor and started later.
 * Each constructor picks a request shape (multipart upload, JSON POST, form POST, or GET with a
 * query string) and stores a ready-but-unstarted worker thread. startRequest starts that thread.
 * The thread builds an HttpClient2, executes the request, and calls onSuccess only for status 200
 * and onFailure for every other code. Both callbacks run on the worker thread, not on the caller's
 * thread.
 */
package com.caltenex.ble.network;

import android.text.TextUtils;

import com.caltenex.ble.network.callback.HttpCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 请求任务
 */

public class HttpRequestTask {
    private Thread worker;

    /**
     * Every argument goes to the client unchanged, including the callback, which execute receives
     * in addition to the final success or failure call.
     */
    HttpRequestTask(final String url, final File curFile, List<File> fileList, Map<String,
            File> mediasMap, String mime, String requestMethod, Map<String, String> params,
                    Map<String, String> headers, final HttpCallback callback) {
        startUpload(url, curFile, fileList, mediasMap, mime, requestMethod, params, headers, callback);
    }

    /**
     * With params null, buildBody sends the json string as the body and getContentType marks it as
     * JSON.
     */
    HttpRequestTask(final String url, final String json, final Map<String, String> headers, final
    HttpCallback callback) {
        startPostRequest(url, null, json, headers, callback);
    }

    /**
     * Matching is case-sensitive and accepts only "GET" and "POST". Any other method leaves worker
     * null, so startRequest does nothing and no callback ever fires.
     */
    HttpRequestTask(final String requestMethod, final String url, final Map<String, String> params,
                    final Map<String, String> headers, final HttpCallback callback) {
        switch (requestMethod) {
            case "GET":
                startGetRequest(url, params, headers, callback);
                break;
            case "POST":
                startPostRequest(url, params, null, headers, callback);
                break;
            default:
                break;
        }

    }

    /**
     * Keys and values are URL-encoded as UTF-8, like encodeParams. Removing the last character drops the
     * trailing "&", or the lone "?" when the map is empty. For example, {a=1} becomes url?a=1.
     */
    private String appendQuery(String url, Map<String, String> post) {
        if (post != null) {
            String urlQuery = url + "?";
            for (String key : post.keySet()) {
                urlQuery += encodeComponent(String.valueOf(key)) + "="
                        + encodeComponent(String.valueOf(post.get(key))) + "&";
            }
            urlQuery = urlQuery.substring(0, urlQuery.length() - 1);
            return urlQuery;
        } else {
            return url;
        }
    }

    /**
     * If UTF-8 is unsupported, the text is used unencoded, although Java requires every platform
     * to support UTF-8.
     */
    private static String encodeComponent(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Pairs are joined with "&" and no leading or trailing separator, so {a=1, b=x y} gives
     * "a=1&b=x+y", because URLEncoder turns a space into "+". Order follows the map's iteration
     * order. An empty map gives "", and an encoding failure gives null.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    encodedParams.append("&");
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append("=");
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Params take precedence. A non-null map is form-encoded even if json is also given, and with
     * neither the body is null.
     */
    private String buildBody(Map<String, String> params, String json) {
        if (params != null) {
            return encodeParams(params);
        } else if (!TextUtils.isEmpty(json)) {
            return json;
        }
        return null;
    }

    private void startUpload(final String url, final File curFile, final List<File> fileList, final
    Map<String, File> mediasMap, final String mime, final String requestMethod,
                             final Map<String, String> params,
                             final Map<String, String> headers, final HttpCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient2 httpClient = new HttpClient2();
                HttpResponse response = httpClient.execute(url, curFile, fileList, mediasMap, mime,
                        requestMethod, params, headers, callback);
                if (response.statusCode == 200) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * Body and content type are both derived on the worker thread from the same params and json,
     * so they agree: a form body gets a null type, and a JSON body gets the JSON type.
     */
    private void startPostRequest(final String url, final Map<String, String> params, final String json, final Map<String, String> headers, final HttpCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient2 httpClient = new HttpClient2();
                HttpResponse response = httpClient.execute(url, buildBody(params, json),
                        getContentType(params, json), headers);
                if (response.statusCode == 200) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });

    }

    private void startGetRequest(final String url, final Map<String, String> params, final Map<String, String> headers, final HttpCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient2 httpClient = new HttpClient2();
                // A null params map leaves the url without a query string.
                HttpResponse response = httpClient.execute(appendQuery(url, params), headers);
                if (response.statusCode == 200) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    private String getContentType(Map<String, String> params, String json) {
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(json)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }

    /**
     * Does nothing when no worker was prepared. A second call on the same task throws
     * IllegalThreadStateException, because a Thread cannot be restarted.
     */
    void startRequest() {
        if (worker != null) {
            worker.start();
        }

    }
}
