/*
 * Logs in through a GET on one API host, then posts a greet with a params map to a different host
 * and expects status OK. That result holds only if the login's session cookie travels with the
 * second call and the map arrives as the form body.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The app's StringRequest sends its params map as the form body, and the login session cookie goes with later calls on any API host. */
public class BaseRulesTest extends BackendTestBase {

    @Test
    public void sessionCookieAndFormBody() {
        String id = server.registerUser("测试", 1);
        String other = server.seededIds(0).get(0);
        // The two slots are written from the response lambdas. The error listeners store a marker
        // so that each wait ends either way.
        final String[] got = new String[2];
        MyApplication.getInstance().addToRequestQueue(new StringRequest("http://api.app.example/od-api/mobile/login?loginname="
                + id + "&password=" + server.passwordOf(id) + "&channel=x", r -> got[0] = r, e -> got[0] = "ERR", null));
        waitFor(() -> got[0] != null);
        Map<String, String> map = new HashMap<>();
        map.put("uid", other);
        MyApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                "http://api.server.example/od-api/mobile/greet", r -> got[1] = r, e -> got[1] = "ERR", map));
        waitFor(() -> got[1] != null);
        AbBaseBean bean = new Gson().fromJson(got[1], AbBaseBean.class);
        // The raw body is the assertion message, so a refused call shows what the server sent.
        assertEquals(got[1], "OK", bean.statusMsg);
    }
}
