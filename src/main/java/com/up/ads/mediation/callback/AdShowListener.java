package com.up.ads.mediation.callback;

/**
 * Events of one shown ad; onShowFailed carries the reason.
 */
public interface AdShowListener {
    void onOpened();

    void onClosed();

    void onRewarded();

    void onClicked();

    void onShowFailed(String message);
}
