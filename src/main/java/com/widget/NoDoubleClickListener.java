/*
 * Base listener that forwards a click to onNoDoubleClick only if at least one second has passed
 * since the last forwarded click.
 */
package com.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 时忽略后一次。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;
    private boolean clicked;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes. With clicks at 5000, 5600 and 6000 ms, the second is
        // dropped and the third passes, because dropped clicks leave lastClickTime unchanged.
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true;
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
