/*
 * Volley request that turns the response bytes into a String and delivers it to a listener,
 * optionally sending a map of form fields as the body. Every constructor funnels into the
 * five-argument one, and the four-argument URL form picks GET or POST from whether params is null.
 * When Volley calls onFinish the listener is dropped, so a response delivered afterwards is
 * discarded.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 本应用的 StringRequest：可带一个参数表（最后一个构造参数），作为表单请求体发送；回复按字符串交给 listener。
 * 它与 Volley 自带的同名类同包同名，也保留其 3 参数和 4 参数的构造方式。
 */
public class StringRequest extends Request<String> {
    private Listener<String> mListener;
    /**
     * May be null, in which case getParams returns null and no form fields are encoded.
     */
    private final Map<String, String> mParams;

    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener,
                         Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    /** 不带参数表时用 GET，带参数表时用 POST */
    public StringRequest(String url, Listener<String> listener, ErrorListener errorListener, Map<String, String> params) {
        // Example: null params gives GET; any map, even an empty one, gives POST.
        this(params == null ? Method.GET : Method.POST, url, listener, errorListener, params);
    }

    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
        this(method, url, listener, errorListener, null);
    }

    public StringRequest(String url, Listener<String> listener, ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener, null);
    }

    /** Volley 把它按 application/x-www-form-urlencoded 编成请求体 */
    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        mListener = null;
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8; for example,
            // "text/plain; charset=GBK" is decoded as GBK.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset instead of
            // failing the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
