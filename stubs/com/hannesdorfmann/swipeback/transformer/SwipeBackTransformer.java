/*
 * Stand-in for the SwipeBack library's transformer (see SwipeBack): what SwipeBack tells while the
 * content is dragged.
 */
package com.hannesdorfmann.swipeback.transformer;

import android.app.Activity;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;

public interface SwipeBackTransformer {

    void onSwipeBackViewCreated(SwipeBack swipeBack, Activity activity, View swipeBackView);

    /**
     * openRatio runs from 0 (closed) to 1 (the content dragged off the screen's whole width).
     */
    void onSwiping(SwipeBack swipeBack, float openRatio, int openPixelOffset);

    void onSwipeBackCompleted(SwipeBack swipeBack, Activity activity);

    void onSwipeBackReseted(SwipeBack swipeBack, Activity activity);
}
