/*
 * 服务器替身 (stand-in): the LT SDK's own server can't be had, so this small HTTP server on this
 * machine answers the two URLs the SDK calls. It is not the real server.
 *  - GET  /ad/getConfig   the app's ad configuration, read from a JSON file (stubs/ad_config.json)
 *  - POST /user/getToken  a plain sign-in stand-in: issues a token for the channel account in "extension"
 */
package com.lt.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SDKServer {
    private final HttpServer server;
    private final File adConfigFile;
    private final Map<String, Integer> userIDs = new HashMap<>();

    public SDKServer(int port, File adConfigFile) throws IOException {
        this.adConfigFile = adConfigFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad/getConfig", this::handleAdConfig);
        server.createContext("/user/getToken", this::handleGetToken);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleAdConfig(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
        if (!params.containsKey("appID")) {
            reply(exchange, fail("appID is missing"));
            return;
        }
        String config = new String(Files.readAllBytes(adConfigFile.toPath()), StandardCharsets.UTF_8);
        reply(exchange, "{\"state\":1,\"data\":" + config + "}");
    }

    private void handleGetToken(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parseParams(body);
        String account = "";
        try {
            JSONObject extension = new JSONObject(params.get("extension"));
            account = extension.optString("sid", extension.optString("deviceID"));
        } catch (Exception e) {
            // not a channel account: refused below
        }
        if (account.isEmpty()) {
            reply(exchange, fail("invalid channel account"));
            return;
        }
        int userID;
        synchronized (userIDs) {
            userID = userIDs.computeIfAbsent(params.get("channelID") + "_" + account, k -> userIDs.size() + 1);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userID);
            data.put("sdkUserID", account);
            data.put("username", "lt_" + userID);
            data.put("token", UUID.randomUUID().toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
        reply(exchange, "{\"state\":1,\"data\":" + data + "}");
    }

    private static String fail(String msg) {
        return "{\"state\":0,\"msg\":\"" + msg + "\"}";
    }

    private static Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
