/*
 * Stand-in for the SwipeBack library (com.hannesdorfmann:swipeback), which no registry here serves,
 * written from this app's calls. attach() moves the activity's content into a layer that slides
 * right over a view behind it, so content that the activity sets later still lands in that layer.
 * A drag that starts at the left edge moves the layer with the finger; released past half the
 * width it completes, else it slides back. Only Type.BEHIND and Position.LEFT are given.
 */
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

public class SwipeBack extends FrameLayout {

    public enum Type {
        BEHIND
    }

    /**
     * Asked before a drag is taken: true when the touched view drags by itself.
     */
    public interface OnInterceptMoveEventListener {
        boolean isViewDraggable(View v, int dx, int x, int y);
    }

    /** How far from the left edge, in dp, a drag may start. */
    protected static final int EDGE_SIZE_DP = 32;

    protected final Activity mActivity;
    protected final SwipeBackTransformer mTransformer;
    protected final FrameLayout mSwipeBackContainer;
    protected final FrameLayout mContentContainer;
    protected final int mEdgeSize;
    protected final int mTouchSlop;
    protected OnInterceptMoveEventListener mOnInterceptMoveEventListener;

    protected float mDownX;
    protected float mDownY;
    protected boolean mEdgeTouch;
    protected boolean mDragging;

    protected SwipeBack(Activity activity, SwipeBackTransformer transformer) {
        super(activity);
        mActivity = activity;
        mTransformer = transformer;
        mEdgeSize = (int) (EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        mSwipeBackContainer = new FrameLayout(activity);
        addView(mSwipeBackContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The sliding layer is opaque, so the view behind shows only where the layer has moved off.
        mContentContainer = new FrameLayout(activity);
        TypedArray background = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        mContentContainer.setBackground(background.getDrawable(0));
        background.recycle();
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static SwipeBack attach(Activity activity, Type type, Position position, int dragMode,
                                   SwipeBackTransformer transformer) {
        SwipeBack swipeBack = new SwipeBack(activity, transformer);
        View content = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        swipeBack.mContentContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(swipeBack, index, params);
        return swipeBack;
    }

    /**
     * The activity's own content view now lies in the sliding layer, so this is the activity's.
     */
    public SwipeBack setContentView(int layoutResId) {
        mActivity.setContentView(layoutResId);
        return this;
    }

    public SwipeBack setSwipeBackView(int layoutResId) {
        return setSwipeBackView(LayoutInflater.from(mActivity).inflate(layoutResId, mSwipeBackContainer, false));
    }

    public SwipeBack setSwipeBackView(View view) {
        mSwipeBackContainer.removeAllViews();
        mSwipeBackContainer.addView(view);
        mTransformer.onSwipeBackViewCreated(this, mActivity, view);
        return this;
    }

    public SwipeBack setOnInterceptMoveEventListener(OnInterceptMoveEventListener listener) {
        mOnInterceptMoveEventListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return false;
        }
        return takesDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return mEdgeTouch;
            case MotionEvent.ACTION_MOVE:
                if (takesDrag(ev)) {
                    int offset = (int) Math.max(0, Math.min(getWidth(), ev.getX() - mDownX));
                    mContentContainer.setTranslationX(offset);
                    mTransformer.onSwiping(this, getWidth() == 0 ? 0 : (float) offset / getWidth(), offset);
                }
                return mEdgeTouch;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                mEdgeTouch = false;
                return true;
        }
        return false;
    }

    protected void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mEdgeTouch = mDownX <= mEdgeSize;
        mDragging = false;
    }

    /**
     * A touch that started at the edge is decided once, when it first moves past the touch slop:
     * it becomes a drag if it moves right more than sideways, unless the listener says the touched
     * view drags by itself.
     */
    protected boolean takesDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = Math.abs(ev.getY() - mDownY);
        if (mEdgeTouch && !mDragging && Math.max(Math.abs(dx), dy) > mTouchSlop) {
            mDragging = dx > dy && (mOnInterceptMoveEventListener == null
                    || !mOnInterceptMoveEventListener.isViewDraggable(mContentContainer, (int) dx, (int) ev.getX(), (int) ev.getY()));
            mEdgeTouch = mDragging;
        }
        return mDragging;
    }

    protected void release() {
        mDragging = false;
        if (mContentContainer.getTranslationX() > getWidth() / 2f) {
            mContentContainer.setTranslationX(getWidth());
            mTransformer.onSwipeBackCompleted(this, mActivity);
        } else {
            mContentContainer.animate().translationX(0);
            mTransformer.onSwipeBackReseted(this, mActivity);
        }
    }
}
