/*
 * Requests reach handle, which sorts them by path and method. A POST under the API prefix must use
 * the encoding that its endpoint expects. Its form or multipart body is parsed into a field map
 * and at most one upload, and answer picks the reply for the endpoint. All state is held in memory
 * and changes as calls arrive: customer records inside the loaded JSON, the last OTP per NIC, and
 * the profile key that customer-confirm-otp last issued per cust_id. Customer calls are refused
 * unless their profile-key header matches that key. Stored uploads sit in a temporary folder that
 * GET requests read back. The fail method makes chosen endpoints answer with HTTP 500.
 */
package com.app.sesapay.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the app's backend, which can't be had: a small working replacement on the JDK's
 * own HTTP server. It answers every APIInterface endpoint as a POST under
 * /admin/SesaPay_CustomerAppApi_Controller/, with the JSON names the app's model classes read, and
 * serves uploaded files back for GET under /admin/ (AppConstants.imageBaseURL). Its data lives in
 * memory, loaded at start from a JSON data file (stubs/server/stub-data.json).
 */
public class StubServer {

    private static final String API = "/admin/SesaPay_CustomerAppApi_Controller/";
    private static final int PAGE_SIZE = 15;
    /** The header APIHeaderClient sends the stored profile key in. */
    private static final String KEY_HEADER = "profile-key";
    private static final List<String> MULTIPART = Arrays.asList("customer-avatar-update", "customer-document-update");
    private static final List<String> CUSTOMER_CALLS = Arrays.asList("customer-profile", "customer-profile-update",
            "customer-avatar-update", "customer-document-update", "customer-wallet-balance",
            "customer-transaction-history", "customer-notification-history", "customer-read-notification",
            "customer-secret-code");
    private static final String[] PROFILE_FIELDS = {"cust_id", "identity_id", "customer_fname", "customer_lname",
            "customer_email", "customer_mobile", "customer_gender", "country_id", "city_id", "customer_avatar_url",
            "document_url", "document_type_id", "is_verified"};

    private final HttpServer server;
    private final JsonObject data;
    private final Path uploads;
    private final Map<String, String> otps = new HashMap<>();   // NIC -> code last sent
    private final Map<String, String> keys = new HashMap<>();   // cust_id -> profile key
    private final SecureRandom random = new SecureRandom();
    private final Set<String> failing = new HashSet<>();
    private int uploadCount;

    /** One uploaded file part. */
    private static class Upload {
        final String filename;
        final byte[] content;

        Upload(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(String dataFile, int port) throws IOException {
        return new StubServer(dataFile, port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 1 ? args[1] : "stubs/server/stub-data.json", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private StubServer(String dataFile, int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        uploads = Files.createTempDirectory("stub-uploads");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/admin/", this::handle);
        server.start();
        log("STAND-IN backend (not the real server) on http://127.0.0.1:" + port() + API + " with data " + dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** From now on answers these endpoints with HTTP 500, as a broken backend would. */
    public void fail(String... endpoints) {
        failing.addAll(Arrays.asList(endpoints));
    }

    /** Stops the server and deletes the stored uploads. */
    public void stop() {
        server.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException e) {
            log("could not delete " + uploads + ": " + e);
        }
    }

    private static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API) && "POST".equals(method)) {
                String endpoint = path.substring(API.length());
                log("POST " + endpoint);
                if (failing.contains(endpoint)) {
                    sendText(ex, 500, "Internal Server Error");
                    return;
                }
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                boolean multipart = type.startsWith("multipart/form-data");
                // No Content-Type at all is a POST declared without fields (city and document types).
                boolean form = type.startsWith("application/x-www-form-urlencoded") || "null".equals(type);
                if (MULTIPART.contains(endpoint) ? !multipart : !form) {
                    sendJson(ex, 400, failed("Wrong request encoding: " + type));
                    return;
                }
                Map<String, String> fields = new HashMap<>();
                Upload[] file = new Upload[1];
                byte[] body = readAll(ex.getRequestBody());
                if (multipart) {
                    parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields, file);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), fields);
                }
                JsonObject answer = answer(endpoint, fields, file[0], ex.getRequestHeaders().getFirst(KEY_HEADER));
                if (answer == null) {
                    sendText(ex, 404, "No such endpoint: " + endpoint);
                } else {
                    sendJson(ex, 200, answer);
                }
            } else if ("GET".equals(method) && !path.startsWith(API)) {
                Path file = uploads.resolve(path.substring("/admin/".length())).normalize();
                if (file.startsWith(uploads) && Files.isRegularFile(file)) {
                    String type = URLConnection.guessContentTypeFromName(file.toString());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    sendText(ex, 404, "Not found");
                }
            } else {
                sendText(ex, 405, "Method not allowed");
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            sendText(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> fields) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to fields; the (last) part with a filename goes to file[0]. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Upload[] file) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;          // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);   // minus CRLF
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                file[0] = new Upload(filename, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers ----

    private static JsonObject answer(String response, String message, Object... pairs) {
        JsonObject o = new JsonObject();
        o.addProperty("response", response);
        o.addProperty("message", message);
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Number) {
                o.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            } else {
                o.addProperty((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return o;
    }

    private static JsonObject ok(String message, Object... pairs) {
        return answer("success", message, pairs);
    }

    private static JsonObject failed(String message) {
        return answer("failed", message);
    }

    private JsonObject answer(String endpoint, Map<String, String> f, Upload file, String key) throws IOException {
        JsonObject c = null;
        if (CUSTOMER_CALLS.contains(endpoint)) {
            c = find("cust_id", f.get("cust_id"));
            if (c == null || key == null || !key.equals(keys.get(str(c, "cust_id")))) {
                return failed("Your session is not valid, please log in again");
            }
        }
        switch (endpoint) {
            case "customer-app-version":
                return appVersion(f.get("version"));
            case "city-master":
                return ok("City list", "city_list", data.get("cities"));
            case "document-type-master":
                return ok("Document types", "list", data.get("document_types"));
            case "customer-signup":
                return signup(f);
            case "customer-login":
            case "customer-otp":
            case "customer-resend-otp":
                c = find("identity_id", f.get("national_card_no"));
                if (c == null) {
                    return failed("No customer is registered with this NIC");
                }
                String code = sendOtp(c);   // only login's answer carries the code
                return endpoint.equals("customer-login") ? ok("The OTP was sent to your mobile", "otp", code)
                        : ok("The OTP was sent to your mobile");
            case "customer-confirm-otp":
                return confirmOtp(f.get("national_card_no"), f.get("otp"));
            case "customer-profile":
                return profile(c);
            case "customer-profile-update":
                c.addProperty("customer_fname", value(f, "first_name"));
                c.addProperty("customer_lname", value(f, "last_name"));
                c.addProperty("customer_email", value(f, "email"));
                c.addProperty("customer_gender", value(f, "gender"));
                c.addProperty("city_id", value(f, "city_id"));
                return ok("Your profile was updated");
            case "customer-avatar-update":
                if (file == null) {
                    return failed("No image received");
                }
                c.addProperty("customer_avatar_url", store(file, "avatar_" + str(c, "cust_id")));
                return ok("Your photo was updated", "customer_details", fileDetails(c));
            case "customer-document-update":
                return document(c, value(f, "document_type_id"), file);
            case "customer-wallet-balance":
                return ok("Wallet balance", "wallet_balance", str(c, "wallet_balance"));
            case "customer-transaction-history":
                return page(c.getAsJsonArray("transactions"), f.get("last_id"), "customer_transaction_history",
                        "No transactions found");
            case "customer-notification-history":
                return page(c.getAsJsonArray("notifications"), f.get("last_id"), "notification_history",
                        "No notifications found");
            case "customer-read-notification":
                int upTo = number(f.get("last_notification_id"));
                for (JsonElement n : c.getAsJsonArray("notifications")) {
                    if (number(str(n, "id")) <= upTo) {
                        n.getAsJsonObject().addProperty("is_read", "1");
                    }
                }
                return ok("Notifications marked as read");
            case "customer-secret-code":
                return ok("Secret codes", "secret_codes", c.get("secret_codes"));
            default:
                return null;
        }
    }

    /** "success" means the sent version is older than the data file's current one: update needed. */
    private JsonObject appVersion(String version) {
        String current = str(data, "current_version");
        try {
            if (Double.parseDouble(version) < Double.parseDouble(current)) {
                return ok("Version " + current + " is available, please update the app",
                        "forcefully_update", data.get("forcefully_update").getAsInt());
            }
        } catch (NumberFormatException | NullPointerException e) {
            return failed("Unknown app version: " + version);
        }
        return failed("The app is up to date");
    }

    private JsonObject signup(Map<String, String> f) {
        String nic = value(f, "national_card_no");
        if (nic.isEmpty() || find("identity_id", nic) != null) {
            return failed(nic.isEmpty() ? "The NIC is required" : "This NIC is already registered");
        }
        int id = 0;
        for (JsonElement e : data.getAsJsonArray("customers")) {
            id = Math.max(id, number(str(e, "cust_id")));
        }
        JsonObject c = new JsonObject();
        String[][] values = {{"cust_id", String.valueOf(id + 1)}, {"identity_id", nic},
                {"customer_fname", value(f, "first_name")}, {"customer_lname", value(f, "last_name")},
                {"customer_email", value(f, "email")}, {"customer_mobile", value(f, "mobile")},
                {"customer_gender", value(f, "gender")}, {"country_id", value(f, "country")},
                {"city_id", value(f, "city")}, {"customer_avatar_url", ""}, {"document_url", ""},
                {"document_type_id", "0"}, {"is_verified", "0"}, {"wallet_balance", "0"}};
        for (String[] v : values) {
            c.addProperty(v[0], v[1]);
        }
        for (String list : new String[]{"transactions", "notifications", "secret_codes"}) {
            c.add(list, new JsonArray());
        }
        data.getAsJsonArray("customers").add(c);
        sendOtp(c);
        return ok("Registration done, the OTP was sent to your mobile");
    }

    /** A fresh 4-digit code for the customer's NIC; the "SMS" is this log line. */
    private String sendOtp(JsonObject c) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(str(c, "identity_id"), code);
        log("SMS to " + str(c, "customer_mobile") + " (NIC " + str(c, "identity_id") + "): your code is " + code);
        return code;
    }

    private JsonObject confirmOtp(String nic, String otp) {
        JsonObject c = find("identity_id", nic);
        if (c == null || otp == null || !otp.equals(otps.get(nic))) {
            return failed("The OTP is not valid");
        }
        otps.remove(nic);
        String key = new BigInteger(128, random).toString(16);
        keys.put(str(c, "cust_id"), key);
        return ok("The OTP is confirmed", "cust_id", str(c, "cust_id"), "profile_secret_key", key);
    }

    private JsonObject profile(JsonObject c) {
        JsonObject details = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            details.add(field, c.get(field));
        }
        int unread = 0;
        for (JsonElement n : c.getAsJsonArray("notifications")) {
            if ("0".equals(str(n, "is_read"))) {
                unread++;
            }
        }
        return ok("Profile details", "unread_notification_count", String.valueOf(unread), "profile_details", details);
    }

    private JsonObject document(JsonObject c, String typeId, Upload file) throws IOException {
        boolean known = false;
        for (JsonElement t : data.getAsJsonArray("document_types")) {
            known |= str(t, "id").equals(typeId);
        }
        if (!known || file == null) {
            return failed(known ? "No document received" : "Please select a document type");
        }
        c.addProperty("document_url", store(file, "document_" + str(c, "cust_id")));
        c.addProperty("document_type_id", typeId);
        return ok("Your document was uploaded", "customer_details", fileDetails(c));
    }

    private static JsonObject fileDetails(JsonObject c) {
        JsonObject details = new JsonObject();
        details.add("customer_avatar_url", c.get("customer_avatar_url"));
        details.add("document_url", c.get("document_url"));
        return details;
    }

    /** Stores an upload and answers its path relative to imageBaseURL ("/admin/"). */
    private String store(Upload file, String prefix) throws IOException {
        String ext = file.filename.replaceFirst("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String relative = "uploads/" + prefix + "_" + (++uploadCount) + ext;
        Files.createDirectories(uploads.resolve("uploads"));
        Files.write(uploads.resolve(relative), file.content);
        log("stored " + relative + " (" + file.content.length + " bytes)");
        return relative;
    }

    /**
     * Rows newest first (descending id), PAGE_SIZE a page. last_id 0 asks for the first page; any
     * other last_id is the first row of the page the app holds, so the answer is the page after it.
     */
    private static JsonObject page(JsonArray rows, String lastId, String name, String none) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement row : rows) {
            sorted.add(row.getAsJsonObject());
        }
        Collections.sort(sorted, Comparator.comparingInt((JsonObject row) -> number(str(row, "id"))).reversed());
        int last = number(lastId);
        if (last < 0) {
            return failed("Invalid last_id: " + lastId);
        }
        int from = 0;
        if (last > 0) {
            for (JsonObject row : sorted) {
                from += number(str(row, "id")) > last ? 1 : 0;
            }
            from += PAGE_SIZE;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, sorted.size()); i++) {
            page.add(sorted.get(i));
        }
        return page.size() == 0 ? failed(none) : ok("Page of " + page.size(), name, page);
    }

    // ---- data helpers ----

    private JsonObject find(String field, String value) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            if (value != null && value.equals(str(e, field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String value(Map<String, String> f, String field) {
        return f.containsKey(field) ? f.get(field) : "";
    }

    /** -1 for anything that is not a whole number. */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
