package com.norrovex.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the servers the app talks to, on 127.0.0.1 at a free port, with all state in
 * memory:
 * <ul>
 * <li>the account API of ColorApiService under {@link #getApiBaseUrl()} (see AccountApi);</li>
 * <li>plain GET of files it holds ({@link #putFile}) or finds under a folder ({@link #serveFolder});</li>
 * <li>OSS PutObject: PUT /bucket/object (or a virtual-host bucket URL through the proxy) stores the
 * body, which a GET of the same URL serves back;</li>
 * <li>the attribution submitTask GET and the SLS web-tracking track GET.</li>
 * </ul>
 * Requests for other hosts arrive in proxy form when http.proxyHost/http.proxyPort point here
 * ({@link #installSystemProperties()}). Every request is recorded ({@link #getRequests()}).
 */
public final class StubServer {

    /**
     * System property RetrofitManager reads for the API base URL.
     */
    public static final String API_BASE_URL_PROPERTY = "colorgo.apiBaseUrl";
    /**
     * System property AttributionSubmitter reads for the submitTask URL.
     */
    public static final String ATTRIBUTION_URL_PROPERTY = "colorgo.attributionUrl";

    private static final String API_BASE_PATH = "/colorgo/";
    private static final String ACCOUNT_API_PREFIX = "colorApp/color/";
    private static final String ATTRIBUTION_PATH = "/sa/adm/api/attribution/submitTask";

    private static StubServer shared;

    private final AccountApi accountApi = new AccountApi();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final AtomicInteger attributionTasks = new AtomicInteger();
    private File folder;

    private HttpServer server;
    private ExecutorService executor;

    /**
     * One server for the whole test run, started and installed as the system properties on first
     * use. The app reads the properties once (RetrofitManager is a singleton), so every test in a
     * run talks to this one; call {@link #reset()} between tests.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer();
            shared.start();
            shared.installSystemProperties();
        }
        return shared;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:port, without a trailing slash.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The base URL the account API answers under (with the trailing slash Retrofit needs).
     */
    public String getApiBaseUrl() {
        return getUrl() + API_BASE_PATH;
    }

    public String getAttributionUrl() {
        return getUrl() + ATTRIBUTION_PATH;
    }

    /**
     * The URL a GET of the given path ("/a/b.png") is served at.
     */
    public String getFileUrl(String path) {
        return getUrl() + path;
    }

    /**
     * Points the app here: the API base URL, the attribution URL, and http.proxyHost/
     * http.proxyPort for every other plain-HTTP host (loopback addresses bypass the proxy).
     */
    public void installSystemProperties() {
        System.setProperty(API_BASE_URL_PROPERTY, getApiBaseUrl());
        System.setProperty(ATTRIBUTION_URL_PROPERTY, getAttributionUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        // HTTPS to any outside host (the Facebook and AppsFlyer SDKs' own calls) also ends here,
        // on loopback, where the CONNECT fails.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
    }

    /**
     * Forgets the recorded requests, the files it was given or that were uploaded, the folder and
     * the accounts.
     */
    public synchronized void reset() {
        requests.clear();
        files.clear();
        folder = null;
        accountApi.clear();
    }

    // ---- files

    /**
     * Serves the bytes at the path ("/a/b.png") or at an absolute URL of another host (reached
     * through the proxy).
     */
    public synchronized void putFile(String pathOrUrl, byte[] bytes) {
        files.put(fileKey(pathOrUrl), new StoredFile(bytes, guessContentType(pathOrUrl)));
    }

    /**
     * Serves the files under the folder at their relative paths, after the ones it holds.
     */
    public synchronized void serveFolder(File folder) {
        this.folder = folder;
    }

    /**
     * The bytes held at the path or URL (given or uploaded), or null.
     */
    public synchronized byte[] getFile(String pathOrUrl) {
        StoredFile file = files.get(fileKey(pathOrUrl));
        return file == null ? null : file.bytes;
    }

    // ---- accounts

    /**
     * Creates an account, as a registration does.
     */
    public void addAccount(String account, String password) {
        accountApi.addAccount(account, password);
    }

    /**
     * A new session token of the account, as a login gives.
     */
    public String issueToken(String account) {
        return accountApi.issueToken(account);
    }

    /**
     * The account's password as the server holds it, or null for an unknown account.
     */
    public String getPassword(String account) {
        return accountApi.password(account);
    }

    /**
     * The account's nickname as the server holds it, or null.
     */
    public String getNickname(String account) {
        return accountApi.nickname(account);
    }

    // ---- records

    /**
     * Every request received so far, oldest first.
     */
    public synchronized List<RecordedRequest> getRequests() {
        return new ArrayList<>(requests);
    }

    /**
     * The requests whose path ends with the suffix (e.g. "/submitTask", "/track",
     * "colorApp/color/login"), oldest first.
     */
    public synchronized List<RecordedRequest> getRequests(String pathSuffix) {
        List<RecordedRequest> matching = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.path.endsWith(pathSuffix)) {
                matching.add(request);
            }
        }
        return matching;
    }

    // ---- serving

    private void handle(HttpExchange exchange) throws IOException {
        try {
            RecordedRequest request = record(exchange);
            String path = request.path;
            if ("POST".equals(request.method) && path.contains("/" + ACCOUNT_API_PREFIX)) {
                String action = path.substring(path.lastIndexOf('/') + 1);
                JsonObject answer = accountApi.handle(action, request.formFields());
                if (answer == null) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "No such API: " + action);
                } else {
                    send(exchange, HttpURLConnection.HTTP_OK, "application/json;charset=UTF-8", answer.toString());
                }
            } else if ("GET".equals(request.method) && path.endsWith("/submitTask")) {
                submitTask(exchange, request);
            } else if ("GET".equals(request.method) && path.matches(".*/logstores/[^/]+/track")) {
                exchange.getResponseHeaders().set("x-log-requestid", requestId());
                send(exchange, HttpURLConnection.HTTP_OK, null, "");
            } else if ("PUT".equals(request.method)) {
                putObject(exchange, request);
            } else if ("GET".equals(request.method)) {
                getFile(exchange, request);
            } else {
                // HEAD, DELETE and every other method get 405 here, while OSS answers HeadObject
                // and DeleteObject on the same object URLs.
                send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", "Method not allowed: " + request.method);
            }
        } finally {
            exchange.close();
        }
    }

    private RecordedRequest record(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        boolean proxyForm = uri.isAbsolute();
        String host = proxyForm ? uri.getHost() : hostWithoutPort(exchange.getRequestHeaders().getFirst("Host"));
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        RecordedRequest request = new RecordedRequest(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                proxyForm, headers, body);
        synchronized (this) {
            requests.add(request);
        }
        return request;
    }

    /**
     * Keeps the task: the answer's data is the task with its id and parameters.
     */
    private void submitTask(HttpExchange exchange, RecordedRequest request) throws IOException {
        JsonObject task = new JsonObject();
        task.addProperty("task_id", attributionTasks.incrementAndGet());
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> param : request.queryParameters().entrySet()) {
            params.addProperty(param.getKey(), param.getValue());
        }
        task.add("params", params);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "success");
        answer.add("data", task);
        send(exchange, HttpURLConnection.HTTP_OK, "application/json;charset=UTF-8", answer.toString());
    }

    /**
     * OSS PutObject: checks Content-MD5 when sent, stores the body and answers with the ETag (the
     * body's MD5), the CRC-64 and a request id, as OSS does.
     */
    private void putObject(HttpExchange exchange, RecordedRequest request) throws IOException {
        String md5Header = request.headers.get("content-md5");
        byte[] md5 = md5(request.body);
        Headers responseHeaders = exchange.getResponseHeaders();
        String requestId = requestId();
        responseHeaders.set("x-oss-request-id", requestId);
        if (md5Header != null && !md5Header.equals(Base64.getEncoder().encodeToString(md5))) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
                    + "  <Code>InvalidDigest</Code>\n  <Message>The Content-MD5 you specified was invalid.</Message>\n"
                    + "  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + request.host + "</HostId>\n</Error>\n");
            return;
        }
        String contentType = request.headers.get("content-type");
        synchronized (this) {
            files.put(requestFileKey(request), new StoredFile(request.body,
                    contentType == null ? guessContentType(request.path) : contentType));
        }
        responseHeaders.set("ETag", "\"" + hex(md5) + "\"");
        responseHeaders.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(request.body)));
        send(exchange, HttpURLConnection.HTTP_OK, null, "");
    }

    private void getFile(HttpExchange exchange, RecordedRequest request) throws IOException {
        StoredFile stored;
        File folderFile = null;
        synchronized (this) {
            stored = files.get(requestFileKey(request));
            if (stored == null && folder != null && isLoopback(request.host)) {
                folderFile = new File(folder, request.path);
            }
        }
        if (stored == null && folderFile != null && folderFile.isFile()
                && folderFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            stored = new StoredFile(Files.readAllBytes(folderFile.toPath()), guessContentType(request.path));
        }
        if (stored == null) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not found: " + request.path);
            return;
        }
        // Only Content-Type is sent with a file; OSS GetObject also sends the ETag, Last-Modified
        // and an x-oss-request-id.
        exchange.getResponseHeaders().set("Content-Type", stored.contentType);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, stored.bytes.length == 0 ? -1 : stored.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(stored.bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Files of loopback requests are kept by path; files of other hosts (proxy form, e.g. an OSS
     * virtual-host bucket) by //host/path.
     */
    private static String requestFileKey(RecordedRequest request) {
        return isLoopback(request.host) ? request.path : "//" + request.host + request.path;
    }

    private static String fileKey(String pathOrUrl) {
        if (!pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        URI uri = URI.create(pathOrUrl);
        return isLoopback(uri.getHost()) ? uri.getPath() : "//" + uri.getHost() + uri.getPath();
    }

    private static boolean isLoopback(String host) {
        return host == null || host.equals("127.0.0.1") || host.equals("localhost");
    }

    private static String hostWithoutPort(String hostHeader) {
        if (hostHeader == null) {
            return null;
        }
        int colon = hostHeader.lastIndexOf(':');
        return colon < 0 || hostHeader.endsWith("]") ? hostHeader : hostHeader.substring(0, colon);
    }

    private static String guessContentType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * CRC-64/ECMA-182 as OSS computes it (reflected, initial and final value all ones).
     */
    private static long crc64(byte[] bytes) {
        long crc = ~0L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static final class StoredFile {

        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }
}
