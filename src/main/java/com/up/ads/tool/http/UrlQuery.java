package com.up.ads.tool.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form-encoded params, k=v joined by &amp;; a null value is sent empty.
 */
public class UrlQuery {
    private final StringBuilder query = new StringBuilder();

    public UrlQuery addParams(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            // & goes only between params, also across addParams calls. A repeated key is appended
            // again, not replaced.
            if (query.length() > 0) {
                query.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            // Form encoding turns a space into +, e.g. "a b" becomes "a+b". A null key throws.
            query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return this;
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
