// Stand-in for the cloud: the user-auth server (up/down channels) and the alarm server, one HTTPS server on loopback.
package com.deli.delicamera.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class CloudStandIn {
    /** The server's own key store (its certificate is the one in the app's assets/server.bks). */
    public static final String KEY_STORE = "stubs/server/com/deli/delicamera/standin/cloud-server.p12";
    private static final char[] KEY_PASSWORD = "123456".toCharArray();

    public static final int OK = 0, NO_ACCOUNT = 100100002, BAD_PASSWORD = 100100003, USER_CONFLICT = 100101100,
            EMAIL_CONFLICT = 100101101, MOBILE_CONFLICT = 100101102, BAD_CODE = 100101112, SEE_EXTCODE = 100108000,
            SESSION_ILLEGAL = 100151002, DEVICE_BOUND = 100152002, DEVICE_BAD_CODE = 100152003, NO_DEVICE = 100152004;
    private static final List<String> NEEDS_LOGIN = Arrays.asList("get-device-list", "device-bind", "device-bind-check",
            "device-unbind", "edit-password", "get-device-token", "edit-device-name", "edit-account-info");

    public static class Account { public String id, account, email, mobile, password, nick, token; }
    /** A camera; basedata is its transparent base data, the Base64 of the header bytes the app decodes. */
    public static class Device { public String id, authCode, name, owner, password, expired, encodeKey, basedata; }
    private static class Client { volatile String accountId; volatile boolean polled; final LinkedBlockingDeque<Object> down = new LinkedBlockingDeque<>(); }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();    // by account id
    final Map<String, Device> devices = new ConcurrentHashMap<>();              // by device id
    private final Map<String, String> sessions = new ConcurrentHashMap<>();     // session id -> account id
    private final Map<String, Client> clients = new ConcurrentHashMap<>();      // auth cookie -> client
    private final Map<String, String> alarmClients = new ConcurrentHashMap<>(); // alarm cookie -> account id
    private final Map<String, String> codes = new ConcurrentHashMap<>();        // phone -> last SMS code
    public final ShareStandIn shares = new ShareStandIn(this, accounts); // friends, shares, invitations
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger();
    private HttpsServer server;
    public final UpdateStandIn updates = new UpdateStandIn();
    private ExecutorService pool;
    public long pollWaitMillis = 25_000;
    public final AlarmStandIn alarms = new AlarmStandIn(this);

    public void start() throws Exception { start(0); }

    public synchronized void start(int port) throws Exception {
        initJdkTls();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) { ks.load(in, KEY_PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "cloud-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/auth/", this::auth);
        server.createContext("/UserAlarm", this::alarm);
        server.createContext("/DeviceAlarm", this::alarm);
        server.start();
        updates.start();
    }

    /**
     * The JDK's TLS, which this server speaks, reads its list of curves once per JVM; when the
     * host's Conscrypt provider comes first (Robolectric installs it), that read fails and no
     * handshake ever succeeds. The read is made here with the JDK's own providers.
     */
    private static void initJdkTls() throws Exception {
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt != null) java.security.Security.removeProvider(conscrypt.getName());
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdk.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdownNow(); server = null; }
        updates.stop();
    }

    // ---- hooks for tests and the start command ----

    public synchronized Account addAccount(String account, String email, String mobile, String password) {
        Account a = new Account();
        a.id = String.valueOf(100000 + ids.incrementAndGet());
        a.account = blank(account); a.email = blank(email); a.mobile = blank(mobile); a.password = password; a.nick = account;
        accounts.put(a.id, a);
        return a;
    }

    public synchronized void addDevice(String id, String authCode) {
        Device d = new Device(); d.id = id; d.authCode = authCode;
        devices.put(id, d);
    }

    public synchronized Account account(String name) { return find(name); }

    public synchronized Device device(String id) { return devices.get(id); }

    /** The last SMS code issued to this phone by send-register-code or send-login-code, or null. */
    public String lastCode(String phone) { return codes.get(phone); }

    /** The next down poll of every client answers this HTTP status (404: session gone, 502: server gone). */
    public void failNextPoll(int status) { for (Client c : clients.values()) c.down.offerFirst(status); }

    /** The next down poll of the clients logged in as this account answers this HTTP status. */
    public void failNextPoll(String accountId, int status) {
        for (Client c : clients.values()) if (accountId.equals(c.accountId)) c.down.offerFirst(status);
    }

    /** Gives a bound device a new dynamic password and pushes it (get-device-token) to its owner's clients. */
    public synchronized void pushDevicePassword(String deviceId) {
        Device d = devices.get(deviceId);
        if (d == null || d.owner == null) throw new IllegalArgumentException("not a bound device: " + deviceId);
        newSecrets(d);
        String xml = envelope("get-device-token", OK, null, null, tokenContent(d));
        for (Client c : clients.values()) if (d.owner.equals(c.accountId)) c.down.add(xml);
    }

    // ---- auth server: up and down channels ----

    private void auth(HttpExchange ex) {
        try {
            String cookie = cookie(ex, "auth");
            Client client = cookie == null ? null : clients.get(cookie);
            if (client == null) {
                cookie = "C" + ids.incrementAndGet() + "-" + Long.toHexString(random.nextLong());
                clients.put(cookie, client = new Client());
            }
            ex.getResponseHeaders().add("Set-Cookie", "auth=" + cookie + "; Path=/");
            String path = ex.getRequestURI().getRawPath();
            if (path.endsWith("jus_duplex=up")) {
                Element env = parse(ex.getRequestBody());
                String reply = command(client, text(env, "header", "command"), text(env, "header", "session"), child(env, "content"));
                if (reply != null) client.down.add(reply);
                send(ex, 200, "");
            } else if (path.endsWith("jus_duplex=down")) {
                Object item = client.polled ? client.down.poll(pollWaitMillis, TimeUnit.MILLISECONDS) : client.down.poll();
                client.polled = true;
                if (item instanceof Integer) {
                    if ((Integer) item == 404) clients.remove(cookie);
                    send(ex, (Integer) item, "");
                } else {
                    send(ex, 200, item == null ? "" : (String) item);
                }
            } else {
                send(ex, 404, "");
            }
        } catch (InterruptedException e) {
            send(ex, 500, ""); // the stand-in stops
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "");
        }
    }

    private synchronized String command(Client client, String cmd, String session, Element c) {
        String me = session == null ? null : sessions.get(session);
        if (NEEDS_LOGIN.contains(cmd) && me == null) return envelope(cmd, SESSION_ILLEGAL, null, null, null);
        Account a;
        Device d;
        switch (cmd) {
            case "login":
                a = find(text(c, "account"));
                if (a == null) return envelope(cmd, NO_ACCOUNT, null, null, null);
                if ("1".equals(text(c, "type"))) {
                    if (!takeCode(text(c, "account"), text(c, "auth-code"))) return envelope(cmd, BAD_CODE, null, null, null);
                } else if (!a.password.equals(text(c, "password"))) {
                    return envelope(cmd, BAD_PASSWORD, null, null, null);
                }
                return login(client, cmd, a);
            case "auth-login":
                a = accounts.get(String.valueOf(text(c, "account-id")));
                if (a == null) return envelope(cmd, NO_ACCOUNT, null, null, null);
                if (a.token == null || !a.token.equals(text(c, "token"))) return envelope(cmd, BAD_PASSWORD, null, null, null);
                return login(client, cmd, a);
            case "get-device-list": {
                StringBuilder items = new StringBuilder();
                int n = 0;
                for (Device x : devices.values()) {
                    if (!me.equals(x.owner)) continue;
                    n++;
                    items.append("<device>").append(el("id", x.id)).append(el("name", x.name)).append(secrets(x))
                            .append(el("from-share", "0")).append(el("account-id", me)).append("</device>");
                }
                n += shares.sharedTo(me, items);
                return envelope(cmd, OK, null, null, el("count", String.valueOf(n)) + items);
            }
            case "device-bind":
                d = devices.get(String.valueOf(text(c, "device-id")));
                if (d == null) return envelope(cmd, NO_DEVICE, null, null, null);
                if (!codeMatches(d, text(c, "auth-code"), text(c, "enc-way"))) return envelope(cmd, DEVICE_BAD_CODE, null, null, null);
                if (d.owner != null && !d.owner.equals(me)) return envelope(cmd, DEVICE_BOUND, null, null, null);
                d.owner = me;
                d.name = text(c, "device-name") == null ? d.id : text(c, "device-name");
                newSecrets(d);
                return envelope(cmd, OK, null, null, secrets(d));
            case "device-bind-check":
                d = devices.get(String.valueOf(text(c, "device-id")));
                int status = d == null || d.owner == null ? 0 : d.owner.equals(me) ? 1 : 2; // 0 free, 1 mine, 2 another's
                return envelope(cmd, d == null ? NO_DEVICE : OK, null, null, el("status", String.valueOf(status)));
            case "device-unbind":
                d = owned(me, text(c, "device-id"));
                if (d == null) return envelope(cmd, NO_DEVICE, null, null, null);
                d.owner = null;
                return envelope(cmd, OK, null, null, null);
            case "account-register": {
                String account = text(c, "account"), email = text(c, "email"), mobile = text(c, "mobile");
                if (find(account) != null) return envelope(cmd, USER_CONFLICT, null, null, null);
                if (email != null && find(email) != null) return envelope(cmd, EMAIL_CONFLICT, null, null, null);
                if (mobile != null && find(mobile) != null) return envelope(cmd, MOBILE_CONFLICT, null, null, null);
                if ("auth-mobile".equals(text(c, "active-way")) && !takeCode(mobile, text(c, "auth-code")))
                    return envelope(cmd, BAD_CODE, null, null, null);
                a = addAccount(account, email, mobile, text(c, "password"));
                if (text(c, "nick") != null) a.nick = text(c, "nick");
                return envelope(cmd, OK, null, null, null);
            }
            case "dev-bind-register": {
                d = devices.get(String.valueOf(text(c, "device-id")));
                if (d == null) return envelope(cmd, NO_DEVICE, null, null, null);
                if (!codeMatches(d, text(c, "auth-code"), text(c, "enc-way"))) return envelope(cmd, DEVICE_BAD_CODE, null, null, null);
                if (d.owner != null) return envelope(cmd, DEVICE_BOUND, null, null, null);
                String account = "dev-" + d.id;
                if (find(account) != null) return envelope(cmd, USER_CONFLICT, null, null, null);
                d.owner = addAccount(account, null, null, text(c, "password")).id;
                d.name = text(c, "device-name") == null ? d.id : text(c, "device-name");
                newSecrets(d);
                return envelope(cmd, OK, null, null, el("account", account) + secrets(d));
            }
            case "edit-password":
                a = accounts.get(me);
                if (!a.password.equals(text(c, "old-password"))) return envelope(cmd, BAD_PASSWORD, null, null, null);
                a.password = text(c, "new-password");
                return envelope(cmd, OK, null, null, null);
            case "get-device-token":
                d = owned(me, text(c, "device-id"));
                if (d == null) return envelope(cmd, NO_DEVICE, null, null, null);
                return envelope(cmd, OK, null, null, tokenContent(d));
            case "apply-password-reset":
                a = find(text(c, "account"));
                return envelope(cmd, a == null ? NO_ACCOUNT : OK, null, null, el("reset-way", text(c, "reset-way")));
            case "reset-password":
                a = find(text(c, "mobile"));
                if (a == null) return envelope(cmd, SEE_EXTCODE, "117", null, null);
                if (!takeCode(text(c, "mobile"), text(c, "auth-code"))) return envelope(cmd, BAD_CODE, null, null, null);
                a.password = text(c, "new-password");
                return envelope(cmd, OK, null, null, null);
            case "send-register-code":
            case "send-login-code": {
                String mobile = text(c, "mobile");
                boolean known = mobile != null && find(mobile) != null;
                if (cmd.equals("send-register-code") && known) return envelope(cmd, MOBILE_CONFLICT, null, null, null);
                if (cmd.equals("send-login-code") && !known) return envelope(cmd, SEE_EXTCODE, "117", null, null);
                codes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
                return envelope(cmd, OK, null, null, null);
            }
            case "edit-device-name":
                d = owned(me, text(c, "device-id"));
                if (d == null) return envelope(cmd, NO_DEVICE, null, null, null);
                d.name = text(c, "device-name");
                return envelope(cmd, OK, null, null, null);
            case "edit-account-info":
                accounts.get(me).nick = text(c, "nick");
                return envelope(cmd, OK, null, null, null);
            default:
                return shares.command(me, cmd, c);
        }
    }

    private String login(Client client, String cmd, Account a) {
        String session = "S" + ids.incrementAndGet() + "-" + Long.toHexString(random.nextLong());
        sessions.put(session, a.id);
        client.accountId = a.id;
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String expire = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        return envelope(cmd, OK, null, session,
                el("account-id", a.id) + el("nick", a.nick) + el("token", a.token) + el("expire", expire));
    }

    private Account find(String name) {
        if (name == null) return null;
        for (Account a : accounts.values())
            if (name.equals(a.account) || name.equals(a.email) || name.equals(a.mobile)) return a;
        return null;
    }

    private Device owned(String me, String deviceId) {
        Device d = deviceId == null ? null : devices.get(deviceId);
        return d != null && me.equals(d.owner) ? d : null;
    }

    private boolean takeCode(String phone, String code) {
        // Codes go to "+86" + number, while SMS logins name the bare number.
        return phone != null && code != null && (codes.remove(phone, code) || codes.remove("+86" + phone, code));
    }

    private static boolean codeMatches(Device d, String code, String encWay) {
        if (code == null) return false;
        if ("sha2-256".equals(encWay)) return code.equalsIgnoreCase(sha256(d.authCode));
        return code.equals(d.authCode);
    }

    private void newSecrets(Device d) {
        d.password = String.format("%08d", random.nextInt(100_000_000));
        d.expired = String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600);
        d.encodeKey = Long.toHexString(random.nextLong());
    }

    static String secrets(Device d) {
        return el("dynamic-password", d.password) + el("password-expired", d.expired) + el("data-encode-key", d.encodeKey)
                + el("transparent-basedata", d.basedata) + el("is-default-out-authcode", "0");
    }

    private static String tokenContent(Device d) { return el("device-id", d.id) + secrets(d); }

    // ---- alarm server ----

    private void alarm(HttpExchange ex) {
        try {
            if (alarms.fail(ex)) return;
            Element env = parse(ex.getRequestBody());
            String cmd = text(env, "header", "command");
            Element c = child(env, "content");
            int result;
            String reply;
            if ("client-login".equals(cmd)) {
                String accountId = text(c, "account", "id");
                result = accountId != null && sessions.containsValue(accountId) ? OK : SESSION_ILLEGAL;
                if (result == OK) {
                    String cookie = "A" + ids.incrementAndGet() + "-" + Long.toHexString(random.nextLong());
                    alarmClients.put(cookie, accountId);
                    alarms.loggedIn(accountId, text(c, "client", "token"));
                    ex.getResponseHeaders().add("Set-Cookie", "alarm=" + cookie + "; Path=/");
                }
            } else if ("client-logout".equals(cmd)) {
                String cookie = cookie(ex, "alarm");
                result = cookie != null && alarmClients.remove(cookie) != null ? OK : SESSION_ILLEGAL;
            } else if ((reply = alarms.command(cmd, alarmClients.get(String.valueOf(cookie(ex, "alarm"))), c)) != null) {
                send(ex, 200, reply);
                return;
            } else {
                send(ex, 404, "");
                return;
            }
            send(ex, 200, "<envelope><header>" + el("command", cmd) + el("result", String.valueOf(result)) + "</header></envelope>");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "");
        }
    }

    // ---- XML and HTTP helpers ----

    static String envelope(String cmd, int result, String extcode, String session, String content) {
        StringBuilder b = new StringBuilder("<envelope><header>");
        b.append(el("command", cmd)).append(el("result", String.valueOf(result)));
        if (extcode != null) b.append(el("extcode", extcode)).append(el("extmsg", "not registered"));
        if (session != null) b.append("<session>").append(el("id", session)).append("</session>");
        b.append("</header>");
        if (content != null) b.append("<content>").append(content).append("</content>");
        return b.append("</envelope>").toString();
    }

    static String el(String name, String value) {
        if (value == null) return "";
        String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">";
    }

    private static Element parse(InputStream in) throws Exception {
        byte[] body = in.readAllBytes();
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
    }

    static Element child(Element e, String name) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && name.equals(n.getNodeName())) return (Element) n;
        return null;
    }

    /** Text of the element at this path below e; null when absent or blank. */
    static String text(Element e, String... path) {
        for (String p : path) e = child(e, p);
        return e == null ? null : blank(e.getTextContent().trim());
    }

    private static String blank(String s) { return s == null || s.isEmpty() ? null : s; }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>());
        for (String h : headers)
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        return null;
    }

    static void send(HttpExchange ex, int status, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        } catch (Exception e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
