/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's fault management: the alarm list with its filters, search, paging and counts, the
 * alarm actions (acknowledge, unacknowledge, clear, delete, notes) and the dashboard summaries
 * built on alarms and devices. Alarms come from data/alarms.json; actions change them in memory.
 */
package stubs.server;

import static stubs.server.MonitoringServer.contains;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.ok;
import static stubs.server.MonitoringServer.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AlarmApi {
    static final String[] SEVERITY = {"", "Critical", "Trouble", "Attention", "Service Down", "Clear"};
    private static final long HOUR = 3_600_000L;
    private final MonitoringServer srv;
    private long nextNoteId = 1;

    private AlarmApi(MonitoringServer srv) {
        this.srv = srv;
        for (Map<String, Object> a : srv.table("alarms")) {
            a.put("modTime", srv.startMillis - 60_000L * n(a, "minutesAgo"));
            if (s(a, "who").isEmpty()) a.put("who", "UnAssigned");
            list(a, "events").add(event(a, s(a, "message"), n(a, "modTime")));
            for (Object note : list(a, "notes")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) note;
                m.put("noteID", String.valueOf(nextNoteId++));
                m.put("modTime", srv.startMillis - 60_000L * n(m, "minutesAgo"));
            }
        }
    }

    static void register(MonitoringServer srv) {
        AlarmApi a = new AlarmApi(srv);
        srv.route("/api/json/alarm/listAlarms", a::listAlarms);
        srv.route("/api/json/alarm/acknowledgeAlarm", r -> a.act(r, "ack"));
        srv.route("/api/json/alarm/unAcknowledgeAlarm", r -> a.act(r, "unack"));
        srv.route("/api/json/alarm/clearAlarm", r -> a.act(r, "clear"));
        srv.route("/api/json/alarm/deleteAlarm", r -> a.act(r, "delete"));
        srv.route("/api/json/alarm/addNotes", r -> a.act(r, "note"));
        srv.route("/api/json/alarm/updateNotes", a::updateNote);
        srv.route("/api/json/alarm/getNotes", a::notes);
        srv.route("/api/json/alarm/alarmProperties", a::properties);
        srv.route("/api/json/alarm/deleteNotes", a::deleteNote);
        srv.route("/api/json/dashboard/getOverviewList", r -> a.overview());
        srv.route("/api/json/discovery/getInfrastructureView", r -> a.infrastructure());
        srv.route("/api/json/discovery/getDownDevices", r -> a.downDevices());
    }

    // ---- alarms ----

    static boolean active(Map<String, Object> alarm) {
        return n(alarm, "severity") != 5;
    }

    private Object listAlarms(MonitoringServer.Request r) {
        List<Map<String, Object>> matched = new ArrayList<>();
        long[] window = window(r.p("period"));
        List<String> severities = split(r.p("severity"));
        List<String> categories = split(r.p("category"));
        String alertType = r.p("alertType");
        String search = searchText(r.p("searchText"));
        for (Map<String, Object> a : srv.table("alarms")) {
            Map<String, Object> device = srv.find("devices", "deviceName", s(a, "deviceName"));
            if (!alertType.isEmpty() && !alertType.equals("All")) {
                if (alertType.equals("ActiveAlarms") ? !active(a)
                        : !alertType.equalsIgnoreCase(s(a, "source") + "Alarms")) continue;
            }
            if (n(a, "modTime") < window[0] || n(a, "modTime") > window[1]) continue;
            if (!severities.isEmpty() && !severities.contains(s(a, "severity"))) continue;
            if (!categories.isEmpty() && !categories.contains(s(a, "category"))) continue;
            if (!r.p("isAcknowledge").isEmpty()
                    && Boolean.parseBoolean(r.p("isAcknowledge")) == s(a, "who").equals("UnAssigned")) continue;
            if (!r.p("deviceName").isEmpty() && !s(a, "deviceName").equalsIgnoreCase(r.p("deviceName"))) continue;
            if (!r.p("eeProbeID").isEmpty() && !s(device, "probeID").equals(r.p("eeProbeID"))) continue;
            if (!inGroup(device, r.p("groupID"), r.p("groupName"))) continue;
            if (search.startsWith("{") ? !DeviceApi.rulesMatch(row(a), search)
                    : !contains(s(a, "displayName") + " " + s(a, "deviceName") + " " + s(a, "message"), search)) continue;
            if (!DeviceApi.rulesMatch(a, r.p("filters"))) continue;
            matched.add(a);
        }
        matched.sort(Comparator.comparingLong((Map<String, Object> a) -> n(a, "modTime")).reversed());
        Map<String, Object> counts = new LinkedHashMap<>();
        Map<String, Object> details = new LinkedHashMap<>();
        for (int sev = 1; sev <= 5; sev++) counts.put(SEVERITY[sev], 0L);
        for (Map<String, Object> a : matched) {
            String sev = SEVERITY[(int) n(a, "severity")];
            counts.put(sev, (Long) counts.get(sev) + 1);
            List<Object> perCategory = list(details, s(a, "category"));
            Map<String, Object> entry = null;
            for (Object e : perCategory) if (sev.equals(s(cast(e), "label"))) entry = cast(e);
            if (entry == null) perCategory.add(entry = obj("label", sev, "severity", s(a, "severity"), "count", 0L));
            entry.put("count", n(entry, "count") + 1);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : MonitoringServer.page(matched, r)) rows.add(row(a));
        int perPage = r.p("rows").isEmpty() ? Math.max(1, matched.size()) : Integer.parseInt(r.p("rows"));
        return obj("page", r.p("page").isEmpty() ? "1" : r.p("page"),
                "total", String.valueOf((matched.size() + perPage - 1) / perPage),
                "records", String.valueOf(matched.size()), "severityVsCount", counts, "Details", details,
                // the web client's (and the home-screen count widget's) grid reads its rows under "rows"
                r.p("isWebclient").equals("true") ? "rows" : "List", rows);
    }

    /** The alarm list's search box sends its jqGrid rule object percent-encoded inside searchText; plain text is matched as is. */
    private static String searchText(String text) {
        try {
            return text.startsWith("%7B") ? java.net.URLDecoder.decode(text, "UTF-8") : text;
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException badEscape) {
            return text;
        }
    }

    private boolean inGroup(Map<String, Object> device, String groupId, String groupName) {
        if (groupId.isEmpty() && groupName.isEmpty()) return true;
        Map<String, Object> g = groupId.isEmpty() ? srv.find("groups", "groupName", groupName)
                : srv.find("groups", "groupID", groupId);
        return g != null && list(g, "members").contains(s(device, "deviceName"));
    }

    /** An alarm as the lists send it: "source" is the device it is raised on (the data's "source" is the list it belongs to). */
    private Map<String, Object> row(Map<String, Object> a) {
        Map<String, Object> device = srv.find("devices", "deviceName", s(a, "deviceName"));
        Map<String, Object> probe = srv.find("probes", "probeID", s(device, "probeID"));
        String who = s(a, "who");
        return obj("alarmId", s(a, "alarmId"), "entity", s(a, "entity"), "deviceName", s(a, "deviceName"),
                "displayName", s(device, "displayName"), "message", s(a, "message"),
                "statusNum", s(a, "severity"), "severity", s(a, "severity"), "statusStr", SEVERITY[(int) n(a, "severity")],
                "category", s(a, "category"), "eventtype", s(a, "eventtype"), "source", s(a, "deviceName"),
                "who", who, "technician", who.equals("UnAssigned") ? "" : who,
                "modTime", String.valueOf(n(a, "modTime")), "prettyTime", time(n(a, "modTime")),
                "probeDisplayName", s(probe, "probeDisplayName"), "ipAddress", s(device, "ipAddress"));
    }

    static String time(long millis) {
        return new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.US).format(millis);
    }

    static List<String> split(String csv) {
        List<String> l = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty() && !p.trim().equals("All")) l.add(p.trim());
        return l;
    }

    /** [from, to] in millis for the app's period names (alarm filters, graph time filters); no or unknown period = all time. */
    static long[] window(String period) {
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long m = midnight.getTimeInMillis();
        List<String> hours = Arrays.asList("onehour:1", "twohours:2", "fourhours:4", "sixhours:6", "eighthours:8",
                "twelvehours:12", "twfourhours:24", "last_7_days:168", "thisweek:168", "last_30_days:720",
                "thismonth:720", "last_90_days:2160");
        for (String h : hours) {
            if (h.startsWith(period.toLowerCase(Locale.ROOT) + ":")) return new long[] {now - HOUR * Long.parseLong(h.split(":")[1]), Long.MAX_VALUE};
        }
        switch (period) {
            case "Today": return new long[] {m, Long.MAX_VALUE};
            case "Yesterday": return new long[] {m - 24 * HOUR, m};
            case "Last_Month":
                midnight.set(Calendar.DAY_OF_MONTH, 1);
                long first = midnight.getTimeInMillis();
                midnight.add(Calendar.MONTH, -1);
                return new long[] {midnight.getTimeInMillis(), first};
            case "before_12_hours": return new long[] {0, now - 12 * HOUR};
            case "before_24_hours": return new long[] {0, now - 24 * HOUR};
            case "before_48_hours": return new long[] {0, now - 48 * HOUR};
            default: return new long[] {0, Long.MAX_VALUE};
        }
    }

    /** One action on one alarm or, with type=Multi, on a comma-separated list of entities/ids (a multiple delete
     *  answers with the outcome per alarm). */
    private Object act(MonitoringServer.Request r, String action) {
        List<String> ids = r.p("type").equals("Multi") ? split(r.p("entity")) : Arrays.asList(r.p("entity"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> a = srv.find("alarms", "entity", id);
            if (a == null) a = srv.find("alarms", "alarmId", id);
            if (a != null) hits.add(a);
        }
        if (hits.isEmpty()) return error(6001, "No alarm found for " + r.p("entity") + ".");
        String user = s(r.session.user, "userName");
        for (Map<String, Object> a : hits) {
            if (!action.equals("delete")) list(a, "events").add(0, event(a, "Alarm " + action + " by " + user, System.currentTimeMillis()));
            switch (action) {
                case "ack": a.put("who", user); break;
                case "unack": a.put("who", "UnAssigned"); break;
                case "clear": a.put("severity", 5L); a.put("modTime", System.currentTimeMillis()); break;
                case "delete": srv.table("alarms").remove(a); break;
                default:
                    if (r.p("notes").isEmpty()) return error(6002, "Notes cannot be empty.");
                    list(a, "notes").add(obj("noteID", String.valueOf(nextNoteId++), "notes", r.p("notes"),
                            "userName", user, "modTime", System.currentTimeMillis()));
            }
        }
        switch (action) {
            case "ack": return ok("Alarm has been successfully acknowledged.");
            case "unack": return ok("Alarm has been successfully unacknowledged.");
            case "clear": return ok("Alarm has been successfully cleared.");
            case "delete":
                if (!r.p("type").equals("Multi")) return obj("ackMessage", "Alarm has been successfully Deleted!");
                List<Object> details = new ArrayList<>();
                for (Map<String, Object> a : hits) details.add(obj("entity", s(a, "entity"), "operation", "Delete", "result", "success"));
                return obj("AlarmOperation", obj("Details", details));
            default: return ok("Notes has been successfully added.");
        }
    }

    @SuppressWarnings("unchecked")
    private Object updateNote(MonitoringServer.Request r) {
        for (Map<String, Object> a : srv.table("alarms")) {
            for (Object o : list(a, "notes")) {
                Map<String, Object> note = (Map<String, Object>) o;
                if (s(note, "noteID").equals(r.p("noteID"))) {
                    if (r.p("notes").isEmpty()) return error(6002, "Notes cannot be empty.");
                    note.put("notes", r.p("notes"));
                    note.put("modTime", System.currentTimeMillis());
                    return ok("Notes has been successfully updated.");
                }
            }
        }
        return error(6003, "No note found with id " + r.p("noteID") + ".");
    }

    @SuppressWarnings("unchecked")
    private Object deleteNote(MonitoringServer.Request r) {
        for (Map<String, Object> a : srv.table("alarms")) {
            if (list(a, "notes").removeIf(o -> s((Map<String, Object>) o, "noteID").equals(r.p("noteID")))) {
                return ok("Notes has been successfully deleted.");
            }
        }
        return error(6003, "No note found with id " + r.p("noteID") + ".");
    }

    /** One event of an alarm's history: the alarm's state at the time, with a text. */
    private static Map<String, Object> event(Map<String, Object> a, String text, long millis) {
        return obj("text", text, "time", time(millis), "category", s(a, "category"),
                "statusStr", SEVERITY[(int) n(a, "severity")], "severity", s(a, "severity"));
    }

    /** One alarm's properties (who is "Unacknowledge" when nobody has taken it; EVENTTYPE tells the app which
     *  page the source opens), its events, newest first, and notes. */
    @SuppressWarnings("unchecked")
    private Object properties(MonitoringServer.Request r) {
        Map<String, Object> a = srv.find("alarms", "entity", r.p("entity"));
        if (a == null) a = srv.find("alarms", "alarmId", r.p("entity"));
        if (a == null) return error(6001, "No alarm found for " + r.p("entity") + ".");
        Map<String, Object> p = row(a);
        p.put("id", s(a, "alarmId"));
        p.put("who", s(a, "who").equals("UnAssigned") ? "Unacknowledge" : s(a, "who"));
        p.put("stringseverity", SEVERITY[(int) n(a, "severity")]);
        p.put("strModTime", time(n(a, "modTime")));
        p.put("EVENTTYPE", s(a, "eventtype"));
        p.put("events", new ArrayList<>(list(a, "events")));
        p.put("notes", notes(r));
        return p;
    }

    @SuppressWarnings("unchecked")
    private Object notes(MonitoringServer.Request r) {
        Map<String, Object> a = srv.find("alarms", "entity", r.p("entity"));
        if (a == null) a = srv.find("alarms", "alarmId", r.p("entity"));
        if (a == null) return error(6001, "No alarm found for " + r.p("entity") + ".");
        List<Object> out = new ArrayList<>();
        for (Object o : list(a, "notes")) {
            Map<String, Object> note = (Map<String, Object>) o;
            out.add(obj("noteID", s(note, "noteID"), "notes", s(note, "notes"), "userName", s(note, "userName"),
                    "time", time(n(note, "modTime"))));
        }
        return out;
    }

    // ---- dashboard summaries ----

    /** The product tabs of the dashboard: the server itself, then each enabled module. */
    private Object overview() {
        List<Object> products = new ArrayList<>();
        Map<String, Object> modules = map(srv.config, "modules");
        for (Object o : list(srv.config, "products")) {
            Map<String, Object> p = cast(o);
            if (s(p, "module").isEmpty() || MonitoringServer.b(modules, s(p, "module"))) {
                products.add(obj("header", s(p, "header"), "dataDName", s(p, "dataDName")));
            }
        }
        return products;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private Object infrastructure() {
        Map<String, Map<String, Object>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> d : srv.table("devices")) {
            Map<String, Object> c = byCategory.computeIfAbsent(s(d, "category"),
                    k -> obj("name", k, "total", 0L, "alarms", 0L, "error", 0L));
            c.put("total", n(c, "total") + 1);
            long alarms = 0;
            for (Map<String, Object> a : srv.table("alarms")) {
                if (active(a) && s(a, "deviceName").equals(s(d, "deviceName"))) alarms++;
            }
            c.put("alarms", n(c, "alarms") + alarms);
            if (DeviceApi.status(srv, d) != 5) c.put("error", n(c, "error") + 1);
        }
        return obj("InfrastructureView", obj("Details", new ArrayList<Object>(byCategory.values())));
    }

    private Object downDevices() {
        List<Object> down = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) {
            if (DeviceApi.isDown(srv, d)) {
                down.add(obj("name", s(d, "deviceName"), "displayName", s(d, "displayName"), "type", s(d, "type"),
                        "category", s(d, "category"), "ipAddress", s(d, "ipAddress")));
            }
        }
        if (down.isEmpty()) return obj("DownDevices", obj("message", obj("message", "No devices are down.")));
        return obj("DownDevices", obj("Details", down));
    }
}
