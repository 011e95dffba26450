/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's push-notification settings and the lists the app's push settings pick from: the
 * per-user settings (on/off, severities, business hours, selected devices and interfaces) in the
 * shape the app reads them, the device list and its filter counts, the probe list of a central
 * server, and the page the diagnosis pings. The older settings page reads the flat device list
 * (empty = all devices) and the per-severity tones (pnsSeverityProps). Sending the push itself is
 * Firebase's part; a test push to a registered token is kept as a message of the user's, which the
 * message page (getMessagesForPage) lists.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.ok;
import static stubs.server.MonitoringServer.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PushApi {
    /** pnsDeviceProps group -> settingProps key the app reads. */
    private static final Map<String, String> GROUPS = new LinkedHashMap<>();

    static {
        GROUPS.put("DEVICE", "pnsSelectedDevices");
        GROUPS.put("INTERFACE", "pnsSelectedInterface");
    }

    private final MonitoringServer srv;

    private PushApi(MonitoringServer srv) {
        this.srv = srv;
    }

    /** Registered after LoginApi and DeviceApi: these routes replace their push and v2 list routes. */
    static void register(MonitoringServer srv) {
        PushApi p = new PushApi(srv);
        srv.route("/api/json/alarm/pnsGetNotificationSettings", p::settings);
        srv.route("/api/json/alarm/pnsUpdateNotificationSettings", p::update);
        srv.route("/api/json/alarm/pnsTestNotification", p::testNotification);
        srv.route("/api/json/v2/device/listDevices", p::listDevices);
        srv.route("/api/json/v2/device/getDeviceFilters", p::deviceFilters);
        srv.route("/api/json/enterprise/listProbes", p::listProbes);
        srv.route("/api/json/admin/getMessagesForPage", p::messages);
        srv.route("/api/json/nfadevice/listDevForMultiSel", p::interfaces);
    }

    private boolean flowEnabled() {
        return "true".equals(s(map(srv.config, "modules"), "enableNFAModule"));
    }

    /** The user's stored push settings; a first read starts from the server's defaults. */
    private Map<String, Object> stored(Map<String, Object> user) {
        Map<String, Object> p = map(user, "pushSettings");
        if (p.isEmpty()) {
            p.put("severity", new ArrayList<Object>(Arrays.asList("1", "2", "3", "4")));
            p.put("start", "0000");
            p.put("end", "2359");
            p.put("weekend", new ArrayList<Object>());
            Map<String, Object> groups = new LinkedHashMap<>();
            groups.put("DEVICE", new ArrayList<Object>(Arrays.asList("-9")));
            if (flowEnabled()) groups.put("INTERFACE", new ArrayList<Object>(Arrays.asList("-9")));
            p.put("groups", groups);
            user.put("pushSettings", p);
        }
        return p;
    }

    private Object settings(MonitoringServer.Request r) {
        Map<String, Object> u = r.session.user;
        Map<String, Object> p = stored(u);
        Map<String, Object> props = obj("BH_StartTime", p.get("start"), "BH_EndTime", p.get("end"),
                "selectedWeekend", p.get("weekend"));
        List<Object> legacy = new ArrayList<>();
        for (Map.Entry<String, Object> g : map(p, "groups").entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Object name : (List<?>) g.getValue()) items.add(item(g.getKey(), String.valueOf(name)));
            if (GROUPS.containsKey(g.getKey())) props.put(GROUPS.get(g.getKey()), items);
            if (g.getKey().equals("DEVICE")) for (Object name : (List<?>) g.getValue()) if (!"-9".equals(name)) legacy.add(name);
        }
        Map<String, Object> tones = new LinkedHashMap<>();
        for (Object sev : list(p, "severity")) {
            String tone = s(map(p, "tones"), String.valueOf(sev));
            tones.put(String.valueOf(sev), tone.isEmpty() ? "default" : tone);
        }
        props.put("pnsSeverityProps", tones);
        boolean enabled = u.containsKey("notificationEnabled") ? b(u, "notificationEnabled") : b(srv.config, "notificationEnabled");
        return obj("notificationEnabled", enabled, "severity", p.get("severity"), "selectedDevices", legacy, "settingProps", props);
    }

    /** A selected source as the app reads it: names resolved from the data set ("-9" = all, "-99" = none). */
    private Map<String, Object> item(String group, String name) {
        if (group.equals("INTERFACE")) {
            Map<String, Object> i = srv.find("interfaces", "name", name);
            return obj("displayName", i == null ? name : s(i, "displayName"), "deviceName", name,
                    "RouterName", i == null ? "" : s(srv.find("devices", "deviceName", s(i, "deviceName")), "displayName"));
        }
        Map<String, Object> d = srv.find("devices", "deviceName", name);
        return obj("displayName", d == null ? name : s(d, "displayName"), "deviceName", name);
    }

    /** Takes the app's settingProps (new or flat device format) or the older severity/selectedDevices fields. */
    private Object update(MonitoringServer.Request r) {
        Map<String, Object> u = r.session.user;
        Map<String, Object> p = stored(u);
        if (!r.p("notificationEnabled").isEmpty()) u.put("notificationEnabled", Boolean.parseBoolean(r.p("notificationEnabled")));
        if (!r.p("severity").isEmpty()) p.put("severity", new ArrayList<Object>(AlarmApi.split(r.p("severity"))));
        if (!r.p("selectedDevices").isEmpty()) map(p, "groups").put("DEVICE", devices(AlarmApi.split(r.p("selectedDevices"))));
        if (!r.p("settingProps").isEmpty()) {
            Map<String, Object> props = AlarmApi.cast(Json.parse(r.p("settingProps")));
            if (props.containsKey("pnsSeverityProps")) {
                p.put("severity", new ArrayList<Object>(map(props, "pnsSeverityProps").keySet()));
                p.put("tones", new LinkedHashMap<>(map(props, "pnsSeverityProps")));
            }
            Object deviceProps = props.get("pnsDeviceProps");
            if (deviceProps instanceof List) {
                List<String> names = new ArrayList<>();
                for (Object o : (List<?>) deviceProps) names.add(String.valueOf(o));
                map(p, "groups").put("DEVICE", devices(names));
            } else if (deviceProps instanceof Map) {
                for (Map.Entry<String, Object> g : AlarmApi.cast(deviceProps).entrySet()) {
                    if (GROUPS.containsKey(g.getKey())) map(p, "groups").put(g.getKey(), new ArrayList<Object>((List<?>) g.getValue()));
                }
            }
            Map<String, Object> hours = map(props, "pnsBussHourProps");
            if (!hours.isEmpty()) {
                String start = s(hours, "Buss_Start_Time");
                String end = s(hours, "Buss_End_Time");
                if (!start.matches("\\d{4}") || !end.matches("\\d{4}") || start.compareTo(end) >= 0) {
                    return error(7003, "Business hours start time must be before the end time.");
                }
                p.put("start", start);
                p.put("end", end);
            }
            if (props.get("pnsWeekendProps") instanceof List) p.put("weekend", new ArrayList<Object>(list(props, "pnsWeekendProps")));
        }
        return ok("Notification settings updated successfully.");
    }

    /** The flat (older) device list: "all" or an empty list means every device. */
    private static List<Object> devices(List<String> names) {
        if (names.isEmpty() || (names.size() == 1 && names.get(0).equalsIgnoreCase("all"))) return new ArrayList<Object>(Arrays.asList("-9"));
        return new ArrayList<Object>(names);
    }

    private Object testNotification(MonitoringServer.Request r) {
        if (!list(r.session.user, "pushTokens").contains(r.p("deviceToken"))) {
            return error(7002, "Device is not registered for push notifications.");
        }
        list(r.session.user, "pushMessages").add(obj("message", "Test notification", "deviceToken", r.p("deviceToken"),
                "time", System.currentTimeMillis()));
        return ok("Test Notification Successful");
    }

    private boolean matches(Map<String, Object> d, MonitoringServer.Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("category", s(d, "category"));
        fields.put("type", s(d, "type"));
        fields.put("vendor", s(d, "vendor"));
        fields.put("groupName", String.join(",", groupsOf(d)));
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (r.p(f.getKey()).isEmpty()) continue;
            List<String> wanted = AlarmApi.split(r.p(f.getKey()));
            boolean hit = false;
            for (String value : f.getValue().split(",")) hit |= wanted.contains(value);
            if (!hit) return false;
        }
        return r.p("severity").isEmpty() || AlarmApi.split(r.p("severity")).contains(String.valueOf(DeviceApi.status(srv, d)));
    }

    private List<String> groupsOf(Map<String, Object> d) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> g : srv.table("groups")) {
            if (list(g, "members").contains(s(d, "deviceName"))) names.add(s(g, "groupName"));
        }
        return names;
    }

    /** Devices matching the filter parameters (severity, category, type, vendor, groupName), as "rows". */
    private Object listDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) {
            if (!matches(d, r)) continue;
            long status = DeviceApi.status(srv, d);
            rows.add(obj("deviceName", s(d, "deviceName"), "displayName", s(d, "displayName"), "ipAddress", s(d, "ipAddress"),
                    "type", s(d, "type"), "category", s(d, "category"), "vendorName", s(d, "vendor"),
                    "numericStatus", String.valueOf(status), "probeDisplayName", s(srv.find("probes", "probeID", s(d, "probeID")), "probeDisplayName")));
        }
        if ("desc".equalsIgnoreCase(r.p("sortByType"))) java.util.Collections.reverse(rows);
        return obj("total", rows.size(), "records", rows.size(), "rows", MonitoringServer.page(rows, r));
    }

    /** Device counts per severity and, per category, type, vendor and group, per severity. */
    private Object deviceFilters(MonitoringServer.Request r) {
        Map<String, Long> bySeverity = new LinkedHashMap<>();
        Map<String, Map<String, Map<String, Long>>> byKey = new LinkedHashMap<>();
        for (String k : Arrays.asList("byCategory", "byType", "byVendor", "byGroup")) byKey.put(k, new LinkedHashMap<>());
        for (Map<String, Object> d : srv.table("devices")) {
            long status = DeviceApi.status(srv, d);
            String label = status == 7 ? "Unmanaged" : AlarmApi.SEVERITY[(int) status];
            bySeverity.merge(label, 1L, Long::sum);
            count(byKey.get("byCategory"), s(d, "category"), label);
            count(byKey.get("byType"), s(d, "type"), label);
            count(byKey.get("byVendor"), s(d, "vendor"), label);
            for (String g : groupsOf(d)) count(byKey.get("byGroup"), g, label);
        }
        Map<String, Object> out = obj("bySeverity", counts(bySeverity));
        for (Map.Entry<String, Map<String, Map<String, Long>>> k : byKey.entrySet()) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Long>> v : k.getValue().entrySet()) values.put(v.getKey(), counts(v.getValue()));
            out.put(k.getKey(), values);
        }
        return out;
    }

    private static void count(Map<String, Map<String, Long>> into, String value, String label) {
        if (!value.isEmpty()) into.computeIfAbsent(value, x -> new LinkedHashMap<>()).merge(label, 1L, Long::sum);
    }

    private static List<Object> counts(Map<String, Long> perLabel) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : perLabel.entrySet()) {
            int status = e.getKey().equals("Unmanaged") ? 7 : Arrays.asList(AlarmApi.SEVERITY).indexOf(e.getKey());
            out.add(obj("Label", e.getKey(), "Status", status, "Count", e.getValue()));
        }
        out.sort((x, y) -> Long.compare(MonitoringServer.n(AlarmApi.cast(x), "Status"), MonitoringServer.n(AlarmApi.cast(y), "Status")));
        return out;
    }

    private Object listProbes(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : srv.table("probes")) {
            long count = srv.deviceCount(s(p, "probeID"));
            // the probe's primary server, as the central server's probe table shows it
            Map<String, Object> primary = obj("name", s(p, "probeDisplayName"), "natName", s(p, "natName"),
                    "serverStatus", s(p, "serverStatus"), "deviceCount", String.valueOf(count), "lastContact", s(p, "lastContact"));
            out.add(obj("PROBEID", s(p, "probeID"), "DISPLAYNAME", s(p, "probeDisplayName"), "STATUS", s(p, "serverStatus"),
                    "PRIMARY", primary));
        }
        return out;
    }

    /** The pushes the server has sent this user, oldest first. */
    private Object messages(MonitoringServer.Request r) {
        return obj("result", obj("messages", new ArrayList<Object>(list(r.session.user, "pushMessages"))));
    }

    /** Interfaces grouped by device: [{"rName": device, "Interface": [[id, name, tag, lastSeen], ...]}]. */
    private Object interfaces(MonitoringServer.Request r) {
        Map<String, List<Object>> byDevice = new LinkedHashMap<>();
        for (Map<String, Object> i : srv.table("interfaces")) {
            String device = s(srv.find("devices", "deviceName", s(i, "deviceName")), "displayName");
            byDevice.computeIfAbsent(device, x -> new ArrayList<>())
                    .add(Arrays.asList(s(i, "name"), s(i, "displayName"), s(i, "ifType"), ""));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDevice.entrySet()) out.add(obj("rName", e.getKey(), "Interface", e.getValue()));
        return out;
    }
}
