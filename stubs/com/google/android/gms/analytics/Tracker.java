/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): it keeps each hit it is sent, with
 * the screen name set at that time, and logs it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String mTrackingId;
    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private String mAppName;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * Nothing to do: the stand-in reports no exceptions.
     */
    public void enableExceptionReporting(boolean enabled) {
    }

    /**
     * Nothing to do: the stand-in collects no advertising id.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put(HitBuilders.SCREEN, mScreenName);
        mHits.add(hit);
        Log.i(TAG, mTrackingId + " " + mAppName + " " + hit);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        synchronized (mHits) {
            return new ArrayList<>(mHits);
        }
    }
}
