/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's firewall analysis: the firewall inventory (devices, interfaces, users, cloud services,
 * used rules, their filters, snapshots and widgets), compliance standards with their PDF export,
 * change management (changes, statistics, versions, diffs, startup/running conflicts) and rule
 * management (policies, security rules, objects, NAT rules, policy anomalies). The real server
 * reads firewall logs and configurations; here everything comes from data/fwa.json: traffic is
 * spread from each flow's hourly rates over the requested time window, compliance is evaluated on
 * each device's rules and zones, diffs are computed between the stored configuration versions and
 * anomalies between the stored rules. The device last chosen on the compliance pages is kept in
 * memory and becomes the pages' default device.
 */
package stubs.server;

import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

final class FwaApi {
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    private static final List<String> ALLOW = Arrays.asList("allow", "permit", "accept");
    /** Security rule filters (rbbName) and their titles, as the app sends and shows them. */
    private static final String[][] RBB = {
        {"Total Rules", "All Security Rules"}, {"Allowed Rules", "Allowed Rules"},
        {"Denied Rules", "Denied Rules"}, {"Inbound Rules", "Firewall Inbound Rules"},
        {"Outbound Rules", "Firewall Outbound Rules"}, {"Disabled Rules", "Inactive Rules"},
        {"Logging Disabled Rules", "Logging Disabled Rules"}, {"Any To Any Rules", "Allowed ANY To ANY Rules"},
        {"Any Services Rules", "Allowed Rules with ANY Services"}, {"Bidirectional Rules", "Bidirectional Rules"}};
    private static final String[][] ANOMALIES = {
        {"shadow", "Shadowed Rules"}, {"redundancy", "Redundant Rules"},
        {"generalization", "Generalized Rules"}, {"correlation", "Correlated Rules"}};
    private static final String[][] NAT_COLUMNS = {
        {"NATRULE_NAME", "Rule Name"}, {"STATUS", "Status"}, {"SRC_INTF", "Source Interface"},
        {"DST_INTF", "Destination Interface"}, {"SRC_IP", "Source IP"}, {"MAPPED_SRC_IP", "Mapped Source IP"},
        {"DST_IP", "Destination IP"}, {"MAPPED_DST_IP", "Mapped Destination IP"}, {"TYPE", "Type"},
        {"SERVICE", "Service"}, {"MAPPED_SERVICE", "Mapped Service"}, {"DESCRIPTION", "Description"}};

    private final MonitoringServer srv;
    private final Map<String, Object> data;
    private final TimeZone zone;
    /** The device last chosen on the compliance and change pages; the pages' default. */
    private String selectedDevice;

    private FwaApi(MonitoringServer srv, Map<String, Object> data) {
        this.srv = srv;
        this.data = data;
        String tz = s(srv.config, "timeZone");
        this.zone = TimeZone.getTimeZone(tz.isEmpty() ? "UTC" : tz);
        this.selectedDevice = s(data, "defaultDevice");
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        FwaApi a = new FwaApi(srv, AlarmApi.cast(Json.parse(new String(Files.readAllBytes(dataDir.resolve("fwa.json")), StandardCharsets.UTF_8))));
        String p = "/api/json/";
        // inventory
        srv.route(p + "fwainventory/getFWAInventoryTabs", a::inventoryTabs);
        srv.route(p + "fwainventory/getFWAInventoryDeviceList", a::deviceList);
        srv.route(p + "livetraffic/getInterfaceList", a::interfaceList);
        srv.route(p + "fwainventory/getUserTabList", r -> a.usageList(r, false));
        srv.route(p + "fwainventory/getCloudTabList", r -> a.usageList(r, true));
        srv.route(p + "fwainventory/getRuleTabList", a::ruleTabList);
        srv.route(p + "fwainventory/listDeviceFilters", a::deviceFilters);
        srv.route(p + "fwainventory/listInterfaceFilters", a::interfaceFilters);
        srv.route(p + "fwainventory/listUserFilters", r -> a.usageFilters(r, false));
        srv.route(p + "fwainventory/listCloudFilters", r -> a.usageFilters(r, true));
        srv.route(p + "fwainventory/listRuleFilters", a::ruleFilters);
        srv.route(p + "fwainventory/getFWASnapList", a::snapList);
        srv.route(p + "fwainventory/getWidgetData", a::widgetData);
        // compliance standards
        srv.route(p + "fwacompliance/getComplianceDashboard", a::complianceDashboard);
        srv.route(p + "fwacompliance/changeWidgetView", a::changeWidgetView);
        srv.route(p + "fwacompliance/lastGen", a::lastGen);
        srv.route(p + "fwareport/exportFWAReport", a::exportReport);
        // change management
        srv.route(p + "fwacompliance/getDeviceList", a::complianceDevices);
        srv.route(p + "fwacompliance/getDeviceGroupList", r -> a.deviceGroups());
        srv.route(p + "fwarulemgmt/getChangeManagementStatsDetails", a::changeStats);
        srv.route(p + "fwacompliance/getDeviceChanges", a::deviceChanges);
        srv.route(p + "fwareport/getReportData", a::changeReport);
        srv.route(p + "fwacompliance/getStartuRunningConflicts", a::conflicts);
        srv.route(p + "fwacompliance/getConfigVersions", a::configVersions);
        srv.route(p + "fwacompliance/getDiffdetails", a::diffDetails);
        // rule management
        srv.route(p + "fwacompliance/getOverviewDetails", a::overviewDetails);
        srv.route(p + "fwacompliance/getOverviewStatisticsCount", a::statistics);
        srv.route(p + "fwacompliance/getpolicyOverview", a::securityRules);
        srv.route(p + "fwacompliance/getObjectOverviewDetails", a::objects);
        srv.route(p + "fwacompliance/getObjectDetails", a::objectDetails);
        srv.route(p + "fwacompliance/getRuleDetails", a::ruleDetails);
        srv.route(p + "fwarulemgmt/getNATRulesColList", a::natColumns);
        srv.route(p + "fwarulemgmt/getNATRules", a::natRules);
        srv.route(p + "fwacompliance/getPolicyOptimization", a::policyOptimization);
        srv.route(p + "fwacompliance/getPolicyAnomalyDetails", a::anomalyDetails);
    }

    // ---- data access ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String key) {
        return (List<Map<String, Object>>) (List<?>) list(data, key);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String key, String rid) {
        Object v = map(data, key).get(rid);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, Object> m, String key) {
        Object v = m.get(key);
        List<String> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<Object>) v) out.add(String.valueOf(o));
        else if (v != null && !String.valueOf(v).isEmpty()) out.add(String.valueOf(v));
        return out;
    }

    private Map<String, Object> device(String rid) {
        for (Map<String, Object> d : rows("devices")) if (s(d, "rid").equals(rid)) return d;
        return null;
    }

    private Map<String, Object> group(String id) {
        for (Map<String, Object> g : rows("deviceGroups")) if (s(g, "groupId").equals(id)) return g;
        return null;
    }

    /** Devices the firewall pages list: firewalls and routers. */
    private List<Map<String, Object>> firewalls() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (Arrays.asList("Firewall", "Router").contains(s(d, "type"))) out.add(d);
        }
        return out;
    }

    private static Map<String, Object> fail(String message) {
        return MonitoringServer.error(5000, message);
    }

    private String format(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(zone);
        return f.format(new Date(millis));
    }

    private long parse(String text, String pattern) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(zone);
        return f.parse(text).getTime();
    }

    /** The advanced filters of an inventory list: {"key":["option",...]}. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> filters(String json) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) return out;
        Object o = Json.parse(json);
        if (!(o instanceof Map)) return out;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
            List<String> values = new ArrayList<>();
            if (e.getValue() instanceof List) for (Object v : (List<Object>) e.getValue()) values.add(String.valueOf(v));
            else values.add(String.valueOf(e.getValue()));
            if (!values.isEmpty()) out.put(e.getKey(), values);
        }
        return out;
    }

    private static boolean passes(Map<String, List<String>> filters, String key, String value) {
        List<String> wanted = filters.get(key);
        return wanted == null || wanted.contains(value);
    }

    // ---- time and traffic ----

    /** [from, to) of the request's time frame (today, yesterday, last7, last30, or a date range). */
    private long[] window(String timeFrame, boolean dateRange, String startDate, String endDate) throws Exception {
        long now = System.currentTimeMillis();
        if (dateRange && !startDate.isEmpty() && !endDate.isEmpty()) {
            String pattern = startDate.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            long to = parse(endDate.trim(), endDate.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
            if (endDate.trim().length() <= 10) to += DAY;
            return new long[] {parse(startDate.trim(), pattern), Math.min(to, now)};
        }
        long midnight = parse(format(now, "yyyy-MM-dd"), "yyyy-MM-dd");
        switch (timeFrame == null ? "" : timeFrame) {
            case "yesterday":
                return new long[] {midnight - DAY, midnight};
            case "last7":
                return new long[] {now - 7 * DAY, now};
            case "last30":
                return new long[] {now - 30 * DAY, now};
            case "last24":
            case "hourly":
                return new long[] {now - DAY, now};
            default:
                return new long[] {midnight, now};
        }
    }

    private long[] window(MonitoringServer.Request r) throws Exception {
        return window(r.p("timeFrame"), "true".equals(r.p("DateRange")), r.p("startDate"), r.p("endDate"));
    }

    /** One hour of one flow: its share of the flow's hourly hits and kilobytes. */
    private interface HourVisitor {
        void hour(Map<String, Object> flow, long hourStart, double hits, double kb);
    }

    /**
     * Visits every hour of [from, to) in which a flow matching [which] ran. A flow runs from
     * sinceHoursAgo to untilHoursAgo (0 = still running) before the server start; its hourly rate
     * follows the hour of the day (busy in office hours) with a small per-flow variation.
     */
    private void eachHour(long from, long to, Predicate<Map<String, Object>> which, HourVisitor v) {
        List<Map<String, Object>> flows = rows("flows");
        for (int i = 0; i < flows.size(); i++) {
            Map<String, Object> f = flows.get(i);
            if (!which.test(f)) continue;
            long since = srv.startMillis - n(f, "sinceHoursAgo") * HOUR;
            long until = n(f, "untilHoursAgo") == 0 ? Long.MAX_VALUE : srv.startMillis - n(f, "untilHoursAgo") * HOUR;
            long start = Math.max(from, since);
            start -= Math.floorMod(start, HOUR);
            for (long h = start; h < Math.min(to, until); h += HOUR) {
                if (h + HOUR <= Math.max(from, since)) continue;
                double factor = factor(h, i);
                v.hour(f, h, n(f, "hitsPerHour") * factor, n(f, "kbPerHour") * factor);
            }
        }
    }

    private double factor(long hourStart, int flowIndex) {
        Calendar c = Calendar.at(hourStart, zone);
        int hod = c.hour;
        double day = hod >= 7 && hod <= 19 ? 0.6 + 0.4 * Math.sin(Math.PI * (hod - 7) / 12.0) : 0.25;
        long k = hourStart / HOUR + flowIndex * 7L;
        return day * (0.85 + 0.3 * Math.floorMod(k, 5) / 4.0);
    }

    /** The hour of the day of a time, in the server's zone. */
    private static final class Calendar {
        int hour;

        static Calendar at(long millis, TimeZone zone) {
            Calendar c = new Calendar();
            long local = millis + zone.getOffset(millis);
            c.hour = (int) Math.floorMod(local / HOUR, 24L);
            return c;
        }
    }

    private static String traffic(double kb) {
        if (kb >= 1024 * 1024) return String.format(Locale.ENGLISH, "%.2f GB", kb / 1024 / 1024);
        if (kb >= 1024) return String.format(Locale.ENGLISH, "%.2f MB", kb / 1024);
        return String.format(Locale.ENGLISH, "%.0f KB", kb);
    }

    private static String rate(double kbPerHour) {
        double mbps = kbPerHour * 8 / 1000 / 3600;
        return mbps >= 1 ? String.format(Locale.ENGLISH, "%.2f Mbps", mbps) : String.format(Locale.ENGLISH, "%.1f Kbps", mbps * 1000);
    }

    private static boolean allowed(String action) {
        return ALLOW.contains(action.toLowerCase(Locale.ROOT));
    }

    /** Hits and traffic per key (user, service, rule…) of the flows matching [which] in the window. */
    private Map<String, double[]> totals(long[] w, Predicate<Map<String, Object>> which, java.util.function.Function<Map<String, Object>, String> key) {
        Map<String, double[]> out = new LinkedHashMap<>();
        eachHour(w[0], w[1], which, (f, h, hits, kb) -> {
            double[] t = out.computeIfAbsent(key.apply(f), k -> new double[2]);
            t[0] += hits;
            t[1] += kb;
        });
        return out;
    }

    private static List<Map.Entry<String, double[]>> byTraffic(Map<String, double[]> totals) {
        List<Map.Entry<String, double[]>> l = new ArrayList<>(totals.entrySet());
        l.sort((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]));
        return l;
    }

    // ---- inventory ----

    private Object inventoryTabs(MonitoringServer.Request r) throws Exception {
        long[] w = window(r);
        Set<String> users = new LinkedHashSet<>();
        Set<String> cloud = new LinkedHashSet<>();
        Set<String> rules = new LinkedHashSet<>();
        eachHour(w[0], w[1], f -> true, (f, h, hits, kb) -> {
            users.add(s(f, "user"));
            if (MonitoringServer.b(f, "cloud")) cloud.add(s(f, "service"));
            rules.add(s(f, "rid") + "/" + s(f, "rule"));
        });
        List<Object> tabs = new ArrayList<>();
        tabs.add(obj("link", "devices", "count", firewalls().size()));
        tabs.add(obj("link", "interfaces", "count", rows("interfaces").size()));
        tabs.add(obj("link", "users", "count", users.size()));
        tabs.add(obj("link", "cloudServices", "count", cloud.size()));
        tabs.add(obj("link", "usedRules", "count", rules.size()));
        return obj("tabs", tabs);
    }

    private static String statusKey(Map<String, Object> d) {
        return n(d, "lastLogMinutesAgo") <= 60 ? "clear" : "critical";
    }

    private Object deviceList(MonitoringServer.Request r) {
        Map<String, List<String>> f = filters(r.p("advancedFilters"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : firewalls()) {
            if (!passes(f, "firewallStatus", statusKey(d)) || !passes(f, "vendor", s(d, "vendor"))) continue;
            out.add(obj("rid", s(d, "rid"), "name", s(d, "name"), "resourceType", s(d, "resourceType"),
                    "ipAddress", s(d, "ipAddress"), "vendor", s(d, "vendor"),
                    "status", statusKey(d).equals("clear") ? "Flows ok" : "No Logs > 60 mins"));
        }
        return out;
    }

    private Object deviceFilters(MonitoringServer.Request r) {
        Map<String, Integer> status = new LinkedHashMap<>();
        status.put("clear", 0);
        status.put("critical", 0);
        Map<String, Integer> vendors = new LinkedHashMap<>();
        for (Map<String, Object> d : firewalls()) {
            status.merge(statusKey(d), 1, Integer::sum);
            vendors.merge(s(d, "vendor"), 1, Integer::sum);
        }
        List<Object> statusOptions = new ArrayList<>();
        statusOptions.add(obj("key", "clear", "actualTitle", "Flows ok", "count", status.get("clear")));
        statusOptions.add(obj("key", "critical", "actualTitle", "No Logs > 60 mins", "count", status.get("critical")));
        return obj("Filters", Arrays.asList(
                obj("name", "Status", "key", "firewallStatus", "value", statusOptions),
                obj("name", "Vendor", "key", "vendor", "value", options(vendors, null))));
    }

    private static List<Object> options(Map<String, Integer> counts, Map<String, String> titles) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String title = titles == null ? e.getKey() : titles.getOrDefault(e.getKey(), e.getKey());
            out.add(obj("key", e.getKey(), "actualTitle", title, "count", e.getValue()));
        }
        return out;
    }

    private Map<String, String> deviceNames() {
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> d : rows("devices")) names.put(s(d, "rid"), s(d, "name"));
        return names;
    }

    private Object interfaceList(MonitoringServer.Request r) {
        Map<String, List<String>> f = filters(r.p("advancedFilters"));
        long now = System.currentTimeMillis();
        long lastHour = now - Math.floorMod(now, HOUR) - HOUR;
        Map<String, double[]> kb = totals(new long[] {lastHour, lastHour + HOUR}, x -> true, x -> s(x, "interfaceID"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : rows("interfaces")) {
            if (!passes(f, "rid", s(i, "rid"))) continue;
            double[] t = kb.getOrDefault(s(i, "interfaceID"), new double[2]);
            out.add(obj("interfaceID", s(i, "interfaceID"), "interfaceName", s(i, "name"),
                    "deviceName", deviceNames().get(s(i, "rid")), "inTraffic", rate(t[1] * 0.6), "outTraffic", rate(t[1] * 0.4)));
        }
        return out;
    }

    private Object interfaceFilters(MonitoringServer.Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> i : rows("interfaces")) counts.merge(s(i, "rid"), 1, Integer::sum);
        return obj("Filters", Collections.singletonList(obj("name", "Device", "key", "rid", "value", options(counts, deviceNames()))));
    }

    /** Share of the total traffic: L20 (< 20 %), 20-80, G80 (> 80 %). */
    private static String usage(double kb, double total) {
        double pct = total <= 0 ? 0 : kb * 100 / total;
        return pct < 20 ? "L20" : pct <= 80 ? "20-80" : "G80";
    }

    /** Users (or cloud services) with their hits and traffic in the window. */
    private Map<String, double[]> usageTotals(long[] w, boolean cloud, List<String> rids) {
        return totals(w, f -> (!cloud || MonitoringServer.b(f, "cloud")) && (rids == null || rids.contains(s(f, "rid"))),
                f -> s(f, cloud ? "service" : "user"));
    }

    private Object usageList(MonitoringServer.Request r, boolean cloud) throws Exception {
        Map<String, List<String>> f = filters(r.p("advancedFilters"));
        Map<String, double[]> totals = usageTotals(window(r), cloud, f.get("rid"));
        double all = 0;
        for (double[] t : totals.values()) all += t[1];
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : byTraffic(totals)) {
            if (!passes(f, cloud ? "Cloud__Usage" : "User__Usage", usage(e.getValue()[1], all))) continue;
            out.add(obj(cloud ? "serviceName" : "userName", e.getKey(), "hits", String.valueOf(Math.round(e.getValue()[0])),
                    "traffic", traffic(e.getValue()[1])));
        }
        return out;
    }

    private Object usageFilters(MonitoringServer.Request r, boolean cloud) throws Exception {
        long[] w = window(r);
        Map<String, double[]> totals = usageTotals(w, cloud, null);
        double all = 0;
        for (double[] t : totals.values()) all += t[1];
        Map<String, Integer> usage = new LinkedHashMap<>();
        for (String k : Arrays.asList("L20", "20-80", "G80")) usage.put(k, 0);
        for (double[] t : totals.values()) usage.merge(usage(t[1], all), 1, Integer::sum);
        Map<String, Integer> devices = new LinkedHashMap<>();
        Map<String, Set<String>> perDevice = new LinkedHashMap<>();
        eachHour(w[0], w[1], f -> !cloud || MonitoringServer.b(f, "cloud"),
                (f, h, hits, kb) -> perDevice.computeIfAbsent(s(f, "rid"), k -> new LinkedHashSet<>()).add(s(f, cloud ? "service" : "user")));
        perDevice.forEach((rid, items) -> devices.put(rid, items.size()));
        String key = cloud ? "Cloud__Usage" : "User__Usage";
        return obj("Filters", Arrays.asList(
                obj("name", "Usage", "key", key, "value", options(usage, null)),
                obj("name", "Device", "key", "rid", "value", options(devices, deviceNames()))));
    }

    private Object ruleTabList(MonitoringServer.Request r) throws Exception {
        Map<String, List<String>> f = filters(r.p("advancedFilters"));
        Map<String, double[]> totals = totals(window(r), x -> passes(f, "rid", s(x, "rid"))
                && passes(f, "Rule__Status", allowed(s(x, "action")) ? "allow" : "deny"), x -> s(x, "rid") + "\n" + s(x, "rule") + "\n" + s(x, "action"));
        List<Map.Entry<String, double[]>> l = new ArrayList<>(totals.entrySet());
        l.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : l) {
            String[] k = e.getKey().split("\n");
            out.add(obj("ruleName", k[1], "deviceName", deviceNames().get(k[0]), "hits", String.valueOf(Math.round(e.getValue()[0])),
                    "action", allowed(k[2]) ? "Allowed" : "Denied"));
        }
        return out;
    }

    private Object ruleFilters(MonitoringServer.Request r) throws Exception {
        Map<String, double[]> totals = totals(window(r), x -> true, x -> s(x, "rid") + "\n" + s(x, "rule") + "\n" + s(x, "action"));
        Map<String, Integer> status = new LinkedHashMap<>();
        status.put("allow", 0);
        status.put("deny", 0);
        Map<String, Integer> devices = new LinkedHashMap<>();
        for (String k : totals.keySet()) {
            String[] p = k.split("\n");
            status.merge(allowed(p[2]) ? "allow" : "deny", 1, Integer::sum);
            devices.merge(p[0], 1, Integer::sum);
        }
        return obj("Filters", Arrays.asList(
                obj("name", "Status", "key", "Rule__Status", "value", options(status, null)),
                obj("name", "Device", "key", "rid", "value", options(devices, deviceNames()))));
    }

    // ---- snapshots and widgets ----

    private Map<String, Object> widget(String id) {
        for (Map<String, Object> w : rows("widgets")) if (s(w, "id").equals(id)) return w;
        return null;
    }

    /** The snapshot (FirewallDevice, FirewallUsers…) whose tabs hold a widget. */
    @SuppressWarnings("unchecked")
    private String snapOf(String widgetId) {
        for (Map.Entry<String, Object> e : map(data, "snapshots").entrySet()) {
            for (Object tab : list((Map<String, Object>) e.getValue(), "tabs")) {
                if (strings((Map<String, Object>) tab, "widgets").contains(widgetId)) return e.getKey();
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private Object snapList(MonitoringServer.Request r) {
        Map<String, Object> snap = map(map(data, "snapshots"), r.p("snapType"));
        if (snap.isEmpty()) {
            return obj("snapDetails", obj("error", obj("message", "No snapshot is defined for " + r.p("snapType") + ".")));
        }
        List<Object> tabs = new ArrayList<>();
        Map<String, Object> tabWidgets = new LinkedHashMap<>();
        List<Object> snapList = new ArrayList<>();
        int order = 1;
        for (Object t : list(snap, "tabs")) {
            Map<String, Object> tab = (Map<String, Object>) t;
            String tabId = "tab" + order;
            tabs.add(obj("tabid", tabId, "name", s(tab, "name"), "order", order++));
            List<Object> ids = new ArrayList<>();
            for (String id : strings(tab, "widgets")) {
                ids.add(obj("ASSOCIATIONID", id));
                Map<String, Object> w = widget(id);
                List<Object> params = new ArrayList<>();
                if (MonitoringServer.b(w, "timeSelection")) {
                    List<Object> times = new ArrayList<>();
                    for (String[] tf : new String[][] {{"today", "Today"}, {"yesterday", "Yesterday"}, {"last7", "Last 7 Days"}, {"last30", "Last 30 Days"}}) {
                        times.add(obj("key", tf[0], "value", tf[1]));
                    }
                    params.add(obj("paramType", "fwatime", "name", "Time Period", "param", "timeFrame", "value", "today", "paramData", times));
                }
                snapList.add(obj("id", id, "name", s(w, "name"), "apiurl", "/client/api/json/fwainventory/getWidgetData?widget=" + id,
                        "type", s(w, "type"), "desc", s(w, "desc"), "timeSelection", MonitoringServer.b(w, "timeSelection"),
                        "parameter", s(w, "parameter"), "parameters", params));
            }
            tabWidgets.put(tabId, ids);
        }
        return obj("snapDetails", obj("timeSelectionNeeded", MonitoringServer.b(snap, "timeSelectionNeeded"),
                "tabs", obj("tabs", tabs, "tabWidgets", tabWidgets), "snapList", snapList));
    }

    /** The flows a widget covers: its item (device, interface, user, service, rule) and the device filter. */
    private Predicate<Map<String, Object>> scope(String snap, MonitoringServer.Request r) {
        String rid = r.p("rid");
        String value = r.p("value");
        Predicate<Map<String, Object>> device = f -> rid.isEmpty() || rid.equals("all") || rid.equals(s(f, "rid"));
        switch (snap) {
            case "FirewallDevice":
                return f -> rid.equals(s(f, "rid"));
            case "FirewallInterface": {
                String iid = r.p("interfaceID").isEmpty() ? r.p("ifCrit") : r.p("interfaceID");
                return f -> iid.equals(s(f, "interfaceID"));
            }
            case "FirewallUsers":
                return f -> value.equals(s(f, "user")) && device.test(f);
            case "FirewallService":
                return f -> value.equals(s(f, "service")) && device.test(f);
            case "FirewallRules":
                return f -> value.equals(s(f, "rule")) && device.test(f);
            default:
                return f -> false;
        }
    }

    private Object widgetData(MonitoringServer.Request r) throws Exception {
        Map<String, Object> w = widget(r.p("widget"));
        if (w == null) return fail("Unknown widget " + r.p("widget") + ".");
        long[] win = window(r);
        Predicate<Map<String, Object>> which = scope(snapOf(s(w, "id")), r);
        switch (s(w, "type")) {
            case "FWADeviceSummary":
                return deviceSummary(r.p("rid"));
            case "FWAGraph":
            case "FWAReportData":
                return graph(w, win, which);
            default:
                return table(w, win, which, r);
        }
    }

    private Object deviceSummary(String rid) {
        Map<String, Object> d = device(rid);
        if (d == null) return fail("Device " + rid + " is not a firewall of this server.");
        long now = System.currentTimeMillis();
        long lastHour = now - Math.floorMod(now, HOUR) - HOUR;
        double[] t = totals(new long[] {lastHour, lastHour + HOUR}, f -> rid.equals(s(f, "rid")), f -> rid).getOrDefault(rid, new double[2]);
        double inMbps = t[1] * 0.6 * 8 / 1000 / 3600;
        double outMbps = t[1] * 0.4 * 8 / 1000 / 3600;
        double down = Math.max(1, n(d, "downLinkSpeed"));
        double up = Math.max(1, n(d, "upLinkSpeed"));
        Map<String, Object> sum = obj("deviceName", s(d, "name"), "ipAddress", s(d, "ipAddress"), "resourceType", s(d, "resourceType"),
                "vendorName", s(d, "vendor"), "managed", 1, "virtual", s(d, "virtual"), "ddId", s(d, "ddId"), "snmpSettings", "v2c",
                "intranetSettings", true, "excludeHosts", false, "downLinkSpeed", s(d, "downLinkSpeed"), "upLinkSpeed", s(d, "upLinkSpeed"),
                "lastPacketReceived", format(now - n(d, "lastLogMinutesAgo") * 60_000L, "dd MMM yyyy hh:mm a"),
                "speedType", "Mbps", "inVal", round2(inMbps), "outVal", round2(outMbps),
                "inPercentage", round2(Math.min(100, inMbps * 100 / down)), "outPercentage", round2(Math.min(100, outMbps * 100 / up)));
        return obj("deviceSummary", sum);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Hourly points for a window of up to two days, daily points for longer ones. */
    private Object graph(Map<String, Object> w, long[] win, Predicate<Map<String, Object>> which) {
        long step = win[1] - win[0] > 2 * DAY ? DAY : HOUR;
        Map<Long, double[]> buckets = new java.util.TreeMap<>();
        for (long b = win[0] - Math.floorMod(win[0], step); b < win[1]; b += step) buckets.put(b, new double[2]);
        boolean[] any = {false};
        eachHour(win[0], win[1], which, (f, h, hits, kb) -> {
            double[] b = buckets.get(h - Math.floorMod(h, step));
            if (b == null) return;
            b[0] += hits;
            b[1] += kb;
            any[0] = true;
        });
        boolean hits = "hits".equals(s(w, "series"));
        if (!any[0]) {
            return obj("xAxisTitle", "Time", "yAxisTitle", hits ? "Hits" : "Traffic (KB)", "xAxisValues", new ArrayList<>(),
                    "series", new ArrayList<>(), "TotalRecords", 0);
        }
        List<Object> x = new ArrayList<>();
        List<Object> in = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        List<Object> hitValues = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : buckets.entrySet()) {
            x.add(e.getKey());
            in.add(Math.round(e.getValue()[1] * 0.6));
            out.add(Math.round(e.getValue()[1] * 0.4));
            hitValues.add(Math.round(e.getValue()[0]));
        }
        List<Object> series = hits ? Collections.singletonList(obj("name", "Hits", "values", hitValues))
                : Arrays.asList(obj("name", "In", "values", in), obj("name", "Out", "values", out));
        return obj("xAxisTitle", "Time", "yAxisTitle", hits ? "Hits" : "Traffic (KB)", "xAxisValues", x, "series", series,
                "TotalRecords", x.size());
    }

    /** A table widget: the flows grouped by user, service, rule or action, biggest first, searchable and paged. */
    private Object table(Map<String, Object> w, long[] win, Predicate<Map<String, Object>> which, MonitoringServer.Request r) {
        String group = s(w, "group");
        boolean actions = group.equals("action");
        Map<String, double[]> totals = totals(win, which, f -> actions ? (allowed(s(f, "action")) ? "Allowed" : "Denied") : s(f, group));
        List<Map.Entry<String, double[]>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue()[actions ? 0 : 1], a.getValue()[actions ? 0 : 1]));
        List<Object> rowsOut = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sorted) {
            if (!MonitoringServer.contains(e.getKey(), r.p("cdSearch"))) continue;
            String hits = String.valueOf(Math.round(e.getValue()[0]));
            rowsOut.add(actions ? Arrays.asList(e.getKey(), hits) : Arrays.asList(e.getKey(), hits, traffic(e.getValue()[1])));
        }
        return obj("widgetAdditionalData", obj("isTableData", !actions, "chartType", actions ? s(w, "chartType") : "",
                        "keyIndex", 0, "valueIndex", 1, "colList", strings(w, "cols")),
                "data", MonitoringServer.page(rowsOut, r), "TotalRecords", rowsOut.size());
    }

    // ---- compliance standards ----

    private Map<String, Object> standard(String name) {
        for (Map<String, Object> st : rows("standards")) if (s(st, "name").equals(name)) return st;
        return null;
    }

    private static boolean isAny(List<String> l) {
        return l.isEmpty() || l.stream().anyMatch(x -> x.equalsIgnoreCase("any"));
    }

    private List<Map<String, Object>> enabledRules(String rid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rule : rows("rules", rid)) if (s(rule, "status").equals("Yes")) out.add(rule);
        return out;
    }

    /** "Pass", "Fail" or "User Call" of one check on a device's rules and zones. */
    private String evaluate(Map<String, Object> d, String check) {
        String rid = s(d, "rid");
        List<Map<String, Object>> enabled = enabledRules(rid);
        Map<String, Object> net = map(d, "network");
        boolean ok;
        switch (check) {
            case "noAnyServiceAllowed":
                ok = enabled.stream().noneMatch(x -> allowed(s(x, "action")) && isAny(strings(x, "service")));
                break;
            case "noAnyToAnyAllowed":
                ok = enabled.stream().noneMatch(x -> allowed(s(x, "action")) && isAny(strings(x, "src")) && isAny(strings(x, "dst")));
                break;
            case "dmzDefined":
                ok = !strings(net, "DMZ").isEmpty() && !strings(net, "LAN").isEmpty();
                break;
            case "pciZoneDefined":
                ok = !strings(net, "PCI Zone").isEmpty();
                break;
            case "noTelnetAllowed":
                ok = enabled.stream().noneMatch(x -> allowed(s(x, "action"))
                        && strings(x, "service").stream().anyMatch(sv -> sv.equalsIgnoreCase("Telnet")));
                break;
            case "loggingOnAllRules":
                ok = !enabled.isEmpty() && enabled.stream().allMatch(x -> s(x, "logging").equals("enable"));
                break;
            case "denyAllAtEnd": {
                Map<String, Object> last = enabled.isEmpty() ? null : enabled.get(enabled.size() - 1);
                ok = last != null && !allowed(s(last, "action")) && isAny(strings(last, "src")) && isAny(strings(last, "dst"))
                        && isAny(strings(last, "service"));
                break;
            }
            case "rulesCommented":
                ok = !rows("rules", rid).isEmpty() && rows("rules", rid).stream().allMatch(x -> !s(x, "comments").isEmpty());
                break;
            case "noDisabledRules":
                ok = rows("rules", rid).stream().allMatch(x -> s(x, "status").equals("Yes"));
                break;
            default:
                return "User Call";
        }
        return ok ? "Pass" : "Fail";
    }

    /** The checks of a standard on a device: rows of rule, description and status. */
    private List<Map<String, Object>> sections(Map<String, Object> d, Map<String, Object> st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object c : list(st, "checks")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> check = (Map<String, Object>) c;
            out.add(obj("Description", s(check, "description"), "rule", s(check, "rule"), "Status", evaluate(d, s(check, "check"))));
        }
        return out;
    }

    /** Passed checks in percent of the checks with a verdict (user calls left out). */
    private static int percent(List<Map<String, Object>> sections) {
        int pass = 0;
        int judged = 0;
        for (Map<String, Object> s : sections) {
            if (s(s, "Status").equals("Pass")) pass++;
            if (!s(s, "Status").equals("User Call")) judged++;
        }
        return judged == 0 ? 0 : Math.round(pass * 100f / judged);
    }

    private String reportTime(Map<String, Object> d) {
        return format(srv.startMillis - n(d, "reportHoursAgo") * HOUR, "yyyy-MM-dd HH:mm");
    }

    private Map<String, Object> dashboard(Map<String, Object> d, List<String> standards) {
        Map<String, Object> out = obj("selectedWidgets", standards, "selectedDevice", s(d, "name"), "netWorkDetails", map(d, "network"));
        for (String name : standards) {
            Map<String, Object> st = standard(name);
            if (st == null) continue;
            List<Map<String, Object>> sections = sections(d, st);
            long failed = sections.stream().filter(x -> s(x, "Status").equals("Fail")).count();
            out.put(name, obj("pieData", obj("data", String.valueOf(percent(sections))), "lastGenerated", reportTime(d),
                    "failedCount", String.valueOf(failed)));
        }
        return out;
    }

    private Object complianceDashboard(MonitoringServer.Request r) {
        Map<String, Object> d = device(selectedDevice);
        if (d == null) return fail("No firewall device is available.");
        Map<String, Object> out = dashboard(d, strings(data, "selectedStandards"));
        Map<String, Object> details = new LinkedHashMap<>();
        for (Map<String, Object> x : rows("devices")) {
            Map<String, Object> e = obj("DEVICETYPE", s(x, "vendor"), "type", s(x, "type"), "RID", s(x, "rid"),
                    "REPORTID", s(x, "reportId"), "RESOURCENAME", s(x, "name"), "MODE", s(x, "mode"), "GCM", s(x, "gcm"));
            if (x.get("ddId") != null) e.put("DDID", s(x, "ddId"));
            details.put(s(x, "name"), e);
        }
        out.put("deviceDetails", details);
        return out;
    }

    /** Shows another device's dashboard; the device becomes the pages' default. */
    private Object changeWidgetView(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("rID"));
        if (d == null) return fail("Device " + r.p("rID") + " is not a firewall of this server.");
        String widgets = r.p("selectedWidgets").trim();
        List<String> standards = new ArrayList<>();
        if (widgets.startsWith("[")) {
            for (Object o : (List<?>) Json.parse(widgets)) standards.add(String.valueOf(o));
        } else {
            for (String x : widgets.split(",")) if (!x.trim().isEmpty()) standards.add(x.trim());
        }
        selectedDevice = s(d, "rid");
        return dashboard(d, standards);
    }

    private Object lastGen(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("rID"));
        if (d == null) return fail("Device " + r.p("rID") + " is not a firewall of this server.");
        if (d.get("ddId") == null) return fail("Device rule is not configured for the firewall.");
        Map<String, Object> st = standard(r.p("reportName"));
        if (st == null) return fail("No report has been generated for " + r.p("reportName") + ".");
        List<Map<String, Object>> sections = sections(d, st);
        List<Object> order = new ArrayList<>();
        for (Map<String, Object> x : sections) order.add(s(x, "rule"));
        return obj("displayName", s(d, "name"), "resourceName", s(d, "name"), "REPORTID", s(d, "reportId"), "VENDOR_TYPE", s(d, "vendor"),
                "resultJSONObject", obj("netWorkDetails", map(d, "network"), "sectionDisplayOrder", order,
                        "reportRes", obj(s(st, "name") + " Summary", sections), "reportDate", reportTime(d),
                        "reportDesc", "<p>Compliance of the firewall rules with " + s(st, "name") + ". See the <a href='" + s(st, "link")
                                + "'>official website</a>.</p>",
                        "ruleConfigPerc", percent(sections)));
    }

    /** The compliance report of a standard as a PDF (application/pdf); errors come back as JSON. */
    private Object exportReport(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("rID"));
        if (d == null) return fail("Device " + r.p("rID") + " is not a firewall of this server.");
        Map<String, Object> st = standard(r.p("reportName"));
        if (st == null) return fail("No report has been generated for " + r.p("reportName") + ".");
        List<Map<String, Object>> sections = sections(d, st);
        List<String> lines = new ArrayList<>();
        String header = r.p("headerName").isEmpty() ? s(st, "name") + " Standards" : r.p("headerName");
        lines.add(header);
        lines.add("");
        lines.add("Device: " + s(d, "name") + " (" + s(d, "vendor") + ", " + s(d, "ipAddress") + ")");
        lines.add("Report generated: " + reportTime(d) + " " + zone.getID());
        long pass = sections.stream().filter(x -> s(x, "Status").equals("Pass")).count();
        long failed = sections.stream().filter(x -> s(x, "Status").equals("Fail")).count();
        lines.add("Compliant: " + percent(sections) + "%   Pass: " + pass + "   Fail: " + failed + "   User Call: "
                + (sections.size() - pass - failed));
        lines.add("");
        lines.add("Network zones");
        Map<String, Object> net = map(d, "network");
        for (String zoneName : Arrays.asList("LAN", "WAN", "DMZ", "PCI Zone", "Service Allowed")) {
            List<String> v = strings(net, zoneName);
            lines.add("  " + zoneName + ": " + (v.isEmpty() ? "-" : String.join(", ", v)));
        }
        lines.add("");
        lines.add("Rules");
        for (Map<String, Object> x : sections) {
            String text = "  " + s(x, "rule") + "  [" + s(x, "Status") + "]  " + s(x, "Description");
            while (text.length() > 95) {
                int cut = text.lastIndexOf(' ', 95);
                if (cut <= 10) cut = 95;
                lines.add(text.substring(0, cut));
                text = "        " + text.substring(cut).trim();
            }
            lines.add(text);
        }
        return new MonitoringServer.Raw("application/pdf", Pdf.of(lines));
    }

    /** A minimal PDF: text lines in Helvetica on A4 pages, the first line as a bold title. */
    static final class Pdf {
        static byte[] of(List<String> lines) {
            int perPage = 50;
            int pages = Math.max(1, (lines.size() + perPage - 1) / perPage);
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages; i++) kids.append(5 + 2 * i).append(" 0 R ");
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
            for (int i = 0; i < pages; i++) {
                StringBuilder c = new StringBuilder("BT\n");
                int y = 800;
                for (int k = i * perPage; k < Math.min(lines.size(), (i + 1) * perPage); k++) {
                    boolean title = k == 0;
                    c.append(title ? "/F2 16 Tf\n" : "/F1 10 Tf\n");
                    c.append("1 0 0 1 50 ").append(y).append(" Tm\n(").append(escape(lines.get(k))).append(") Tj\n");
                    y -= title ? 22 : 15;
                }
                c.append("ET\n");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
                        + (6 + 2 * i) + " 0 R >>");
                byte[] stream = c.toString().getBytes(StandardCharsets.ISO_8859_1);
                objects.add("<< /Length " + stream.length + " >>\nstream\n" + c + "endstream");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            write(out, "%PDF-1.4\n");
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(out.size());
                write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int xref = out.size();
            StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int off : offsets) x.append(String.format("%010d 00000 n \n", off));
            x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(out, x.toString());
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String text) {
            byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }

        private static String escape(String text) {
            StringBuilder b = new StringBuilder();
            for (char ch : text.toCharArray()) {
                if (ch == '(' || ch == ')' || ch == '\\') b.append('\\').append(ch);
                else if (ch > 255 || ch < 32) b.append('?');
                else b.append(ch);
            }
            return b.toString();
        }
    }

    // ---- change management ----

    /** Every device in both key sets the pages read, then the default device as last element. */
    private Object complianceDevices(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            Map<String, Object> e = obj("RID", s(d, "rid"), "displayName", s(d, "name"), "vendor", s(d, "vendor"), "type", s(d, "type"),
                    "MODE", s(d, "mode"), "resourceId", s(d, "rid"), "deviceName", s(d, "name"), "vendorName", s(d, "vendor"),
                    "mode", s(d, "mode"), "ipAddress", s(d, "ipAddress"), "resourceName", s(d, "name"), "reportId", n(d, "reportId"),
                    "isVirtualFirewall", s(d, "virtual"), "chgmgmtSchEnabled", s(d, "gcm"));
            if (d.get("ddId") != null) e.put("DDID", s(d, "ddId"));
            out.add(e);
        }
        out.add(obj("selectedDevice", selectedDevice));
        return out;
    }

    private Object deviceGroups() {
        List<Object> grid = new ArrayList<>();
        for (Map<String, Object> g : rows("deviceGroups")) {
            List<Object> members = new ArrayList<>();
            for (String rid : strings(g, "members")) {
                Map<String, Object> d = device(rid);
                if (d != null) members.add(obj("vendor", s(d, "vendor"), "devName", s(d, "name"), "rid", rid));
            }
            grid.add(obj("groupId", s(g, "groupId"), "groupName", s(g, "groupName"), "desc", s(g, "desc"),
                    "devCount", members.size(), "devDetail", members));
        }
        return obj("griddata", grid);
    }

    /** The stored versions of one configuration type, oldest first, each with its time ("at"). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> versions(String rid, String type) {
        Object v = map(map(data, "configs"), rid).get(type);
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                Map<String, Object> m = (Map<String, Object>) o;
                m.put("at", srv.startMillis - n(m, "hoursAgo") * HOUR);
                out.add(m);
            }
        }
        return out;
    }

    private Set<String> configTypes(String rid) {
        return map(map(data, "configs"), rid).keySet();
    }

    /** One aligned row of a diff: line numbers (0 = none), texts and kind (same, mod, del, add). */
    private static final class DiffRow {
        final int left;
        final String leftText;
        final int right;
        final String rightText;
        final String kind;

        DiffRow(int left, String leftText, int right, String rightText, String kind) {
            this.left = left;
            this.leftText = leftText;
            this.right = right;
            this.rightText = rightText;
            this.kind = kind;
        }
    }

    /** Line diff by longest common subsequence; in a run of removed and added lines, similar ones pair up as modified lines. */
    private static List<DiffRow> diff(List<String> a, List<String> b) {
        int[][] lcs = new int[a.size() + 1][b.size() + 1];
        for (int i = a.size() - 1; i >= 0; i--) {
            for (int j = b.size() - 1; j >= 0; j--) {
                lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<DiffRow> out = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < a.size() || j < b.size()) {
            if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) {
                out.add(new DiffRow(i + 1, a.get(i), j + 1, b.get(j), "same"));
                i++;
                j++;
                continue;
            }
            List<Integer> removed = new ArrayList<>();
            List<Integer> added = new ArrayList<>();
            while (i < a.size() || j < b.size()) {
                if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) break;
                if (j >= b.size() || (i < a.size() && lcs[i + 1][j] >= lcs[i][j + 1])) removed.add(i++);
                else added.add(j++);
            }
            // Pair each removed line with the next similar added line, in order.
            int[] pairOf = new int[removed.size()];
            Arrays.fill(pairOf, -1);
            int last = -1;
            for (int x = 0; x < removed.size(); x++) {
                for (int k = last + 1; k < added.size(); k++) {
                    if (similar(a.get(removed.get(x)), b.get(added.get(k)))) {
                        pairOf[x] = k;
                        last = k;
                        break;
                    }
                }
            }
            int x = 0;
            for (int k = 0; k < added.size(); k++) {
                int paired = -1;
                for (int y = 0; y < removed.size(); y++) if (pairOf[y] == k) paired = y;
                if (paired < 0) {
                    out.add(new DiffRow(0, "", added.get(k) + 1, b.get(added.get(k)), "add"));
                    continue;
                }
                for (; x < paired; x++) {
                    if (pairOf[x] < 0) out.add(new DiffRow(removed.get(x) + 1, a.get(removed.get(x)), 0, "", "del"));
                }
                out.add(new DiffRow(removed.get(paired) + 1, a.get(removed.get(paired)), added.get(k) + 1, b.get(added.get(k)), "mod"));
                x = paired + 1;
            }
            for (; x < removed.size(); x++) {
                if (pairOf[x] < 0) out.add(new DiffRow(removed.get(x) + 1, a.get(removed.get(x)), 0, "", "del"));
            }
        }
        return out;
    }

    /** Two lines are one modified line when they share at least half of the shorter one as prefix. */
    private static boolean similar(String x, String y) {
        int common = 0;
        while (common < Math.min(x.length(), y.length()) && x.charAt(common) == y.charAt(common)) common++;
        return common * 2 >= Math.min(x.length(), y.length()) && common > 0;
    }

    private boolean ruleLine(String line) {
        for (String prefix : strings(data, "ruleLinePrefixes")) if (line.trim().startsWith(prefix)) return true;
        return false;
    }

    /** added, modified, deleted lines, then the same for rule lines. */
    private int[] counts(List<DiffRow> rows) {
        int[] c = new int[6];
        for (DiffRow d : rows) {
            int k = d.kind.equals("add") ? 0 : d.kind.equals("mod") ? 1 : d.kind.equals("del") ? 2 : -1;
            if (k < 0) continue;
            c[k]++;
            if (ruleLine(d.leftText) || ruleLine(d.rightText)) c[k + 3]++;
        }
        return c;
    }

    /** Each stored version in the window with its change against the version before it (none for the first). */
    private List<Object[]> changes(String rid, long[] w) {
        List<Object[]> out = new ArrayList<>();
        for (String type : configTypes(rid)) {
            List<Map<String, Object>> v = versions(rid, type);
            for (int i = 0; i < v.size(); i++) {
                long at = n(v.get(i), "at");
                if (at < w[0] || at >= w[1]) continue;
                List<String> before = i == 0 ? new ArrayList<>() : strings(v.get(i - 1), "lines");
                out.add(new Object[] {type, v.get(i), counts(diff(before, strings(v.get(i), "lines")))});
            }
        }
        out.sort((x, y) -> Long.compare(n((Map<String, Object>) y[1], "at"), n((Map<String, Object>) x[1], "at")));
        return out;
    }

    private Object deviceChanges(MonitoringServer.Request r) throws Exception {
        String rid = r.p("DEVICEID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        List<Object> grid = new ArrayList<>();
        for (Object[] c : changes(rid, window(r))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> v = (Map<String, Object>) c[1];
            int[] k = (int[]) c[2];
            grid.add(obj("Type", c[0], "Changed_By", s(v, "changedBy"), "Changed_From", s(v, "changedFrom"),
                    "Total_Changes", k[0] + k[1] + k[2], "VersionNo", s(v, "version"),
                    "Changed_On", format(n(v, "at"), "yyyy-MM-dd HH:mm:ss"), "ruleChangeCount", k[3] + k[4] + k[5]));
        }
        return obj("gridData", grid);
    }

    private Object changeStats(MonitoringServer.Request r) throws Exception {
        String rid = r.p("rid");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        int[] sum = new int[6];
        for (Object[] c : changes(rid, window(r))) {
            int[] k = (int[]) c[2];
            for (int i = 0; i < 6; i++) sum[i] += k[i];
        }
        return obj("configChanges", obj("added", sum[0], "modified", sum[1], "deleted", sum[2]),
                "ruleChanges", obj("added", sum[3], "modified", sum[4], "deleted", sum[5]));
    }

    /** The config changes report: how many changes each day of the window had. */
    @SuppressWarnings("unchecked")
    private Object changeReport(MonitoringServer.Request r) throws Exception {
        Map<String, Object> params = r.p("reportParams").trim().startsWith("{") ? (Map<String, Object>) Json.parse(r.p("reportParams")) : new LinkedHashMap<>();
        String rid = s(params, "rid");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        long[] w = window(s(params, "timeFrame"), !s(params, "startDate").isEmpty(), s(params, "startDate"), s(params, "endDate"));
        Map<String, Integer> perDay = new java.util.TreeMap<>();
        for (Object[] c : changes(rid, w)) perDay.merge(format(n((Map<String, Object>) c[1], "at"), "yyyy-MM-dd") + " 00:00:00", 1, Integer::sum);
        List<Object> chart = new ArrayList<>();
        perDay.forEach((day, count) -> chart.add(obj("data", Collections.singletonList(Arrays.asList(day, count)))));
        return obj("WidgetData", obj("chartData", chart));
    }

    /** A conflict when the latest startup configuration differs from the latest running one. */
    private Object conflicts(MonitoringServer.Request r) {
        String rid = r.p("DEVICEID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        List<Map<String, Object>> running = versions(rid, "running");
        List<Map<String, Object>> startup = versions(rid, "startup");
        List<Object> grid = new ArrayList<>();
        if (!running.isEmpty() && !startup.isEmpty()) {
            Map<String, Object> run = running.get(running.size() - 1);
            int[] k = counts(diff(strings(startup.get(startup.size() - 1), "lines"), strings(run, "lines")));
            int total = k[0] + k[1] + k[2];
            if (total > 0) {
                grid.add(obj("Changed_By", s(run, "changedBy"), "Total_Changes", String.valueOf(total),
                        "Changed_On", format(n(run, "at"), "yyyy-MM-dd HH:mm:ss")));
            }
        }
        return obj("gridData", grid);
    }

    private Object configVersions(MonitoringServer.Request r) {
        String rid = r.p("rID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        List<Object> versions = new ArrayList<>();
        List<Object> times = new ArrayList<>();
        List<Map<String, Object>> v = versions(rid, r.p("cType"));
        for (int i = v.size() - 1; i >= 0; i--) {
            versions.add(s(v.get(i), "version"));
            times.add(format(n(v.get(i), "at"), "yyyy-MM-dd HH:mm:ss"));
        }
        return obj("versions", versions, "versionsTimeList", times);
    }

    private Map<String, Object> version(String rid, String type, String number) {
        for (Map<String, Object> v : versions(rid, type)) if (s(v, "version").equals(number)) return v;
        return null;
    }

    /** The version before [number] of a type (the version itself when it is the first). */
    private Map<String, Object> previous(String rid, String type, String number) {
        List<Map<String, Object>> v = versions(rid, type);
        for (int i = 0; i < v.size(); i++) if (s(v.get(i), "version").equals(number)) return v.get(Math.max(0, i - 1));
        return null;
    }

    private Map<String, Object> latest(String rid, String type) {
        List<Map<String, Object>> v = versions(rid, type);
        return v.isEmpty() ? null : v.get(v.size() - 1);
    }

    /**
     * A diff of two versions. viewType specificDiff compares version1/configType1 with
     * version2/configType2; changeList compares selVersion with the version before it; conflict
     * compares the latest startup with the latest running configuration; latest (and fetch)
     * compares the latest version of configType with the one before it. lineNo context lines are
     * kept around each change in the diff-only rows.
     */
    private Object diffDetails(MonitoringServer.Request r) {
        String rid = r.p("rID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        String leftType;
        String rightType;
        Map<String, Object> left;
        Map<String, Object> right;
        switch (r.p("viewType")) {
            case "specificDiff":
                leftType = r.p("configType1");
                rightType = r.p("configType2");
                left = version(rid, leftType, r.p("version1"));
                right = version(rid, rightType, r.p("version2"));
                break;
            case "changeList":
                leftType = rightType = r.p("configType");
                right = version(rid, rightType, r.p("selVersion"));
                left = previous(rid, leftType, r.p("selVersion"));
                break;
            case "conflict":
                leftType = "startup";
                rightType = "running";
                left = latest(rid, leftType);
                right = latest(rid, rightType);
                break;
            default:
                leftType = rightType = r.p("configType").isEmpty() ? "running" : r.p("configType");
                right = latest(rid, rightType);
                left = right == null ? null : previous(rid, leftType, s(right, "version"));
        }
        if (left == null || right == null) return fail("The configuration version is not available for this device.");
        List<DiffRow> rows = diff(strings(left, "lines"), strings(right, "lines"));
        int context = r.p("lineNo").isEmpty() ? 0 : Integer.parseInt(r.p("lineNo"));
        boolean[] keep = new boolean[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).kind.equals("same")) continue;
            for (int k = Math.max(0, i - context); k <= Math.min(rows.size() - 1, i + context); k++) keep[k] = true;
        }
        List<Object> allLeft = new ArrayList<>();
        List<Object> allRight = new ArrayList<>();
        List<Object> diffLeft = new ArrayList<>();
        List<Object> diffRight = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            DiffRow d = rows.get(i);
            String leftStyle = d.kind.equals("mod") ? "diffModifiedLine" : d.kind.equals("del") ? "diffDeletedLine" : "";
            String rightStyle = d.kind.equals("mod") ? "diffModifiedLine" : d.kind.equals("add") ? "diffAddedLine" : "";
            Map<String, Object> l = obj("rowCount", d.left, "rowData", d.leftText, "rowId", "l" + i, "styleClass", leftStyle);
            Map<String, Object> rr = obj("rowCount", d.right, "rowData", d.rightText, "rowId", "r" + i, "styleClass", rightStyle);
            allLeft.add(l);
            allRight.add(rr);
            if (keep[i]) {
                diffLeft.add(l);
                diffRight.add(rr);
            }
        }
        int[] k = counts(rows);
        Map<String, Object> out = obj("file1_configType", leftType, "file1_versionNo", s(left, "version"),
                "file2_configType", rightType, "file2_versionNo", s(right, "version"));
        for (String[] side : new String[][] {{"left", leftType}, {"right", rightType}}) {
            List<Object> numbers = new ArrayList<>();
            List<Object> times = new ArrayList<>();
            List<Map<String, Object>> v = versions(rid, side[1]);
            for (int i = v.size() - 1; i >= 0; i--) {
                numbers.add(s(v.get(i), "version"));
                times.add(format(n(v.get(i), "at"), "yyyy-MM-dd HH:mm:ss"));
            }
            out.put(side[0] + "Versions", numbers);
            out.put(side[0] + "VersionsBackupTime", times);
        }
        if (diffLeft.size() > 2000) {
            out.put("diffLimitExceeds", true);
            out.put("diffLimitMsg", "The configurations differ in more than 2000 lines; compare them on the web client.");
            return out;
        }
        out.put("allLeft", allLeft);
        out.put("allRight", allRight);
        out.put("diffLeft", diffLeft);
        out.put("diffRight", diffRight);
        out.put("addedCount", k[0]);
        out.put("modifiedCount", k[1]);
        out.put("deltedCount", k[2]);
        return out;
    }

    // ---- rule management ----

    /** The devices a rule page covers: the group's members or the one device. */
    private List<Map<String, Object>> scopeDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String groupId = r.p("deviceGroupID");
        if ("true".equals(r.p("isDeviceGroup")) || (!groupId.isEmpty() && r.p("DEVICEID").isEmpty() && r.p("rId").isEmpty())) {
            Map<String, Object> g = group(groupId);
            if (g != null) for (String rid : strings(g, "members")) if (device(rid) != null) out.add(device(rid));
            return out;
        }
        String rid = !r.p("DEVICEID").isEmpty() ? r.p("DEVICEID") : !r.p("rId").isEmpty() ? r.p("rId") : r.p("rID");
        Map<String, Object> d = device(rid);
        if (d != null) out.add(d);
        return out;
    }

    private boolean isGroup(MonitoringServer.Request r) {
        return "true".equals(r.p("isDeviceGroup")) || (!r.p("deviceGroupID").isEmpty() && r.p("DEVICEID").isEmpty() && r.p("rId").isEmpty());
    }

    private String policyName(String rid, String policyId) {
        for (Map<String, Object> p : rows("policies", rid)) if (s(p, "id").equals(policyId)) return s(p, "name");
        return policyId;
    }

    private Object overviewDetails(MonitoringServer.Request r) {
        List<Map<String, Object>> devices = scopeDevices(r);
        if (devices.isEmpty()) return fail("The device or group is not known to this server.");
        List<Object> policies = new ArrayList<>();
        policies.add(obj("POLICYID", "All Policies", "POLICYNAME", "All Policies"));
        boolean group = isGroup(r);
        if (!group) {
            for (Map<String, Object> p : rows("policies", s(devices.get(0), "rid"))) policies.add(obj("POLICYID", s(p, "id"), "POLICYNAME", s(p, "name")));
        }
        boolean hasRule = devices.stream().anyMatch(d -> d.get("ddId") != null);
        return obj("deviceRuleMode", group ? 1 : n(devices.get(0), "mode"), "hasDeviceRule", hasRule,
                "policyParsingSupportedDevices", String.join(",", strings(data, "policyParsingSupportedDevices")), "policies", policies);
    }

    private static boolean rbb(Map<String, Object> rule, String rbbName) {
        boolean allow = allowed(s(rule, "action"));
        switch (rbbName) {
            case "Allowed Rules":
                return allow;
            case "Denied Rules":
                return !allow;
            case "Inbound Rules":
                return s(rule, "direction").equals("inbound");
            case "Outbound Rules":
                return s(rule, "direction").equals("outbound");
            case "Disabled Rules":
                return !s(rule, "status").equals("Yes");
            case "Logging Disabled Rules":
                return !s(rule, "logging").equals("enable");
            case "Any To Any Rules":
                return allow && isAny(strings(rule, "src")) && isAny(strings(rule, "dst"));
            case "Any Services Rules":
                return allow && isAny(strings(rule, "service"));
            case "Bidirectional Rules":
                return s(rule, "direction").equals("bidirectional");
            default:
                return true;
        }
    }

    /** The rules of the scope's devices in the chosen policies (policyID: ids, comma separated, or "all"). */
    private List<Object[]> scopeRules(MonitoringServer.Request r) {
        String policyIds = r.p("policyID");
        List<String> wanted = policyIds.isEmpty() || policyIds.equalsIgnoreCase("all") || policyIds.equals("All Policies")
                ? null : Arrays.asList(policyIds.split(","));
        List<Object[]> out = new ArrayList<>();
        for (Map<String, Object> d : scopeDevices(r)) {
            for (Map<String, Object> rule : rows("rules", s(d, "rid"))) {
                if (wanted == null || wanted.contains(s(rule, "policy"))) out.add(new Object[] {d, rule});
            }
        }
        return out;
    }

    private Object statistics(MonitoringServer.Request r) {
        if (scopeDevices(r).isEmpty()) return fail("The device or group is not known to this server.");
        List<Object[]> rules = scopeRules(r);
        List<Object> stats = new ArrayList<>();
        for (String[] b : RBB) {
            long count = rules.stream().filter(x -> rbb((Map<String, Object>) x[1], b[0])).count();
            stats.add(obj("rbbName", b[0], "title", b[1], "count", count));
        }
        return obj("statistics", stats);
    }

    /** Object references as the app's clickable cells: [{objName, drillAvail, methodName, isSRCObj, resourceID}]. */
    private String clickable(List<String> names, String rid, boolean source) {
        List<Object> out = new ArrayList<>();
        for (String name : names) {
            boolean known = object(rid, name) != null;
            out.add(obj("objName", name, "drillAvail", known, "methodName", "showObjectDetails", "isSRCObj", source, "resourceID", rid));
        }
        return Json.write(out);
    }

    private Map<String, Object> object(String rid, String name) {
        for (Map<String, Object> o : rows("objects", rid)) if (s(o, "objName").equals(name)) return o;
        return null;
    }

    /** The search of a rule or object page: {"rules":[{"field","op":"bw","data"}]} (begins with). */
    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> row, String filters) {
        if (filters == null || filters.trim().isEmpty()) return true;
        Map<String, Object> f = (Map<String, Object>) Json.parse(filters);
        for (Object o : list(f, "rules")) {
            Map<String, Object> rule = (Map<String, Object>) o;
            String value = s(row, s(rule, "field")).toLowerCase(Locale.ROOT);
            String wanted = s(rule, "data").toLowerCase(Locale.ROOT);
            boolean ok = s(rule, "op").equals("cn") ? value.contains(wanted) : value.startsWith(wanted);
            if (!ok) return false;
        }
        return true;
    }

    private Map<String, Object> ruleRow(Map<String, Object> d, Map<String, Object> rule) {
        String rid = s(d, "rid");
        return obj("rulename", s(rule, "rulename"), "policyname", policyName(rid, s(rule, "policy")), "devname", s(d, "name"),
                "logging", s(rule, "logging"), "status", s(rule, "status"), "rule_src", clickable(strings(rule, "src"), rid, true),
                "rule_dst", clickable(strings(rule, "dst"), rid, false), "src_int", s(rule, "srcInt"), "dst_int", s(rule, "dstInt"),
                "application", s(rule, "application"), "service", clickable(strings(rule, "service"), rid, false),
                "direction", s(rule, "direction"), "schedule", "Always", "comments", s(rule, "comments").isEmpty() ? "-" : s(rule, "comments"),
                "Track", s(rule, "logging").equals("enable") ? "Log" : "None", "action", s(rule, "action"), "rid", rid);
    }

    private Object securityRules(MonitoringServer.Request r) {
        if (scopeDevices(r).isEmpty()) return fail("The device or group is not known to this server.");
        String rbbName = r.p("rbbName").isEmpty() ? "Total Rules" : r.p("rbbName");
        List<Object> all = new ArrayList<>();
        for (Object[] x : scopeRules(r)) {
            Map<String, Object> rule = (Map<String, Object>) x[1];
            if (!rbb(rule, rbbName)) continue;
            Map<String, Object> row = ruleRow((Map<String, Object>) x[0], rule);
            if ("true".equals(r.p("_search")) && !matches(row, r.p("filters"))) continue;
            all.add(row);
        }
        return obj("TotalRecords", all.size(), "data", MonitoringServer.page(all, r));
    }

    /** Rules of a device that use an object as source, destination or service. */
    private List<Object> assignedRules(String rid, String objName) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rule : rows("rules", rid)) {
            if (strings(rule, "src").contains(objName) || strings(rule, "dst").contains(objName) || strings(rule, "service").contains(objName)) {
                out.add(obj("ruleName", s(rule, "rulename"), "policyName", policyName(rid, s(rule, "policy"))));
            }
        }
        return out;
    }

    private Object objects(MonitoringServer.Request r) {
        List<Map<String, Object>> devices = scopeDevices(r);
        if (devices.isEmpty()) return fail("The device or group is not known to this server.");
        String type = !r.p("type").isEmpty() ? r.p("type") : r.p("objType").isEmpty() ? "Network" : r.p("objType");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> d : devices) {
            String rid = s(d, "rid");
            for (Map<String, Object> o : rows("objects", rid)) {
                if (!s(o, "customObjectType").equalsIgnoreCase(type)) continue;
                List<Object> assigned = assignedRules(rid, s(o, "objName"));
                Map<String, Object> row = obj("objName", s(o, "objName"), "objType", s(o, "objType"), "objValue", s(o, "objValue"),
                        "customObjectType", s(o, "customObjectType"), "assignedRulesValue", assigned.isEmpty() ? "-" : Json.write(assigned),
                        "rid", rid, "devname", s(d, "name"));
                if (!matches(row, r.p("filters"))) continue;
                all.add(row);
            }
        }
        return obj("TotalRecords", all.size(), "data", MonitoringServer.page(all, r));
    }

    private Object objectDetails(MonitoringServer.Request r) {
        String rid = !r.p("rId").isEmpty() ? r.p("rId") : r.p("rID");
        Map<String, Object> o = object(rid, r.p("objName"));
        List<Object> members = new ArrayList<>();
        if (o != null) for (String m : strings(o, "members")) members.add(obj("objName", m));
        return obj("ObjDetails", members);
    }

    private Object ruleDetails(MonitoringServer.Request r) {
        String rid = !r.p("rId").isEmpty() ? r.p("rId") : r.p("rID");
        String name = !r.p("ruleName").isEmpty() ? r.p("ruleName") : r.p("rulename");
        for (Map<String, Object> rule : rows("rules", rid)) {
            String policy = policyName(rid, s(rule, "policy"));
            if (!s(rule, "rulename").equals(name)) continue;
            if (!r.p("policyName").isEmpty() && !r.p("policyName").equals(policy)) continue;
            return obj("data", Collections.singletonList(obj("policyName", policy, "ruleSrc", String.join(", ", strings(rule, "src")),
                    "ruleDst", String.join(", ", strings(rule, "dst")), "srcInt", s(rule, "srcInt"), "dstInt", s(rule, "dstInt"),
                    "service", String.join(", ", strings(rule, "service")), "action", s(rule, "action"))));
        }
        return fail("The rule " + name + " is not found on the device.");
    }

    /** NAT columns; a column no NAT rule of the device fills is hidden. */
    private Object natColumns(MonitoringServer.Request r) {
        String rid = r.p("DEVICEID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        List<Map<String, Object>> nat = rows("natRules", rid);
        List<Object> models = new ArrayList<>();
        List<Object> names = new ArrayList<>();
        for (String[] c : NAT_COLUMNS) {
            boolean used = nat.stream().anyMatch(x -> !strings(x, c[0]).isEmpty());
            models.add(obj("name", c[0], "hidden", !used));
            names.add(c[1]);
        }
        return obj("widgetAdditionalData", obj("colModelList", models, "colNameList", names));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object natRules(MonitoringServer.Request r) {
        String rid = r.p("DEVICEID");
        if (device(rid) == null) return fail("Device " + rid + " is not a firewall of this server.");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> x : rows("natRules", rid)) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String[] c : NAT_COLUMNS) {
                Object v = x.get(c[0]);
                if (!(v instanceof List)) {
                    row.put(c[0], v == null ? "" : String.valueOf(v));
                    continue;
                }
                List<Object> cells = new ArrayList<>();
                for (String name : strings(x, c[0])) {
                    Map<String, Object> o = object(rid, name);
                    Map<String, Object> cell = obj("objName", name, "drillAvail", o != null, "methodName", "showObjectDetailsForNAT",
                            "isSRCObj", c[0].contains("SRC"), "resourceID", rid);
                    if (o != null) {
                        List<Object> members = new ArrayList<>();
                        for (String m : strings(o, "members")) members.add(obj("objName", m));
                        cell.put("objDetail", html(Json.write(obj("ObjDetails", members))));
                    }
                    cells.add(cell);
                }
                row.put(c[0], Json.write(cells));
            }
            all.add(row);
        }
        return obj("TotalRecords", all.size(), "data", MonitoringServer.page(all, r));
    }

    /** a covers b: each of source, destination and service of a is any or holds all of b's. */
    private static boolean covers(Map<String, Object> a, Map<String, Object> b) {
        for (String f : Arrays.asList("src", "dst", "service")) {
            List<String> x = strings(a, f);
            if (!isAny(x) && (isAny(strings(b, f)) || !x.containsAll(strings(b, f)))) return false;
        }
        return true;
    }

    private static boolean overlaps(Map<String, Object> a, Map<String, Object> b) {
        for (String f : Arrays.asList("src", "dst", "service")) {
            List<String> x = strings(a, f);
            List<String> y = strings(b, f);
            if (!isAny(x) && !isAny(y) && Collections.disjoint(x, y)) return false;
        }
        return true;
    }

    /**
     * Anomalies between the enabled rules of each policy: for an earlier rule i and a later rule j,
     * i covering j is a shadow (other action) or redundancy (same action); j covering i is a
     * generalization (other action) or redundancy; a partial overlap with another action is a
     * correlation.
     */
    private List<Map<String, Object>> anomalies(List<Map<String, Object>> devices) {
        List<String> supported = strings(data, "policyParsingSupportedDevices");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : devices) {
            if (d.get("ddId") == null || !supported.contains(s(d, "vendor"))) continue;
            String rid = s(d, "rid");
            List<Map<String, Object>> rules = rows("rules", rid);
            for (int j = 0; j < rules.size(); j++) {
                for (int i = 0; i < j; i++) {
                    Map<String, Object> a = rules.get(i);
                    Map<String, Object> b = rules.get(j);
                    if (!s(a, "status").equals("Yes") || !s(b, "status").equals("Yes") || !s(a, "policy").equals(s(b, "policy"))) continue;
                    boolean same = allowed(s(a, "action")) == allowed(s(b, "action"));
                    String type;
                    String text;
                    String ra = s(a, "rulename");
                    String rb = s(b, "rulename");
                    // The rule the anomaly is listed under: the later one, or the earlier one a later rule makes redundant.
                    String subject = rb;
                    if (covers(a, b)) {
                        type = same ? "redundancy" : "shadow";
                        text = same ? "Rule " + rb + " is redundant: rule " + ra + " before it matches all of its traffic with the same action."
                                : "Rule " + rb + " is shadowed: rule " + ra + " before it matches all of its traffic with the opposite action.";
                    } else if (covers(b, a)) {
                        type = same ? "redundancy" : "generalization";
                        if (same) subject = ra;
                        text = same ? "Rule " + ra + " is redundant: rule " + rb + " after it matches all of its traffic with the same action."
                                : "Rule " + rb + " generalizes rule " + ra + ": it matches a superset of its traffic with the opposite action.";
                    } else if (!same && overlaps(a, b)) {
                        type = "correlation";
                        text = "Rules " + ra + " and " + rb + " match partly the same traffic with opposite actions.";
                    } else {
                        continue;
                    }
                    out.add(obj("Rule", subject, "Policy", policyName(rid, s(b, "policy")), "Description", text, "Device", s(d, "name"),
                            "Vendor", s(d, "vendor"), "rid", rid, "DrillDownID", i + "_" + j, "Type", type));
                }
            }
        }
        return out;
    }

    private Object policyOptimization(MonitoringServer.Request r) {
        List<Map<String, Object>> devices = scopeDevices(r);
        if (devices.isEmpty()) return fail("The device or group is not known to this server.");
        List<Map<String, Object>> found = anomalies(devices);
        String type = r.p("anomalyType").isEmpty() ? "all" : r.p("anomalyType");
        if (type.equals("all")) {
            List<Object> types = new ArrayList<>();
            for (String[] t : ANOMALIES) {
                long count = found.stream().filter(x -> s(x, "Type").equals(t[0])).count();
                types.add(obj("type", t[0], "displayName", t[1], "count", count));
            }
            return obj("anomalyTypes", types, "TotalRecords", found.size());
        }
        List<Map<String, Object>> rowsOut = new ArrayList<>();
        for (Map<String, Object> x : found) if (s(x, "Type").equals(type)) rowsOut.add(x);
        return obj("gridData", MonitoringServer.page(rowsOut, r), "TotalRecords", rowsOut.size());
    }

    private Map<String, Object> anomalyRule(Map<String, Object> rule) {
        return obj("Rule", s(rule, "rulename"), "Source", String.join(", ", strings(rule, "src")), "Destination", String.join(", ", strings(rule, "dst")),
                "SrcInt", s(rule, "srcInt"), "DstInt", s(rule, "dstInt"), "Application", s(rule, "application"),
                "Service", String.join(", ", strings(rule, "service")), "Action", s(rule, "action"));
    }

    private Object anomalyDetails(MonitoringServer.Request r) {
        String rid = r.p("rID");
        Map<String, Object> d = device(rid);
        if (d == null) return fail("Device " + rid + " is not a firewall of this server.");
        for (Map<String, Object> x : anomalies(Collections.singletonList(d))) {
            if (!s(x, "DrillDownID").equals(r.p("drillDownID"))) continue;
            String[] ij = r.p("drillDownID").split("_");
            List<Map<String, Object>> rules = rows("rules", rid);
            return obj("description", s(x, "Description"), "data",
                    Arrays.asList(anomalyRule(rules.get(Integer.parseInt(ij[0]))), anomalyRule(rules.get(Integer.parseInt(ij[1])))));
        }
        return fail("The anomaly " + r.p("drillDownID") + " is not found on the device.");
    }
}
