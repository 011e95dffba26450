/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the
 * application-monitoring server that the app reaches under /AppManager/json/ with its own API key:
 * monitor groups and their details, monitor types and the monitors of a type, alarms by severity
 * or by resource with their actions (pick, unpick, clear), monitor data, manage and unmanage, poll
 * now and ping. The data come from data/apm.json; monitor health follows the monitor's alarm, a
 * group's health, availability and alarm follow its monitors and subgroups; actions change the
 * data in memory. The login answer of a user that apm.json lists carries the APM key, role, port
 * and build number, which the app's login stores.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class ApmApi {
    private static final String BASE = "/AppManager/json/";
    /** The attribute of a group's health alarm. */
    private static final String GROUP_HEALTH = "18";

    interface ApmHandler {
        Object handle(MonitoringServer.Request r, String user);
    }

    private final MonitoringServer srv;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> monitors = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> types = new LinkedHashMap<>();
    /** APM key -> user name, one key a login. */
    private final Map<String, String> keys = new HashMap<>();
    /** Who picked up a group's (computed) health alarm. */
    private final Map<String, String> groupTechnician = new HashMap<>();

    @SuppressWarnings("unchecked")
    private ApmApi(MonitoringServer srv, Path dataDir) throws Exception {
        this.srv = srv;
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataDir.resolve("apm.json")), StandardCharsets.UTF_8));
        for (Object o : list(data, "monitors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            m.put("polled", srv.startMillis - 60_000L * n(m, "polledMinutesAgo"));
            monitors.put(s(m, "id"), m);
        }
        for (Object o : list(data, "groups")) groups.put(s((Map<String, Object>) o, "id"), (Map<String, Object>) o);
        for (Object o : list(data, "types")) types.put(s((Map<String, Object>) o, "subgroup"), (Map<String, Object>) o);
        for (Object o : list(data, "alarms")) {
            Map<String, Object> a = (Map<String, Object>) o;
            a.put("modTime", srv.startMillis - 60_000L * n(a, "minutesAgo"));
        }
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        ApmApi a = new ApmApi(srv, dataDir);
        MonitoringServer.Handler login = srv.routes.get("/mobileNativeLogin");
        srv.route("/mobileNativeLogin", r -> a.withApmKey(login.handle(r)));
        a.route("ListMonitorGroups", a::listGroups);
        a.route("ListMGDetails", a::groupDetails);
        a.route("ListMonitorTypes", a::listTypes);
        a.route("ListMonitor", a::listMonitors);
        a.route("ListAlarms", a::listAlarms);
        a.route("AlarmAction", a::alarmAction);
        a.route("GetMonitorData", a::monitorData);
        a.route("ManageMonitor", (r, u) -> a.manage(r, true));
        a.route("UnmanageMonitor", (r, u) -> a.manage(r, false));
        a.route("PollNow", a::pollNow);
        a.route("Ping", a::ping);
    }

    /** The APM paths check their own key (the apikey parameter, or the Authorization header). */
    private void route(String name, ApmHandler h) {
        String path = BASE + name;
        srv.open.add(path);
        srv.route(path, r -> {
            String key = r.p("apikey").isEmpty() ? r.headers.getOrDefault("authorization", "") : r.p("apikey");
            String user = keys.get(key);
            return user == null ? reply(r, 4004, message("Invalid API key. Please log in again.")) : h.handle(r, user);
        });
    }

    /** Adds the APM session to a successful login of a user that apm.json lists. */
    @SuppressWarnings("unchecked")
    private Object withApmKey(Object answer) {
        if (!(answer instanceof Map)) return answer;
        Map<String, Object> details = map(map((Map<String, Object>) answer, "IphoneAuth"), "Details");
        if (!"Success".equals(s(details, "status"))) return answer;
        for (Object o : list(data, "users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (!s(u, "userName").equalsIgnoreCase(s(details, "userName"))) continue;
            String key = srv.randomHex(16);
            keys.put(key, s(details, "userName"));
            details.put("enableAPMModule", "true");
            details.put("apm_apiKey", key);
            details.put("apm_role", s(u, "role"));
            details.put("apm_Port", srv.port());
            details.put("apm_buildNumber", s(data, "buildNumber"));
        }
        return answer;
    }

    // ---- replies ----

    private static Map<String, Object> reply(MonitoringServer.Request r, int code, List<?> result) {
        return obj("response-code", String.valueOf(code), "response", obj("uri", r.path, "result", result));
    }

    private static List<Object> message(String text) {
        List<Object> l = new ArrayList<>();
        l.add(obj("message", text));
        return l;
    }

    // ---- health, computed from the alarms ----

    private Map<String, Object> alarmOf(String resourceId) {
        for (Object o : list(data, "alarms")) {
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) o;
            if (s(a, "resourceId").equals(resourceId)) return a;
        }
        return null;
    }

    private int monitorHealth(Map<String, Object> m) {
        Map<String, Object> a = alarmOf(s(m, "id"));
        return a == null ? 5 : (int) n(a, "severity");
    }

    /** The monitors of a group and of its subgroups, each once. */
    private Set<Map<String, Object>> members(Map<String, Object> g) {
        Set<Map<String, Object>> all = new LinkedHashSet<>();
        for (Object id : list(g, "monitors")) if (monitors.containsKey(String.valueOf(id))) all.add(monitors.get(String.valueOf(id)));
        for (Object id : list(g, "subgroups")) if (groups.containsKey(String.valueOf(id))) all.addAll(members(groups.get(String.valueOf(id))));
        return all;
    }

    private int groupHealth(Map<String, Object> g) {
        int health = 5;
        for (Map<String, Object> m : members(g)) health = Math.min(health, monitorHealth(m));
        return health;
    }

    private Map<String, Object> groupRow(Map<String, Object> g) {
        Set<Map<String, Object>> members = members(g);
        int down = 0;
        double avail = 0;
        for (Map<String, Object> m : members) {
            if (n(m, "availability") == 1) down++;
            avail += Double.parseDouble(s(m, "todayAvail"));
        }
        return obj("RESOURCEID", s(g, "id"), "DISPLAYNAME", s(g, "name"), "HEALTHSEVERITY", groupHealth(g),
                "AVAILABILITYSEVERITY", down > 0 ? 1 : 5, "OUTAGES", String.valueOf(down),
                "TODAYAVAILPERCENT", members.isEmpty() ? 0 : Math.round(avail / members.size() * 100) / 100.0,
                "TYPE", "HAI", "IMAGEPATH", "/images/icon_monitors_app.gif");
    }

    private Map<String, Object> monitorRow(Map<String, Object> m) {
        Map<String, Object> t = types.get(s(m, "type"));
        return obj("RESOURCEID", s(m, "id"), "DISPLAYNAME", s(m, "name"), "TYPE", s(m, "type"),
                "TYPEDISPLAYNAME", s(t, "name"), "IMAGEPATH", s(t, "image"), "HEALTHSEVERITY", monitorHealth(m),
                "AVAILABILITYSEVERITY", n(m, "availability"), "TODAYAVAILPERCENT", m.get("todayAvail"));
    }

    private static String severityName(long severity) {
        return severity == 1 ? "critical" : severity == 4 ? "warning" : "clear";
    }

    /** A group's health alarm: its monitors' alarms that are not clear make its root cause. */
    private Map<String, Object> groupAlarm(Map<String, Object> g) {
        int health = groupHealth(g);
        StringBuilder cause = new StringBuilder("Health of <b>" + s(g, "name") + "</b> is " + severityName(health) + ".");
        long modTime = srv.startMillis;
        for (Map<String, Object> m : members(g)) {
            Map<String, Object> a = alarmOf(s(m, "id"));
            if (a == null) continue;
            modTime = Math.max(modTime, n(a, "modTime"));
            if (n(a, "severity") != 5) cause.append("<br>").append(s(m, "name")).append(" : ").append(s(a, "shortMessage"));
        }
        Map<String, Object> row = groupRow(g);
        row.putAll(obj("ATTRIBUTEID", GROUP_HEALTH, "TYPEDISPLAYNAME", "Monitor Group", "STATUS", severityName(health),
                "MODTIME", modTime, "SHORTMESSAGE", "Health is " + severityName(health), "MESSAGE", cause.toString(),
                "TECHNICIAN", groupTechnician.getOrDefault(s(g, "id"), "None")));
        return row;
    }

    private List<Map<String, Object>> alarms() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : list(data, "alarms")) {
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) o;
            Map<String, Object> m = monitors.get(s(a, "resourceId"));
            if (m == null) continue;
            Map<String, Object> row = monitorRow(m);
            row.putAll(obj("ATTRIBUTEID", s(a, "attributeId"), "STATUS", severityName(n(a, "severity")),
                    "MODTIME", n(a, "modTime"), "SHORTMESSAGE", s(a, "shortMessage"), "MESSAGE", s(a, "message"),
                    "TECHNICIAN", s(a, "technician")));
            rows.add(row);
        }
        for (Map<String, Object> g : groups.values()) rows.add(groupAlarm(g));
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> n(row, "MODTIME")).reversed());
        return rows;
    }

    // ---- routes ----

    private Object listGroups(MonitoringServer.Request r, String user) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : groups.values()) {
            if ("true".equals(r.p("listOnlyParentGroups")) && !s(g, "parent").isEmpty()) continue;
            rows.add(groupRow(g));
        }
        return reply(r, 4000, rows);
    }

    private Object groupDetails(MonitoringServer.Request r, String user) {
        Map<String, Object> g = groups.get(r.p("groupId"));
        if (g == null) return reply(r, 4003, message("The monitor group " + r.p("groupId") + " does not exist."));
        Map<String, Object> row = groupRow(g);
        List<Object> subgroups = new ArrayList<>();
        for (Object id : list(g, "subgroups")) if (groups.containsKey(String.valueOf(id))) subgroups.add(groupRow(groups.get(String.valueOf(id))));
        List<Object> members = new ArrayList<>();
        for (Object id : list(g, "monitors")) if (monitors.containsKey(String.valueOf(id))) members.add(monitorRow(monitors.get(String.valueOf(id))));
        row.putAll(obj("Type", "Monitor Group", "HEALTHMESSAGE", s(groupAlarm(g), "MESSAGE"),
                "SubMonitorGroup", subgroups, "Monitors", members));
        List<Object> result = new ArrayList<>();
        result.add(row);
        return reply(r, 4000, result);
    }

    private Object listTypes(MonitoringServer.Request r, String user) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : types.values()) {
            int health = 5, down = 0, count = 0;
            for (Map<String, Object> m : monitors.values()) {
                if (!s(m, "type").equals(s(t, "subgroup"))) continue;
                count++;
                health = Math.min(health, monitorHealth(m));
                if (n(m, "availability") == 1) down++;
            }
            if (count > 0) rows.add(obj("DISPLAYNAME", s(t, "name"), "SUBGROUP", s(t, "subgroup"), "IMAGE", s(t, "image"),
                    "HEALTHSEVERITY", health, "OUTAGES", String.valueOf(down)));
        }
        return reply(r, 4000, rows);
    }

    private Object listMonitors(MonitoringServer.Request r, String user) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : monitors.values()) {
            if (r.p("type").equals("all") || s(m, "type").equals(r.p("type"))) rows.add(monitorRow(m));
        }
        return reply(r, 4000, rows);
    }

    private Object listAlarms(MonitoringServer.Request r, String user) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : alarms()) {
            if (!r.p("resourceid").isEmpty() && !s(a, "RESOURCEID").equals(r.p("resourceid"))) continue;
            if (!r.p("type").isEmpty() && !r.p("type").equals("all") && !s(a, "STATUS").equals(r.p("type"))) continue;
            rows.add(a);
        }
        return reply(r, 4000, rows);
    }

    @SuppressWarnings("unchecked")
    private Object alarmAction(MonitoringServer.Request r, String user) {
        String entity = r.p("entity");
        int cut = entity.lastIndexOf('_');
        String resource = cut < 0 ? entity : entity.substring(0, cut), attribute = cut < 0 ? "" : entity.substring(cut + 1);
        Map<String, Object> alarm = alarmOf(resource);
        Map<String, Object> group = GROUP_HEALTH.equals(attribute) ? groups.get(resource) : null;
        if (group == null && (alarm == null || !s(alarm, "attributeId").equals(attribute))) {
            return reply(r, 4003, message("No alarm exists for " + entity + "."));
        }
        switch (r.p("action")) {
            case "pick":
            case "unpick":
                String technician = r.p("action").equals("pick") ? user : "None";
                if (group != null) groupTechnician.put(resource, technician);
                else alarm.put("technician", technician);
                return reply(r, 4000, message(r.p("action").equals("pick") ? "Alarm acknowledged successfully." : "Alarm unacknowledged successfully."));
            case "clear":
                List<Map<String, Object>> cleared = new ArrayList<>();
                if (group == null) cleared.add(alarm);
                else for (Map<String, Object> m : members(group)) if (alarmOf(s(m, "id")) != null) cleared.add(alarmOf(s(m, "id")));
                for (Map<String, Object> a : cleared) {
                    if (n(a, "severity") == 5) continue;
                    a.put("severity", 5L);
                    a.put("modTime", System.currentTimeMillis());
                    a.put("shortMessage", "Alarm cleared by " + user);
                }
                return reply(r, 4000, message("Alarm cleared successfully."));
            default:
                return reply(r, 4003, message("Unknown action " + r.p("action") + "."));
        }
    }

    private Map<String, Object> monitor(MonitoringServer.Request r) {
        return monitors.get(r.p("resourceid"));
    }

    private Object noMonitor(MonitoringServer.Request r) {
        return reply(r, 4003, message("The monitor " + r.p("resourceid") + " does not exist."));
    }

    private Object monitorData(MonitoringServer.Request r, String user) {
        Map<String, Object> m = monitor(r);
        if (m == null) return noMonitor(r);
        Map<String, Object> row = monitorRow(m);
        Map<String, Object> a = alarmOf(s(m, "id"));
        SimpleDateFormat f = new SimpleDateFormat(s(srv.config, "timeFormat"), Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(s(srv.config, "timeZone")));
        row.putAll(obj("RESOURCENAME", s(m, "host"), "MANAGED", b(m, "managed"),
                "HEALTHMESSAGE", a == null ? "Health of <b>" + s(m, "name") + "</b> is clear." : s(a, "message"),
                "LASTPOLLEDTIME", f.format(new Date(n(m, "polled"))), "Attribute", m.get("attributes"),
                "CHILDMONITORS", m.get("children")));
        String[][] usage = {{"cpu", "CPUUTIL"}, {"memory", "PHYMEMUTIL"}, {"disk", "DISKUTIL"}};
        for (String[] u : usage) if (!s(m, u[0]).equals("-1")) row.put(u[1], s(m, u[0]));
        List<Object> result = new ArrayList<>();
        result.add(row);
        return reply(r, 4000, result);
    }

    private Object manage(MonitoringServer.Request r, boolean managed) {
        Map<String, Object> m = monitor(r);
        if (m == null) return noMonitor(r);
        m.put("managed", managed);
        return reply(r, 4000, message((managed ? "Managed " : "Unmanaged ") + s(m, "name") + " successfully."));
    }

    private Object pollNow(MonitoringServer.Request r, String user) {
        Map<String, Object> m = monitor(r);
        if (m == null) return noMonitor(r);
        if (!b(m, "managed")) return reply(r, 4003, message(s(m, "name") + " is unmanaged; manage it to poll it."));
        m.put("polled", System.currentTimeMillis());
        return reply(r, 4000, message("Polling started for " + s(m, "name") + "."));
    }

    /** The replies the monitor's host gave when last seen: none while it is down. */
    private Object ping(MonitoringServer.Request r, String user) {
        Map<String, Object> m = monitor(r);
        if (m == null) return noMonitor(r);
        boolean up = n(m, "availability") == 5;
        StringBuilder out = new StringBuilder("Pinging " + s(m, "host") + " with 32 bytes of data:<br>");
        for (int i = 0; i < 4; i++) {
            out.append(up ? "Reply from " + s(m, "host") + ": bytes=32 time=" + n(m, "latencyMs") + "ms TTL=64" : "Request timed out.").append("<br>");
        }
        out.append("<br>Packets: Sent = 4, Received = ").append(up ? 4 : 0).append(", Lost = ").append(up ? 0 : 4)
                .append(" (").append(up ? 0 : 100).append("% loss)");
        List<Object> result = new ArrayList<>();
        result.add(obj("Output", out.toString()));
        return reply(r, 4000, result);
    }
}
