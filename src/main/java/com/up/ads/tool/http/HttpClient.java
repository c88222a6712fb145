package com.up.ads.tool.http;

import java.io.IOException;

/**
 * A GET built step by step: HttpClient.builder().url(u).execute().body().
 */
public class HttpClient {
    private String url;
    /**
     * Both timeouts default to 15 s (HttpUtils.DEFAULT_TIMEOUT_MS).
     */
    private int connectTimeout = HttpUtils.DEFAULT_TIMEOUT_MS;
    private int readTimeout = HttpUtils.DEFAULT_TIMEOUT_MS;

    public static HttpClient builder() {
        return new HttpClient();
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient connectTimeout(int ms) {
        this.connectTimeout = ms;
        return this;
    }

    public HttpClient readTimeout(int ms) {
        this.readTimeout = ms;
        return this;
    }

    public Response execute() throws IOException {
        // Unlike HttpUtils.get, a failure throws IOException here instead of returning null. A
        // null url fails when building the URL.
        return new Response(HttpUtils.request(url, null, null, connectTimeout, readTimeout));
    }

    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String body() {
            return body;
        }
    }
}
