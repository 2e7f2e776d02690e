/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): each builder gives the hit's
 * fields as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * These keys are plain words here; the library's builders key their hits with Measurement
     * Protocol parameters such as &t and &ec instead.
     */
    public static final String TYPE = "type";
    public static final String SCREEN = "screen";
    public static final String CATEGORY = "category";
    public static final String ACTION = "action";
    public static final String LABEL = "label";

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put(TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put(CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put(ACTION, action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put(LABEL, label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
