/*
 * Stand-in for the report and equipment web server that the app calls through HttpUtils, written
 * from the app's callers. Plain HTTP on 127.0.0.1 only:
 *   GET  /api/getToken?username=&password=         checks the user, issues a random token
 *   POST /api/syncDevice   (token, searchType, searchValue)  equipment records from <data>/devices/*.json
 *   POST /api/uploadReports (token, repeated files)          stores report files in <data>/reports/
 * Start: mvn -q compile exec:exec@server -Dserver.args="<port> <user:password>... <data folder>"
 */
package com.obbefen.pro3200.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportServer implements Closeable {

    /** The per-file messages the app's ReportSendResultAdapter maps. */
    static final String MSG_SYSTEM_ERROR = "系统错误;程序错误;未定义错误";
    static final String MSG_NO_DEVICE_NAME = "缺少设备名称信息";
    static final String MSG_ILLEGAL_FILE = "请勿上传非法文件，系统仅支持json、xls、xlsx文件上传";
    static final String MSG_ALREADY_UPLOADED = "已经上传过该报告";

    /** searchType → the DeviceInfoJson field it searches; "" searches all of them. */
    private static final Map<String, String> SEARCH_FIELDS = new LinkedHashMap<>();
    static {
        SEARCH_FIELDS.put("name", "deviceName");
        SEARCH_FIELDS.put("location", "installationSite");
        SEARCH_FIELDS.put("no", "deviceNumber");
        SEARCH_FIELDS.put("type", "deviceType");
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern DISPOSITION_PARAM = Pattern.compile("(?:^|;)\\s*(name|filename)=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, String> users;
    private final File devicesDir;
    private final File reportsDir;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private interface Endpoint {
        Map<String, Object> answer(HttpExchange exchange) throws IOException;
    }

    private static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private ReportServer(int port, Map<String, String> users, File dataDir) throws IOException {
        this.users = new HashMap<>(users);
        devicesDir = new File(dataDir, "devices");
        reportsDir = new File(dataDir, "reports");
        if (!devicesDir.isDirectory() && !devicesDir.mkdirs() || !reportsDir.isDirectory() && !reportsDir.mkdirs()) {
            throw new IOException("cannot create the data folders under " + dataDir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        context("/api/getToken", "GET", this::getToken);
        context("/api/syncDevice", "POST", this::syncDevice);
        context("/api/uploadReports", "POST", this::uploadReports);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port (see {@link #port()}). */
    public static ReportServer start(int port, Map<String, String> users, File dataDir) throws IOException {
        ReportServer s = new ReportServer(port, users, dataDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: ReportServer <port> <user:password>... <data folder>");
            System.exit(2);
        }
        Map<String, String> users = new HashMap<>();
        for (String u : Arrays.asList(args).subList(1, args.length - 1)) {
            int colon = u.indexOf(':');
            if (colon <= 0) {
                System.err.println("not user:password: " + u);
                System.exit(2);
            }
            users.put(u.substring(0, colon), u.substring(colon + 1));
        }
        File data = new File(args[args.length - 1]);
        ReportServer s = start(Integer.parseInt(args[0]), users, data);
        System.out.println("report server on http://127.0.0.1:" + s.port() + ", users " + users.keySet()
                + ", data " + data.getAbsolutePath());
    }

    private void context(final String path, final String method, final Endpoint endpoint) {
        server.createContext(path, exchange -> {
            int status = 200;
            byte[] body = new byte[0];
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    status = 404;
                } else if (!exchange.getRequestMethod().equals(method)) {
                    status = 405;
                } else {
                    body = gson.toJson(endpoint.answer(exchange)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (IllegalArgumentException e) {
                status = 400;
                body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
            }
            exchange.getResponseHeaders().set("Content-Type",
                    status == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private Map<String, Object> getToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String password = users.get(query.get("username"));
        if (password == null || !password.equals(query.get("password"))) {
            return reply(false, "data", "wrong user name or password");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.add(token.toString());
        return reply(true, "data", token.toString());
    }

    private Map<String, Object> syncDevice(HttpExchange exchange) throws IOException {
        List<Part> parts = parseMultipart(exchange);
        if (!tokens.contains(text(parts, "token"))) {
            return reply(false, "message", "invalid token");
        }
        String searchType = text(parts, "searchType");
        String value = text(parts, "searchValue");
        value = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        String only = searchType == null ? null : SEARCH_FIELDS.get(searchType);
        JsonArray devices = new JsonArray();
        for (JsonObject device : storedDevices()) {
            for (String field : only != null ? Collections.singleton(only) : SEARCH_FIELDS.values()) {
                JsonElement e = device.get(field);
                String s = e == null || !e.isJsonPrimitive() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
                if (s.contains(value)) {
                    devices.add(device);
                    break;
                }
            }
        }
        return reply(true, "devices", devices);
    }

    private List<JsonObject> storedDevices() throws IOException {
        List<JsonObject> devices = new ArrayList<>();
        File[] files = devicesDir.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".json"));
        if (files == null) {
            return devices;
        }
        Arrays.sort(files);
        for (File f : files) {
            JsonElement json;
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(r);
            } catch (JsonParseException e) {
                System.err.println("skipping " + f + ": " + e.getMessage());
                continue;
            }
            for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : Collections.singletonList(json)) {
                if (e.isJsonObject()) {
                    devices.add(e.getAsJsonObject());
                }
            }
        }
        return devices;
    }

    private Map<String, Object> uploadReports(HttpExchange exchange) throws IOException {
        List<Part> parts = parseMultipart(exchange);
        if (!tokens.contains(text(parts, "token"))) {
            return reply(false, "message", "invalid token");
        }
        List<Map<String, String>> failures = new ArrayList<>();
        int files = 0;
        for (Part p : parts) {
            if (!"files".equals(p.name) || p.fileName == null) {
                continue;
            }
            files++;
            String message = store(p);
            if (message != null) {
                Map<String, String> result = new LinkedHashMap<>();
                result.put("fileName", p.fileName);
                result.put("message", message);
                failures.add(result);
            }
        }
        if (files == 0) {
            return reply(false, "message", "no files");
        }
        return reply(failures.isEmpty(), "data", failures);
    }

    /** Stores one uploaded report; returns null when stored, else the message for that file. */
    private String store(Part p) {
        String name = p.fileName.substring(Math.max(p.fileName.lastIndexOf('/'), p.fileName.lastIndexOf('\\')) + 1);
        if (name.startsWith(".") || !name.toLowerCase(Locale.ROOT).endsWith(".json")) {
            return MSG_ILLEGAL_FILE;
        }
        JsonElement report;
        try {
            report = JsonParser.parseString(new String(p.data, StandardCharsets.UTF_8));
        } catch (JsonParseException e) {
            return MSG_ILLEGAL_FILE;
        }
        if (!report.isJsonObject()) {
            return MSG_ILLEGAL_FILE;
        }
        JsonElement deviceName = report.getAsJsonObject().get("deviceName");
        if (deviceName == null || !deviceName.isJsonPrimitive() || deviceName.getAsString().trim().isEmpty()) {
            return MSG_NO_DEVICE_NAME;
        }
        File target = new File(reportsDir, name);
        if (target.exists()) {
            return MSG_ALREADY_UPLOADED;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(p.data);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return MSG_SYSTEM_ERROR;
        }
    }

    private static Map<String, Object> reply(boolean success, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put(key, value);
        return m;
    }

    private static String text(List<Part> parts, String name) {
        for (Part p : parts) {
            if (name.equals(p.name) && p.fileName == null) {
                return new String(p.data, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** multipart/form-data as Apache httpmime (browser-compatible mode, UTF-8) and browsers send it. */
    private static List<Part> parseMultipart(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find()) {
            throw new IllegalArgumentException("not multipart/form-data");
        }
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        // the first delimiter may open the body without the leading CRLF
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) {
            throw new IllegalArgumentException("no boundary in the body");
        }
        pos += delimiter.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (headersStart < 2 || next < 0) {
                throw new IllegalArgumentException("truncated multipart body");
            }
            Part part = new Part();
            for (String header : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    Matcher p = DISPOSITION_PARAM.matcher(header.substring(header.indexOf(':') + 1));
                    while (p.find()) {
                        if (p.group(1).equalsIgnoreCase("name")) {
                            part.name = p.group(2);
                        } else {
                            part.fileName = p.group(2);
                        }
                    }
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
            parts.add(part);
            pos = next + delimiter.length;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
