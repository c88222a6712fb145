/*
 * Chooses service endpoints by region: each getter returns the overseas or the domestic constant
 * from AbtKeys, depending on ChannelConfig.IS_OVERSEAS at the moment of the call, so nothing is
 * cached here and a change to that flag shows up on the next call. SERVER_URLS holds a fixed list
 * of country-code lookup addresses, and no method here reads it.
 */
package com.up.ads.abconfig;

import com.up.channel.ChannelConfig;
import com.up.ads.strings.AbtKeys;

public class ServerUrls {
    /**
     * Six hosts share the same lookup path and differ only by address; as a public static array
     * its entries can be changed by any caller at run time.
     */
    public static final String[] SERVER_URLS = {
            "http://203.0.113.1/get_country_code",
            "http://203.0.113.2/get_country_code",
            "http://203.0.113.3/get_country_code",
            "http://203.0.113.4/get_country_code",
            "http://203.0.113.5/get_country_code",
            "http://203.0.113.6/get_country_code"
    };

    public static String getConfigUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.CONFIG_URL_OVERSEAS : AbtKeys.CONFIG_URL_DOMESTIC;
    }

    public static String getRankUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.RANK_URL_OVERSEAS : AbtKeys.RANK_URL_DOMESTIC;
    }

    public static String getAdUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.AD_URL_OVERSEAS : AbtKeys.AD_URL_DOMESTIC;
    }

    public static String getStatUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.STAT_URL_OVERSEAS : AbtKeys.STAT_URL_DOMESTIC;
    }

    public static String getBiddingUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.BIDDING_URL_OVERSEAS : AbtKeys.BIDDING_URL_DOMESTIC;
    }

    public static String getAbtStatUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.ABT_STAT_URL_OVERSEAS : AbtKeys.ABT_STAT_URL_DOMESTIC;
    }

    public static String getInitUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.INIT_URL_OVERSEAS : AbtKeys.INIT_URL_DOMESTIC;
    }

    public static String getAdConfigUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.AD_CONFIG_URL_OVERSEAS : AbtKeys.AD_CONFIG_URL_DOMESTIC;
    }

    public static String getReportUrl() {
        return ChannelConfig.IS_OVERSEAS ? AbtKeys.REPORT_URL_OVERSEAS : AbtKeys.REPORT_URL_DOMESTIC;
    }

}
