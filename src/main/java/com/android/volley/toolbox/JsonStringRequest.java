/*
 * Sends a JSON string as the raw request body and hands the reply to the listener as a string. It
 * reuses StringRequest for parsing and delivery, and overrides only the body and its content type
 * in place of a form-encoded body.
 */
package com.android.volley.toolbox;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.nio.charset.StandardCharsets;

/**
 * 以 JSON 文本为请求体、回复按字符串交给 listener 的请求。
 */
public class JsonStringRequest extends StringRequest {
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";
    private final String mRequestBody;

    public JsonStringRequest(int method, String url, String requestBody, Listener<String> listener,
                             ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mRequestBody = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null body gives null instead of an empty array; otherwise the text is encoded as
        // UTF-8, which matches the charset declared in PROTOCOL_CONTENT_TYPE.
        return mRequestBody == null ? null : mRequestBody.getBytes(StandardCharsets.UTF_8);
    }
}
