/*
 * Static helpers for screen size in pixels, dp-to-pixel conversion and sizing a view as a square.
 */
package com.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DensityUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 11 dp at density 1.5
        // gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 把 view 设为边长 dp 的正方形 */
    public static void setViewSquare(Context context, View view, int dp) {
        int size = dip2px(context, dp);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet in a layout may have no params, so plain new params are created for it.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size, size);
        }
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }
}
