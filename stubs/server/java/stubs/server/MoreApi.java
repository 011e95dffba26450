/*
 * Stand-in for the server paths of the app's "More" tab that LoginApi lacks: the licence details of one
 * bundle (getLicenseInfoDetails with "type", read by LicenceDetailsModel) and the lite-device counts
 * (getLiteDeviceCountMap, read by LiteDeviceModel). Answers are counted from devices.json / interfaces.json
 * and the bundle allowances and lite devices in data/more.json.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.map;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MoreApi {
    private final MonitoringServer srv;
    private final Map<String, Object> data;

    private MoreApi(MonitoringServer srv, Map<String, Object> data) {
        this.srv = srv;
        this.data = data;
    }

    /** Register after LoginApi: a getLicenseInfoDetails request without "type" still goes to LoginApi's handler. */
    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        MoreApi a = new MoreApi(srv, AlarmApi.cast(Json.parse(new String(Files.readAllBytes(dataDir.resolve("more.json")), StandardCharsets.UTF_8))));
        String info = "/api/json/admin/getLicenseInfoDetails";
        MonitoringServer.Handler summary = srv.routes.get(info);
        srv.route(info, r -> r.p("type").isEmpty() && summary != null ? summary.handle(r) : a.bundle(r.p("type")));
        srv.route("/api/json/admin/getLiteDeviceCountMap", r -> a.liteDevices());
    }

    /** BundleDetails of one bundle: per module the allowed, used (base + add-on) and unmanaged counts. */
    private Object bundle(String type) {
        Map<String, Object> bundle = map(map(data, "bundles"), type);
        if (bundle.isEmpty()) return error(5001, "No licence bundle named " + type + ".");
        Map<String, Object> details = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : bundle.entrySet()) {
            Map<String, Object> m = AlarmApi.cast(e.getValue());
            long managed = count(m, true), unmanaged = count(m, false);
            long allowed = n(m, "allowed"), extra = n(m, "additionalAllowed");
            Map<String, Object> d = obj("isPrimaryModule", b(m, "isPrimaryModule"), "additionalLicenseAllowed", extra > 0,
                    "totalAllowedCount", String.valueOf(allowed + extra), "totalManagedCount", String.valueOf(managed),
                    "totalUnManagedCount", String.valueOf(unmanaged),
                    "allowedElementsCount", String.valueOf(allowed), "usedElementsCount", String.valueOf(Math.min(managed, allowed)));
            if (extra > 0) {
                d.put("allowedAdditionalLicenseCount", String.valueOf(extra));
                d.put("usedAdditionalLicenseCount", String.valueOf(Math.max(0, managed - allowed)));
            }
            details.put(e.getKey(), d);
        }
        return obj("BundleDetails", details);
    }

    /** Managed (or unmanaged) rows of the module's table, limited to or excluding a device category. */
    private long count(Map<String, Object> module, boolean managed) {
        long c = 0;
        for (Map<String, Object> row : srv.table(s(module, "counts"))) {
            if (b(row, "managed") != managed) continue;
            if (!s(module, "category").isEmpty() && !s(module, "category").equals(s(row, "category"))) continue;
            if (!s(module, "exceptCategory").isEmpty() && s(module, "exceptCategory").equals(s(row, "category"))) continue;
            c++;
        }
        return c;
    }

    private Object liteDevices() {
        Map<String, Object> counts = obj("Devices", 0L, "AccessPoints", 0L, "NetworkPath", 0L, "URL", 0L, "WANIP", 0L);
        for (Object o : (List<?>) data.get("liteDevices")) {
            String kind = s(AlarmApi.cast(o), "kind");
            if (counts.containsKey(kind)) counts.put(kind, (Long) counts.get(kind) + 1);
        }
        return counts;
    }
}
