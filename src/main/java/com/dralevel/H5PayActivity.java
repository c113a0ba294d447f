/*
 * Reuses H5Activity's layout and page loading unchanged. Only launch differs: it fixes the title
 * and starts the screen for a result with request code 0.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;

/**
 * 网页支付：在网页页面打开支付页。本页不会回报支付成功（返回即 RESULT_CANCELED）。
 */
public class H5PayActivity extends H5Activity {

    public static void launch(Activity context, String url, String data) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("title", "支付");
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, 0);
    }
}
