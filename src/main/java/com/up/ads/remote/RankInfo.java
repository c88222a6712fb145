package com.up.ads.remote;

/**
 * Two string fields, both null until set.
 */
public class RankInfo {
    public String first;
    public String second;
}
