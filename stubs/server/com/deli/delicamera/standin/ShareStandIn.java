// Stand-in for the cloud's friend and share commands (part of CloudStandIn): friend requests, the
// friend list, sharing devices with friends, their schedules and powers, and share invitations.
package com.deli.delicamera.standin;

import static com.deli.delicamera.standin.CloudStandIn.NO_ACCOUNT;
import static com.deli.delicamera.standin.CloudStandIn.NO_DEVICE;
import static com.deli.delicamera.standin.CloudStandIn.OK;
import static com.deli.delicamera.standin.CloudStandIn.child;
import static com.deli.delicamera.standin.CloudStandIn.el;
import static com.deli.delicamera.standin.CloudStandIn.envelope;
import static com.deli.delicamera.standin.CloudStandIn.text;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareStandIn {
    public static final int BAD_INVITATION = 100151007;
    public static final String ALL_POWERS = "1,2,3,4", ALL_WEEKDAYS = "1,2,3,4,5,6,7", ALL_DAY = "00:00-23:59";

    private static class Apply { String from, message, memo; int read, status; final int id; Apply(int id) { this.id = id; } }
    private static class Share { String owner, powers, weekdays, periods; }
    private static class Invitation { String device, owner; long expires; boolean used; }

    private final CloudStandIn cloud;
    private final Map<String, CloudStandIn.Account> accounts; // the cloud's, by account id
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> friends = new LinkedHashMap<>(); // account id -> friend id -> memo name
    private final Map<String, List<Apply>> applies = new LinkedHashMap<>();         // to account id -> requests
    private final Map<String, Map<String, Share>> shares = new LinkedHashMap<>();   // device id -> friend id -> share
    private final Map<String, Share> defaults = new LinkedHashMap<>();              // device id -> default share
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();      // invite code -> invitation
    private int applyIds;
    /** Minutes an invitation stays valid (0: it has expired by the time anyone accepts it). */
    public volatile int inviteMinutes = 30;

    ShareStandIn(CloudStandIn cloud, Map<String, CloudStandIn.Account> accounts) { this.cloud = cloud; this.accounts = accounts; }

    /** For tests: the accounts this device is shared with. */
    public List<String> sharedWith(String deviceId) {
        synchronized (cloud) {
            return new ArrayList<>(shares.getOrDefault(deviceId, new LinkedHashMap<>()).keySet());
        }
    }

    /** Appends the devices shared with this account to a get-device-list reply; returns how many. */
    int sharedTo(String me, StringBuilder items) {
        int n = 0;
        for (Map.Entry<String, Map<String, Share>> e : shares.entrySet()) {
            Share s = e.getValue().get(me);
            CloudStandIn.Device d = cloud.device(e.getKey());
            if (s == null || d == null || !s.owner.equals(d.owner)) continue;
            n++;
            CloudStandIn.Account owner = accounts.get(s.owner);
            items.append("<device>").append(el("id", d.id)).append(el("name", d.name)).append(CloudStandIn.secrets(d))
                    .append(el("from-share", "1")).append(el("account-id", s.owner)).append(el("memo-name", memo(me, owner) != null ? memo(me, owner) : owner.nick))
                    .append(el("powers", s.powers)).append(el("weekdays", s.weekdays)).append(el("periods", s.periods))
                    .append("</device>");
        }
        return n;
    }

    /** The reply to a friend, share or invitation command, or null for any other command. */
    String command(String me, String cmd, Element c) {
        if (!cmd.startsWith("friend") && !cmd.contains("-friend") && !cmd.contains("share")) return null;
        if (me == null) return envelope(cmd, CloudStandIn.SESSION_ILLEGAL, null, null, null);
        CloudStandIn.Account a = account(text(c, "account-id"), text(c, "account"));
        String device = text(c, "device-id");
        Map<String, Share> to = shares.get(device);
        Share s;
        switch (cmd) {
            case "friend-apply": {
                if (a == null || a.id.equals(me)) return envelope(cmd, NO_ACCOUNT, null, null, null);
                Apply p = new Apply(++applyIds);
                p.from = me; p.message = text(c, "apply-message"); p.memo = text(c, "memo-name");
                applies.computeIfAbsent(a.id, k -> new ArrayList<>()).add(p);
                return envelope(cmd, OK, null, null, null);
            }
            case "friend-audit": {
                Apply p = null;
                for (Apply x : applies.getOrDefault(me, new ArrayList<>())) if (x.status == 0 && x.from.equals(a == null ? null : a.id)) p = x;
                if (p == null) return envelope(cmd, NO_ACCOUNT, null, null, null);
                p.status = "1".equals(text(c, "accept")) ? 1 : 2;
                if (p.status == 1) {
                    friends.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(p.from, null);
                    friends.computeIfAbsent(p.from, k -> new LinkedHashMap<>()).put(me, p.memo);
                }
                return envelope(cmd, OK, null, null, null);
            }
            case "friend-del":
                if (a == null || !friendsOf(me).containsKey(a.id)) return envelope(cmd, NO_ACCOUNT, null, null, null);
                friendsOf(me).remove(a.id);
                friendsOf(a.id).remove(me);
                for (Map<String, Share> m : shares.values()) { // shares between the two end with the friendship
                    if (m.containsKey(a.id) && m.get(a.id).owner.equals(me)) m.remove(a.id);
                    if (m.containsKey(me) && m.get(me).owner.equals(a.id)) m.remove(me);
                }
                return envelope(cmd, OK, null, null, null);
            case "edit-friend-memo":
                if (a == null || !friendsOf(me).containsKey(a.id)) return envelope(cmd, NO_ACCOUNT, null, null, null);
                friendsOf(me).put(a.id, text(c, "memo-name"));
                return envelope(cmd, OK, null, null, null);
            case "get-friend-list": {
                StringBuilder b = new StringBuilder();
                for (String id : friendsOf(me).keySet()) {
                    CloudStandIn.Account f = accounts.get(id);
                    b.append("<item>").append(el("account-id", id)).append(el("account", f.account))
                            .append(el("memo-name", memo(me, f))).append(el("nick", f.nick)).append(el("status", "1")).append("</item>");
                }
                int unread = 0;
                for (Apply p : applies.getOrDefault(me, new ArrayList<>())) unread += 1 - p.read;
                return envelope(cmd, OK, null, null, "<friends>" + el("count", String.valueOf(friendsOf(me).size()))
                        + el("unread-apply", String.valueOf(unread)) + b + "</friends>");
            }
            case "get-friend-apply-list": {
                List<Apply> list = applies.getOrDefault(me, new ArrayList<>());
                StringBuilder b = new StringBuilder();
                int unread = 0;
                for (Apply p : list) {
                    CloudStandIn.Account f = accounts.get(p.from);
                    unread += 1 - p.read;
                    b.append("<item>").append(el("is-read", String.valueOf(p.read))).append(el("account-id", f.id))
                            .append(el("account", f.account)).append(el("memo-name", memo(me, f))).append(el("nick", f.nick))
                            .append(el("apply-message", p.message)).append(el("status", String.valueOf(p.status)))
                            .append(el("apply-id", String.valueOf(p.id))).append("</item>");
                    p.read = 1;
                }
                return envelope(cmd, OK, null, null, "<friends>" + el("unread-count", String.valueOf(unread))
                        + el("count", String.valueOf(list.size())) + b + "</friends>");
            }
            case "friend-search": {
                a = account(null, text(c, "keyword"));
                if (a == null) return envelope(cmd, NO_ACCOUNT, null, null, null);
                return envelope(cmd, OK, null, null, el("nick", a.nick) + el("account", a.account) + el("account-id", a.id)
                        + el("memo-name", memo(me, a)) + el("status", friendsOf(me).containsKey(a.id) ? "1" : "0"));
            }
            case "get-friends-share-to": {
                if (mine(me, device) == null) return envelope(cmd, NO_DEVICE, null, null, null);
                StringBuilder b = new StringBuilder();
                int n = 0;
                for (Map.Entry<String, Share> e : shares.getOrDefault(device, new LinkedHashMap<>()).entrySet()) {
                    CloudStandIn.Account f = accounts.get(e.getKey());
                    s = e.getValue();
                    if (!s.owner.equals(me)) continue;
                    n++;
                    b.append("<item>").append(el("account-id", f.id)).append(el("account", f.account)).append(el("memo-name", memo(me, f)))
                            .append(el("powers", s.powers)).append(el("weekdays", s.weekdays)).append(el("periods", s.periods)).append("</item>");
                }
                return envelope(cmd, OK, null, null, "<friends>" + el("count", String.valueOf(n)) + b + "</friends>");
            }
            case "add-friend-share":
            case "cancel-friend-share": {
                if (mine(me, device) == null) return envelope(cmd, NO_DEVICE, null, null, null);
                List<CloudStandIn.Account> who = new ArrayList<>();
                List<Element> items = items(child(c, "friends"));
                for (Element item : items) {
                    CloudStandIn.Account f = account(text(item, "account-id"), text(item, "account"));
                    if (f == null || f.id.equals(me)) return envelope(cmd, NO_ACCOUNT, null, null, null);
                    who.add(f);
                }
                for (int i = 0; i < who.size(); i++) {
                    if (cmd.startsWith("add")) share(me, device, who.get(i).id, items.get(i));
                    else if (to != null) to.remove(who.get(i).id);
                }
                return envelope(cmd, OK, null, null, null);
            }
            case "add-device-share":
            case "cancel-device-share": {
                if (a == null || a.id.equals(me)) return envelope(cmd, NO_ACCOUNT, null, null, null);
                List<Element> items = items(child(c, "devices"));
                for (Element item : items) if (mine(me, text(item, "device-id")) == null) return envelope(cmd, NO_DEVICE, null, null, null);
                for (Element item : items) {
                    if (cmd.startsWith("add")) share(me, text(item, "device-id"), a.id, item);
                    else shares.getOrDefault(text(item, "device-id"), new LinkedHashMap<>()).remove(a.id);
                }
                return envelope(cmd, OK, null, null, null);
            }
            case "get-devices-shared": {
                if (a == null) return envelope(cmd, NO_ACCOUNT, null, null, null);
                StringBuilder b = new StringBuilder();
                int n = 0;
                for (Map.Entry<String, Map<String, Share>> e : shares.entrySet()) {
                    s = e.getValue().get(a.id);
                    CloudStandIn.Device d = mine(me, e.getKey());
                    if (s == null || d == null || !s.owner.equals(me)) continue;
                    n++;
                    b.append("<item>").append(el("device-id", d.id)).append(el("device-name", d.name)).append(el("powers", s.powers))
                            .append(el("weekdays", s.weekdays)).append(el("periods", s.periods)).append("</item>");
                }
                return envelope(cmd, OK, null, null, el("account-id", a.id) + el("account", a.account)
                        + "<devices>" + el("count", String.valueOf(n)) + b + "</devices>");
            }
            case "exit-device-share": {
                List<String> ids = new ArrayList<>();
                for (Node n = child(c, "devices") == null ? null : child(c, "devices").getFirstChild(); n != null; n = n.getNextSibling())
                    if ("device-id".equals(n.getNodeName())) ids.add(n.getTextContent().trim());
                for (String id : ids) if (!shares.getOrDefault(id, new LinkedHashMap<>()).containsKey(me)) return envelope(cmd, NO_DEVICE, null, null, null);
                for (String id : ids) shares.get(id).remove(me);
                return envelope(cmd, OK, null, null, null);
            }
            case "edit-share-time":
            case "edit-share-power":
                s = a == null || to == null ? null : to.get(a.id);
                if (s == null || !s.owner.equals(me)) return envelope(cmd, NO_DEVICE, null, null, null);
                set(s, c);
                return envelope(cmd, OK, null, null, null);
            case "edit-default-share-time":
            case "edit-default-share-power":
            case "get-device-share-config":
                if (mine(me, device) == null) return envelope(cmd, NO_DEVICE, null, null, null);
                s = defaults(device);
                if (cmd.startsWith("edit")) {
                    set(s, c);
                    return envelope(cmd, OK, null, null, null);
                }
                return envelope(cmd, OK, null, null, el("device-id", device) + el("powers", s.powers)
                        + el("weekdays", s.weekdays) + el("periods", s.periods));
            case "generate-share-invitation": {
                if (mine(me, device) == null) return envelope(cmd, NO_DEVICE, null, null, null);
                String code = String.format("%08d", random.nextInt(100_000_000));
                Invitation inv = new Invitation();
                inv.device = device; inv.owner = me; inv.expires = System.currentTimeMillis() + inviteMinutes * 60_000L;
                invitations.put(code, inv);
                String page = "https://127.0.0.1:" + cloud.port() + "/share/invite?device-id=" + device + "&owner-id=" + me
                        + "&invite-code=" + code;
                return envelope(cmd, OK, null, null, el("device-id", device) + el("owner-id", me) + el("invite-code", code)
                        + el("expire-minutes", String.valueOf(inviteMinutes)) + el("invite-page", page));
            }
            case "accept-share-invitation": {
                Invitation inv = invitations.get(String.valueOf(text(c, "invite-code")));
                if (inv == null || inv.used || System.currentTimeMillis() >= inv.expires || !inv.device.equals(device)
                        || !inv.owner.equals(text(c, "owner-id")) || me.equals(inv.owner) || mine(inv.owner, device) == null)
                    return envelope(cmd, BAD_INVITATION, null, null, null);
                inv.used = true;
                share(inv.owner, device, me, null);
                return envelope(cmd, OK, null, null, null);
            }
            default:
                return null;
        }
    }

    private Map<String, String> friendsOf(String id) { return friends.computeIfAbsent(id, k -> new LinkedHashMap<>()); }

    /** My memo name for this account, when it is my friend. */
    private String memo(String me, CloudStandIn.Account a) { return a == null ? null : friendsOf(me).get(a.id); }

    private CloudStandIn.Account account(String id, String name) {
        CloudStandIn.Account a = id == null ? null : accounts.get(id);
        if (a == null && name != null) a = accounts.containsKey(name) ? accounts.get(name) : cloud.account(name);
        return a;
    }

    private CloudStandIn.Device mine(String me, String deviceId) {
        CloudStandIn.Device d = deviceId == null ? null : cloud.device(deviceId);
        return d != null && me.equals(d.owner) ? d : null;
    }

    private Share defaults(String device) {
        return defaults.computeIfAbsent(device, k -> {
            Share s = new Share();
            s.powers = ALL_POWERS; s.weekdays = ALL_WEEKDAYS; s.periods = ALL_DAY;
            return s;
        });
    }

    /** Shares the device with a friend: the item's powers and times, else the device's defaults. */
    private void share(String owner, String device, String friend, Element item) {
        Share d = defaults(device), s = new Share();
        s.owner = owner; s.powers = d.powers; s.weekdays = d.weekdays; s.periods = d.periods;
        set(s, item);
        shares.computeIfAbsent(device, k -> new LinkedHashMap<>()).put(friend, s);
    }

    private static void set(Share s, Element c) {
        if (text(c, "powers") != null) s.powers = text(c, "powers");
        if (text(c, "weekdays") != null) s.weekdays = text(c, "weekdays");
        if (text(c, "periods") != null) s.periods = text(c, "periods");
    }

    private static List<Element> items(Element list) {
        List<Element> items = new ArrayList<>();
        for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "item".equals(n.getNodeName())) items.add((Element) n);
        return items;
    }
}
