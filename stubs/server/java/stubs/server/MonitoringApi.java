/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's inventory views that DeviceApi lacks: the monitoring tile counts and their filter
 * counts, the inventory list of each type (devices, interfaces, subnets, business views, URL
 * monitors, groups, down devices) with search, filter and paging, the device summary, group info,
 * alerts and members, URL monitor and interface details, performance graphs, availability, trace
 * route, workflows, adding a device and a WLAN controller's SSIDs and clients. Answers are
 * computed from data/devices.json, interfaces.json, groups.json, alarms.json and
 * data/monitoring.json; added devices and workflow runs are kept in memory.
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MonitoringApi {
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    private final MonitoringServer srv;
    private final Map<String, Object> data;

    private MonitoringApi(MonitoringServer srv, Map<String, Object> data) {
        this.srv = srv;
        this.data = data;
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        MonitoringApi m = new MonitoringApi(srv, AlarmApi.cast(Json.parse(new String(
                Files.readAllBytes(dataDir.resolve("monitoring.json")), StandardCharsets.UTF_8))));
        srv.route("/api/json/device/getInventoryCount", m::counts);
        srv.route("/api/json/device/listInventory", m::inventory);
        srv.route("/api/json/device/getDeviceSummary", m::summary);
        srv.route("/api/json/admin/getLogicalGroupInfo", m::groupInfo);
        srv.route("/api/json/admin/getLogicalGroupAlerts", m::groupAlerts);
        srv.route("/api/json/admin/listLogicalGroupMembers", m::groupMembers);
        srv.route("/api/json/device/getInterfaceSummary", m::interfaceSummary);
        srv.route("/api/json/urlmonitor/getUrlMonitorDetails", m::urlDetails);
        srv.route("/api/json/v2/device/getGraphData", m::graph);
        srv.route("/api/json/device/getAvailabilityGraphData", m::availability);
        srv.route("/api/json/device/getTraceResponse", m::trace);
        // The device page pings by "name" and reads {"response": {"details"}}; the Ping tool's form stays with ToolsApi.
        MonitoringServer.Handler tool = srv.routes.get("/api/json/device/getPingResponse");
        srv.route("/api/json/device/getPingResponse", r -> r.p("name").isEmpty() && tool != null ? tool.handle(r) : m.ping(r));
        srv.route("/api/json/workflow/listDeviceWorkflows", m::workflows);
        srv.route("/api/json/workflow/executeWorkflow", m::runWorkflow);
        srv.route("/api/json/discovery/addDevice", m::addDevice);
        srv.route("/api/json/admin/GetOpManagerSettings", r -> obj("systemSettings",
                obj("addDeviceToNCM", String.valueOf(b(m.data, "ncmEnabled")), "addDeviceToIPAM", String.valueOf(b(m.data, "ipamEnabled")))));
        srv.route("/api/json/wlc/getSSIDClientDetails", m::wlanClients);
        srv.route("/api/json/wlc/getSSIDDetails", m::ssids);
        srv.route("/api/json/wlc/getSSIDClients", m::ssidClients);
    }

    // ---- shared pieces ----

    private List<Map<String, Object>> rows(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data, key)) out.add(AlarmApi.cast(o));
        return out;
    }

    private Map<String, Object> device(String name) {
        return srv.find("devices", "deviceName", name);
    }

    private long status(Map<String, Object> d) {
        return DeviceApi.status(srv, d);
    }

    private static String label(long status) {
        return status == 7 ? "UnManaged" : AlarmApi.SEVERITY[(int) status];
    }

    /** The /24 network of an address, e.g. 10.10.0.0. */
    private static String subnet(String ip) {
        int dot = ip.lastIndexOf('.');
        return dot < 0 ? ip : ip.substring(0, dot) + ".0";
    }

    /** The filter the app appends to a query (severity, category, type, vendor, groupName): all must hold. */
    private boolean filtered(Map<String, Object> d, MonitoringServer.Request r) {
        String sev = r.p("severity");
        if (!sev.isEmpty() && !AlarmApi.split(sev).contains(String.valueOf(status(d)))) return false;
        if (!r.p("category").isEmpty() && !AlarmApi.split(r.p("category")).contains(s(d, "category"))) return false;
        List<String> types = typeFilter(r);
        if (!types.isEmpty() && !types.contains(s(d, "type"))) return false;
        if (!r.p("vendor").isEmpty() && !AlarmApi.split(r.p("vendor")).contains(s(d, "vendor"))) return false;
        if (!r.p("groupName").isEmpty()) {
            Map<String, Object> g = srv.find("groups", "groupName", r.p("groupName"));
            if (g == null || !list(g, "members").contains(s(d, "deviceName"))) return false;
        }
        return true;
    }

    private List<Map<String, Object>> matchingDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) {
            if (!filtered(d, r)) continue;
            if (!contains(s(d, "displayName") + " " + s(d, "deviceName") + " " + s(d, "ipAddress"), r.p("searchText"))) continue;
            out.add(d);
        }
        return out;
    }

    private Map<String, Object> deviceRow(Map<String, Object> d) {
        long st = status(d);
        long ifCount = 0;
        for (Map<String, Object> i : srv.table("interfaces")) if (s(i, "deviceName").equals(s(d, "deviceName"))) ifCount++;
        Map<String, Object> probe = srv.find("probes", "probeID", s(d, "probeID"));
        return obj("deviceName", s(d, "deviceName"), "name", s(d, "deviceName"), "displayName", s(d, "displayName"),
                "ipaddress", s(d, "ipAddress"), "ipAddress", s(d, "ipAddress"), "type", s(d, "type"), "category", s(d, "category"),
                "vendorName", s(d, "vendor"), "statusNum", st, "status", label(st), "statusStr", label(st),
                "isManaged", String.valueOf(b(d, "managed")), "interfaceCount", String.valueOf(ifCount),
                "probeDisplayName", s(probe, "probeDisplayName"));
    }

    private long ifStatus(Map<String, Object> i) {
        if (!b(i, "managed")) return 7;
        Map<String, Object> d = device(s(i, "deviceName"));
        return d != null && DeviceApi.isDown(srv, d) ? 1 : 5;
    }

    private Map<String, Object> interfaceRow(Map<String, Object> i) {
        long st = ifStatus(i);
        Map<String, Object> parent = device(s(i, "deviceName"));
        return obj("name", s(i, "name"), "interfaceName", s(i, "name"), "displayName", parent == null ? s(i, "deviceName") : s(parent, "displayName"),
                "interfaceDisplayName", s(i, "displayName"), "deviceName", s(i, "deviceName"), "ifIndex", s(i, "ifIndex"),
                "type", s(i, "ifType"), "statusNum", st, "status", label(st), "statusStr", label(st),
                "inSpeed", s(i, "inSpeed"), "outSpeed", s(i, "outSpeed"), "isManaged", String.valueOf(b(i, "managed")),
                "adminStatus", b(i, "managed") ? "Up" : "Down", "operStatus", st == 1 ? "Down" : "Up");
    }

    private static void count(Map<String, Object> into, String key) {
        if (key.isEmpty()) return;
        into.put(key, (into.get(key) == null ? 0L : (Long) into.get(key)) + 1);
    }

    /** Counts a device or interface under key by its status; labelled() gives the filter popup's {key: [{"Label", "Status", "Count"}]}. */
    private static void count(Map<String, Map<Long, Long>> into, String key, long status) {
        if (!key.isEmpty()) into.computeIfAbsent(key, k -> new TreeMap<>()).merge(status, 1L, Long::sum);
    }

    private static Map<String, Object> labelled(Map<String, Map<Long, Long>> counts) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Long, Long>> e : counts.entrySet()) {
            List<Object> byStatus = new ArrayList<>();
            for (Map.Entry<Long, Long> c : e.getValue().entrySet()) byStatus.add(obj("Label", label(c.getKey()), "Status", c.getKey(), "Count", c.getValue()));
            out.put(e.getKey(), byStatus);
        }
        return out;
    }

    // ---- tiles and filter counts ----

    /** subTab=Counter: the tile counts; subTab=interfaces: interface counts; else device counts by severity, and by category, type, vendor, group each split by severity. */
    private Object counts(MonitoringServer.Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("allDevices", srv.table("devices").size());
        out.put("allInterfaces", srv.table("interfaces").size());
        out.put("allSubnets", subnets(new MonitoringServer.Request(r.path)).size());
        out.put("allBusinessViews", list(data, "businessViews").size());
        out.put("allUrls", list(data, "urls").size());
        out.put("allLogicalGroups", srv.table("groups").size());
        Map<String, Object> bySeverity = new LinkedHashMap<>();
        Map<String, Map<Long, Long>> byCategory = new LinkedHashMap<>();
        Map<String, Map<Long, Long>> byType = new LinkedHashMap<>();
        Map<String, Map<Long, Long>> byVendor = new LinkedHashMap<>();
        Map<String, Map<Long, Long>> byGroup = new LinkedHashMap<>();
        if (r.p("subTab").equalsIgnoreCase("interfaces")) {
            for (Map<String, Object> i : srv.table("interfaces")) {
                count(bySeverity, label(ifStatus(i)));
                count(byType, s(i, "ifType"), ifStatus(i));
            }
        } else {
            for (Map<String, Object> d : matchingDevices(r)) {
                long st = status(d);
                count(bySeverity, label(st));
                count(byCategory, s(d, "category"), st);
                count(byType, s(d, "type"), st);
                count(byVendor, s(d, "vendor"), st);
                for (Map<String, Object> g : srv.table("groups")) if (list(g, "members").contains(s(d, "deviceName"))) count(byGroup, s(g, "groupName"), st);
            }
        }
        out.put("bySeverity", bySeverity);
        out.put("byCategory", labelled(byCategory));
        out.put("byType", labelled(byType));
        out.put("byVendor", labelled(byVendor));
        out.put("byGroup", labelled(byGroup));
        return out;
    }

    // ---- inventory lists ----

    private static final List<String> TABS = Arrays.asList("devices", "interfaces", "subnets", "business view", "urls", "groups", "down", "down devices");

    /**
     * The app sends the tab title as "type" and may append a "&type=" filter (device or interface
     * types), which then replaces the title: a value that is no tab title is that filter.
     */
    private static List<String> typeFilter(MonitoringServer.Request r) {
        return TABS.contains(r.p("type").toLowerCase()) ? new ArrayList<>() : AlarmApi.split(r.p("type"));
    }

    private boolean interfaceTypes(List<String> types) {
        for (Map<String, Object> i : srv.table("interfaces")) if (types.contains(s(i, "ifType"))) return true;
        return false;
    }

    /** type = the tab title the app shows (Devices, Interfaces, Subnets, Business view, URLs, Groups, Down). */
    private Object inventory(MonitoringServer.Request r) {
        String type = r.p("type").toLowerCase();
        List<String> types = typeFilter(r);
        if (!types.isEmpty() && interfaceTypes(types)) type = "interfaces";
        if (!r.p("bviewName").isEmpty()) return paged(devicesOf(r.p("bviewName"), r), r);
        if (type.startsWith("interface")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : srv.table("interfaces")) {
                if (!contains(s(i, "displayName") + " " + s(i, "name") + " " + s(i, "deviceName"), r.p("searchText"))) continue;
                if (!r.p("severity").isEmpty() && !AlarmApi.split(r.p("severity")).contains(String.valueOf(ifStatus(i)))) continue;
                if (!types.isEmpty() && !types.contains(s(i, "ifType"))) continue;
                out.add(interfaceRow(i));
            }
            return paged(out, r);
        }
        if (type.startsWith("subnet")) return subnets(r);
        if (type.startsWith("business")) {
            List<Object> views = new ArrayList<>();
            for (Map<String, Object> v : rows("businessViews")) {
                if (!contains(s(v, "displayName"), r.p("searchText"))) continue;
                long worst = 5;
                for (Object m : list(v, "members")) {
                    Map<String, Object> d = device(String.valueOf(m));
                    if (d != null) worst = Math.min(worst, status(d));
                }
                views.add(obj("name", s(v, "name"), "displayName", s(v, "displayName"), "status", worst, "statusNum", worst,
                        "device_Count", String.valueOf(list(v, "members").size())));
            }
            return obj("BusinessView", obj("Details", views));
        }
        if (type.startsWith("url")) {
            List<Object> urls = new ArrayList<>();
            for (Map<String, Object> u : rows("urls")) {
                if (contains(s(u, "urlName") + " " + s(u, "url"), r.p("searchText"))) urls.add(urlRow(u));
            }
            return obj("URL", urls);
        }
        if (type.startsWith("group")) {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : srv.table("groups")) {
                if (!contains(s(g, "groupDisplayName"), r.p("searchText"))) continue;
                groups.add(obj("groupName", s(g, "groupName"), "groupDisplayName", s(g, "groupDisplayName"), "groupType", s(g, "groupType"),
                        "count", String.valueOf(list(g, "members").size()), "device_Count", String.valueOf(list(g, "members").size())));
            }
            return obj("groups", groups);
        }
        if (type.startsWith("down")) {
            List<Object> down = new ArrayList<>();
            for (Map<String, Object> d : matchingDevices(r)) {
                if (DeviceApi.isDown(srv, d)) down.add(obj("name", s(d, "deviceName"), "deviceName", s(d, "deviceName"),
                        "displayName", s(d, "displayName"), "ipAddress", s(d, "ipAddress"), "category", s(d, "category"), "type", s(d, "type")));
            }
            if (down.isEmpty()) return obj("DownDevices", obj("message", obj("message", "No devices are down.")));
            return obj("DownDevices", obj("Details", down));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : matchingDevices(r)) out.add(deviceRow(d));
        return paged(out, r);
    }

    private List<Map<String, Object>> devicesOf(String view, MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : rows("businessViews")) {
            if (!s(v, "name").equalsIgnoreCase(view)) continue;
            for (Object m : list(v, "members")) {
                Map<String, Object> d = device(String.valueOf(m));
                if (d != null && contains(s(d, "displayName") + " " + s(d, "deviceName"), r.p("searchText"))) out.add(deviceRow(d));
            }
        }
        return out;
    }

    /** {"rows": one page, "page", "total": pages, "records"}; rows per page from "rows" (the app asks 50). */
    private static Object paged(List<Map<String, Object>> all, MonitoringServer.Request r) {
        int per = r.p("rows").isEmpty() ? Math.max(1, all.size()) : Math.max(1, Integer.parseInt(r.p("rows")));
        int page = r.p("page").isEmpty() || r.p("page").equals("0") ? 1 : Integer.parseInt(r.p("page"));
        MonitoringServer.Request one = new MonitoringServer.Request(r.path);
        one.params.put("rows", String.valueOf(per));
        one.params.put("page", String.valueOf(page));
        return obj("page", page, "total", Math.max(1, (all.size() + per - 1) / per), "records", all.size(),
                "rows", MonitoringServer.page(all, one));
    }

    /** One entry per /24 of the devices: {"10.10.0.0": {"displayName", "data": [{"Label": status, "Status": devices}]}}. */
    private Map<String, Object> subnets(MonitoringServer.Request r) {
        Map<String, Map<String, Long>> bySubnet = new LinkedHashMap<>();
        for (Map<String, Object> d : srv.table("devices")) {
            String sn = subnet(s(d, "ipAddress"));
            if (!contains(sn, r.p("searchText"))) continue;
            bySubnet.computeIfAbsent(sn, k -> new LinkedHashMap<>()).merge(String.valueOf(status(d)), 1L, Long::sum);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Long>> e : bySubnet.entrySet()) {
            List<Object> counts = new ArrayList<>();
            for (Map.Entry<String, Long> c : e.getValue().entrySet()) counts.add(obj("Label", c.getKey(), "Status", c.getValue()));
            out.put(e.getKey(), obj("displayName", e.getKey() + "/24", "data", counts));
        }
        return out;
    }

    private Map<String, Object> urlRow(Map<String, Object> u) {
        List<Object> samples = list(u, "responseTimes");
        boolean up = !b(u, "down");
        long st = !b(u, "managed") && u.containsKey("managed") ? 7 : up ? 5 : 1;
        return obj("urlName", s(u, "urlName"), "name", s(u, "urlName"), "DISPLAYNAME", s(u, "urlName"), "displayName", s(u, "urlName"),
                "url", s(u, "url"), "URL", s(u, "url"), "status", label(st), "statusNum", st, "Status", st,
                "RESPONSETIME", !up || samples.isEmpty() ? "0" : String.valueOf(samples.get(samples.size() - 1)),
                "availPercentage", up ? 100.0 : 0.0, "pollInterval", s(u, "pollInterval"));
    }

    // ---- details ----

    /** Device summary, also the "dials" of the device page: response time, availability, packet loss and a dial per monitor. */
    private Object summary(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        long st = status(d);
        Map<String, Object> probe = srv.find("probes", "probeID", s(d, "probeID"));
        List<Object> dials = new ArrayList<>();
        boolean down = DeviceApi.isDown(srv, d);
        for (Object o : list(d, "monitors")) {
            Map<String, Object> m = AlarmApi.cast(o);
            List<Object> samples = list(m, "samples");
            if (samples.isEmpty()) continue;
            dials.add(obj("dialType", "dial", "displayName", s(m, "displayName"),
                    "value", String.valueOf(samples.get((int) (n(m, "polls") % samples.size()))), "unit", s(m, "units")));
        }
        Map<String, Object> out = obj("deviceName", s(d, "deviceName"), "displayName", s(d, "displayName"), "ipAddress", s(d, "ipAddress"),
                "status", label(st), "statusNum", String.valueOf(st), "category", s(d, "category"), "type", s(d, "type"),
                "vendorName", s(d, "vendor"), "ram", s(d, "ram"), "hardDisk", s(d, "hardDisk"), "description", s(d, "description"),
                "managed", String.valueOf(b(d, "managed")), "probeDisplayName", s(probe, "probeDisplayName"),
                "responseTime", down ? "NA" : n(d, "responseTime") + " ms", "packetLoss", down ? "100" : "0",
                "availdata", obj("Up", n(d, "availability"), "Down", 100 - n(d, "availability")), "dials", dials);
        if (!list(d, "ssids").isEmpty()) {
            out.put("isOPMWLC", true);
            out.put("snapDetails", wlcSnapshot());
        }
        return out;
    }

    /** A WLAN controller's snapshot: its tabs (summary, interfaces, SSIDs, clients) and the request and columns of each. */
    private static Object wlcSnapshot() {
        List<Object> tabs = new ArrayList<>();
        String[] names = {"webclient.snapshot.testlinks.summary", "webclient.devices.details.intf", "webclient.snapshot.name.SSID", "webclient.devices.details.wlc.clients"};
        for (int i = 0; i < names.length; i++) tabs.add(obj("tabid", "wlc" + i, "name", names[i]));
        return obj("snapshotName", "WLC_OPM", "tabs", obj("tabs", tabs), "snapList", Arrays.asList(
                obj("snapid", "wlc2", "name", "SSID", "desc", names[2], "apiurl", "/client/api/json/wlc/getSSIDDetails",
                        "snapshotData", obj("colModelList", Arrays.asList(obj("name", "ssidName"), obj("name", "security"), obj("name", "ClientCount"), obj("name", "status")),
                                "colNamesList", Arrays.asList("SSID", "Security", "Clients", "Status"))),
                obj("snapid", "wlc3", "name", "Clients", "desc", names[3], "apiurl", "/client/api/json/wlc/getSSIDClients")));
    }

    /** The clients of a controller's SSID. */
    private static List<Map<String, Object>> clientsOf(Map<String, Object> d, String ssid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(d, "wlanClients")) {
            Map<String, Object> c = AlarmApi.cast(o);
            if (s(c, "ssid").equalsIgnoreCase(ssid)) out.add(c);
        }
        return out;
    }

    /** The SSIDs of a controller with their client counts. */
    private Object ssids(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("deviceName"));
        if (d == null) return error(5001, "Device " + r.p("deviceName") + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Object o : list(d, "ssids")) {
            Map<String, Object> x = AlarmApi.cast(o);
            out.add(obj("ssidName", s(x, "ssidName"), "security", s(x, "security"),
                    "ClientCount", String.valueOf(clientsOf(d, s(x, "ssidName")).size()), "status", s(x, "status")));
        }
        return out;
    }

    /** The clients tab: one row per SSID, named by the SSID, with its client count. */
    private Object ssidClients(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("deviceName"));
        if (d == null) return error(5001, "Device " + r.p("deviceName") + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Object o : list(d, "ssids")) {
            String ssid = s(AlarmApi.cast(o), "ssidName");
            out.add(obj("displayName", ssid, "ClientCount", String.valueOf(clientsOf(d, ssid).size())));
        }
        return out;
    }

    private Map<String, Object> group(MonitoringServer.Request r) {
        return srv.find("groups", "groupName", r.p("groupName"));
    }

    private List<Map<String, Object>> groupAlarms(Map<String, Object> g) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : srv.table("alarms")) {
            if (AlarmApi.active(a) && list(g, "members").contains(s(a, "deviceName"))) out.add(a);
        }
        return out;
    }

    /** Group summary plus a stacked availability chart (Up/Down per hour over the last 6 hours). */
    private Object groupInfo(MonitoringServer.Request r) {
        Map<String, Object> g = group(r);
        if (g == null) return error(5001, "Group " + r.p("groupName") + " does not exist.");
        long down = 0;
        long worst = 5;
        for (Object m : list(g, "members")) {
            Map<String, Object> d = device(String.valueOf(m));
            if (d == null) continue;
            if (DeviceApi.isDown(srv, d)) down++;
            worst = Math.min(worst, status(d));
        }
        int members = list(g, "members").size();
        double upPct = members == 0 ? 100 : 100.0 * (members - down) / members;
        long now = System.currentTimeMillis();
        List<Object> up = new ArrayList<>();
        List<Object> dn = new ArrayList<>();
        for (int h = 5; h >= 0; h--) {
            long t = now - h * 60 * MINUTE;
            up.add(Arrays.asList(t, h == 0 ? upPct : 100.0));
            dn.add(Arrays.asList(t, h == 0 ? 100 - upPct : 0.0));
        }
        return obj("GroupDetails", obj("groupName", s(g, "groupName"), "groupDisplayName", s(g, "groupDisplayName"),
                        "groupType", s(g, "groupType"), "description", s(g, "description").isEmpty() ? s(g, "displayGroupType") : s(g, "description"),
                        "count", String.valueOf(members), "statusChangeCount", String.valueOf(down),
                        "alertCount", String.valueOf(groupAlarms(g).size()), "statusLabel", label(worst)),
                "DashBoardDetails", obj("Distribution", obj("data", obj("chartData",
                        Arrays.asList(obj("name", "Up", "data", up), obj("name", "Down", "data", dn))))));
    }

    private Object groupAlerts(MonitoringServer.Request r) {
        Map<String, Object> g = group(r);
        if (g == null) return error(5001, "Group " + r.p("groupName") + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : groupAlarms(g)) {
            Map<String, Object> d = device(s(a, "deviceName"));
            out.add(obj("alarmId", s(a, "alarmId"), "entity", s(a, "entity"), "displayName", s(d, "displayName"),
                    "deviceName", s(a, "deviceName"), "message", s(a, "message"), "severity", s(a, "severity"),
                    "status", AlarmApi.SEVERITY[(int) n(a, "severity")], "statusNum", s(a, "severity"), "category", s(a, "category"),
                    "modTime", AlarmApi.time(n(a, "modTime"))));
        }
        return out;
    }

    private Object groupMembers(MonitoringServer.Request r) {
        Map<String, Object> g = group(r);
        if (g == null) return error(5001, "Group " + r.p("groupName") + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Object m : list(g, "members")) {
            Map<String, Object> d = device(String.valueOf(m));
            if (d != null) {
                Map<String, Object> row = deviceRow(d);
                row.put("groupType", "Device");
                row.put("displayname", s(d, "displayName"));
                out.add(row);
                continue;
            }
            Map<String, Object> i = srv.find("interfaces", "name", String.valueOf(m));
            if (i != null) {
                Map<String, Object> row = interfaceRow(i);
                row.put("groupType", "Interface");
                row.put("displayname", s(i, "displayName"));
                out.add(row);
            }
        }
        return out;
    }

    private Object interfaceSummary(MonitoringServer.Request r) {
        Map<String, Object> i = srv.find("interfaces", "name", r.p("interfaceName"));
        if (i == null) return error(5001, "Interface " + r.p("interfaceName") + " does not exist.");
        long st = ifStatus(i);
        Map<String, Object> d = device(s(i, "deviceName"));
        boolean up = st != 1;
        return obj("name", s(i, "name"), "displayName", s(d, "displayName"), "interfaceDisplayName", s(i, "displayName"),
                "ifName", s(i, "displayName").replaceFirst("^\\S+ ", ""), "ifAlias", s(i, "alias"),
                "desc", s(i, "ifType"), "typeIdDescr", s(i, "ifType"), "instance", s(i, "ifIndex"), "status", String.valueOf(st),
                "adminState", b(i, "managed") ? "Up" : "Down", "operState", up ? "Up" : "Down", "intfmanaged", String.valueOf(b(i, "managed")),
                "IntfIpaddress", s(d, "ipAddress"), "ifPhysAddr", s(i, "macAddress"), "rxUtil", up ? s(i, "rxUtil") : "0",
                "txUtil", up ? s(i, "txUtil") : "0", "trafficCounter", "64 Bit", "availability", obj("Up", up ? 100 : 0, "Down", up ? 0 : 100));
    }

    private Object urlDetails(MonitoringServer.Request r) {
        for (Map<String, Object> u : rows("urls")) {
            if (!s(u, "urlName").equalsIgnoreCase(r.p("name"))) continue;
            Map<String, Object> row = urlRow(u);
            boolean up = !b(u, "down");
            long now = System.currentTimeMillis();
            long every = Math.max(1, n(u, "pollInterval")) * MINUTE;
            return obj("details", obj("urlName", s(u, "urlName"), "displayName", s(u, "urlName"), "smartUrl", s(u, "url"),
                    "stringstatus", row.get("status"), "status", String.valueOf(row.get("statusNum")), "matchContent", s(u, "matchContent"),
                    "lastPolled", AlarmApi.time(now - now % every), "nextPoll", AlarmApi.time(now - now % every + every),
                    "responseTime", row.get("RESPONSETIME"), "AvailabilityImagePath", obj("Up", up ? 100 : 0, "Down", up ? 0 : 100)));
        }
        return error(5001, "URL monitor " + r.p("name") + " does not exist.");
    }

    // ---- graphs ----

    /** The monitor's samples, newest last and repeated over the period asked (Today when none): a point per poll interval
     *  within a day, per hour within a week, per day beyond; with min/max/avg/95th. */
    private Object graph(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        for (Object o : list(d, "monitors")) {
            Map<String, Object> m = AlarmApi.cast(o);
            if (!s(m, "policyName").equals(r.p("policyName")) && !s(m, "name").equals(r.p("index"))) continue;
            List<Object> samples = list(m, "samples");
            if (samples.isEmpty()) return obj("message", "No data available");
            long[] period = AlarmApi.window(r.p("period").isEmpty() ? "Today" : r.p("period"));
            long to = Math.min(period[1], System.currentTimeMillis()), from = Math.max(period[0], to - 31 * DAY);
            long step = to - from <= DAY ? Math.max(1, n(m, "interval")) * MINUTE : to - from <= 7 * DAY ? 60 * MINUTE : DAY;
            List<Object> points = new ArrayList<>();
            List<Double> values = new ArrayList<>();
            for (long t = to, k = 0; t >= from; t -= step, k++) {
                double v = Double.parseDouble(String.valueOf(samples.get(samples.size() - 1 - (int) (k % samples.size()))));
                values.add(0, v);
                points.add(0, Arrays.asList(t, v));
            }
            List<Double> sorted = new ArrayList<>(values);
            sorted.sort(null);
            double sum = 0;
            for (double v : values) sum += v;
            String series = s(m, "displayName");
            return obj("displayName", series, "xyTitles", Arrays.asList("Time", s(m, "units")),
                    "graphData", Arrays.asList(obj("seriesname", series, "data", points)),
                    "consolidatedValues", Arrays.asList(obj("seriesName", series, "minVal", fmt(sorted.get(0)),
                            "maxVal", fmt(sorted.get(sorted.size() - 1)), "avgVal", fmt(sum / values.size()),
                            "95thperc", fmt(sorted.get((int) Math.ceil(0.95 * sorted.size()) - 1)))));
        }
        return error(5002, "Monitor " + r.p("policyName") + " is not associated with " + s(d, "displayName") + ".");
    }

    /** Availability per hour (today/yesterday) or per day (other periods): "up" is 0 while the device's active availability alarm lasts. */
    private Object availability(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        long downSince = Long.MAX_VALUE;
        for (Map<String, Object> a : srv.table("alarms")) {
            if (AlarmApi.active(a) && s(a, "deviceName").equals(s(d, "deviceName")) && s(a, "eventtype").equals("Availability")) {
                downSince = Math.min(downSince, srv.startMillis - n(a, "minutesAgo") * MINUTE);
            }
        }
        String period = r.p("period").toLowerCase();
        boolean hourly = period.contains("today") || period.contains("yesterday") || period.isEmpty();
        long step = hourly ? 60 * MINUTE : 24 * 60 * MINUTE;
        int points = hourly ? 24 : period.contains("7") || period.contains("week") ? 7 : 30;
        long now = System.currentTimeMillis() / step * step;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        Map<String, Object> avail = new LinkedHashMap<>();
        for (int k = points - 1; k >= 0; k--) {
            long t = now - k * step;
            double up = t + step <= downSince ? 100 : t >= downSince ? 0 : 100.0 * (downSince - t) / step;
            avail.put(f.format(t), obj("up", fmt(up), "down", fmt(100 - up)));
        }
        return obj("availData", avail);
    }

    // ---- actions ----

    /** Hops of the device's subnet route (monitoring.json "routes"), then the device; no answer after a down device's gateway. */
    private Object ping(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        boolean down = DeviceApi.isDown(srv, d);
        StringBuilder out = new StringBuilder("Pinging " + s(d, "ipAddress") + " with 32 bytes of data:\n");
        for (int i = 1; i <= 4; i++) {
            out.append(down ? "Request timed out." : "Reply from " + s(d, "ipAddress") + ": bytes=32 time=" + (i + 1) + "ms TTL=64").append('\n');
        }
        out.append("Packets: Sent = 4, Received = ").append(down ? 0 : 4).append(", Lost = ").append(down ? 4 : 0);
        return obj("response", obj("details", out.toString()));
    }

    private Object trace(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return error(5001, "Device " + r.p("name") + " does not exist.");
        StringBuilder out = new StringBuilder("Tracing route to " + s(d, "displayName") + " [" + s(d, "ipAddress") + "]\n");
        List<Object> hops = new ArrayList<>(list(map(data, "routes"), subnet(s(d, "ipAddress"))));
        hops.add(s(d, "ipAddress"));
        boolean down = DeviceApi.isDown(srv, d);
        for (int h = 0; h < hops.size(); h++) {
            boolean last = h == hops.size() - 1;
            out.append(h + 1).append("  ").append(last && down ? "*  Request timed out." : (2 + h) + " ms  " + hops.get(h)).append('\n');
        }
        out.append(down ? "Trace incomplete." : "Trace complete.");
        return obj("response", obj("details", out.toString()));
    }

    private Object workflows(MonitoringServer.Request r) {
        String name = r.p("name").isEmpty() ? r.p("deviceName") : r.p("name");
        if (device(name) == null) return error(5001, "Device " + name + " does not exist.");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : rows("workflows")) {
            out.add(obj("wfID", s(w, "wfID"), "wfName", s(w, "wfName"), "wfDesc", s(w, "wfDesc"), "triggerType", s(w, "triggerType"),
                    "lastRun", s(w, "lastRun")));
        }
        return out;
    }

    private Object runWorkflow(MonitoringServer.Request r) {
        String id = r.p("wfID").isEmpty() ? r.p("workflowID") : r.p("wfID");
        String name = r.p("deviceName").isEmpty() ? r.p("name") : r.p("deviceName");
        Map<String, Object> d = device(name);
        if (d == null) return error(5001, "Device " + name + " does not exist.");
        for (Map<String, Object> w : rows("workflows")) {
            if (s(w, "wfID").equals(id) || s(w, "wfName").equalsIgnoreCase(id)) {
                w.put("lastRun", s(d, "displayName") + " at " + AlarmApi.time(System.currentTimeMillis()));
                return ok("Workflow " + s(w, "wfName") + " has been executed on " + s(d, "displayName") + ".");
            }
        }
        return error(5003, "Workflow " + id + " does not exist.");
    }

    /** Adds the device (name or address) to the inventory; an existing one answers code 5123 with its name. */
    private Object addDevice(MonitoringServer.Request r) {
        String name = r.p("deviceName").trim();
        if (name.isEmpty()) return error(5000, "Enter a Device Name or IP Address");
        for (Map<String, Object> d : srv.table("devices")) {
            if (s(d, "deviceName").equalsIgnoreCase(name) || s(d, "ipAddress").equals(name) || s(d, "displayName").equalsIgnoreCase(name)) {
                return obj("error", obj("code", "5123", "message", "Device already exists.", "deviceName", s(d, "deviceName")));
            }
        }
        boolean ip = name.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
        Map<String, Object> d = obj("deviceName", name, "displayName", name, "ipAddress", ip ? name : "", "type", "Unknown",
                "category", "Unknown", "vendor", "", "probeID", "1", "managed", true, "availability", 100L, "credentials", r.p("credentialName"),
                "addedToNCM", "true".equalsIgnoreCase(r.p("addDeviceToNCM")),
                "addedToIPAM", "true".equalsIgnoreCase(r.p("addDeviceToIPAM")));
        srv.table("devices").add(d);
        return obj("device", obj("deviceName", name, "displayName", name),
                "result", obj("message", "Device " + name + " has been added successfully."));
    }

    /** The clients of one SSID (ssid) per access point; the app names the controller under macAddress. */
    private Object wlanClients(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("macAddress"));
        if (d == null) return error(5001, "Device " + r.p("macAddress") + " does not exist.");
        Map<String, long[]> perAp = new LinkedHashMap<>();
        for (Map<String, Object> c : clientsOf(d, r.p("ssid"))) {
            long[] v = perAp.computeIfAbsent(s(c, "apName"), k -> new long[2]);
            v[0]++;
            v[1] += n(c, "megabytes");
        }
        if (perAp.isEmpty()) return error(5004, "No clients are connected to " + r.p("ssid") + ".");
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : perAp.entrySet()) {
            out.add(obj("apName", e.getKey(), "NAME", e.getKey(), "ClientCount", String.valueOf(e.getValue()[0]), "TotalBytes", e.getValue()[1] + " MB"));
        }
        return out;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
