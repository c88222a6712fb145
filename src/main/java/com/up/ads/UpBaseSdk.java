package com.up.ads;

import com.up.channel.ChannelConfig;

public class UpBaseSdk {

    /**
     * Whether this build is the overseas flavour.
     */
    public static boolean baseFlavorIsForeign() {
        // Each call reads the channel flag again; nothing is cached here.
        return ChannelConfig.IS_OVERSEAS;
    }
}
