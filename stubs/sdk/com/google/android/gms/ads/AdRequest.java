// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the
// adapter calls, answering on the main Looper as the SDK does.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app asks for; a run reads the extras and the child tag off the request it made.
 */
public class AdRequest {
    /**
     * Public fields in this stub; the real AdRequest exposes none such.
     */
    public final Map<Class<?>, Bundle> networkExtras;
    public final boolean childDirected;

    private AdRequest(Builder builder) {
        networkExtras = builder.networkExtras;
        childDirected = builder.childDirected;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
