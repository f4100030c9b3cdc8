package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK entry point (an ad service, not rebuilt here). It only
 * records that the app initialised it.
 */
public class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
