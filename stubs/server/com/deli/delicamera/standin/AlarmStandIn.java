// Stand-in for the alarm server's record and settings commands (the cloud stand-in's alarm handler
// hands them here): alarm records of the devices an account owns, paged by maxid, deleted,
// cleared by filter, marked read; per-device push switch; a device's test alarm, pushed to the
// owner's logged-in clients through the push SDK stand-in's cloud.
package com.deli.delicamera.standin;

import static com.deli.delicamera.standin.CloudStandIn.child;
import static com.deli.delicamera.standin.CloudStandIn.el;
import static com.deli.delicamera.standin.CloudStandIn.text;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AlarmStandIn {
    public static class Record { public int id, chno, event, alarmstate, msgsavetype; public String devid, chname, time, alarminfo; public boolean read; }

    private final CloudStandIn cloud;
    private final List<Record> records = new ArrayList<>();
    private final Map<String, Integer> ifpush = new ConcurrentHashMap<>();        // device id -> push switch
    private final Map<String, Set<String>> tokens = new ConcurrentHashMap<>();   // account id -> push client ids
    private final AtomicInteger failures = new AtomicInteger();
    private volatile int failStatus;
    private int lastId;

    AlarmStandIn(CloudStandIn cloud) { this.cloud = cloud; }

    // ---- hooks for tests ----

    /** An alarm the device reports (as dev-report-alarm-test does); time "yyyy-MM-dd HH:mm:ss". */
    public synchronized Record add(String devid, int chno, int event, String time) {
        Record r = new Record();
        r.id = ++lastId; r.devid = devid; r.chno = chno; r.event = event; r.time = time; r.alarmstate = 1;
        CloudStandIn.Device d = cloud.devices.get(devid);
        r.chname = d == null || d.name == null ? devid : d.name;
        records.add(r);
        return r;
    }

    public synchronized Record record(int id) {
        for (Record r : records) if (r.id == id) return r;
        return null;
    }

    public synchronized int count(String devid) { return (int) records.stream().filter(r -> r.devid.equals(devid)).count(); }

    /** The push client ids this account's alarm clients logged in with. */
    public Set<String> tokens(String accountId) { return tokens.getOrDefault(accountId, Set.of()); }

    public int ifpush(String devid) { return ifpush.getOrDefault(devid, 1); }

    /** The next n alarm requests answer this HTTP status (404: session gone, 502: server gone). */
    public void failNext(int n, int status) { failStatus = status; failures.set(n); }

    // ---- called by the cloud stand-in ----

    boolean fail(HttpExchange ex) {
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) <= 0) return false;
        CloudStandIn.send(ex, failStatus, "");
        return true;
    }

    void loggedIn(String accountId, String token) {
        if (token != null) tokens.computeIfAbsent(accountId, k -> ConcurrentHashMap.newKeySet()).add(token);
    }

    /** The reply to one of these commands, or null when cmd is none of them. me: the alarm client's account. */
    synchronized String command(String cmd, String me, Element c) {
        switch (cmd) {
            case "dev-report-alarm-test": {
                String devid = text(c, "message", "devid");
                CloudStandIn.Device d = devid == null ? null : cloud.devices.get(devid);
                if (d == null) return reply(cmd, CloudStandIn.NO_DEVICE, null);
                String time = text(c, "message", "time");
                Record r = add(devid, num(text(c, "message", "chno")), num(text(c, "message", "event")),
                        time == null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) : time);
                r.alarminfo = text(c, "message", "alarminfo");
                if (ifpush(devid) != 0 && d.owner != null) {
                    JSONObject push = new JSONObject();
                    push.put("CameraName", r.chname);
                    push.put("AlarmEvent", String.valueOf(r.event));
                    push.put("AlarmTime", r.time);
                    for (String token : tokens.getOrDefault(d.owner, Set.of())) PushManager.push(token, push.toJSONString());
                }
                return reply(cmd, CloudStandIn.OK, null);
            }
            case "client-query-dev":
            case "client-update-dev":
            case "client-query-recordlist":
            case "client-delete_record":
            case "client-update_record_readed":
            case "client-set_record_state":
                break;
            default:
                return null;
        }
        if (me == null) return reply(cmd, CloudStandIn.SESSION_ILLEGAL, null);
        switch (cmd) {
            case "client-query-dev":
            case "client-update-dev": {
                String devid = text(c, "devid");
                CloudStandIn.Device d = devid == null ? null : cloud.devices.get(devid);
                if (d == null || !me.equals(d.owner)) return reply(cmd, CloudStandIn.NO_DEVICE, null);
                if (cmd.equals("client-update-dev")) ifpush.put(devid, num(text(c, "ifpush")));
                return reply(cmd, CloudStandIn.OK, el("ifpush", String.valueOf(ifpush(devid))));
            }
            case "client-query-recordlist": {
                List<Record> match = matching(me, child(c, "filter"));
                String maxid = text(c, "maxid");
                int max = maxid == null || maxid.equals("0") ? match.stream().mapToInt(r -> r.id).max().orElse(0) : num(maxid);
                match.removeIf(r -> r.id > max);
                int count = Math.max(1, num(text(c, "pagecount"))), from = num(text(c, "pageindex")) * count;
                StringBuilder data = new StringBuilder();
                for (Record r : match.subList(Math.min(from, match.size()), Math.min(from + count, match.size()))) {
                    data.append("<data>").append(el("id", String.valueOf(r.id))).append(el("alarmid", "A" + r.id))
                            .append(el("devid", r.devid)).append(el("chno", String.valueOf(r.chno))).append(el("chname", r.chname))
                            .append(el("event", String.valueOf(r.event))).append(el("time", r.time))
                            .append(el("alarmstate", String.valueOf(r.alarmstate))).append(el("alarminfo", r.alarminfo))
                            .append(el("msgstate", r.read ? "1" : "0")).append(el("msgsavetype", String.valueOf(r.msgsavetype)))
                            .append("</data>");
                }
                return reply(cmd, CloudStandIn.OK, el("unreadcnt", String.valueOf(unread(me))) + el("totoalcnt", String.valueOf(match.size()))
                        + el("maxid", String.valueOf(max)) + "<record>" + data + "</record>");
            }
            case "client-delete_record":
            case "client-update_record_readed": {
                List<String> ids = new ArrayList<>();
                Element list = child(c, "list");
                for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n instanceof Element) ids.add(n.getTextContent().trim());
                boolean all = ids.equals(List.of("0"));
                for (Record r : matching(me, all ? child(c, "filter") : null)) {
                    if (!all && !ids.contains(String.valueOf(r.id))) continue;
                    if (cmd.equals("client-delete_record")) records.remove(r); else r.read = true;
                }
                return reply(cmd, CloudStandIn.OK, el("unreadcnt", String.valueOf(unread(me))));
            }
            default: // client-set_record_state: the records it names carry nothing to change
                return reply(cmd, CloudStandIn.OK, el("unreadcnt", String.valueOf(unread(me))));
        }
    }

    /** The records of the devices this account owns that match the filter, newest first. */
    private List<Record> matching(String me, Element filter) {
        String devid = text(filter, "device", "id"), event = text(filter, "event", "type");
        String start = text(filter, "period", "start"), end = text(filter, "period", "end");
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            CloudStandIn.Device d = cloud.devices.get(r.devid);
            if (d == null || !me.equals(d.owner) || (devid != null && !devid.equals(r.devid))
                    || (event != null && !event.equals(String.valueOf(r.event)))
                    || (start != null && r.time.compareTo(start) < 0) || (end != null && r.time.compareTo(end) > 0)) continue;
            out.add(r);
        }
        out.sort((a, b) -> a.time.equals(b.time) ? b.id - a.id : b.time.compareTo(a.time));
        return out;
    }

    private int unread(String me) {
        int n = 0;
        for (Record r : matching(me, null)) if (!r.read) n++;
        return n;
    }

    private static String reply(String cmd, int result, String content) {
        return "<envelope><header>" + el("command", cmd) + el("result", String.valueOf(result)) + "</header>"
                + (content == null ? "" : "<content>" + content + "</content>") + "</envelope>";
    }

    private static int num(String s) {
        try { return s == null ? 0 : Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }
}
