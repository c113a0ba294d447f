// Stand-in for the Orhanobut Logger library (com.orhanobut:logger): writes to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void e(String message, Object... args) {
        String text = message;
        if (message != null && args != null && args.length > 0) {
            text = String.format(message, args);
        }
        Log.e(TAG, String.valueOf(text));
    }
}
