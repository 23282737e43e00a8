// Stand-in for the app's update host (the base URL VersionUpdate reads from the update_url setting): plain HTTP
// on loopback serving download/versionInfo.exe, the JSON the app reads, computed from the release published
// here, and download/<apkFileName>.apk with its Content-Length. State in memory; started with the cloud stand-in.
package com.deli.delicamera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UpdateStandIn {
    private HttpServer server;
    private ExecutorService pool;
    private volatile JSONObject info;
    private volatile byte[] apk;
    /** While set, an APK answer sends its first half, then waits for this latch (a download caught midway). */
    public volatile CountDownLatch holdApk;

    public synchronized void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "update-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/download/", this::download);
        server.start();
    }

    /** The base URL the app's update_url setting takes. */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/download/"; }

    public synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdownNow(); server = null; }
    }

    /** Publishes a release: features by language code ("en", "zh", ...), the APK's bytes. */
    public void publish(int versionCode, String versionName, String apkFileName, Map<String, String> features, byte[] apk) {
        JSONObject o = new JSONObject(true);
        o.put("versionCode", versionCode);
        o.put("apkFileName", apkFileName);
        o.put("apkReleaseTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        o.put("versionName", versionName);
        o.put("apkSize", String.format(Locale.US, "%.2fM", apk.length / 1048576.0));
        JSONArray feature = new JSONArray();
        feature.add(new JSONObject(new java.util.HashMap<String, Object>(features)));
        o.put("versionFeature", feature);
        this.apk = apk;
        this.info = o;
    }

    /** The published APK is gone: its download answers 404. */
    public void withdrawApk() { apk = null; }

    private void download(HttpExchange ex) {
        try {
            String name = ex.getRequestURI().getPath().substring("/download/".length());
            JSONObject release = info;
            byte[] body = null;
            if (release != null && name.equals("versionInfo.exe")) body = release.toJSONString().getBytes(StandardCharsets.UTF_8);
            else if (release != null && name.equals(release.getString("apkFileName") + ".apk")) body = apk;
            if (body == null) { ex.sendResponseHeaders(404, -1); return; }
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            CountDownLatch hold = name.endsWith(".apk") ? holdApk : null;
            int first = hold == null ? body.length : body.length / 2;
            out.write(body, 0, first);
            out.flush();
            if (hold != null) hold.await(30, TimeUnit.SECONDS);
            out.write(body, first, body.length - first);
        } catch (Exception e) {
            // the client went away
        } finally {
            ex.close();
        }
    }
}
