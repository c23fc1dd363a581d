// Stand-in for the login SDK's sign-in server (a real service that can't be had here): a plain
// HTTP server on 127.0.0.1 speaking the protocol the SDK sends and reads. It keeps its own RSA
// keys, hands out SDK ids and keys on init, sends no SMS but keeps (and prints) each code for the
// test or run to read, checks codes, and answers logout, web tickets and log uploads.
package com.netease.loginapi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths: /yd/sdk/init, /yd/sms/code, /yd/sms/verify, /yd/logout, /yd/ticket, /yd/ticket/url and
 * /customers/access (log upload). Answers are {"result": code, "msg": text, ...}; 201 is success.
 * Requests other than init and the ticket URL carry "id" and "params" (the query encrypted with
 * the key handed out for that id).
 */
public class SignInServer {

    private static final String SDK_VERSION = "2.1.3.2";

    private final SecureRandom random = new SecureRandom();
    private final KeyPair serverKeys;
    private final KeyPair clientKeys;
    private final Map<String, String> sdkKeys = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> passwordSet = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final List<String> logLines = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public SignInServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        serverKeys = generator.generateKeyPair();
        clientKeys = generator.generateKeyPair();
    }

    /**
     * Starts on 127.0.0.1 at a free port; returns the address to give NEConfig.setHost.
     */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
        return getUrl();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's public key (Base64 X.509) the app is given. */
    public String getServerPublicKey() {
        return b64(serverKeys.getPublic().getEncoded());
    }

    /** The app's private key (Base64 PKCS#8) issued with the product. */
    public String getClientPrivateKey() {
        return b64(clientKeys.getPrivate().getEncoded());
    }

    /** The last SMS code made for mobile, or null. */
    public String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The mobile that a login token was issued for, or null for a token not issued or logged out. */
    public String mobileOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void setPasswordSet(String mobile, boolean set) {
        passwordSet.put(mobile, set);
    }

    /** The log lines uploads brought, decrypted. */
    public List<String> getLogLines() {
        return new ArrayList<>(logLines);
    }

    private void serve(HttpExchange exchange) {
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), "utf-8");
            switch (path) {
                case "/yd/sdk/init":
                    answer = init(parseQuery(body));
                    break;
                case "/yd/ticket/url":
                    answer = ticketUrl(parseQuery(body));
                    break;
                case "/customers/access":
                    answer = uploadLog(new JSONObject(body));
                    break;
                default:
                    Map<String, String> form = parseQuery(body);
                    String key = form.get("id") == null ? null : sdkKeys.get(form.get("id"));
                    if (key == null) {
                        answer = result(401, "unknown id");
                    } else {
                        answer = call(path, parseQuery(aesDecrypt(form.get("params"), key)), key);
                    }
            }
        } catch (Exception e) {
            answer = result(500, String.valueOf(e));
        }
        try {
            byte[] out = answer.toString().getBytes("utf-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception ignore) {
            exchange.close();
        }
    }

    private JSONObject call(String path, Map<String, String> params, String key) throws Exception {
        switch (path) {
            case "/yd/sms/code": {
                String mobile = params.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return result(413, "bad mobile");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("sign-in stand-in: SMS code for " + mobile + ": " + code);
                return result(201, "sent");
            }
            case "/yd/sms/verify": {
                String mobile = params.get("mobile");
                String code = mobile == null ? null : smsCodes.get(mobile);
                if (code == null || !code.equals(params.get("code"))) {
                    return result(413, "wrong code");
                }
                smsCodes.remove(mobile);
                String token = randomHex(16);
                tokens.put(token, mobile);
                Boolean pass = passwordSet.get(mobile);
                String account = "ydAccount=" + enc(mobile) + "&ssn=" + enc(mobile + "@mobile.example")
                        + "&flag_pass=" + (pass != null && pass ? 1 : 0) + "&token=" + token
                        + "&verify_time=" + System.currentTimeMillis();
                return result(201, aesEncrypt(account, key));
            }
            case "/yd/logout":
                return tokens.remove(String.valueOf(params.get("token"))) != null
                        ? result(201, "ok") : result(420, "token invalid");
            case "/yd/ticket": {
                String mobile = tokens.get(String.valueOf(params.get("token")));
                if (mobile == null) {
                    return result(420, "token invalid");
                }
                String ticket = randomHex(16);
                tickets.put(ticket, mobile);
                return result(201, "ok").put("ticket", ticket);
            }
            default:
                return result(404, "no such call");
        }
    }

    /**
     * pinfo holds 4 random chars and the key the client made (RSA, server key); params is
     * encrypted with that key and signed with the app's key. Answers id and key encrypted with
     * the client's key, which goes back RSA-encrypted for the app's key as "rk".
     */
    private JSONObject init(Map<String, String> form) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        String pinfo = new String(rsa.doFinal(unb64(form.get("pinfo"))), Charset.defaultCharset());
        String appKey = pinfo.substring(4);
        Map<String, String> params = parseQuery(aesDecrypt(form.get("params"), appKey));
        String signed = form.get("product") + SDK_VERSION + params.get("uniqueID") + params.get("ctt");
        if (!verify(signed, params.get("sign"))) {
            return result(460, "bad sign");
        }
        String id = "sdk" + randomHex(8);
        String key = randomHex(16);
        sdkKeys.put(id, key);
        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initSign(serverKeys.getPrivate());
        sign.update((id + key).getBytes("utf-8"));
        JSONObject content = new JSONObject().put("id", id).put("key", key).put("sign", b64(sign.sign()));
        rsa.init(Cipher.ENCRYPT_MODE, clientKeys.getPublic());
        return result(201, aesEncrypt(content.toString(), appKey))
                .put("rk", b64(rsa.doFinal(appKey.getBytes("utf-8"))));
    }

    /**
     * Trades a ticket (once) for the address that opens url logged in.
     */
    private JSONObject ticketUrl(Map<String, String> form) throws Exception {
        String ticket = form.get("ticket");
        if (ticket == null || tickets.remove(ticket) == null || form.get("url") == null) {
            return result(420, "ticket invalid");
        }
        return result(201, "ok").put("url", getUrl() + "/yd/ticket/open?ticket=" + ticket
                + "&url=" + enc(form.get("url")));
    }

    /**
     * index_1 is the id, index_2 the signed device facts, index_3 the records "id|cipher"
     * separated by "#".
     */
    private JSONObject uploadLog(JSONObject body) throws Exception {
        JSONArray parameters = new JSONArray(body.getString("parameters"));
        String id = parameters.getJSONObject(0).getString("index_1");
        String key = sdkKeys.get(id);
        if (key == null) {
            return result(401, "unknown id");
        }
        Map<String, String> facts = parseQuery(aesDecrypt(parameters.getJSONObject(1).getString("index_2"), key));
        if (!verify(facts.get("uniqueID") + facts.get("uniqueID") + facts.get("ctt"), facts.get("sign"))) {
            return result(460, "bad sign");
        }
        String records = parameters.getJSONObject(2).optString("index_3");
        for (String record : records.split("#")) {
            int bar = record.indexOf('|');
            if (bar > 0 && key.equals(sdkKeys.get(record.substring(0, bar)))) {
                logLines.add(aesDecrypt(record.substring(bar + 1).trim(), key));
            }
        }
        return result(201, "ok");
    }

    private boolean verify(String text, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(clientKeys.getPublic());
            signature.update(text.getBytes("utf-8"));
            return signature.verify(unb64(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject result(int code, String msg) {
        try {
            return new JSONObject().put("result", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return map;
    }

    // AES-128/CBC/PKCS5, key = first 16 bytes of SHA-256(key text), hex of IV + cipher text.
    private static String aesEncrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes("utf-8"));
        byte[] all = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, all, 16, body.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : all) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String aesDecrypt(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "utf-8");
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("utf-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "utf-8");
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] unb64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
