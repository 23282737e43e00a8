/*
 * Stand-in for a camera device (which cannot be had here): its HTTP CGI (POST /tdkcgi, the XML
 * envelopes HttpDeviceManager sends) and its answer to LAN probes (a UDP datagram "SEARCH" on the
 * same port, answered with "<umid> <oem> 127.0.0.1 <port> <user> <channels>"), on loopback.
 * Every setting is kept in memory, so a set is read back by the next get; SD-card format and
 * firmware upgrade advance one step per progress poll; recordings are a day of files made when it
 * starts (a ten-minute timed file every hour and a one-minute event file at half past), searched
 * through record sessions read page by page; taking its SD card out (removeCard) leaves no disk and no
 * recordings. Errors: 1 unknown command, 2 authentication failed,
 * 3 invalid argument, 4 no upgrade running.
 */
package com.deli.delicamera.standin;

import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each POST to /tdkcgi goes through the synchronized handle method. It parses the XML, answers a
 * wrong header username or password with error 2, and passes the command and its body/content
 * element to run. run appends any reply content to a builder and returns an error code, and reply
 * wraps both in an envelope whose content stays empty unless the code is 0. Any exception raised
 * while parsing or running, such as a missing element, a number or date that does not parse, or an
 * unreadable body, ends as error 3. The probe loop runs on its own daemon thread and reads only
 * asleep, umid, user, port and the length of fps; it ends once stop closes the datagram socket, so
 * start must run before stop. handle and removeCard both lock the object, so request state and
 * card removal never interleave.
 */
public class DeviceStandIn {
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private static final int PAGE_SIZE = 10;

    private final String umid;
    private final String user;
    /** Whether its camera is closed (asleep): the live video is refused, and its probe answer says so. */
    public volatile boolean asleep;
    private final String password;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private HttpServer http;
    private DatagramSocket udp;
    private int port;

    private String mirror = "close", rotate = "close", vionoff = "video_on", summertime = "off";
    private int ptzX = 175, ptzY = 45;
    private String ssid = "", wifiPassword = "";
    private int formatPolls, formatDisk;
    private final int[][] disks = {{1, 30000, 12000}};
    private final String[] diskStatus = {"normal"};
    private boolean mdEnabled = true;
    private int mdSensitivity = 3;
    private String mdRange = "0,0,1920,1080";
    private String version = "V1.0.0", releaseDate = "2024-01-01", latestVersion = "V1.1.0", latestTime = "2024-06-01";
    private int upgradeProcess = -1;
    private String timeZone = "gmt+08:00";
    private long clockOffset;
    private String authCode = "admin", key = UUID.randomUUID().toString().replace("-", "");
    private String recordControl = "manual";
    private final Map<String, String[]> recordSchedule = new HashMap<>();
    private final Map<String, String[]> alarmSchedule = new HashMap<>();
    private int workMode, lastOpenedLock;
    private boolean dhcp = true;
    private String address = "192.168.1.10", submask = "255.255.255.0", gateway = "192.168.1.1";
    private final int[][] fps = {{25, 15}, {20, 10}};
    private final List<String[]> files = new ArrayList<>();
    private final Map<String, List<String[]>> sessions = new HashMap<>();
    private int sessionCount;

    public DeviceStandIn(String umid, String user, String password) {
        this.umid = umid;
        this.user = user;
        this.password = password;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        for (int h = 0; h < 24; h++) {
            String hh = String.format(Locale.US, "%02d", h);
            files.add(new String[]{"ch01_" + date + "_" + hh + "0000.mp4", "timing", "1",
                    date + " " + hh + ":00:00", date + " " + hh + ":10:00", "10240"});
            files.add(new String[]{"ch01_" + date + "_" + hh + "3000.mp4", "event", "1",
                    date + " " + hh + ":30:00", date + " " + hh + ":31:00", "1024"});
        }
    }

    /**
     * Listens on 127.0.0.1:port (HTTP and UDP).
     */
    public void start(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/tdkcgi", exchange -> {
            byte[] reply = handle(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread probe = new Thread(this::answerProbes, "device-probe");
        probe.setDaemon(true);
        probe.start();
    }

    public void stop() {
        http.stop(0);
        udp.close();
    }

    /**
     * Takes the SD card out: every disk reads "nodisk" and the recordings on it are gone.
     */
    public synchronized void removeCard() {
        for (int i = 0; i < diskStatus.length; i++) {
            diskStatus[i] = "nodisk";
        }
        files.clear();
    }

    private void answerProbes() {
        byte[] buf = new byte[64];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udp.receive(packet);
                if (new String(buf, 0, packet.getLength(), StandardCharsets.US_ASCII).equals("SEARCH")) {
                    byte[] reply = (umid + " deli 127.0.0.1 " + port + " " + user + " " + fps.length
                            + (asleep ? " asleep" : "")).getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized String handle(String request) {
        String command = "";
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            command = text(root, "body/command");
            if (!user.equals(text(root, "header/username")) || !password.equals(text(root, "header/password"))) {
                return reply(command, 2, "");
            }
            Element c = child(root, "body/content");
            StringBuilder out = new StringBuilder();
            int error = run(command, c, out);
            return reply(command, error, error == 0 ? out.toString() : "");
        } catch (Exception e) {
            return reply(command, 3, "");
        }
    }

    private int run(String command, Element c, StringBuilder out) throws Exception {
        switch (command) {
            case "get.record.session": {
                String occur = text(c, "record/occurtype");
                long from = time(text(c, "record/starttime")), to = time(text(c, "record/endtime"));
                List<String[]> found = new ArrayList<>();
                for (String[] f : files) {
                    if ((empty(occur) || occur.equals("all") || occur.equals(f[1])) && f[2].equals(text(c, "record/channels"))
                            && time(f[3]) < to && time(f[4]) > from && !"picture".equals(text(c, "record/filetype"))) {
                        found.add(f);
                    }
                }
                String id = "S" + (++sessionCount);
                sessions.put(id, found);
                out.append("<record><id>").append(id).append("</id></record>");
                return 0;
            }
            case "get.record.message": {
                String id = text(c, "record/id");
                List<String[]> left = sessions.get(id);
                if (left == null) {
                    return 3;
                }
                List<String[]> page = new ArrayList<>(left.subList(0, Math.min(PAGE_SIZE, left.size())));
                left.subList(0, page.size()).clear();
                if (left.isEmpty()) {
                    sessions.remove(id);
                }
                out.append("<record><id>").append(id).append("</id><page>").append(left.isEmpty() ? 0 : sessionPage(left))
                        .append("</page>").append(fileList(page)).append("</record>");
                return 0;
            }
            case "get.record.alarmrecord": {
                long at = time(text(c, "record/timestamp"));
                List<String[]> found = new ArrayList<>();
                for (String[] f : files) {
                    if (f[1].equals("event") && f[2].equals(text(c, "record/channel")) && Math.abs(time(f[3]) - at) <= 30 * 60000L) {
                        found.add(f);
                    }
                }
                out.append("<record><page>0</page>").append(fileList(found)).append("</record>");
                return 0;
            }
            case "get.shape.mirror":
                out.append(value("mirror", mirror)).append(value("rotate", rotate));
                return 0;
            case "set.shape.mirror":
                mirror = text(c, "mirror/value");
                rotate = empty(text(c, "rotate/value")) ? rotate : text(c, "rotate/value");
                return 0;
            case "get.videoswitch.vionoff":
                out.append(value("vionoff", vionoff));
                return 0;
            case "set.videoswitch.vionoff":
                vionoff = text(c, "vionoff/value");
                return 0;
            case "get.ptz.position":
                out.append("<position><positionx><value>").append(ptzX).append("</value><range>0,350</range></positionx>")
                        .append("<positiony><value>").append(ptzY).append("</value><range>0,90</range></positiony></position>");
                return 0;
            case "set.ptz.position": {
                String move = text(c, "position/value");
                int[] step = move.equals("up") ? new int[]{0, 5} : move.equals("down") ? new int[]{0, -5}
                        : move.equals("left") ? new int[]{-5, 0} : move.equals("right") ? new int[]{5, 0}
                        : move.equals("stop") ? new int[]{0, 0} : null;
                if (step == null) {
                    return 3;
                }
                ptzX = Math.max(0, Math.min(350, ptzX + step[0]));
                ptzY = Math.max(0, Math.min(90, ptzY + step[1]));
                return 0;
            }
            case "set.wifi.info":
                ssid = text(c, "info/ssid");
                wifiPassword = text(c, "info/password");
                return empty(ssid) ? 3 : 0;
            case "get.tfcard.info":
                if (formatPolls > 0 && --formatPolls == 0) {
                    for (int i = 0; i < disks.length; i++) {
                        if (disks[i][0] == formatDisk) {
                            diskStatus[i] = "normal";
                            disks[i][2] = disks[i][1];
                        }
                    }
                }
                out.append(tfCard());
                return 0;
            case "set.tfcard.format": {
                int disk = Integer.parseInt(text(c, "option"));
                for (int i = 0; i < disks.length; i++) {
                    if (disks[i][0] == disk) {
                        formatDisk = disk;
                        formatPolls = 3;
                        diskStatus[i] = "notformatted";
                        out.append("<formatting>true</formatting>");
                        return 0;
                    }
                }
                return 3;
            }
            case "get.system.ability":
                out.append("<system><ability><optional><mask>");
                for (String a : new String[]{"wifi", "ntp", "cloud", "rtsp", "cloudstorage", "snap", "https", "ptz", "abnormal", "ptzpreset"}) {
                    out.append("<ability").append(a).append(">").append(a.equals("cloudstorage") || a.equals("ptzpreset") ? 0 : 1)
                            .append("</ability").append(a).append(">");
                }
                out.append("</mask></optional><snap><typemask><trigger>1</trigger></typemask></snap><talk><talkin>1</talkin>")
                        .append("<talkinmask><g711a>1</g711a><pcm8k16b>1</pcm8k16b><g711u>0</g711u></talkinmask><talkout>1</talkout>")
                        .append("<talkoutmask><g711a>1</g711a><pcm8k16b>1</pcm8k16b><g711u>0</g711u></talkoutmask></talk>")
                        .append("<alarmlink><actionmask><snap>1</snap></actionmask></alarmlink><time><suptimeadjust><ntp>1</ntp>")
                        .append("</suptimeadjust></time><rtsp><preview>1</preview></rtsp><record><eventgroup><motiondetection>1")
                        .append("</motiondetection></eventgroup><eventvideotype><motiondetection>1</motiondetection></eventvideotype>")
                        .append("<supportcardrecord>1</supportcardrecord></record><alarm><alarmability><motiondetection>1")
                        .append("</motiondetection></alarmability></alarm></ability></system>");
                return 0;
            case "get.motiondetection.info":
                out.append("<channel><id>1</id>").append(motion()).append("</channel>");
                return 0;
            case "set.motiondetection.info":
                mdEnabled = "true".equals(text(c, "channel/motiondetection/enabled"));
                if (!empty(text(c, "channel/motiondetection/sensitivity"))) {
                    mdSensitivity = Integer.parseInt(text(c, "channel/motiondetection/sensitivity"));
                }
                return 0;
            case "set.system.summertime":
                summertime = text(c, "summertime/value");
                return 0;
            case "get.product.info":
                out.append("<info>").append(info()).append("</info>");
                return 0;
            case "get.system.upgradestatus":
                out.append("<state>").append(upgradeProcess >= 0 ? "upgrading" : "idle").append("</state><version>")
                        .append(version).append("</version><time>").append(releaseDate).append("</time>");
                return 0;
            case "get.system.upgradeversion":
                out.append("<version>").append(latestVersion).append("</version><time>").append(latestTime).append("</time>");
                return 0;
            case "set.system.upgrade":
                if (version.equals(latestVersion)) {
                    return 3;
                }
                upgradeProcess = 0;
                return 0;
            case "get.system.upgradeprocess":
                if (upgradeProcess < 0) {
                    return 4;
                }
                upgradeProcess = Math.min(100, upgradeProcess + 25);
                out.append("<process>").append(upgradeProcess).append("</process>");
                if (upgradeProcess == 100) {
                    version = latestVersion;
                    releaseDate = latestTime;
                    upgradeProcess = -1;
                }
                return 0;
            case "get.product.time":
                out.append("<time><timezone>").append(timeZone).append("</timezone><datetime>")
                        .append(format.format(new Date(System.currentTimeMillis() + clockOffset))).append("</datetime></time>");
                return 0;
            case "set.product.time":
                timeZone = text(c, "time/timezone");
                if (!empty(text(c, "time/datetime"))) {
                    clockOffset = time(text(c, "time/datetime")) - System.currentTimeMillis();
                }
                return 0;
            case "set.seurity.verifycode":
                if (!authCode.equals(text(c, "oldcode")) || !text(c, "newcode").equals(text(c, "repeatcode"))) {
                    return 3;
                }
                authCode = text(c, "newcode");
                key = UUID.randomUUID().toString().replace("-", "");
                out.append("<key>").append(key).append("</key>");
                return 0;
            case "get.device.status":
                out.append(value("mirror", mirror)).append(value("rotate", rotate)).append(value("vionoff", vionoff))
                        .append("<tfcard>").append(tfCard()).append("</tfcard><info>").append(info()).append("<fps>")
                        .append(fps[0][0]).append("</fps></info><time><timezone>").append(timeZone).append("</timezone></time>")
                        .append(value("summertime", summertime)).append("<channel><id>1</id>").append(motion())
                        .append(recordConfig()).append("</channel><upgradestatus>").append(upgradeProcess >= 0 ? "upgrading" : "idle")
                        .append("</upgradestatus><latestversion>").append(latestVersion).append("</latestversion><latestreleasetime>")
                        .append(latestTime).append("</latestreleasetime><key>").append(key).append("</key><devability>")
                        .append("ptz,talk,sdcard").append("</devability>");
                return 0;
            case "set.record.config":
                recordControl = text(c, "channel/recordconfig/recordcontrol");
                recordSchedule.clear();
                for (String day : DAYS) {
                    Element t = child(c, "channel/recordconfig/schedule/" + day + "/time");
                    if (t != null) {
                        recordSchedule.put(day, new String[]{text(t, "type"), text(t, "start"), text(t, "end")});
                    }
                }
                return 0;
            case "get.record.config":
                out.append("<channel>").append(recordConfig()).append("</channel>");
                return 0;
            case "set.device.opendoor":
                if (!password.equals(text(c, "password"))) {
                    return 2;
                }
                lastOpenedLock = Integer.parseInt(text(c, "number"));
                return 0;
            case "get.device.qrcode":
                out.append("<qrcode>").append(umid).append(",").append(user).append("</qrcode>");
                return 0;
            case "set.network.workmode":
                workMode = Integer.parseInt(text(c, "workmode"));
                return 0;
            case "get.device.streamkey":
                out.append("<key>").append(key).append("</key>");
                return 0;
            case "set.network.config":
                dhcp = "true".equals(text(c, "network/idhcp"));
                address = text(c, "network/address");
                submask = text(c, "network/submask");
                gateway = text(c, "network/gateway");
                return empty(address) ? 3 : 0;
            case "get.network.config":
                out.append("<network><idhcp>").append(dhcp).append("</idhcp><address>").append(address).append("</address><submask>")
                        .append(submask).append("</submask><gateway>").append(gateway).append("</gateway></network>");
                return 0;
            case "get.video.timetitle":
                out.append("<datalist>");
                for (int stream = 0; stream < 2; stream++) {
                    int width = stream == 0 ? 1920 : 640;
                    out.append("<data><streamtype>").append(stream).append("</streamtype><videowidth>").append(width)
                            .append("</videowidth><videoheight>").append(width * 9 / 16).append("</videoheight><titlewidth>")
                            .append(width / 5).append("</titlewidth><titleheight>").append(width / 40).append("</titleheight>")
                            .append("<locationx>").append(width - width / 5 - 10).append("</locationx><locationy>10</locationy></data>");
                }
                out.append("</datalist>");
                return 0;
            case "get.encode.fps": {
                int id = Integer.parseInt(text(c, "channel/id")), stream = Integer.parseInt(text(c, "channel/stream"));
                if (id >= fps.length || stream >= fps[0].length) {
                    return 3;
                }
                out.append("<channels>");
                for (int ch = 0; ch < fps.length; ch++) {
                    if (id != -1 && ch != id) {
                        continue;
                    }
                    out.append("<channel><id>").append(ch).append("</id><fps>")
                            .append(stream == -1 ? fps[ch][0] + "," + fps[ch][1] : String.valueOf(fps[ch][stream])).append("</fps></channel>");
                }
                out.append("</channels>");
                return 0;
            }
            case "set.encode.fps":
                for (Node n = child(c, "channels").getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        Element ch = (Element) n;
                        fps[Integer.parseInt(text(ch, "id"))][Integer.parseInt(text(ch, "stream"))] = Integer.parseInt(text(ch, "fps"));
                    }
                }
                return 0;
            case "get.alarm.motiondetection.schedule":
                out.append("<channel><motiondetection><schedule>");
                for (String day : DAYS) {
                    String[] t = alarmSchedule.getOrDefault(day, new String[]{"false", "00:00:00", "23:59:59"});
                    out.append("<").append(day).append("><time><enabled>").append(t[0]).append("</enabled><start>").append(t[1])
                            .append("</start><end>").append(t[2]).append("</end></time></").append(day).append(">");
                }
                out.append("</schedule></motiondetection></channel>");
                return 0;
            case "set.alarm.motiondetection.schedule":
                for (String day : DAYS) {
                    Element t = child(c, "channel/motiondetection/schedule/" + day + "/time");
                    if (t != null) {
                        alarmSchedule.put(day, new String[]{text(t, "enabled"), text(t, "start"), text(t, "end")});
                    }
                }
                return 0;
            default:
                return 1;
        }
    }

    private int sessionPage(List<String[]> left) {
        return (left.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private String fileList(List<String[]> list) {
        StringBuilder out = new StringBuilder("<list>");
        for (String[] f : list) {
            out.append("<file><filename>").append(f[0]).append("</filename><filetype>video</filetype><occurtype>").append(f[1])
                    .append("</occurtype><channel>").append(f[2]).append("</channel><starttime>").append(f[3])
                    .append("</starttime><endtime>").append(f[4]).append("</endtime><filesize>").append(f[5])
                    .append("</filesize><address><ids>1</ids><idf>").append(fps[0][0]).append("</idf></address></file>");
        }
        return out.append("</list>").toString();
    }

    private String tfCard() {
        StringBuilder out = new StringBuilder("<formatting>").append(formatPolls > 0).append("</formatting>");
        int total = 0, free = 0;
        out.append("<datalist>");
        for (int i = 0; i < disks.length; i++) {
            total += disks[i][1];
            free += disks[i][2];
            out.append("<data><diskid>").append(disks[i][0]).append("</diskid><exist>true</exist><status>").append(diskStatus[i])
                    .append("</status><total>").append(disks[i][1]).append("</total><free>").append(disks[i][2]).append("</free></data>");
        }
        return out.append("</datalist><totalsum>").append(total).append("</totalsum><freesum>").append(free).append("</freesum>").toString();
    }

    private String motion() {
        return "<motiondetection><enabled>" + mdEnabled + "</enabled><sensitivity>" + mdSensitivity + "</sensitivity><range>"
                + mdRange + "</range></motiondetection>";
    }

    private String info() {
        return "<mac>00:11:22:33:44:55</mac><version>" + version + "</version><releasedate>" + releaseDate
                + "</releasedate><model>IPC-" + umid + "</model>";
    }

    private String recordConfig() {
        StringBuilder out = new StringBuilder("<recordconfig><recordcontrol>").append(recordControl).append("</recordcontrol><schedule>");
        for (String day : DAYS) {
            String[] t = recordSchedule.getOrDefault(day, new String[]{"standard", "00:00:00", "00:00:00"});
            out.append("<").append(day).append("><time><type>").append(t[0]).append("</type><start>").append(t[1])
                    .append("</start><end>").append(t[2]).append("</end></time></").append(day).append(">");
        }
        return out.append("</schedule></recordconfig>").toString();
    }

    private static String value(String name, String value) {
        return "<" + name + "><value>" + value + "</value></" + name + ">";
    }

    private static String reply(String command, int error, String content) {
        return "<envelope><body><command>" + command + "</command><error>" + error + "</error><content>" + content
                + "</content></body></envelope>";
    }

    private long time(String text) throws Exception {
        return format.parse(text).getTime();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Element child(Element from, String path) {
        Element e = from;
        for (String name : path.split("/")) {
            Element next = null;
            for (Node n = e == null ? null : e.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
                if (n instanceof Element && n.getNodeName().equals(name)) {
                    next = (Element) n;
                }
            }
            e = next;
        }
        return e;
    }

    private static String text(Element from, String path) {
        Element e = child(from, path);
        return e == null ? null : e.getTextContent().trim();
    }
}
