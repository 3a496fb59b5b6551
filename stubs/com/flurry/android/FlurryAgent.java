// Stand-in for the Flurry analytics SDK: it keeps what the app gives it and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FlurryAgent {
    public static String apiKey;
    public static boolean logEnabled = true;
    public static final Set<Context> openSessions = new HashSet<>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void onStartSession(Context context) {
        openSessions.add(context);
    }

    public static void onEndSession(Context context) {
        openSessions.remove(context);
    }
}
