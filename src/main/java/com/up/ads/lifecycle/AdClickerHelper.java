package com.up.ads.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports the first touch on the activity on screen after startTracking, once, with its time.
 * A transparent view over the activity sees each touch and passes it on.
 */
public class AdClickerHelper {

    public interface OnClickListener {
        void onClick(long firstTouchTime);
    }

    private static Application watchedApplication;
    private static Activity resumedActivity;
    private static OnClickListener listener;
    private static View touchView;

    /**
     * Follows which activity of the app is on screen; the SDK calls it when it starts.
     */
    public static void watch(Application application) {
        // Registering only once per application keeps each resume to at most one overlay.
        if (watchedApplication == application) {
            return;
        }
        watchedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                if (listener != null) {
                    // Tracking moves with the user to each newly resumed activity until a touch or
                    // stopTracking.
                    attach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    // The compare means a late pause of an older activity doesn't clear a newer
                    // one.
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void startTracking(OnClickListener onClickListener) {
        // Any earlier overlay is removed first, so at most one exists.
        stopTracking();
        listener = onClickListener;
        if (resumedActivity != null) {
            attach(resumedActivity);
        }
    }

    public static void stopTracking() {
        listener = null;
        detach();
    }

    private static void detach() {
        if (touchView != null) {
            ((ViewGroup) touchView.getParent()).removeView(touchView);
            touchView = null;
        }
    }

    private static void attach(Activity activity) {
        // touchView holds only one overlay, so an older one would otherwise stay on screen,
        // untracked.
        detach();
        touchView = new View(activity);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                OnClickListener clickListener = listener;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && clickListener != null) {
                    // Cleared before calling, so one touch reports only once, and a listener set
                    // inside the callback survives.
                    listener = null;
                    clickListener.onClick(System.currentTimeMillis());
                }
                // false lets the touch reach the views below, so the app behaves as it would
                // without the overlay.
                return false;
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(touchView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
