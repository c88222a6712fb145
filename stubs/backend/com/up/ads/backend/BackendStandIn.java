// Stand-in for the SDK's back end, which cannot be had here: one small server answering every
// address that the library calls, computed from the request and the data a run gives it.
package com.up.ads.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 for the .example names (the hosts file and keystore in stubs/ point them
 * here) and plain HTTP on a loopback port for get_country_code. Run it alone with
 * {@code java -cp ... com.up.ads.backend.BackendStandIn [port]}.
 *
 * <p>The A/B config (/abt) is looked up by the form's package name; every other call by the
 * "appId_channel" of its address. An app that the run did not give gets a code of 404.
 */
public class BackendStandIn {

    /** Data of one app, given by the run. */
    public static class App {
        /** The A/B config of each placement id. */
        public final Map<String, JSONObject> placements = new ConcurrentHashMap<>();
        public long retrySeconds;
        /** The payload answered by each call: "adconfig", "config", "stat" and "bidding". */
        public final Map<String, String> results = new ConcurrentHashMap<>();
    }

    /** One request as it reached the server; form holds the decoded form fields. */
    public static class Request {
        public String method, host, path, query, body;
        public Map<String, String> form;
    }

    private static final List<String> EU = Arrays.asList(("AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT "
            + "LU MT NL PL PT RO SK SI ES SE IS LI NO").split(" "));
    private static final List<String> ENCODED_REQUESTS = Arrays.asList("/adconfig", "/config", "/stat", "/bidding", "/report");

    public final Map<String, App> apps = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The country of the caller's address; null answers the failure prefix. */
    public volatile String country;
    /** The ranks that stats.example answers; null answers neither field. */
    public volatile String rankFirst, rankSecond;

    private HttpsServer https;
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("back-end stand-in: https://127.0.0.1:443, country on http://127.0.0.1:" + backend.countryPort());
    }

    public App app(String key) {
        return apps.computeIfAbsent(key, k -> new App());
    }

    /** Starts both servers; port 0 takes a free port for the country address. */
    public void start(int countryPort) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", countryPort), 0);
        HttpHandler handler = this::handle;
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public int countryPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** The requests to a path, in the order they came. */
    public List<Request> requestsTo(String path) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.host = exchange.getRequestHeaders().getFirst("Host");
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        String path = request.path.startsWith("/adconfig/") ? "/adconfig" : request.path;
        request.body = ENCODED_REQUESTS.contains(path) ? decode(body) : body;
        request.form = parse(request.body);
        requests.add(request);
        String answer;
        try {
            answer = answer(path, request, parse(request.query));
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Request request, Map<String, String> query) throws JSONException {
        String appKey = path.equals("/adconfig") ? request.path.substring("/adconfig/".length()) : query.get("app");
        App app = appKey == null ? null : apps.get(appKey);
        switch (path) {
            case "/abt": {
                App abtApp = apps.get(String.valueOf(request.form.get("package_name")));
                if (abtApp == null) {
                    return encode(new JSONObject().put("code", 404).toString());
                }
                JSONObject data = new JSONObject().put("retry_seconds", abtApp.retrySeconds);
                for (Map.Entry<String, JSONObject> placement : abtApp.placements.entrySet()) {
                    data.put(placement.getKey(), placement.getValue());
                }
                return encode(new JSONObject().put("code", 200).put("data", data).toString());
            }
            case "/adconfig":
                return response(app, "data", "adconfig").toString();
            case "/config":
                return encode(response(app, "result", "config").toString());
            case "/stat":
                return appKey == null ? new JSONObject().put("response_code", 200).toString()
                        : response(app, "result", "stat").toString();
            case "/bidding": {
                boolean signed = app != null && sha256(appKey.substring(0, appKey.lastIndexOf('_'))
                        + request.form.get("timestamp")).equals(request.form.get("signature"));
                return encode(response(signed ? app : null, "result", "bidding").toString());
            }
            case "/report":
                return new JSONObject().put("response_code", app == null ? 404 : 200).toString();
            case "/gdpr":
                return country == null ? new JSONObject().put("response_code", 404).toString()
                        : new JSONObject().put("response_code", 200).put("result", EU.contains(country) ? "1" : "0").toString();
            case "/cb":
                return query.get("user") == null || query.get("user").isEmpty() ? new JSONObject().put("error", "no user").toString()
                        : new JSONObject().put("ret", query.get("user") + ":" + query.get("type") + ":" + query.get("value")).toString();
            case "/ranks":
                return rankFirst == null ? "{}" : new JSONObject().put("data", rankFirst).put("extra", rankSecond).toString();
            case "/get_country_code":
                return country == null ? "FAIL: unknown address" : country;
            default:
                return null;
        }
    }

    private static JSONObject response(App app, String field, String call) throws JSONException {
        if (app == null || !app.results.containsKey(call)) {
            return new JSONObject().put("response_code", 404);
        }
        return new JSONObject().put("response_code", 200).put(field, app.results.get(call));
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Text that is not in the encoding decodes to "". */
    public static String decode(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
