/*
 * Requests one page of the visitor list with a fixed page size. It reports the total record count
 * and that page's entries to MeVisitorView, parsing the reply with MeLoverBean, the bean type from
 * the lover package.
 */
package com.dralevel.visitor;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.lover.MeLoverBean;

import java.util.HashMap;
import java.util.Map;

public class MeVisitorModel {
    public void loadMoreData(int page,final  MeVisitorView view){
        Map<String, String> params = new HashMap<String, String>();
        // page is converted to a string because the parameter map holds only strings; page 2 is
        // sent as "2".
        params.put("currentPage", page + "");
        // The page size is fixed at 28. With iTotalRecords the view can work out the page count:
        // 60 records make pages of 28, 28 and 4.
        params.put("limit", 28 + "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.app.example/od-api/mobile/user/visitlist", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MeLoverBean bean = new Gson().fromJson(response, MeLoverBean.class);
                // Non-success replies and network errors are dropped without calling the view.
                if (bean != null && bean.isSuc()) {
                    view.loadMoreDataSuc(bean.iTotalRecords, bean.aaData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
