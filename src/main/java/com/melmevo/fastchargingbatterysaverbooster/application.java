/*
 * Initializes the Facebook Audience Network SDK once, when the app process starts.
 */
package com.melmevo.fastchargingbatterysaverbooster;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

    }
}
