// Stand-in for the Winback re-engagement SDK: it keeps the context it was started with and does nothing else.
package com.appjolt.winback;

import android.content.Context;

public final class Winback {
    public static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
