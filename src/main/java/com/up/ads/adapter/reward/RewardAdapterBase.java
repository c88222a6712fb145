package com.up.ads.adapter.reward;

import com.up.ads.adapter.common.AdConfig;
import com.up.ads.mediation.callback.AdLoadCallback;
import com.up.ads.mediation.callback.AdShowListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the rewarded-video adapters: the config and show listener that the caller hands in,
 * and the state and times of the current load.
 */
public abstract class RewardAdapterBase {

    protected AdConfig config;
    protected AdShowListener showListener;

    /**
     * One of idle, loading, loaded or cached. Only the subclass's calls to the onLoad methods
     * change it.
     */
    private String loadState = "idle";
    private long loadStartTime;
    private long loadEndTime;

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void setShowListener(AdShowListener showListener) {
        this.showListener = showListener;
    }

    protected void onLoadStart() {
        loadState = "loading";
        loadStartTime = System.currentTimeMillis();
        // Cleared so that a restarted load reports -1 until it finishes, not the previous
        // duration.
        loadEndTime = 0;
    }

    protected void onLoadSuccess() {
        loadState = "loaded";
        loadEndTime = System.currentTimeMillis();
    }

    /**
     * A cached result also counts as finished. load_ms then runs from the last onLoadStart.
     */
    protected void onLoadCached() {
        loadState = "cached";
        loadEndTime = System.currentTimeMillis();
    }

    /**
     * The network, the load's state and how long it took in ms (-1 while it has not finished).
     */
    protected String getTrackingInfo() {
        try {
            return new JSONObject()
                    .put("type", getType())
                    .put("state", loadState)
                    .put("load_ms", loadEndTime > 0 ? loadEndTime - loadStartTime : -1)
                    .toString();
        } catch (JSONException e) {
            // The tracking info is then empty instead of failing the caller.
            return "";
        }
    }

    public abstract String getType();

    public abstract void load(AdLoadCallback callback);

    public abstract boolean isReady();

    public abstract void show();

    public abstract void destroy();

    public abstract void recycleForPreload();

    public abstract void restoreForPreload();
}
