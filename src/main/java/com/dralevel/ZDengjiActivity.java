/*
 * Shows the static zdengji layout, and launch opens it for a result.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ZDengjiActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdengji);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the result comes back
     * with request code 101.
     */
    public static void launch(Context context) {
        final Intent intent = new Intent(context, ZDengjiActivity.class);
        ((Activity) context).startActivityForResult(intent, 101);
    }
}
