/*
 * Stand-in for the dashboard and global-search paths of the monitoring server: the dashboards of a
 * product (getDashboardList), the widgets of one dashboard (getDashboardWidgets), one widget's data
 * (v2/dashboard/getWidgetData, nfa/getWidgetData) and the global search (device/globalSearch).
 * Dashboards and widget layout come from data/dashboard.json; each widget's rows are counted from the
 * alarms and devices tables at request time, so actions on alarms show on the next read.
 */
package stubs.server;

import static stubs.server.MonitoringServer.contains;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DashboardApi {
    private static final String[] SEVERITY = {"", "Critical", "Trouble", "Attention", "Service Down", "Clear"};
    private final MonitoringServer srv;
    private final Map<String, Object> data;

    private DashboardApi(MonitoringServer srv, Map<String, Object> data) {
        this.srv = srv;
        this.data = data;
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        DashboardApi d = new DashboardApi(srv, AlarmApi.cast(Json.parse(
                new String(Files.readAllBytes(dataDir.resolve("dashboard.json")), StandardCharsets.UTF_8))));
        srv.route("/api/json/v2/dashboard/getDashboardList", d::dashboards);
        srv.route("/api/json/v2/dashboard/getDashboardWidgets", d::widgets);
        srv.route("/api/json/v2/dashboard/getWidgetData", d::widgetData);
        srv.route("/api/json/nfa/getWidgetData", d::widgetData);
        srv.route("/api/json/device/globalSearch", d::search);
    }

    private List<Map<String, Object>> boards() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : list(data, "dashboards")) l.add(AlarmApi.cast(o));
        return l;
    }

    /** Default and custom dashboards of one product (OPM when none is given). */
    private Object dashboards(MonitoringServer.Request r) {
        String product = r.p("productType").isEmpty() ? "OPM" : r.p("productType");
        List<Object> def = new ArrayList<>(), custom = new ArrayList<>();
        for (Map<String, Object> b : boards()) {
            if (!s(b, "product").equalsIgnoreCase(product)) continue;
            (s(b, "kind").equals("custom") ? custom : def).add(obj("dashboardName", s(b, "dashboardName"), "displayName", s(b, "displayName")));
        }
        return obj("defaultDashboards", def, "customDashboards", custom);
    }

    private Object widgets(MonitoringServer.Request r) {
        for (Map<String, Object> b : boards()) {
            if (!s(b, "dashboardName").equals(r.p("dashboardName"))) continue;
            List<Object> out = new ArrayList<>();
            for (Object o : list(b, "widgets")) {
                Map<String, Object> w = AlarmApi.cast(o);
                out.add(obj("id", s(w, "id"), "desc", s(w, "desc"), "name", s(w, "name"), "type", s(w, "type"),
                        "widgetID", s(w, "id"), "widgetUniqueName", s(w, "source"), "colID", s(w, "x"), "x", s(w, "x"), "y", s(w, "y")));
            }
            return out.isEmpty() ? obj("message", "No widgets in " + s(b, "displayName")) : obj("widgetList", out);
        }
        return obj("message", "Dashboard " + r.p("dashboardName") + " not found");
    }

    /**
     * One widget's data, as the app's widget renderer reads it. A pie table (alarm count per severity):
     * {id: {Name, WidgetType, WidgetData{data{data: [[label, "label : n", n]]}}}}. A grid (custom widget):
     * {id: {Name, WidgetType, CustomWidget, GridWidget{headers}, WidgetData: [{header: value, moName: device}]}}.
     */
    private Object widgetData(MonitoringServer.Request r) {
        String id = r.p("widgetID");
        Map<String, Object> w = null;
        for (Map<String, Object> b : boards()) for (Object o : list(b, "widgets")) if (s(AlarmApi.cast(o), "id").equals(id)) w = AlarmApi.cast(o);
        if (w == null) return obj(id, obj("error", obj("message", "Widget " + id + " not found")));
        List<Object> rows = new ArrayList<>();
        List<String> headers;
        switch (s(w, "source")) {
            case "alarmsBySeverity":
                for (int sev = 1; sev <= 4; sev++) {
                    long count = 0;
                    for (Map<String, Object> a : srv.table("alarms")) if (n(a, "severity") == sev) count++;
                    rows.add(Arrays.asList(SEVERITY[sev], SEVERITY[sev] + " : " + count, String.valueOf(count)));
                }
                return obj(id, obj("Name", s(w, "name"), "WidgetType", s(w, "type"), "WidgetData", obj("data", obj("data", rows))));
            case "devicesByCategory":
                headers = Arrays.asList("Category", "Devices", "Down");
                Map<String, long[]> counts = new LinkedHashMap<>();
                for (Map<String, Object> d : srv.table("devices")) {
                    long[] c = counts.computeIfAbsent(s(d, "category"), k -> new long[2]);
                    c[0]++;
                    if (DeviceApi.isDown(srv, d)) c[1]++;
                }
                for (Map.Entry<String, long[]> e : counts.entrySet())
                    rows.add(obj("Category", e.getKey(), "Devices", String.valueOf(e.getValue()[0]), "Down", String.valueOf(e.getValue()[1])));
                break;
            default:
                headers = Arrays.asList("Device Name", "IP Address", "Category");
                for (Map<String, Object> d : srv.table("devices")) {
                    if (DeviceApi.isDown(srv, d)) rows.add(obj("Device Name", s(d, "displayName"), "IP Address", s(d, "ipAddress"),
                            "Category", s(d, "category"), "moName", s(d, "deviceName")));
                }
        }
        return obj(id, obj("Name", s(w, "name"), "WidgetType", s(w, "type"), "CustomWidget", "true",
                "GridWidget", obj("headers", headers), "WidgetData", rows));
    }

    /** Alarms, devices and interfaces whose names, IP or message hold the search text; empty lists left out. */
    private Object search(MonitoringServer.Request r) {
        String q = r.p("searchText");
        Map<String, Object> out = new LinkedHashMap<>();
        List<Object> alerts = new ArrayList<>(), devices = new ArrayList<>(), interfaces = new ArrayList<>();
        for (Map<String, Object> a : srv.table("alarms")) {
            if (contains(s(a, "message") + " " + s(a, "deviceName") + " " + s(a, "entity"), q)) {
                alerts.add(obj("entity", s(a, "entity"), "message", s(a, "message"), "who", s(a, "deviceName"),
                        "category", s(a, "category"), "statusNum", n(a, "severity"), "deviceName", s(a, "deviceName")));
            }
        }
        for (Map<String, Object> d : srv.table("devices")) {
            if (contains(s(d, "deviceName") + " " + s(d, "displayName") + " " + s(d, "ipAddress"), q)) {
                devices.add(obj("Name", s(d, "displayName"), "deviceName", s(d, "deviceName"), "IpAddress", s(d, "ipAddress"),
                        "Category", s(d, "category"), "statusNum", String.valueOf(DeviceApi.status(srv, d))));
            }
        }
        for (Map<String, Object> i : srv.table("interfaces")) {
            if (contains(s(i, "name") + " " + s(i, "displayName"), q)) {
                Map<String, Object> d = srv.find("devices", "deviceName", s(i, "deviceName"));
                interfaces.add(obj("Name", s(i, "displayName"), "compactName", s(i, "name"), "deviceName", s(i, "deviceName"),
                        "statusNum", String.valueOf(d == null ? 5 : DeviceApi.status(srv, d))));
            }
        }
        if (!alerts.isEmpty()) out.put("ALERT", alerts);
        if (!devices.isEmpty()) out.put("DEVICE", devices);
        if (!interfaces.isEmpty()) out.put("INTERFACE", interfaces);
        return out;
    }
}
