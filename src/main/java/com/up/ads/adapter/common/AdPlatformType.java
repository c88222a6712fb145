package com.up.ads.adapter.common;

public enum AdPlatformType {
    ADMOB_NEW("admob_new"),
    CHARTBOOST_N("chartboost_n"),
    MAIO("maio");

    private final String name;

    /**
     * Each constant carries the lower-case name that getName returns.
     */
    AdPlatformType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
