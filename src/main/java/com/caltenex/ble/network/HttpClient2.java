/*
 * Sends blocking HTTP GET, POST and multipart requests and turns each into an HttpResponse of
 * status code and UTF-8 body. Every execute opens the connection through open, writes any body,
 * then hands the connection to read, which collects the body and disconnects. An IOException at
 * any step is logged and returned as a response instead of being thrown. The calls block until the
 * server answers or times out, so they belong off the Android main thread.
 */
package com.caltenex.ble.network;

import com.caltenex.ble.network.callback.HttpCallback;
import com.caltenex.ble.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls on HttpURLConnection; a failed connection gives status -1.
 */
class HttpClient2 {
    /**
     * Used for both the connect and the read timeout, in milliseconds: 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Separates the parts of every multipart body; if it appeared inside a field value or a file,
     * the server would split the body there.
     */
    private static final String BOUNDARY = "----CaltenexBoundary7MA4YWxkTrZu0gW";

    /**
     * Sets the timeouts, the method and any extra headers, where null headers means none. The
     * connection is not yet connected, so callers can still add properties and output.
     */
    private HttpURLConnection open(String url, String method, Map<String, String> headers)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private HttpResponse read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // A status of 400 or above reads the error stream instead; if that is null the body comes
        // back empty rather than failing.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // The connection is released even when reading throws; the exception then reaches the
            // catch in the calling execute.
            connection.disconnect();
        }
        // A response with no body gives an empty string, not null; only the failure path yields a
        // null body.
        return new HttpResponse(code, out.toString("UTF-8"));
    }

    HttpResponse execute(String url, Map<String, String> headers) {
        try {
            return read(open(url, "GET", headers));
        } catch (IOException e) {
            LogUtil.log("http: " + e);
            // Status -1 lets callers tell a transport failure from any real HTTP status.
            return new HttpResponse(-1, null);
        }
    }

    HttpResponse execute(String url, String body, String contentType,
                         Map<String, String> headers) {
        try {
            HttpURLConnection connection = open(url, "POST", headers);
            // The caller's Content-Type wins and overrides one given in headers; null falls back
            // to form encoding.
            connection.setRequestProperty("Content-Type", contentType != null ? contentType
                    : "application/x-www-form-urlencoded;charset=utf-8");
            // Required before getOutputStream; with a null body nothing is written, but the
            // request stays a POST.
            connection.setDoOutput(true);
            if (body != null) {
                connection.getOutputStream().write(body.getBytes("UTF-8"));
            }
            return read(connection);
        } catch (IOException e) {
            LogUtil.log("http: " + e);
            return new HttpResponse(-1, null);
        }
    }

    /**
     * Multipart upload: the params as fields, then curFile and fileList as "file", and each
     * media under its own name, with the given mime type.
     */
    HttpResponse execute(String url, File curFile, List<File> fileList,
                         Map<String, File> mediasMap, String mime, String requestMethod,
                         Map<String, String> params, Map<String, String> headers,
                         HttpCallback callback) {
        try {
            // A null requestMethod means POST.
            HttpURLConnection connection = open(url,
                    requestMethod != null ? requestMethod : "POST", headers);
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + BOUNDARY);
            connection.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each field is one part, named in Content-Disposition, with its value as
                    // UTF-8 text and a CRLF before the next boundary.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n")
                            .getBytes("UTF-8"));
                }
            }
            // curFile comes first, then fileList in order, all under the field name file: curFile
            // a.jpg and list [b.jpg] give two parts both named file.
            List<File> files = new ArrayList<>();
            if (curFile != null) {
                files.add(curFile);
            }
            if (fileList != null) {
                files.addAll(fileList);
            }
            for (File file : files) {
                writeFile(out, "file", file, mime);
            }
            if (mediasMap != null) {
                for (Map.Entry<String, File> media : mediasMap.entrySet()) {
                    writeFile(out, media.getKey(), media.getValue(), mime);
                }
            }
            // The closing boundary, with two trailing dashes, ends the body; without it the server
            // would see a cut-off multipart.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();
            return read(connection);
        } catch (IOException e) {
            LogUtil.log("http: " + e);
            return new HttpResponse(-1, null);
        }
    }

    private void writeFile(DataOutputStream out, String name, File file, String mime)
            throws IOException {
        // The part header carries File.getName as the filename; the one mime type, or
        // application/octet-stream when null, applies to every file in the request.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                + (mime != null ? mime : "application/octet-stream") + "\r\n\r\n")
                .getBytes("UTF-8"));
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // This CRLF ends the file bytes before the next boundary line.
        out.write("\r\n".getBytes("UTF-8"));
    }
}
