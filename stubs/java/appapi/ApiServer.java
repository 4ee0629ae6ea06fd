// Stand-in for the maker's /api/appapi server: a small HTTP server on the JDK's com.sun.net.httpserver that serves
// the 21 endpoints of com.ellador.house.net.ApiService (GET query strings; sms and esfreport as POST forms) in the
// envelope {status, msg, data}, computing every answer from the request and the data set of DataSet, plus
// GET /img/<name>.png placeholder images. Binds 127.0.0.1; default port 18089 (-Dappapi.port=... overrides).
package appapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    private static final String API = "/api/appapi/";

    /** An answer with status "error" and this message. */
    static final class ApiError extends RuntimeException {
        ApiError(String msg) {
            super(msg);
        }
    }

    /** One request: its params (query string and form body) and the base URL seen by the client. */
    static final class Req {
        final Map<String, String> q;
        final String base;

        Req(Map<String, String> q, String base) {
            this.q = q;
            this.base = base;
        }

        String img(String name) {
            return base + "/img/" + name + ".png";
        }

        String detailUrl(String type, int id) {
            return base + API + "detailHtml?type=" + type + "&id=" + id;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final DataSet data;
    final AtomicInteger homeBatch = new AtomicInteger();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port) throws IOException {
        data = DataSet.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "appapi");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("appapi: cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("appapi.port", 18089);
        ApiServer server = start(port);
        System.out.println("appapi listening on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            Map<String, String> q = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + http.getAddress().getPort();
            }
            Req req = new Req(q, "http://" + host);
            String name = path.startsWith(API) ? path.substring(API.length()) : "";
            JsonObject answer;
            int code = 200;
            try {
                answer = answer(name, req);
                if (answer == null) {
                    code = 404;
                    answer = envelope("error", "接口不存在", null);
                }
            } catch (ApiError e) {
                answer = envelope("error", e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = envelope("error", "服务器错误：" + e, null);
            }
            send(ex, code, "application/json; charset=utf-8", Js.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(String status, String msg, JsonElement data) {
        JsonObject o = Js.o("status", status, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The envelope for endpoint name, or null when there is no such endpoint. */
    private JsonObject answer(String name, Req c) {
        JsonElement out;
        switch (name) {
            case "resoldindex":
                out = Pages.resoldindex(data, c, this);
                break;
            case "siteconfig":
                out = Pages.siteconfig(data);
                break;
            case "catesearch":
                out = Filters.catesearch(data, c.q.get("cate"), c.q.get("recom_id"));
                break;
            case "esflist":
                out = Lists.esflist(data, c);
                break;
            case "zflist":
                out = Lists.zflist(data, c);
                break;
            case "cmmerciallist":
                out = Lists.cmmerciallist(data, c);
                break;
            case "qgqzlist":
                out = Lists.qgqzlist(data, c);
                break;
            case "recomsearch":
                out = Pages.recomsearch(data, c);
                break;
            case "sms":
                return envelope("success", Pages.sms(c, this), null);
            case "esfreport":
                return envelope("success", Pages.esfreport(c, this), null);
            case "pricetrend":
                out = Pages.pricetrend(data);
                break;
            case "detailHtml":
                out = new JsonPrimitive(DetailHtml.render(data, c));
                break;
            case "plotsearchajax":
                out = Lists.plotsearchajax(data, c);
                break;
            case "schoollist":
                out = Lists.schoollist(data, c);
                break;
            case "plotlist":
                out = Lists.plotlist(data, c);
                break;
            case "calculator":
                out = Pages.calculator(c);
                break;
            case "appmap":
                out = Lists.appmap(data, c);
                break;
            case "shoplist":
                out = Lists.shoplist(data, c);
                break;
            case "shopindex":
                out = Pages.shopindex(data, c);
                break;
            case "stafflist":
                out = Lists.stafflist(data, c);
                break;
            case "staffindex":
                out = Pages.staffindex(data, c);
                break;
            default:
                return null;
        }
        return envelope("success", "获取成功", out);
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- placeholder images

    /** A 16x12 PNG of one colour taken from the name, so different images look different. */
    static byte[] png(String name) {
        int w = 16;
        int h = 12;
        int hash = name.hashCode() * 0x9E3779B9;
        byte r = (byte) (120 + (hash & 0x7f));
        byte g = (byte) (120 + ((hash >> 7) & 0x7f));
        byte b = (byte) (120 + ((hash >> 14) & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
