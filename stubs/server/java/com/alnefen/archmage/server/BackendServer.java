/*
 * The replacement of the app's own backend, which cannot be had: a small HTTP server on the JDK's HttpServer and
 * Gson. The app sends every call as a form (or multipart) POST to base URL + path and reads JSON replies in the
 * shapes its screens read. State lives in memory, seeded from stubs/server/data/*.json when the server is
 * made; uploaded and generated files (images, the app package) are served back under their paths.
 * Each area is a class that registers its paths with register(path, handler) when the constructor below makes it
 * (AppRoutes, AccountRoutes, LawRoutes, LawyerRoutes, ExamRoutes) and shares the tokens (userOf, auth), SMS codes
 * and files kept here. No SMS goes out: an issued code is logged and can be read with smsCode(phone).
 */
package com.alnefen.archmage.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** Handles one call; its result is sent as JSON, a thrown Failure as its status and body. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A call's form fields ("" counts as absent, as the app sends "" for nothing) and uploaded files. */
    public static final class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        public String get(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        public Upload file(String name) {
            return files.get(name);
        }
    }

    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A reply other than 200: the status code and the JSON body. */
    public static final class Failure extends RuntimeException {
        final int code;
        final Object body;

        public Failure(int code, String hint) {
            super(hint);
            this.code = code;
            Map<String, Object> body = status("error", hint);
            body.put("code", code);
            body.put("hint", hint);
            this.body = body;
        }
    }

    private static final class Sms {
        String code;
        long expires;
        boolean used;
    }

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataDir;
    private final Random random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final AppRoutes app;
    private final AccountRoutes account;
    private final LawyerRoutes lawyers;
    private HttpServer http;

    /** Seeds from stubs/server/data (or the folder in the system property archmage.server.data). */
    public BackendServer() {
        this(new File(System.getProperty("archmage.server.data", "stubs/server/data")));
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        Map<String, String> images = data("images.json", new TypeToken<Map<String, String>>() {}.getType());
        for (Map.Entry<String, String> image : images.entrySet()) {
            putFile(image.getKey(), png(64, 64, Integer.parseInt(image.getValue(), 16)));
        }
        app = new AppRoutes(this);
        account = new AccountRoutes(this);
        new LawRoutes(this);
        lawyers = new LawyerRoutes(this);
        new ExamRoutes(this);
        new SentencingRoutes(this);
    }

    /** Binds 127.0.0.1 on the port (0: any free one) and gives the base URL, e.g. http://127.0.0.1:PORT/ */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[server] listening at " + baseUrl());
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
    }

    public synchronized void register(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler of the path, for a test that registers one wrapping it. */
    public synchronized Handler route(String path) {
        return routes.get(path);
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Reads a seed file of the data folder into the given type. */
    public <T> T data(String name, Type type) {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + name, e);
        }
    }

    // ---- tokens and SMS codes, shared by every area ----

    public synchronized String issueToken(int userId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, userId);
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user of the call's access_token, or null when it is missing or unknown. */
    public synchronized Integer userOf(Request request) {
        String token = request.get("access_token");
        return token == null ? null : tokens.get(token);
    }

    /** The user of the call's token, which must be the one named in idField (when given); else 401. */
    public int auth(Request request, String idField) {
        Integer user = userOf(request);
        if (user == null || idField != null && !String.valueOf(user).equals(request.get(idField))) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Issues a random six-digit code for the phone, valid five minutes; no SMS goes out, so it is logged. */
    public synchronized String issueCode(String phone) {
        Sms sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + 5 * 60 * 1000;
        smsCodes.put(phone, sms);
        System.out.println("[server] SMS code for " + phone + ": " + sms.code);
        return sms.code;
    }

    /** The last code issued for the phone (what the SMS would have said), or null. */
    public synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Uses up the phone's code when it matches; else gives why not. */
    public synchronized String takeCode(String phone, String code) {
        Sms sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null) {
            return "请先获取验证码";
        }
        if (sms.used || sms.expires < System.currentTimeMillis()) {
            return "验证码已失效，请重新获取";
        }
        if (!sms.code.equals(code)) {
            return "验证码错误";
        }
        sms.used = true;
        return null;
    }

    /** Publishes a new version of the app, whose package the server then serves. */
    public synchronized void publishApk(String version, int versionCode, String updateExplain, boolean force) {
        app.publish(version, versionCode, updateExplain, force);
    }

    /** The feedback texts users have sent, oldest first. */
    public synchronized List<String> feedback() {
        return account.feedback();
    }

    /** The ids of the lawyers the user contacted, in order. */
    public synchronized List<Integer> contactedLawyers(int userId) {
        return lawyers.contacted(userId);
    }

    // ---- reply helpers ----

    public static Map<String, Object> status(String status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    /** The page object {total, list} of the given page of all (page 1-based; no page or limit: all). */
    public static Map<String, Object> page(List<?> all, int page, int limit) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total", all.size());
        int from = page < 1 || limit < 1 ? 0 : Math.min(all.size(), (page - 1) * limit);
        int to = page < 1 || limit < 1 ? all.size() : Math.min(all.size(), from + limit);
        reply.put("list", new ArrayList<>(all.subList(from, to)));
        return reply;
    }

    /** A small PNG of one colour (0xRRGGBB). */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflater.write(0);
                    for (int x = 0; x < width; x++) {
                        deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        stream.writeInt(data.length);
        stream.writeBytes(type);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring(1).trim();
            Handler handler;
            byte[] file;
            synchronized (this) {
                handler = routes.get(path);
                file = files.get(path);
            }
            if (handler == null && file != null) {
                send(exchange, 200, contentType(path), file);
                return;
            }
            if (handler == null) {
                throw new Failure(404, "接口不存在：" + path);
            }
            Request request = parse(exchange);
            synchronized (this) {
                reply = handler.handle(request);
            }
        } catch (Failure failure) {
            code = failure.code;
            reply = failure.body;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = new Failure(500, "服务器错误：" + e).body;
        }
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), "--" + boundary.group(1), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    /** Parts of a multipart body read as ISO-8859-1, so their bytes come back unchanged. */
    private static void parseMultipart(String body, String delimiter, Request request) throws IOException {
        Pattern nameOf = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern filenameOf = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = nameOf.matcher(headers);
            Matcher filename = filenameOf.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (filename.find()) {
                request.files.put(name.group(1), new Upload(URLDecoder.decode(filename.group(1), "UTF-8"), bytes));
            } else {
                request.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
