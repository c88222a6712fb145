package com.up.ads.tool.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests that answer the response body, or null on any failure.
 */
public class HttpUtils {
    static final int DEFAULT_TIMEOUT_MS = 15000;

    public static String post(String url, String body, Map<String, String> headers) {
        try {
            return request(url, body, headers, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String get(String url, Map<String, String> headers) {
        // A null body makes request send a GET.
        return post(url, null, headers);
    }

    /**
     * A GET without a body, else a form POST; throws on a failed connection or a status of 400 or above.
     */
    static String request(String url, String body, Map<String, String> headers, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Headers are set above, before the output stream opens the connection; after that
            // they can't be changed.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws for a status of 400 or above, so error bodies are never read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream. The buffer is never empty, so 0
                // doesn't occur.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Disconnect in finally, so a failed request also frees the connection.
            connection.disconnect();
        }
    }
}
