// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog.v3.Notification): an in-app banner on top of the activity.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialog.interfaces.OnNotificationClickListener;

public class Notification {
    public enum DURATION_TIME {
        SHORT(2000), LONG(3500);
        final int millis;

        DURATION_TIME(int millis) {
            this.millis = millis;
        }
    }

    private OnNotificationClickListener onNotificationClickListener;
    private View banner;

    public static Notification show(Context context, String title, String message, DURATION_TIME duration) {
        Notification n = new Notification();
        if (!(context instanceof Activity)) {
            Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
            return n;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.parseColor("#F0333333"));
        box.setPadding(32, 24, 32, 24);
        TextView t = new TextView(context);
        t.setText(title);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        TextView m = new TextView(context);
        m.setText(message);
        m.setTextColor(Color.parseColor("#DDDDDD"));
        box.addView(t);
        box.addView(m);
        box.setOnClickListener(v -> {
            if (n.onNotificationClickListener != null) n.onNotificationClickListener.onClick();
            n.dismiss();
        });
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        n.banner = box;
        new Handler(Looper.getMainLooper()).postDelayed(n::dismiss, duration.millis);
        return n;
    }

    public Notification setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.onNotificationClickListener = listener;
        return this;
    }

    private void dismiss() {
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
