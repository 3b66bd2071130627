package com.lib.customtools;

import android.content.Context;

import com.lib.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// HTTP requests to the monitoring platform. Synchronous: call them from a worker thread.
public class HttpTools {

    private static final String Tag = "HttpTools";

    // The last request got an answer from the server (whatever its HTTP status).
    public static final int REQUEST_OK = 0;
    // The last request timed out or could not connect.
    public static final int REQUEST_CONNECTION_ERROR = 1;

    public static int CONNECT_TIMEOUT_MS = 15000;
    public static int READ_TIMEOUT_MS = 30000;

    private static volatile int requestResult = REQUEST_OK;

    // Status of the last request: 1 after a timeout or a connection error, 0 otherwise.
    public static int getRequestResult() {
        return requestResult;
    }

    // POSTs params as application/x-www-form-urlencoded (UTF-8) to url and returns the body of the answer, or
    // null when there is no answer (timeout, no connection, HTTP error).
    public static String get_https_post_response(Context context, String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            byte[] body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
            URLConnection urlConnection = new URL(url).openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {
                requestResult = REQUEST_CONNECTION_ERROR;
                Logger.e(Tag, "Not an http(s) address: " + url, false);
                return null;
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            if (context != null) {
                connection.setRequestProperty("User-Agent", context.getPackageName());
            }
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body);
            }
            int code = connection.getResponseCode();
            requestResult = REQUEST_OK;
            if (code >= 200 && code < 300) {
                String answer = readAll(connection.getInputStream());
                Logger.v(Tag, "POST " + url + " -> " + code + ", " + answer.length() + " chars", false);
                return answer;
            }
            Logger.e(Tag, "POST " + url + " -> HTTP " + code, true);
            return null;
        } catch (SocketTimeoutException e) {
            requestResult = REQUEST_CONNECTION_ERROR;
            Logger.e(Tag, "POST " + url + ": timeout", false);
            return null;
        } catch (IOException e) {
            requestResult = REQUEST_CONNECTION_ERROR;
            Logger.e(Tag, "POST " + url + ": " + e, false);
            return null;
        } catch (RuntimeException e) {
            // bad address and the like: no answer either
            requestResult = REQUEST_CONNECTION_ERROR;
            Logger.e(Tag, "POST " + url + ": " + e, false);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    // key=value&… with both parts URL-encoded (so "value[3]" reaches the server as value[3]).
    static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) continue;
                if (sb.length() != 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "UTF-8"));
            }
        }
        return sb.toString();
    }

    static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) out.write(buffer, 0, n);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // a byte-order mark in front of the JSON would break the parsers
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            return text;
        }
    }
}
