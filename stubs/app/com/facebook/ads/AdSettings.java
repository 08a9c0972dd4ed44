// Stand-in for the ad service (not reachable here): it has no fill, so every load reports an
// error, unless a test's own call turns fill on.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    private static boolean fill;

    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    static boolean hasFill() {
        return fill;
    }

    /** Callbacks arrive later on the main looper, as from the service. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
