package com.up.channel;

/**
 * The build's region: overseas or domestic servers.
 */
public class ChannelConfig {
    /**
     * Left mutable; calls made after a change go to the other region's host.
     */
    public static boolean IS_OVERSEAS = true;
}
