// Stand-in for the Appodeal ads SDK: starting it loads the asked ad types at once; show records what it
// showed and reports it shown and closed.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int VIDEO = 2;
    public static final List<Integer> shown = new ArrayList<>();
    private static int loaded;
    private static InterstitialCallbacks interstitialCallbacks;
    private static VideoCallbacks videoCallbacks;

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setVideoCallbacks(VideoCallbacks callbacks) {
        videoCallbacks = callbacks;
    }

    /**
     * Unlike the real Appodeal SDK, this initialize takes no app key and calls the loaded
     * callbacks before returning rather than after loading.
     */
    public static void initialize(Activity activity, int adTypes) {
        loaded |= adTypes;
        if ((adTypes & INTERSTITIAL) != 0) {
            interstitialCallbacks.onInterstitialLoaded(false);
        }
        if ((adTypes & VIDEO) != 0) {
            videoCallbacks.onVideoLoaded();
        }
    }

    public static boolean isLoaded(int adType) {
        return (loaded & adType) != 0;
    }

    public static void show(Activity activity, int adType) {
        loaded &= ~adType;
        shown.add(adType);
        if (adType == INTERSTITIAL) {
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        } else {
            videoCallbacks.onVideoShown();
            videoCallbacks.onVideoFinished();
            videoCallbacks.onVideoClosed();
        }
    }
}
