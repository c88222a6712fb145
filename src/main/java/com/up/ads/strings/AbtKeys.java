package com.up.ads.strings;

/**
 * Plain constants of the A/B config, the server calls and the adapters: the endpoints, the
 * fields of requests and responses and the preference keys.
 */
public class AbtKeys {
    private static final String OVERSEAS = "https://ads-global.example";
    private static final String DOMESTIC = "https://ads-cn.example";

    /**
     * Each endpoint has an overseas and a domestic form that differ only in the base.
     */
    public static final String CONFIG_URL_OVERSEAS = OVERSEAS + "/config";
    public static final String CONFIG_URL_DOMESTIC = DOMESTIC + "/config";
    public static final String RANK_URL_OVERSEAS = OVERSEAS + "/ranks";
    public static final String RANK_URL_DOMESTIC = DOMESTIC + "/ranks";
    public static final String AD_URL_OVERSEAS = OVERSEAS + "/abt";
    public static final String AD_URL_DOMESTIC = DOMESTIC + "/abt";
    public static final String STAT_URL_OVERSEAS = OVERSEAS + "/stat";
    public static final String STAT_URL_DOMESTIC = DOMESTIC + "/stat";
    public static final String BIDDING_URL_OVERSEAS = OVERSEAS + "/bidding";
    public static final String BIDDING_URL_DOMESTIC = DOMESTIC + "/bidding";
    /**
     * The ABT stat addresses use the /gdpr path.
     */
    public static final String ABT_STAT_URL_OVERSEAS = OVERSEAS + "/gdpr";
    public static final String ABT_STAT_URL_DOMESTIC = DOMESTIC + "/gdpr";
    public static final String INIT_URL_OVERSEAS = OVERSEAS + "/init";
    public static final String INIT_URL_DOMESTIC = DOMESTIC + "/init";
    public static final String AD_CONFIG_URL_OVERSEAS = OVERSEAS + "/adconfig";
    public static final String AD_CONFIG_URL_DOMESTIC = DOMESTIC + "/adconfig";
    public static final String REPORT_URL_OVERSEAS = OVERSEAS + "/report";
    public static final String REPORT_URL_DOMESTIC = DOMESTIC + "/report";

    /**
     * The separators are part of each prefix. The first param starts with ? and later ones with &.
     * The value goes directly after the prefix.
     */
    public static final String APP_PARAM_PREFIX = "?app=";
    /**
     * REPORT_CODE_PARAM and CB_CODE_PREFIX hold the same text, "&code=".
     */
    public static final String REPORT_CODE_PARAM = "&code=";
    public static final String CB_USER_PREFIX = "?user=";
    public static final String CB_CODE_PREFIX = "&code=";
    public static final String CB_PRODUCT_PREFIX = "&product=";
    public static final String CB_TYPE_PREFIX = "&type=";
    public static final String CB_VALUE_PREFIX = "&value=";
    public static final String PING_FAILURE_PREFIX = "fail";

    public static final String KEY_CODE = "code";
    public static final String KEY_RESPONSE_CODE = "response_code";
    public static final String KEY_DATA = "data";
    public static final String KEY_RESULT = "result";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_RETRY_SECONDS = "retry_seconds";

    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TIME_ZONE = "time_zone";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ID = "id";
    public static final String KEY_COUNT = "count";
    public static final String KEY_PRODUCT_IDS = "product_ids";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_BODY_PREVIEW = "body_preview";
    public static final String KEY_BODY_LENGTH = "body_length";
    public static final String KEY_BID_ID = "bid_id";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SLOT_ID = "slot_id";
    public static final String KEY_ABT_INFO = "abt_info";
    public static final String KEY_TRACKING_INFO = "tracking_info";

    /**
     * Preference keys. The config has a primary and a fallback entry, and the report keys add one
     * entry for the empty case.
     */
    public static final String PRIMARY_CONFIG_KEY = "abt_config";
    public static final String FALLBACK_CONFIG_KEY = "abt_config_fallback";
    public static final String STAT_KEY_PRIMARY = "abt_report_primary";
    public static final String STAT_KEY_FALLBACK = "abt_report_fallback";
    public static final String STAT_KEY_EMPTY = "abt_report_empty";
    public static final String AB_CONFIG_FILE = "ab_config";
}
