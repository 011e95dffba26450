/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's flow analysis, which collects flow records from the network's exporters; here the
 * exporters (devices), their interfaces with traffic samples, applications, top sources,
 * destinations and QoS classes, groups and flow alarms come from data/flow.json. Counts, lists,
 * filters, summaries and graphs are computed from that and the request: the period (timeFrame)
 * picks how many of the latest samples count and the time span the points cover, the direction
 * (IN/OUT) and report type (speed, utilization, volume) pick the series, and an application's,
 * source's or QoS class's traffic is its share of the interfaces' traffic.
 */
package stubs.server;

import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FlowApi {
    private final Map<String, Object> data;

    private FlowApi(Map<String, Object> data) {
        this.data = data;
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        FlowApi a = new FlowApi(AlarmApi.cast(Json.parse(new String(Files.readAllBytes(dataDir.resolve("flow.json")), StandardCharsets.UTF_8))));
        srv.route("/api/json/nfa/getInventoryCount", a::inventoryCount);
        srv.route("/api/json/nfaapp/listApplications", a::listApplications);
        srv.route("/api/json/nfadevice/listInventory", a::listInventory);
        srv.route("/api/json/nfadevice/listInventoryFilters", a::listInventoryFilters);
        srv.route("/api/json/nfaipgroup/listGroups", a::listGroups);
        srv.route("/api/json/nfaipgroup/listIPGroup", a::listIPGroups);
        srv.route("/api/json/nfadevice/getSnapshot", a::snapshot);
        srv.route("/api/json/nfadevice/getSummary", a::summary);
        srv.route("/api/json/nfadevice/getTrafficReport", a::trafficReport);
        srv.route("/api/json/v2/nfadevice/getTrafficReport", a::trafficGraph);
        srv.route("/api/json/nfadevice/getWLCTrafficReport", a::trafficGraph);
        srv.route("/api/json/nfaalert/getAlarmGraph", a::alarmGraph);
        srv.route("/api/json/nfadevice/listInterfaces", a::listInterfaces);
        srv.route("/api/json/nfaapp/getApplicationTraffic", a::applicationTraffic);
        srv.route("/api/json/nfadevice/getApplications", a::interfaceApplications);
        srv.route("/api/json/nfaapp/getApplicationInterfaces", a::applicationInterfaces);
        srv.route("/api/json/nfadevice/getTopNReport", a::topN);
    }

    // ---- data ----

    private List<Map<String, Object>> rows(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data, key)) out.add(AlarmApi.cast(o));
        return out;
    }

    private Map<String, Object> row(String table, String key, String value) {
        for (Map<String, Object> m : rows(table)) if (s(m, key).equals(value)) return m;
        return null;
    }

    private List<Map<String, Object>> interfacesOf(String deviceId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : rows("interfaces")) if (s(i, "device").equals(deviceId)) out.add(i);
        return out;
    }

    /** The interfaces whose traffic an id stands for: a device's, an interface, or a group's members. */
    private List<Map<String, Object>> resolve(String id) {
        if (row("devices", "ID", id) != null) return interfacesOf(id);
        Map<String, Object> i = row("interfaces", "ID", id);
        if (i != null) return new ArrayList<>(Arrays.asList(i));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : Arrays.asList("ipGroups", "interfaceGroups")) {
            Map<String, Object> g = row(t, "key", id);
            if (g != null) for (Object m : list(g, "interfaces")) out.add(row("interfaces", "ID", String.valueOf(m)));
        }
        Map<String, Object> g = row("deviceGroups", "key", id);
        if (g != null) for (Object d : list(g, "devices")) out.addAll(interfacesOf(String.valueOf(d)));
        return out;
    }

    private String nameOf(String id) {
        for (String t : Arrays.asList("devices", "interfaces")) {
            Map<String, Object> m = row(t, "ID", id);
            if (m != null) return s(m, "Name");
        }
        for (String t : Arrays.asList("ipGroups", "interfaceGroups", "deviceGroups")) {
            Map<String, Object> m = row(t, "key", id);
            if (m != null) return s(m, "actualTitle");
        }
        return id;
    }

    // ---- periods and traffic ----

    /** Minutes a period covers. */
    static long minutes(String timeFrame) {
        switch (timeFrame) {
            case "15Minute": return 15;
            case "30Minute": return 30;
            case "6Hour": return 360;
            case "today": case "yesterday": case "daily": return 1440;
            case "Weekly": return 10080;
            case "Monthly": return 43200;
            case "Quarterly": return 129600;
            default: return 60;
        }
    }

    /** How many of the latest samples a period takes: one per 5 minutes, 3 to 12. */
    static int window(String timeFrame) {
        return (int) Math.max(3, Math.min(12, minutes(timeFrame) / 5));
    }

    private static double sample(Map<String, Object> iface, String dir, int index) {
        List<Object> l = list(iface, "OUT".equalsIgnoreCase(dir) ? "out" : "in");
        return ((Number) l.get(index)).doubleValue();
    }

    /** Summed rate (Mbps) of the interfaces at each of the period's samples, oldest first. */
    private static double[] rates(List<Map<String, Object>> ifaces, String dir, String timeFrame) {
        int w = window(timeFrame);
        double[] v = new double[w];
        for (Map<String, Object> i : ifaces) {
            int size = list(i, "in").size();
            for (int k = 0; k < w; k++) v[k] += sample(i, dir, size - w + k);
        }
        return v;
    }

    private static double avg(double[] v) {
        double t = 0;
        for (double d : v) t += d;
        return v.length == 0 ? 0 : t / v.length;
    }

    private static double speed(List<Map<String, Object>> ifaces) {
        double t = 0;
        for (Map<String, Object> i : ifaces) t += n(i, "speedMbps");
        return t;
    }

    /** Bytes moved in the period at the average rate. */
    private static double volume(List<Map<String, Object>> ifaces, String dir, String timeFrame) {
        double mbps = "BOTH".equals(dir) ? avg(rates(ifaces, "IN", timeFrame)) + avg(rates(ifaces, "OUT", timeFrame))
                : avg(rates(ifaces, dir, timeFrame));
        return mbps * 1e6 / 8 * minutes(timeFrame) * 60;
    }

    static String bytes(double b) {
        String[] u = {"B", "KB", "MB", "GB", "TB"};
        int k = 0;
        while (b >= 1024 && k < u.length - 1) { b /= 1024; k++; }
        return String.format(Locale.ROOT, "%.2f %s", b, u[k]);
    }

    static String mbps(double v) {
        return String.format(Locale.ROOT, "%.2f Mbps", v);
    }

    static String pct(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The unit of a report type, and a sample converted to it. */
    private static String unit(String reportType) {
        String t = reportType.toLowerCase(Locale.ROOT);
        return t.contains("util") || t.contains("percent") ? "%" : t.contains("volume") ? "MB" : "Mbps";
    }

    private static double convert(double mbps, double speedMbps, String unit, String timeFrame) {
        if (unit.equals("%")) return speedMbps == 0 ? 0 : mbps * 100 / speedMbps;
        if (unit.equals("MB")) return mbps / 8 * minutes(timeFrame) * 60 / window(timeFrame);
        return mbps;
    }

    /** [[time in ms, value], ...] spread evenly over the period, ending now. */
    private static List<Object> points(double[] v, double scale, double speedMbps, String unit, String timeFrame) {
        long end = System.currentTimeMillis(), step = minutes(timeFrame) * 60000L / v.length;
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < v.length; k++) {
            double y = convert(v[k] * scale, speedMbps, unit, timeFrame);
            out.add(Arrays.asList(end - (v.length - 1 - k) * step, Math.round(y * 100) / 100.0));
        }
        return out;
    }

    private static Map<String, Object> series(String name, List<Map<String, Object>> ifaces, String dir, double scale, String unit, String timeFrame) {
        return obj("seriesname", name, "data", points(rates(ifaces, dir, timeFrame), scale, speed(ifaces), unit, timeFrame));
    }

    private static String dir(String reportType) {
        return reportType.toUpperCase(Locale.ROOT).contains("OUT") ? "OUT" : "IN";
    }

    /** Top-N rows of shares (applications, protocols, sources, ...) of the interfaces' traffic, largest first. */
    private List<Object> shares(String table, List<Map<String, Object>> ifaces, String dir, String timeFrame, boolean dns) {
        List<Map<String, Object>> l = rows(table);
        l.sort((x, y) -> Double.compare(((Number) y.get("share")).doubleValue(), ((Number) x.get("share")).doubleValue()));
        double total = volume(ifaces, dir, timeFrame);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l) {
            double share = ((Number) m.get("share")).doubleValue();
            String name = dns && !s(m, "dns").isEmpty() ? s(m, "dns") : s(m, "Name").isEmpty() ? s(m, "AppName") : s(m, "Name");
            out.add(obj("Name", name, "octets", String.valueOf(Math.round(total * share)),
                    "traffic", pct(share * 100) + " %", "volume", bytes(total * share)));
        }
        return out;
    }

    private static Set<String> quoted(String param) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(param);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    private static boolean isDevices(String category) {
        return category.equals("Devices") || category.equals("NFADevices_Group") || category.equalsIgnoreCase("Device");
    }

    // ---- handlers ----

    private Object inventoryCount(MonitoringServer.Request r) {
        String type = r.p("resourceType");
        if (type.isEmpty()) {
            return obj("tabs", Arrays.asList(obj("Name", "pdf.Devices", "count", rows("devices").size()),
                    obj("Name", "DB.Widget.Col.Interfaces", "count", rows("interfaces").size())));
        }
        List<Object> v = new ArrayList<>();
        if (type.equals("router")) {
            int l7 = 0;
            for (Map<String, Object> a : rows("applications")) if (Boolean.TRUE.equals(a.get("layer7"))) l7++;
            v.add(obj("key", "Layer4", "actualTitle", "nfa.layer4", "count", rows("applications").size() - l7));
            v.add(obj("key", "Layer7", "actualTitle", "nfa.layer7", "count", l7));
            v.add(obj("key", "SSIDGroups", "actualTitle", "nfa.ssidgroups", "count", 0));
            v.add(obj("key", "AccessPointGroups", "actualTitle", "nfa.apgroups", "count", 0));
            v.add(obj("key", "Services", "actualTitle", "nfa.apm.services", "count", 0));
        } else if (type.equals("interface")) {
            v.add(obj("key", "IPGroups", "actualTitle", "nfa.ipgroups", "count", rows("ipGroups").size()));
            v.add(obj("key", "InterfaceGroups", "actualTitle", "nfa.interfacegroups", "count", rows("interfaceGroups").size()));
            v.add(obj("key", "NFADevices_Group", "actualTitle", "nfa.devicegroups", "count", rows("deviceGroups").size()));
        } else {
            return error(5000, "Unknown resource type " + type);
        }
        return obj("mainFilters", obj("value", v));
    }

    private Object listApplications(MonitoringServer.Request r) {
        String l7 = r.p("isLayer7"), tf = r.p("timeFrame");
        List<Map<String, Object>> all = rows("interfaces");
        double total = volume(all, "BOTH", tf);
        List<Object> out = new ArrayList<>();
        for (Object o : shares("applications", all, "BOTH", tf, false)) {
            Map<String, Object> row = AlarmApi.cast(o);
            Map<String, Object> app = row("applications", "AppName", s(row, "Name"));
            if (!l7.isEmpty() && Boolean.parseBoolean(l7) != Boolean.TRUE.equals(app.get("layer7"))) continue;
            double share = ((Number) app.get("share")).doubleValue();
            out.add(obj("AppID", s(app, "AppID"), "AppName", s(app, "AppName"), "volume", bytes(total * share),
                    "vol", bytes(total * share), "util", pct(share * 100)));
        }
        return obj("data", out);
    }

    private Map<String, Object> trafficRow(String name, String id, String ip, String rName, List<Map<String, Object>> ifaces, String tf) {
        double in = avg(rates(ifaces, "IN", tf)), out = avg(rates(ifaces, "OUT", tf)), sp = speed(ifaces);
        long alerts = 0;
        for (Map<String, Object> i : ifaces) alerts += n(i, "alert");
        return obj("Name", name, "ID", id, "IP", ip, "rName", rName, "IN", mbps(in), "OUT", mbps(out),
                "UtilIN", pct(sp == 0 ? 0 : in * 100 / sp), "UtilOUT", pct(sp == 0 ? 0 : out * 100 / sp),
                "alert", String.valueOf(alerts), "IntfCount", String.valueOf(ifaces.size()), "wlcStatus", "0");
    }

    private Object listInventory(MonitoringServer.Request r) {
        String cat = r.p("category"), tf = r.p("timeFrame"), groupKey = r.p("groupKey");
        Set<String> filters = quoted(r.p("filters")), groups = quoted(r.p("groups"));
        if (isDevices(cat)) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : rows("devices")) {
                String id = s(d, "ID");
                if (!groupKey.isEmpty() && !inGroup("deviceGroups", groupKey, "devices", id)) continue;
                if (!filters.isEmpty() && !filters.contains(s(d, "type"))) continue;
                if (!groups.isEmpty() && groups.stream().noneMatch(g -> inGroup("deviceGroups", g, "devices", id))) continue;
                Map<String, Object> row = trafficRow(s(d, "Name"), id, s(d, "IP"), s(d, "Name"), interfacesOf(id), tf);
                row.put("rImg", s(d, "rImg"));
                row.put("type", s(d, "type"));
                row.put("PktCount", String.valueOf(n(d, "PktCount")));
                row.put("wlcStatus", s(d, "wlcStatus"));
                row.put("probeName", s(d, "probeName"));
                out.add(row);
            }
            return obj("DevList", out);
        }
        if (cat.equals("IPGroups") || cat.equals("InterfaceGroups")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : rows(cat.equals("IPGroups") ? "ipGroups" : "interfaceGroups")) {
                out.add(trafficRow(s(g, "actualTitle"), s(g, "key"), "", s(g, "actualTitle"), resolve(s(g, "key")), tf));
            }
            return obj("traffic", out);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : rows("interfaces")) {
            String id = s(i, "ID"), dev = s(i, "device");
            if (!r.p("deviceID").isEmpty() && !r.p("deviceID").equals(dev) && !r.p("deviceID").equals(id)) continue;
            if (!groupKey.isEmpty() && resolve(groupKey).stream().noneMatch(x -> s(x, "ID").equals(id))) continue;
            if (!filters.isEmpty() && !filters.contains(s(i, "iType"))) continue;
            if (!groups.isEmpty() && groups.stream().noneMatch(g -> resolve(g).stream().anyMatch(x -> s(x, "ID").equals(id)))) continue;
            Map<String, Object> d = row("devices", "ID", dev);
            out.add(trafficRow(s(i, "Name"), id, s(d, "IP"), s(d, "Name"), Arrays.asList(i), tf));
        }
        return obj("data", out);
    }

    private boolean inGroup(String table, String key, String members, String id) {
        Map<String, Object> g = row(table, "key", key);
        return g != null && list(g, members).stream().anyMatch(m -> String.valueOf(m).equals(id));
    }

    private List<Object> groupRows(String table, String members) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : rows(table)) {
            out.add(obj("actualTitle", s(g, "actualTitle"), "key", s(g, "key"), "Name", s(g, "actualTitle"),
                    "count", list(g, members).size(), "IntfCount", String.valueOf(resolve(s(g, "key")).size())));
        }
        return out;
    }

    private Object listInventoryFilters(MonitoringServer.Request r) {
        String cat = r.p("category");
        Set<String> kinds = new LinkedHashSet<>();
        for (Map<String, Object> m : rows(isDevices(cat) ? "devices" : "interfaces")) kinds.add(s(m, isDevices(cat) ? "type" : "iType"));
        List<Object> main = new ArrayList<>();
        for (String k : kinds) main.add(obj("actualTitle", k, "key", k));
        if (isDevices(cat)) return obj("mainFilters", obj("value", main), "group", obj("value", groupRows("deviceGroups", "devices")));
        return obj("mainFilters", obj("value", main), "Filters", Arrays.asList(obj("value", groupRows("ipGroups", "interfaces"))),
                "group", obj("value", groupRows("interfaceGroups", "interfaces")));
    }

    /** The groups of a kind, each with its members' traffic in the period. */
    private Object listGroups(MonitoringServer.Request r) {
        String cat = r.p("category");
        List<Object> groups = cat.equals("IPGroups") ? groupRows("ipGroups", "interfaces")
                : cat.equals("InterfaceGroups") ? groupRows("interfaceGroups", "interfaces") : groupRows("deviceGroups", "devices");
        for (Object o : groups) {
            Map<String, Object> g = AlarmApi.cast(o);
            g.putAll(trafficRow(s(g, "Name"), s(g, "key"), "", s(g, "Name"), resolve(s(g, "key")), r.p("timeFrame")));
        }
        return obj("group", obj("value", groups));
    }

    private Object snapshot(MonitoringServer.Request r) {
        String id = r.p("deviceID");
        if (resolve(id).isEmpty() && row("devices", "ID", id) == null) return error(5000, "No flow data for " + id);
        String kind = row("devices", "ID", id) != null ? "routers" : "interface";
        List<Object> l = new ArrayList<>();
        l.add(obj("name", "opm.device.traffic", "apiurl", "/api/json/v2/nfadevice/getTrafficReport", "parameter", "deviceID=" + id));
        l.add(obj("name", "opm." + kind + ".application", "apiurl", "/api/json/nfadevice/getApplications", "parameter", "deviceID=" + id, "parameters", new ArrayList<>()));
        l.add(obj("name", "opm." + kind + ".topsource", "apiurl", "/api/json/nfadevice/getTopNReport", "parameter", "report=source", "parameters", new ArrayList<>()));
        l.add(obj("name", "opm." + kind + ".topdest", "apiurl", "/api/json/nfadevice/getTopNReport", "parameter", "report=destination", "parameters", new ArrayList<>()));
        l.add(obj("name", "opm." + kind + ".topqos", "apiurl", "/api/json/nfadevice/getTopNReport", "parameter", "report=dscp", "parameters", new ArrayList<>()));
        if (kind.equals("routers")) {
            l.add(obj("name", "opm.device.interface.traffic", "apiurl", "/api/json/nfadevice/listInterfaces", "parameter", "deviceID=" + id));
        }
        return obj("snapDetails", obj("snapList", l));
    }

    private Object summary(MonitoringServer.Request r) {
        String id = r.p("deviceID"), tf = r.p("timeFrame");
        List<Map<String, Object>> ifaces = resolve(id);
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + id);
        Map<String, Object> first = ifaces.get(0), dev = row("devices", "ID", s(first, "device"));
        String sp = mbps(speed(ifaces));
        Map<String, Object> t = trafficRow(nameOf(id), id, s(dev, "IP"), s(dev, "Name"), ifaces, tf);
        t.put("speed", sp);
        return obj("iSpeed", sp, "0Speed", sp, "iType", s(first, "iType"), "samplingRate", s(first, "samplingRate"),
                "isNBAR", s(first, "isNBAR"), "rDispName", s(dev, "Name"), "traffic", Arrays.asList(t));
    }

    /** Table reports (v1): applications or protocols (topApp/topProt) and top sources, destinations, QoS classes. */
    private Object trafficReport(MonitoringServer.Request r) {
        List<Map<String, Object>> ifaces = resolve(r.p("deviceID"));
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + r.p("deviceID"));
        String type = r.p("reportType"), tf = r.p("timeFrame");
        boolean dns = "true".equalsIgnoreCase(r.p("graphType"));
        String table = type.equals("topProt") ? "protocols" : type.equalsIgnoreCase("source") ? "sources"
                : type.equalsIgnoreCase("destination") ? "destinations" : type.equalsIgnoreCase("dscp") ? "dscp" : "applications";
        return obj("result", shares(table, ifaces, "BOTH", tf, dns));
    }

    /** Traffic graphs (v2 and WLC): a device's total as devTraffic, an interface's IN and OUT as GraphData. */
    private Object trafficGraph(MonitoringServer.Request r) {
        String id = r.p("deviceID"), tf = r.p("timeFrame"), type = r.p("reportType");
        List<Map<String, Object>> ifaces = resolve(id);
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + id);
        String unit = unit(type);
        if (row("devices", "ID", id) != null) {
            String d = dir(type);
            double[] v = rates(ifaces, d, tf);
            double max = 0;
            for (double x : v) max = Math.max(max, x);
            return obj("devTraffic", Arrays.asList(series(d, ifaces, d, 1, unit, tf)), "YAxis", unit,
                    "max", mbps(max), "avgSpeed", mbps(avg(v)), "volume", bytes(volume(ifaces, d, tf)));
        }
        return obj("GraphData", Arrays.asList(series("IN", ifaces, "IN", 1, unit, tf), series("OUT", ifaces, "OUT", 1, unit, tf)), "yAxis", unit);
    }

    private Object alarmGraph(MonitoringServer.Request r) {
        Map<String, Object> a = row("alerts", "eventID", r.p("eventID"));
        if (a == null) return error(5000, "No flow alarm " + r.p("eventID"));
        List<Map<String, Object>> ifaces = resolve(s(a, "interface"));
        String unit = unit(r.p("reportType"));
        return obj("dataset", Arrays.asList(series("IN", ifaces, "IN", 1, unit, "hourly"), series("OUT", ifaces, "OUT", 1, unit, "hourly")),
                "yAxis", unit, "message", s(a, "message"));
    }

    /** The period a list covers, which the global search reads beside its rows. */
    private static Map<String, Object> period(Map<String, Object> answer, String timeFrame) {
        long end = System.currentTimeMillis();
        answer.put("startTime", end - minutes(timeFrame) * 60000L);
        answer.put("endTime", end);
        return answer;
    }

    /** Every IP group with its traffic (the global search's list; the app filters it by name). */
    private Object listIPGroups(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : rows("ipGroups")) {
            List<Map<String, Object>> ifaces = resolve(s(g, "key"));
            Map<String, Object> row = trafficRow(s(g, "actualTitle"), s(g, "key"), "", "", ifaces, r.p("timeFrame"));
            row.remove("rName");
            row.put("speed", mbps(speed(ifaces)));
            out.add(row);
        }
        return period(obj("traffic", out), r.p("timeFrame"));
    }

    private Object listInterfaces(MonitoringServer.Request r) {
        String id = r.p("deviceID"), tf = r.p("timeFrame"), unit = unit(r.p("reportType"));
        if (id.isEmpty()) {
            // no device: every flow interface (the global search's list; the app filters it by name and device),
            // Trouble where it has flow alarms
            Map<String, Object> all = AlarmApi.cast(listInventory(r));
            for (Object o : list(all, "data")) {
                Map<String, Object> row = AlarmApi.cast(o);
                row.put("statuscode", "0".equals(s(row, "alert")) ? "5" : "2");
            }
            return period(all, tf);
        }
        String d = r.p("direction").isEmpty() ? "IN" : dir(r.p("direction"));
        List<Map<String, Object>> ifaces = resolve(id);
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + id);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> i : ifaces) {
            String dev = s(row("devices", "ID", s(i, "device")), "Name");
            l.add(series(s(i, "Name") + " [" + dev + "]", Arrays.asList(i), d, 1, unit, tf));
        }
        return obj("dataset", l, "yaxis", unit);
    }

    /** The application asked for: layer-7 ones by id, others by name (the app sends the name when isLayer7 is false). */
    private Map<String, Object> app(MonitoringServer.Request r) {
        return row("applications", "false".equals(r.p("isLayer7")) ? "AppName" : "AppID", r.p("appID"));
    }

    private Object applicationTraffic(MonitoringServer.Request r) {
        Map<String, Object> app = app(r);
        if (app == null) return error(5000, "No application " + r.p("appID"));
        String d = dir(r.p("reportType"));
        double share = ((Number) app.get("share")).doubleValue();
        return obj("GraphData", Arrays.asList(series(s(app, "AppName"), rows("interfaces"), d, share, "Mbps", r.p("timeFrame"))), "yAxis", "Mbps");
    }

    private Object interfaceApplications(MonitoringServer.Request r) {
        List<Map<String, Object>> ifaces = resolve(r.p("deviceID"));
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + r.p("deviceID"));
        String d = dir(r.p("reportType")), tf = r.p("timeFrame");
        List<Object> graph = new ArrayList<>();
        for (Map<String, Object> app : rows("applications")) {
            graph.add(series(s(app, "AppName"), ifaces, d, ((Number) app.get("share")).doubleValue(), "Mbps", tf));
        }
        return obj("GraphData", graph, "yAxis", "Mbps", "result", shares("applications", ifaces, d, tf, false));
    }

    private Object applicationInterfaces(MonitoringServer.Request r) {
        Map<String, Object> app = app(r);
        if (app == null) return error(5000, "No application " + r.p("appID"));
        String d = dir(r.p("reportType"));
        double share = ((Number) app.get("share")).doubleValue();
        List<Object> graph = new ArrayList<>();
        for (Map<String, Object> i : rows("interfaces")) {
            String dev = s(row("devices", "ID", s(i, "device")), "Name");
            Map<String, Object> sr = series(s(i, "Name") + " [" + dev + "]", Arrays.asList(i), d, share, "Mbps", r.p("timeFrame"));
            sr.put("id", s(i, "ID"));
            graph.add(sr);
        }
        return obj("GraphData", graph, "yAxis", "Mbps");
    }

    private Object topN(MonitoringServer.Request r) {
        List<Map<String, Object>> ifaces = resolve(r.p("interfaceID"));
        if (ifaces.isEmpty()) return error(5000, "No flow data for " + r.p("interfaceID"));
        String rep = r.p("report");
        String table = rep.equals("destination") ? "destinations" : rep.equals("dscp") ? "dscp" : "sources";
        String g = r.p("graphType");
        String d = g.equalsIgnoreCase("OUT") ? "OUT" : g.equalsIgnoreCase("IN") ? "IN" : "BOTH";
        return obj("result", shares(table, ifaces, d, r.p("timeFrame"), "true".equalsIgnoreCase(g)));
    }
}
