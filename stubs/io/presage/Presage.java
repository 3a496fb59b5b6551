// Stand-in for the Presage ads SDK: it has no ad to serve here, and answers so through the main
// looper, as a reply from its server would come.
package io.presage;

import android.os.Handler;
import android.os.Looper;

import io.presage.utils.IADHandler;

public final class Presage {
    public static void adToServe(IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(handler::onAdNotFound);
    }
}
