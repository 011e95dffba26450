/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's inventory and polling side: device, probe and group lists, custom fields, manage and
 * unmanage, alarm suppression, performance monitors and "poll now". The real server commands the
 * monitored machines; here a poll takes the monitor's next sample from data/devices.json.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.contains;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.ok;
import static stubs.server.MonitoringServer.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class DeviceApi {
    private final MonitoringServer srv;

    private DeviceApi(MonitoringServer srv) {
        this.srv = srv;
    }

    static void register(MonitoringServer srv) {
        DeviceApi d = new DeviceApi(srv);
        srv.route("/api/json/device/listDevices", d::listDevices);
        srv.route("/api/json/v2/device/listDevices", d::listDevices);
        srv.route("/api/json/admin/listProbes", d::listProbes);
        srv.route("/api/json/admin/listAllLogicalGroups", d::listGroups);
        srv.route("/api/json/device/getDeviceNotes", d::customFields);
        srv.route("/api/json/device/setManaged", d::setManaged);
        srv.route("/api/json/device/GetSuppressAlarmDetails", d::getSuppress);
        srv.route("/api/json/device/ConfigureSuppressAlarm", d::suppress);
        srv.route("/api/json/device/getDeviceAssociatedMonitors", d::monitors);
        srv.route("/api/json/device/TestMonitor", d::poll);
        srv.route("/api/json/reports/getReportsList", r -> d.reports());
        srv.route("/api/json/reports/getReportsData", d::reportData);
    }

    /** Worst severity of the device's active alarms; 5 (clear) without; 7 when unmanaged. */
    static long status(MonitoringServer srv, Map<String, Object> device) {
        if (!b(device, "managed")) return 7;
        long worst = 5;
        for (Map<String, Object> a : srv.table("alarms")) {
            if (AlarmApi.active(a) && s(a, "deviceName").equals(s(device, "deviceName"))) worst = Math.min(worst, n(a, "severity"));
        }
        return worst;
    }

    /** Down = managed and an active availability alarm. */
    static boolean isDown(MonitoringServer srv, Map<String, Object> device) {
        if (!b(device, "managed")) return false;
        for (Map<String, Object> a : srv.table("alarms")) {
            if (AlarmApi.active(a) && s(a, "deviceName").equals(s(device, "deviceName"))
                    && s(a, "eventtype").equals("Availability")) return true;
        }
        return false;
    }

    /** The app's jqGrid-style search: {"groupOp":"AND","rules":[{"field":f,"op":"cn"|"eq","data":q}]}. */
    static boolean rulesMatch(Map<String, Object> row, String filters) {
        if (filters.isEmpty()) return true;
        Map<String, Object> f = AlarmApi.cast(Json.parse(filters));
        boolean any = false;
        boolean all = true;
        for (Object o : list(f, "rules")) {
            Map<String, Object> rule = AlarmApi.cast(o);
            String value = s(row, s(rule, "field"));
            boolean hit = s(rule, "op").equals("eq") ? value.equalsIgnoreCase(s(rule, "data")) : contains(value, s(rule, "data"));
            any |= hit;
            all &= hit;
        }
        return "OR".equalsIgnoreCase(s(f, "groupOp")) ? any : all;
    }

    private Map<String, Object> deviceRow(Map<String, Object> d) {
        Map<String, Object> probe = srv.find("probes", "probeID", s(d, "probeID"));
        long status = status(srv, d);
        return obj("deviceName", s(d, "deviceName"), "displayName", s(d, "displayName"), "ipAddress", s(d, "ipAddress"),
                "type", s(d, "type"), "category", s(d, "category"), "vendorName", s(d, "vendor"),
                "numericStatus", String.valueOf(status), "statusStr", status == 7 ? "UnManaged" : AlarmApi.SEVERITY[(int) status],
                "isManaged", String.valueOf(b(d, "managed")), "isDown", String.valueOf(isDown(srv, d)),
                "probeID", s(d, "probeID"), "probeDisplayName", s(probe, "probeDisplayName"));
    }

    private Object listDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) {
            Map<String, Object> row = deviceRow(d);
            if (r.p("state").equals("2") && !isDown(srv, d)) continue;
            if (!r.p("category").isEmpty() && !s(d, "category").equalsIgnoreCase(r.p("category"))) continue;
            if (!r.p("severity").isEmpty() && !AlarmApi.split(r.p("severity")).contains(s(row, "numericStatus"))) continue;
            if (!r.p("eeProbeID").isEmpty() && !s(d, "probeID").equals(r.p("eeProbeID"))) continue;
            if (!contains(s(d, "displayName") + " " + s(d, "deviceName") + " " + s(d, "ipAddress"), r.p("searchText"))) continue;
            if (!rulesMatch(row, r.p("filters"))) continue;
            rows.add(row);
        }
        return MonitoringServer.page(rows, r);
    }

    private Object listProbes(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : srv.table("probes")) {
            long count = srv.deviceCount(s(p, "probeID"));
            // the probe server's own state: 5 (up) while it runs, 1 (down) otherwise; the probe picker offers only up probes
            long severity = "Running".equalsIgnoreCase(s(p, "serverStatus")) ? 5 : 1;
            Map<String, Object> row = obj("probeID", s(p, "probeID"), "probeDisplayName", s(p, "probeDisplayName"),
                    "serverStatus", s(p, "serverStatus"), "severity", String.valueOf(severity), "deviceCount", String.valueOf(count),
                    "natName", s(p, "natName"), "natPort", s(p, "natPort"), "natProtocol", s(p, "natProtocol"));
            out.add("true".equalsIgnoreCase(r.p("v2Format")) ? row : obj("PRIMARY", row));
        }
        return out;
    }

    private Object listGroups(MonitoringServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : srv.table("groups")) {
            Map<String, Object> row = obj("groupID", s(g, "groupID"), "groupName", s(g, "groupName"),
                    "groupDisplayName", s(g, "groupDisplayName"), "groupType", s(g, "groupType"),
                    "displayGroupType", s(g, "displayGroupType"), "memberCount", list(g, "members").size());
            if (rulesMatch(row, r.p("filters"))) rows.add(row);
        }
        rows.sort((x, y) -> s(x, "groupDisplayName").compareToIgnoreCase(s(y, "groupDisplayName"))
                * ("desc".equalsIgnoreCase(r.p("sortByType")) ? -1 : 1));
        int perPage = r.p("rows").isEmpty() ? Math.max(1, rows.size()) : Integer.parseInt(r.p("rows"));
        return obj("page", r.p("page"), "total", (rows.size() + perPage - 1) / perPage, "records", rows.size(),
                "rows", MonitoringServer.page(rows, r));
    }

    private Map<String, Object> device(MonitoringServer.Request r) {
        return srv.find("devices", "deviceName", r.p("name"));
    }

    private Object customFields(MonitoringServer.Request r) {
        Map<String, Object> d = device(r);
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : map(d, "customFields").entrySet()) {
            out.add(obj("fieldName", e.getKey(), "fieldValue", String.valueOf(e.getValue())));
        }
        return out;
    }

    private Object setManaged(MonitoringServer.Request r) {
        boolean iface = r.p("type").equalsIgnoreCase("INTERFACE") || "true".equalsIgnoreCase(r.p("isInterface"));
        Map<String, Object> target = iface ? srv.find("interfaces", "name", r.p("name")) : device(r);
        if (target == null) return error(5001, (iface ? "Interface " : "Device ") + r.p("name") + " does not exist.");
        boolean manage = Boolean.parseBoolean(r.p("manage"));
        target.put("managed", manage);
        String name = s(target, "displayName");
        if (iface) return ok(manage ? "Interface is being managed." : "Interface " + name + " unmanaged successfully.");
        return ok(manage ? name + " is being managed." : name + " has been successfully unmanaged.");
    }

    private Object getSuppress(MonitoringServer.Request r) {
        Map<String, Object> d = device(r);
        if (d == null) d = srv.find("interfaces", "name", r.p("name"));
        if (d == null) return error(5001, r.p("name") + " does not exist.");
        Map<String, Object> window = map(d, "suppress");
        return obj("suppressInterval", window.isEmpty() ? "0" : s(window, "suppressInterval"),
                "timeProps", obj("startTime", s(window, "startTime"), "endTime", s(window, "endTime")));
    }

    /** Suppresses a device's or an interface's alarms; a device with isInterfaceInclude=true passes the window on to its interfaces. */
    private Object suppress(MonitoringServer.Request r) {
        Map<String, Object> d = device(r);
        boolean withInterfaces = d != null && "true".equals(r.p("isInterfaceInclude"));
        if (d == null) d = srv.find("interfaces", "name", r.p("name"));
        if (d == null) return error(5001, r.p("name") + " does not exist.");
        String interval = r.p("suppressInterval");
        if (interval.isEmpty() || interval.equals("0")) {
            d.remove("suppress");
            return ok("Alarm suppression has been removed for " + s(d, "displayName") + ".");
        }
        Map<String, Object> window = obj("suppressInterval", interval, "startTime", r.p("startTime"), "endTime", r.p("endTime"));
        d.put("suppress", window);
        boolean passedOn = false;
        for (Map<String, Object> i : srv.table("interfaces")) {
            if (!withInterfaces || !s(i, "deviceName").equals(s(d, "deviceName"))) continue;
            i.put("suppress", window);
            passedOn = true;
        }
        Map<String, Object> reply = ok("Alarms of " + s(d, "displayName") + (passedOn ? " and its interfaces" : "") + " have been suppressed.");
        reply.put("suppressInterval", interval);
        return reply;
    }

    private Map<String, Object> monitorRow(Map<String, Object> m) {
        return obj("DISPLAYNAME", s(m, "displayName"), "name", s(m, "name"), "policyName", s(m, "policyName"),
                "Protocol", s(m, "protocol"), "interval", s(m, "interval"), "units", s(m, "units"),
                "lastCollectedTime", m.get("lastPolled") == null ? "" : AlarmApi.time(n(m, "lastPolled")),
                "data", Arrays.asList(obj("value", sample(m))));
    }

    /** The value of the monitor's latest poll, taken in turn from its samples. */
    private static String sample(Map<String, Object> m) {
        List<Object> samples = list(m, "samples");
        return samples.isEmpty() ? "" : String.valueOf(samples.get((int) (n(m, "polls") % samples.size())));
    }

    private Object monitors(MonitoringServer.Request r) {
        Map<String, Object> d = device(r);
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        List<Object> rows = new ArrayList<>();
        for (Object o : list(d, "monitors")) rows.add(monitorRow(AlarmApi.cast(o)));
        return obj("performanceMonitors", obj("monitors", rows));
    }

    /** Poll now: reachable devices give the monitor's next sample; down or unmanaged ones give reasons. */
    private Object poll(MonitoringServer.Request r) {
        Map<String, Object> d = device(r);
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        Map<String, Object> m = null;
        for (Object o : list(d, "monitors")) {
            Map<String, Object> c = AlarmApi.cast(o);
            if (s(c, "policyName").equals(r.p("policyName")) && (r.p("graphName").isEmpty() || s(c, "name").equals(r.p("graphName")))) m = c;
        }
        if (m == null) return error(5002, "Monitor " + r.p("policyName") + " is not associated with " + s(d, "displayName") + ".");
        List<Object> reasons = new ArrayList<>();
        if (!b(d, "managed")) reasons.add("Device is unmanaged");
        if (isDown(srv, d)) reasons.add("Device not reachable");
        if (!reasons.isEmpty()) return obj("isMultiple", "false", "reasons", reasons);
        m.put("polls", n(m, "polls") + 1);
        m.put("lastPolled", System.currentTimeMillis());
        return obj("isMultiple", "false", "displayName", s(m, "displayName"), "units", s(m, "units"),
                "data", Arrays.asList(sample(m)));
    }

    private Object reports() {
        List<Object> entries = new ArrayList<>();
        for (Object o : list(srv.config, "reports")) {
            Map<String, Object> rep = AlarmApi.cast(o);
            entries.add(obj("id", n(rep, "id"), "name", s(rep, "name"), "isFavourite", false));
        }
        String category = "Health and Performance";
        return Arrays.asList(obj("name", category, "list", Arrays.asList(obj("name", category, "list", entries))));
    }

    /** Top-N devices by a monitor: [display name, device name, min, max, avg] of its samples, highest average first. */
    private Object reportData(MonitoringServer.Request r) {
        Map<String, Object> rep = null;
        for (Object o : list(srv.config, "reports")) if (s(AlarmApi.cast(o), "id").equals(r.p("reportID"))) rep = AlarmApi.cast(o);
        if (rep == null) return error(8001, "Report " + r.p("reportID") + " does not exist.");
        List<List<Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) {
            for (Object o : list(d, "monitors")) {
                Map<String, Object> m = AlarmApi.cast(o);
                List<Object> samples = list(m, "samples");
                if (!s(m, "name").equals(s(rep, "monitor")) || samples.isEmpty() || !b(d, "managed")) continue;
                double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
                for (Object v : samples) {
                    double x = Double.parseDouble(String.valueOf(v));
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                    sum += x;
                }
                rows.add(Arrays.asList(s(d, "displayName"), s(d, "deviceName"), fmt(min), fmt(max), fmt(sum / samples.size())));
            }
        }
        rows.sort((x, y) -> Double.compare(Double.parseDouble((String) y.get(4)), Double.parseDouble((String) x.get(4))));
        int top = r.p("top").isEmpty() ? rows.size() : Math.min(rows.size(), Integer.parseInt(r.p("top")));
        if (rows.isEmpty()) return ok("Data not available");
        return Arrays.asList(obj("graphDispName", s(rep, "graphDispName"), "graphDetails", new ArrayList<Object>(rows.subList(0, top))));
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
