/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's network configuration management: device inventory, configuration backup and versions,
 * change authorization, configuration diffs, groups with backup/compliance/conflict counters,
 * firmware vulnerabilities and backup schedules. The real server logs in to the devices; here a
 * device's current configuration, its versions and everything else come from data/ncm.json, and
 * operations (backup, manage, unmanage, IP and host name updates, authorize, schedule runs) change
 * that data in memory, so the next read shows them.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.contains;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class NcmApi {
    private static final long HOUR = 3_600_000L;
    private final MonitoringServer srv;
    private final Map<String, Object> data;

    private NcmApi(MonitoringServer srv, Map<String, Object> data) {
        this.srv = srv;
        this.data = data;
        // Relative times of the data become absolute ones at start ("at", millis).
        for (Map<String, Object> c : rows("configs")) c.put("at", srv.startMillis - n(c, "hoursAgo") * HOUR);
        for (Map<String, Object> a : rows("audit")) a.put("at", srv.startMillis - n(a, "hoursAgo") * HOUR);
        for (Map<String, Object> d : rows("devices")) {
            if (d.containsKey("lastBackupHoursAgo")) d.put("lastBackupAt", srv.startMillis - n(d, "lastBackupHoursAgo") * HOUR);
        }
        for (Map<String, Object> s : rows("schedules")) s.put("lastAt", srv.startMillis - n(s, "lastHoursAgo") * HOUR);
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        NcmApi a = new NcmApi(srv, AlarmApi.cast(Json.parse(new String(Files.readAllBytes(dataDir.resolve("ncm.json")), StandardCharsets.UTF_8))));
        String p = "/api/json/";
        srv.route(p + "v2/ncmdevice/listAllDevices", a::listAllDevices);
        srv.route(p + "v2/ncmdevice/getUnManagedDevices", a::unmanagedDevices);
        srv.route(p + "ncmdevice/listDevicesFilters", r -> a.deviceFilters());
        srv.route(p + "ncmdevice/listConfigFilters", r -> a.configFilters());
        srv.route(p + "ncmdevice/listInventoryTabs", r -> a.inventoryTabs());
        srv.route(p + "ncmdevice/devSummary", a::devSummary);
        srv.route(p + "ncmdevice/deviceSNMPPreRender", r -> a.snmpProfiles());
        srv.route(p + "ncmdevice/manage", r -> a.setManaged(r, true));
        srv.route(p + "ncmdevice/unmanage", r -> a.setManaged(r, false));
        srv.route(p + "ncmdevice/updateIpAddress", a::updateIp);
        srv.route(p + "ncmdevice/updateDNS", a::updateDns);
        srv.route(p + "ncmdevice/updateHostUsingSNMP", a::updateHostUsingSnmp);
        srv.route(p + "ncmdevice/stopOperation", a::stopOperation);
        srv.route(p + "ncmdevice/getResources", r -> a.resources());
        srv.route(p + "ncmdevice/getConfigContents", a::configContents);
        srv.route(p + "ncmdevice/listDeviceGroup", a::listGroups);
        srv.route(p + "ncmdevice/listDeviceGroupDetails", a::groupDetails);
        srv.route(p + "ncmdevice/backupStatus", r -> a.groupDevices(r, "DEVICE_GROUP_ID", d -> a.backupStatus(d).toLowerCase().replace(' ', '_').equals(r.p("status").toLowerCase())));
        srv.route(p + "ncmdevice/configNoConflicts", r -> a.groupDevices(r, "DG_ID", d -> a.startupConflict(d).equals("In Sync")));
        srv.route(p + "ncmdevice/configConflicts", r -> a.groupDevices(r, "DG_ID", d -> a.startupConflict(d).equals("Conflict")));
        srv.route(p + "ncmdevice/configNotBackedUp", r -> a.groupDevices(r, "DG_ID", d -> a.startupConflict(d).equals("NA")));
        srv.route(p + "ncmdevice/baseRunningNoConflict", r -> a.groupDevices(r, "DG_ID", d -> a.baselineConflict(d).equals("In Sync")));
        srv.route(p + "ncmdevice/baseRunningConflict", r -> a.groupDevices(r, "DG_ID", d -> a.baselineConflict(d).equals("Conflict")));
        srv.route(p + "ncmcompliance/getCompliancePopupTable", r -> a.groupDevices(r, "DG_ID", d -> a.compliance(d).equalsIgnoreCase(r.p("Status"))));
        srv.route(p + "ncmbackup/exeBackup", a::exeBackup);
        srv.route(p + "ncmbackup/enableSceduleConfig", a::enableSchedule);
        srv.route(p + "ncmconfig/listAllConfigs", a::listChanges);
        srv.route(p + "ncmconfig/getConfigFileDetails", a::configFileDetails);
        srv.route(p + "ncmconfig/exeAuthorize", a::authorize);
        srv.route(p + "ncmconfig/getConflictDiffdetails", a::diff);
        srv.route(p + "v2/ncmconfig/getDevChanges", a::deviceChanges);
        srv.route(p + "ncmcompliance/getFirmVulnDetails", a::vulnerabilities);
        srv.route(p + "ncmcompliance/getFirmwareVulnerabilityGridSeverityCount", r -> a.vulnerabilityCounts());
        srv.route(p + "ncmcompliance/getFirmVulDiscoverDashWidgetCount", a::discoveredCount);
        srv.route(p + "ncmcompliance/getSnapshotFirmwareVulnerabilityDetails", a::deviceVulnerabilities);
        srv.route(p + "ncmcompliance/getCveAffectedDeviceDetails", a::cveDevices);
        srv.route(p + "ncmcompliance/getCveDetailsForFirmwareVulnerability", a::cveDetails);
        srv.route(p + "ncmcompliance/getFirmVulnExposedDevicesList", a::exposedDevices);
        srv.route(p + "ncmcompliance/getFirmVulnExposedDeviceDashCount", r -> a.exposedCounts());
        srv.route(p + "ncmcompliance/getFirmVulExposedDeviceVul", a::exposedDeviceVulnerabilities);
        srv.route(p + "ncmcompliance/getFirmVulVersionDashTable", a::versions);
        srv.route(p + "ncmcompliance/getFirmVulnVersionDistDashCount", r -> a.versionCounts());
        srv.route(p + "ncmcompliance/getFirmVulVersionSubTable", a::versionVulnerabilities);
        srv.route(p + "ncmsettings/allSchedules", a::schedules);
        srv.route(p + "ncmsettings/getscheduleAudit", a::audit);
        srv.route(p + "ncmsettings/runSchedule", a::runSchedule);
    }

    interface Test {
        boolean ok(Map<String, Object> row);
    }

    // ---- data helpers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String key) {
        return (List<Map<String, Object>>) (List<?>) list(data, key);
    }

    private Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : rows(table)) if (s(row, key).equalsIgnoreCase(value)) return row;
        return null;
    }

    private Map<String, Object> device(String idOrIp) {
        Map<String, Object> d = find("devices", "id", idOrIp);
        return d != null ? d : find("devices", "IPADDRESS", idOrIp);
    }

    private static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String content(Map<String, Object> version) {
        List<String> lines = new ArrayList<>();
        for (Object l : list(version, "lines")) lines.add(String.valueOf(l));
        return String.join("\n", lines);
    }

    /** A device's versions of one type ("Running"/"Startup"), newest first. */
    private List<Map<String, Object>> versions(String deviceId, String fileType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("configs")) {
            if (s(c, "deviceId").equals(deviceId) && s(c, "fileType").equalsIgnoreCase(fileType)) out.add(c);
        }
        out.sort(Comparator.comparingLong((Map<String, Object> c) -> n(c, "versionNo")).reversed());
        return out;
    }

    private Map<String, Object> latest(String deviceId, String fileType) {
        List<Map<String, Object>> v = versions(deviceId, fileType);
        return v.isEmpty() ? null : v.get(0);
    }

    String backupStatus(Map<String, Object> d) {
        if (s(d, "OPERATIONTYPE").equals("Backup") && s(d, "OPERATIONSTATUS").equals("Failure")) return "Failure";
        return latest(s(d, "id"), "Running") == null ? "Not Backed Up" : "Success";
    }

    String startupConflict(Map<String, Object> d) {
        Map<String, Object> running = latest(s(d, "id"), "Running");
        Map<String, Object> startup = latest(s(d, "id"), "Startup");
        if (running == null || startup == null) return "NA";
        return content(running).equals(content(startup)) ? "In Sync" : "Conflict";
    }

    String baselineConflict(Map<String, Object> d) {
        Map<String, Object> running = latest(s(d, "id"), "Running");
        Map<String, Object> baseline = find("configs", "versionId", s(d, "baselineVersionId"));
        if (running == null || baseline == null) return "NA";
        return content(running).equals(content(baseline)) ? "In Sync" : "Conflict";
    }

    String compliance(Map<String, Object> d) {
        String c = s(d, "COMPLIANCE_STATUS");
        return c.equals("Compliant") || c.equals("Violation") ? c : "NA";
    }

    private boolean inGroup(Map<String, Object> d, String groupId) {
        return groupId.isEmpty() || groupId.equals("1") || list(d, "groups").contains(groupId);
    }

    /** The device as the device list shows it. */
    private Map<String, Object> deviceRow(Map<String, Object> d) {
        Map<String, Object> row = obj("id", s(d, "id"), "RESOURCENAME", s(d, "RESOURCENAME"), "IPADDRESS", s(d, "IPADDRESS"), "DT_NAME", s(d, "DT_NAME"),
                "VENDOR", s(d, "VENDOR"), "SERIES", s(d, "SERIES"), "MODEL", s(d, "MODEL"), "OS_TYPE", s(d, "OS_TYPE"), "VERSION", s(d, "VERSION"),
                "MANAGED", b(d, "MANAGED"), "BACKUP_STATUS", backupStatus(d), "COMPLIANCE_STATUS", s(d, "COMPLIANCE_STATUS"),
                "OPERATIONTYPE", s(d, "OPERATIONTYPE"), "OPERATIONSTATUS", s(d, "OPERATIONSTATUS"),
                "LAST_BACKUP_TIME", d.containsKey("lastBackupAt") ? time(n(d, "lastBackupAt")) : "", "CONFLICT_STATUS", startupConflict(d));
        row.put("GROUP", list(d, "groups"));
        return row;
    }

    /**
     * The app's jqGrid search {"groupOp":..,"rules":[{"field":"Table__COLUMN","op":"cn"|"eq","data":q}]}:
     * a rule matches the row's value of COLUMN (the part after "__"), in any letter case.
     */
    static boolean matches(Map<String, Object> row, String filters) {
        if (filters.isEmpty()) return true;
        Map<String, Object> f = AlarmApi.cast(Json.parse(filters));
        boolean any = false;
        boolean all = true;
        for (Object o : list(f, "rules")) {
            Map<String, Object> rule = AlarmApi.cast(o);
            String field = s(rule, "field");
            field = field.substring(field.lastIndexOf("__") < 0 ? 0 : field.lastIndexOf("__") + 2);
            String value = "";
            for (Map.Entry<String, Object> e : row.entrySet()) if (e.getKey().equalsIgnoreCase(field)) value = String.valueOf(e.getValue());
            boolean hit = s(rule, "op").equals("eq") ? value.equalsIgnoreCase(s(rule, "data")) : contains(value, s(rule, "data"));
            any |= hit;
            all &= hit;
        }
        return "OR".equalsIgnoreCase(s(f, "groupOp")) ? any : all;
    }

    /** advancedFilters {"FIELD": [values]}: the row's value (or one of its values) must be listed. */
    private static boolean advancedMatch(Map<String, Object> row, String advancedFilters) {
        if (advancedFilters.isEmpty()) return true;
        Map<String, Object> f = AlarmApi.cast(Json.parse(advancedFilters));
        for (Map.Entry<String, Object> e : f.entrySet()) {
            Object value = row.get(e.getKey());
            List<?> allowed = (List<?>) e.getValue();
            boolean hit = value instanceof List ? ((List<?>) value).stream().anyMatch(allowed::contains) : allowed.contains(String.valueOf(value));
            if (!hit) return false;
        }
        return true;
    }

    /** jqGrid reply: one page of the rows with page, total and records. */
    private static Map<String, Object> grid(List<Map<String, Object>> all, MonitoringServer.Request r) {
        int perPage = r.p("rows").isEmpty() ? Math.max(1, all.size()) : Math.max(1, Integer.parseInt(r.p("rows")));
        return obj("page", r.p("page").isEmpty() ? "1" : r.p("page"), "total", (all.size() + perPage - 1) / perPage,
                "records", String.valueOf(all.size()), "rows", MonitoringServer.page(all, r));
    }

    private static Map<String, Object> result(boolean ok, String message) {
        return obj("isSuccess", ok, "statusMsg", message);
    }

    /** The first id of a ["id", ...] parameter (or a plain id). */
    private static List<String> ids(String param) {
        List<String> out = new ArrayList<>();
        if (param.startsWith("[")) for (Object o : (List<?>) Json.parse(param)) out.add(String.valueOf(o));
        else if (!param.isEmpty()) out.add(param);
        return out;
    }

    private String userName(MonitoringServer.Request r) {
        String name = r.session == null ? "" : s(r.session.user, "userName");
        return name.isEmpty() ? "admin" : name;
    }

    // ---- devices ----

    private Object listAllDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            Map<String, Object> row = deviceRow(d);
            if (matches(row, r.p("filters")) && advancedMatch(row, r.p("advancedFilters"))) out.add(row);
        }
        return grid(out, r);
    }

    private Object unmanagedDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (b(d, "MANAGED")) continue;
            Map<String, Object> probe = srv.find("probes", "probeID", s(d, "probeID"));
            Map<String, Object> row = obj("id", s(d, "id"), "ResourceName", s(d, "RESOURCENAME"), "RESOURCENAME", s(d, "RESOURCENAME"),
                    "IP_ADDRESS", s(d, "IPADDRESS"), "ProbeName", s(probe, "probeDisplayName"));
            if (matches(row, r.p("filters"))) out.add(row);
        }
        return grid(out, r);
    }

    private Map<String, Object> filterGroup(String key, String title, Set<String> values) {
        List<Object> v = new ArrayList<>();
        for (String value : values) v.add(obj("key", value, "title", value));
        return obj("key", key, "title", title, "values", v);
    }

    /** Device filters from the devices: groups first, then vendor, type, backup and compliance. */
    private Object deviceFilters() {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : rows("groups")) groups.add(obj("key", s(g, "id"), "title", s(g, "name")));
        Map<String, Set<String>> values = new LinkedHashMap<>();
        for (String k : new String[] {"VENDOR", "DT_NAME", "BACKUP_STATUS", "COMPLIANCE_STATUS"}) values.put(k, new LinkedHashSet<>());
        for (Map<String, Object> d : rows("devices")) {
            Map<String, Object> row = deviceRow(d);
            for (String k : values.keySet()) values.get(k).add(s(row, k));
        }
        return obj("mainFilter", obj("key", "GROUP", "title", "Device Groups", "values", groups),
                "subFilters", List.of(filterGroup("VENDOR", "Vendor", values.get("VENDOR")), filterGroup("DT_NAME", "Device Type", values.get("DT_NAME")),
                        filterGroup("BACKUP_STATUS", "Backup Status", values.get("BACKUP_STATUS")),
                        filterGroup("COMPLIANCE_STATUS", "Compliance Status", values.get("COMPLIANCE_STATUS"))));
    }

    private Object configFilters() {
        return obj("subFilters", List.of(filterGroup("CONFIGTYPE", "Config Type", new LinkedHashSet<>(List.of("Running", "Startup"))),
                filterGroup("AUTHORIZED", "Authorization", new LinkedHashSet<>(List.of("Authorized", "Unauthorized")))));
    }

    private Object inventoryTabs() {
        long managed = rows("devices").stream().filter(d -> b(d, "MANAGED")).count();
        long unmanaged = rows("devices").size() - managed;
        return obj("tabs", List.of(obj("Name", "Devices", "count", String.valueOf(managed)), obj("Name", "Changes", "count", String.valueOf(recentChanges().size())),
                obj("Name", "Groups", "count", String.valueOf(rows("groups").size())), obj("Name", "Unmanaged Devices", "count", String.valueOf(unmanaged))));
    }

    private Object devSummary(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("deviceId"));
        if (d == null) return MonitoringServer.error(5000, "Device not found: " + r.p("deviceId"));
        Map<String, Object> details = deviceRow(d);
        details.put("RESOURCEID", s(d, "id"));
        details.put("systemInfo", map(d, "systemInfo"));
        return obj("details", details);
    }

    private Object snmpProfiles() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows("snmpProfiles")) out.add(obj("id", s(p, "id"), "name", s(p, "name")));
        return obj("snmpProfiles", out);
    }

    /** Runs op on each device of the id parameter; the reply is the last device's outcome. */
    private interface Op {
        Map<String, Object> run(Map<String, Object> device);
    }

    private Object each(MonitoringServer.Request r, String param, Op op) {
        List<String> ids = ids(r.p(param));
        if (ids.isEmpty()) return result(false, "No device selected");
        Map<String, Object> out = null;
        for (String id : ids) {
            Map<String, Object> d = device(id);
            if (d == null) return result(false, "Device not found: " + id);
            if (!r.p("eeProbeID").isEmpty() && !s(d, "probeID").equals(r.p("eeProbeID"))) return result(false, s(d, "RESOURCENAME") + " is not monitored by the selected probe");
            out = op.run(d);
        }
        return out;
    }

    private Object setManaged(MonitoringServer.Request r, boolean managed) {
        return each(r, "RESOURCEID", d -> {
            if (b(d, "MANAGED") == managed) return result(false, s(d, "RESOURCENAME") + " is already " + (managed ? "managed" : "unmanaged"));
            d.put("MANAGED", managed);
            return result(true, s(d, "RESOURCENAME") + (managed ? " is managed now" : " is unmanaged now"));
        });
    }

    private Object updateIp(MonitoringServer.Request r) {
        return each(r, "RESOURCEIDS", d -> {
            if (s(d, "dnsIp").isEmpty()) return result(false, "Could not resolve the IP address of " + s(d, "RESOURCENAME"));
            d.put("IPADDRESS", s(d, "dnsIp"));
            return result(true, "IP address of " + s(d, "RESOURCENAME") + " updated to " + s(d, "dnsIp"));
        });
    }

    private Object updateDns(MonitoringServer.Request r) {
        return each(r, "RESOURCEID", d -> {
            if (s(d, "dnsName").isEmpty()) return result(false, "No DNS name found for " + s(d, "IPADDRESS"));
            d.put("RESOURCENAME", s(d, "dnsName"));
            return result(true, "Host name updated to " + s(d, "dnsName"));
        });
    }

    private Object updateHostUsingSnmp(MonitoringServer.Request r) {
        List<String> profiles = ids(r.p("SELECTEDPROFILES"));
        Map<String, Object> profile = profiles.isEmpty() ? null : find("snmpProfiles", "name", profiles.get(0));
        if (profile == null && !profiles.isEmpty()) profile = find("snmpProfiles", "id", profiles.get(0));
        if (profile == null) return result(false, "Select an SNMP profile");
        Map<String, Object> chosen = profile;
        return each(r, "SELECTEDDEVICES", d -> {
            if (!list(chosen, "validFor").contains(s(d, "id"))) return result(false, "SNMP profile " + s(chosen, "name") + " got no reply from " + s(d, "RESOURCENAME"));
            String name = s(map(d, "systemInfo"), "sysName");
            d.put("RESOURCENAME", name);
            return result(true, "Host name updated to " + name);
        });
    }

    private Object stopOperation(MonitoringServer.Request r) {
        return each(r, "RESOURCEID", d -> {
            if (!s(d, "OPERATIONSTATUS").equals("In Progress")) return result(false, "No operation is in progress for " + s(d, "RESOURCENAME"));
            d.put("OPERATIONSTATUS", "Stopped");
            return result(true, s(d, "OPERATIONTYPE") + " stopped for " + s(d, "RESOURCENAME"));
        });
    }

    // ---- backup and versions ----

    /**
     * Backs a device up: its current configuration becomes a new Running version when it differs
     * from the last one. Unmanaged and unreachable devices fail.
     */
    private Map<String, Object> backup(Map<String, Object> d, String user) {
        String name = s(d, "RESOURCENAME");
        if (!b(d, "MANAGED")) return result(false, name + " is unmanaged; manage it to back it up");
        d.put("OPERATIONTYPE", "Backup");
        if (b(d, "unreachable")) {
            d.put("OPERATIONSTATUS", "Failure");
            return result(false, "Backup failed for " + name + ": device not reachable");
        }
        d.put("OPERATIONSTATUS", "Success");
        d.put("lastBackupAt", System.currentTimeMillis());
        Map<String, Object> last = latest(s(d, "id"), "Running");
        List<Object> lines = d.containsKey("deviceConfig") ? list(d, "deviceConfig") : last == null ? new ArrayList<>() : list(last, "lines");
        if (last != null && list(last, "lines").equals(lines)) return result(true, "Backup completed for " + name + "; configuration unchanged");
        long next = rows("configs").stream().mapToLong(c -> n(c, "versionId")).max().orElse(7000) + 1;
        Map<String, Object> v = obj("versionId", String.valueOf(next), "deviceId", s(d, "id"), "fileType", "Running",
                "versionNo", String.valueOf(last == null ? 1 : n(last, "versionNo") + 1), "at", System.currentTimeMillis(), "changedBy", user,
                "authorized", false, "lines", new ArrayList<>(lines));
        rows("configs").add(v);
        return result(true, "Backup completed for " + name + "; version " + s(v, "versionNo") + " stored");
    }

    private Object exeBackup(MonitoringServer.Request r) {
        String user = userName(r);
        return each(r, "DEVICE_IDS", d -> backup(d, user));
    }

    private Object resources() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (b(d, "MANAGED")) out.add(obj("resourceId", s(d, "id"), "resourceName", s(d, "RESOURCENAME")));
        }
        return obj("devices", out);
    }

    private Object configContents(MonitoringServer.Request r) {
        String type = r.p("FileType");
        List<Object> out = new ArrayList<>();
        if (type.equalsIgnoreCase("Draft")) {
            for (Map<String, Object> dr : rows("drafts")) {
                if (s(dr, "deviceId").equals(r.p("RESOURCEID"))) out.add(obj("draftId", s(dr, "draftId"), "draftName", s(dr, "draftName")));
            }
            return obj("drafts", out);
        }
        for (Map<String, Object> v : versions(r.p("RESOURCEID"), type)) out.add(obj("versionId", s(v, "versionId"), "versionNo", s(v, "versionNo")));
        return obj("versions", out);
    }

    // ---- changes ----

    /** Captured versions of the last seven days, newest first. */
    private List<Map<String, Object>> recentChanges() {
        long from = System.currentTimeMillis() - 7 * 24 * HOUR;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("configs")) if (n(c, "at") >= from) out.add(c);
        out.sort(Comparator.comparingLong((Map<String, Object> c) -> n(c, "at")).reversed());
        return out;
    }

    private Object listChanges(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> changes = r.p("TIME_DURATION").isEmpty() ? new ArrayList<>(rows("configs")) : recentChanges();
        for (Map<String, Object> c : changes) {
            Map<String, Object> d = device(s(c, "deviceId"));
            Map<String, Object> row = obj("id", s(c, "versionId"), "RESOURCENAME", s(d, "RESOURCENAME"), "CHANGEDBY", s(c, "changedBy"),
                    "CONFIGTYPE", s(c, "fileType"), "AUTHORIZED", b(c, "authorized") ? "Authorized" : "Unauthorized");
            if (!matches(row, r.p("filters"))) continue;
            row.put("cell", List.of(s(c, "versionId"), time(n(c, "at")), s(d, "RESOURCENAME"), s(d, "IPADDRESS"), s(c, "versionNo"),
                    s(c, "changedBy"), s(c, "fileType"), b(c, "authorized") ? 0 : 1));
            out.add(row);
        }
        return grid(out, r);
    }

    /** The version of the same device and type just before v, or null. */
    private Map<String, Object> previous(Map<String, Object> v) {
        for (Map<String, Object> c : versions(s(v, "deviceId"), s(v, "fileType"))) {
            if (n(c, "versionNo") < n(v, "versionNo")) return c;
        }
        return null;
    }

    private Map<String, Object> diffSummary(Map<String, Object> other, Map<String, Object> v) {
        if (other == null || s(other, "versionId").equals(s(v, "versionId"))) return null;
        int[] counts = new int[3];
        for (Map<String, Object> line : diffLines(list(other, "lines"), list(v, "lines"))) {
            String right = s(line, "rightClass");
            String left = s(line, "leftClass");
            if (right.equals("diffNewLine")) counts[0]++;
            else if (right.equals("diffModifiedLine")) counts[1]++;
            else if (left.equals("diffDeletedLine")) counts[2]++;
        }
        return obj("versionId", s(other, "versionId"), "versionNo", s(other, "versionNo"), "added", counts[0], "modified", counts[1], "deleted", counts[2]);
    }

    private Object configFileDetails(MonitoringServer.Request r) {
        Map<String, Object> v = find("configs", "versionId", r.p("versionId"));
        if (v == null) return MonitoringServer.error(5000, "Version not found: " + r.p("versionId"));
        Map<String, Object> d = device(s(v, "deviceId"));
        Map<String, Object> baseline = find("configs", "versionId", s(d, "baselineVersionId"));
        Map<String, Object> running = latest(s(d, "id"), "Running");
        Map<String, Object> startup = latest(s(d, "id"), "Startup");
        Map<String, Object> summary = obj("Device", s(d, "RESOURCENAME"), "IP Address", s(d, "IPADDRESS"), "Version", s(v, "versionNo"),
                "Config Type", s(v, "fileType"), "Captured On", time(n(v, "at")), "Changed By", s(v, "changedBy"),
                "Authorized", b(v, "authorized") ? "Yes" : "No");
        if (!s(v, "authorizeMessage").isEmpty()) summary.put("Comment", s(v, "authorizeMessage"));
        return obj("details", obj("versionId", s(v, "versionId"), "versionNo", s(v, "versionNo"), "fileType", s(v, "fileType"),
                "running", running == null ? "" : s(running, "versionNo"), "startup", startup == null ? "" : s(startup, "versionNo"),
                "baselineVer", baseline == null ? "" : s(baseline, "versionNo"), "summary", summary,
                "diffWithPrev", diffSummary(previous(v), v), "diffWithBase", diffSummary(baseline, v), "content", content(v)));
    }

    private Object authorize(MonitoringServer.Request r) {
        List<String> ids = ids(r.p("VERSION_ID"));
        boolean authorize = "true".equalsIgnoreCase(r.p("AUTHORIZE_CHANGES"));
        for (String id : ids) {
            Map<String, Object> v = find("configs", "versionId", id);
            if (v == null) return result(false, "Version not found: " + id);
            v.put("authorized", authorize);
            v.put("authorizeMessage", r.p("MESSAGE_BOX"));
        }
        return result(!ids.isEmpty(), ids.isEmpty() ? "No change selected" : authorize ? "Change authorized" : "Change unauthorized");
    }

    private Object deviceChanges(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("deviceId"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(rows("configs"));
        all.sort(Comparator.comparingLong((Map<String, Object> c) -> n(c, "at")).reversed());
        for (Map<String, Object> c : all) {
            if (d == null || !s(c, "deviceId").equals(s(d, "id"))) continue;
            Map<String, Object> row = obj("id", s(c, "versionId"), "TIMESTAMP", time(n(c, "at")), "VERSION", s(c, "versionNo"),
                    "CONFIGTYPE", s(c, "fileType"), "CHANGEDBY", s(c, "changedBy"), "AUTHORIZED", b(c, "authorized"),
                    "RESOURCENAME", s(d, "RESOURCENAME"), "IPADDRESS", s(d, "IPADDRESS"));
            if (matches(row, r.p("filters"))) out.add(row);
        }
        return grid(out, r);
    }

    /** A side of a diff: a version ("VERSION") or a draft ("DRAFT") by id. */
    private Map<String, Object> side(String type, String id) {
        return type.equalsIgnoreCase("DRAFT") ? find("drafts", "draftId", id) : find("configs", "versionId", id);
    }

    /**
     * Line diff (longest common subsequence): a deleted line opposite an added one counts as
     * modified; unmatched lines are deleted (left) or added (right).
     */
    private static List<Map<String, Object>> diffLines(List<Object> left, List<Object> right) {
        int n = left.size();
        int m = right.size();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = left.get(i).equals(right.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> del = new ArrayList<>();
        List<Object> add = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && left.get(i).equals(right.get(j))) {
                flush(out, del, add);
                out.add(obj("left", left.get(i), "right", right.get(j), "leftClass", "", "rightClass", ""));
                i++;
                j++;
            } else if (j < m && (i == n || lcs[i][j + 1] >= lcs[i + 1][j])) {
                add.add(right.get(j++));
            } else {
                del.add(left.get(i++));
            }
        }
        flush(out, del, add);
        for (int k = 0; k < out.size(); k++) out.get(k).put("row", k + 1);
        return out;
    }

    private static void flush(List<Map<String, Object>> out, List<Object> del, List<Object> add) {
        for (int k = 0; k < Math.max(del.size(), add.size()); k++) {
            boolean l = k < del.size();
            boolean r = k < add.size();
            out.add(obj("left", l ? del.get(k) : "", "right", r ? add.get(k) : "",
                    "leftClass", l && r ? "diffModifiedLine" : l ? "diffDeletedLine" : "", "rightClass", l && r ? "diffModifiedLine" : r ? "diffNewLine" : ""));
        }
        del.clear();
        add.clear();
    }

    private Object diff(MonitoringServer.Request r) {
        Map<String, Object> left = side(r.p("LEFT_CONFIG_TYPE"), r.p("LEFT_CONFIG_ID"));
        Map<String, Object> right = side(r.p("RIGHT_CONFIG_TYPE"), r.p("RIGHT_CONFIG_ID"));
        if (left == null || right == null) return MonitoringServer.error(5000, "Configuration not found");
        List<Map<String, Object>> lines = diffLines(list(left, "lines"), list(right, "lines"));
        return obj("leftResourceName", s(device(s(left, "deviceId")), "RESOURCENAME"), "leftVersionNo", label(left),
                "rightResourceName", s(device(s(right, "deviceId")), "RESOURCENAME"), "rightVersionNo", label(right), "rows", lines);
    }

    private static String label(Map<String, Object> side) {
        return side.containsKey("draftName") ? s(side, "draftName") : "Version " + s(side, "versionNo") + " (" + s(side, "fileType") + ")";
    }

    // ---- groups ----

    private Object listGroups(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : rows("groups")) {
            Map<String, Object> row = obj("id", s(g, "id"), "GROUPNAME", s(g, "name"), "cell", List.of(s(g, "id"), s(g, "name"), "", s(g, "description")));
            if (matches(row, r.p("filters"))) out.add(row);
        }
        return grid(out, r);
    }

    private List<Object> counts(String groupId, String[] labels, java.util.function.Function<Map<String, Object>, String> of) {
        List<Object> out = new ArrayList<>();
        for (String label : labels) {
            long c = rows("devices").stream().filter(d -> b(d, "MANAGED") && inGroup(d, groupId) && of.apply(d).equals(label)).count();
            out.add(List.of(label, c));
        }
        return out;
    }

    private Object groupDetails(MonitoringServer.Request r) {
        String id = r.p("dGroupId");
        if (find("groups", "id", id) == null) return MonitoringServer.error(5000, "Group not found: " + id);
        String[] sync = {"In Sync", "Conflict", "NA"};
        return obj("dGroup", obj("id", id,
                "backupData", obj("data", counts(id, new String[] {"Success", "Failure", "Not Backed Up"}, this::backupStatus)),
                "startupConflict", obj("data", counts(id, sync, this::startupConflict)),
                "baselineConflict", obj("data", counts(id, sync, this::baselineConflict)),
                "compliance", obj("data", counts(id, new String[] {"Compliant", "Violation", "NA"}, this::compliance))));
    }

    /** Managed devices of a group that pass the test, as rows with the cells the app reads by position. */
    private Object groupDevices(MonitoringServer.Request r, String groupParam, Test test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (!b(d, "MANAGED") || !list(d, "groups").contains(r.p(groupParam)) || !test.ok(d)) continue;
            Map<String, Object> row = deviceRow(d);
            if (!matches(row, r.p("filters"))) continue;
            out.add(obj("id", s(d, "id"), "cell", List.of(s(d, "id"), "", "", s(d, "RESOURCENAME"), s(d, "DT_NAME"), s(d, "MODEL"),
                    s(row, "LAST_BACKUP_TIME"), s(d, "OPERATIONTYPE"), "", s(d, "OPERATIONSTATUS"))));
        }
        return grid(out, r);
    }

    // ---- vulnerabilities ----

    private boolean affects(Map<String, Object> v, Map<String, Object> d) {
        return b(d, "MANAGED") && s(v, "vendor").equals(s(d, "VENDOR")) && s(v, "version").equals(s(d, "VERSION"));
    }

    private long discoveredAt(Map<String, Object> v) {
        return srv.startMillis - n(v, "discoveredHoursAgo") * HOUR;
    }

    /** Filters of the vulnerability requests: EXPLOIT, SEVERITY code and TIME_DURATION (last_7_days or "from,to"). */
    private boolean passes(Map<String, Object> v, MonitoringServer.Request r) {
        if ("true".equalsIgnoreCase(r.p("EXPLOIT")) && !b(v, "exploit")) return false;
        if (!r.p("SEVERITY").isEmpty() && !s(v, "severity").equals(r.p("SEVERITY"))) return false;
        String t = r.p("TIME_DURATION");
        if (t.equals("last_7_days")) return discoveredAt(v) >= System.currentTimeMillis() - 7 * 24 * HOUR;
        if (t.contains(",")) {
            String day = time(discoveredAt(v)).substring(0, 10);
            String[] range = t.split(",");
            return day.compareTo(range[0].trim()) >= 0 && day.compareTo(range[1].trim()) <= 0;
        }
        return true;
    }

    private List<Map<String, Object>> affected(Map<String, Object> v, String groupId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) if (affects(v, d) && inGroup(d, groupId)) out.add(d);
        return out;
    }

    private Map<String, Object> vulRow(Map<String, Object> v) {
        return obj("id", s(v, "id"), "cveId", s(v, "cveId"), "severity", s(v, "severity"), "type", s(v, "type"), "baseScore", s(v, "baseScore"),
                "exploit", b(v, "exploit"), "affectedDevices", affected(v, "").size(), "publishedOn", s(v, "publishedOn"));
    }

    private Object vulnerabilities(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : rows("vulnerabilities")) {
            if (passes(v, r) && contains(s(v, "cveId"), r.p("searchkey").equalsIgnoreCase("CVE-") ? "" : r.p("searchkey"))) out.add(vulRow(v));
        }
        int perPage = r.p("viewsPerPage").isEmpty() ? 100 : Integer.parseInt(r.p("viewsPerPage"));
        int page = r.p("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("pageNo")));
        int from = Math.min(out.size(), (page - 1) * perPage);
        return obj("totalCount", String.valueOf(out.size()), "vulnerabilities", new ArrayList<>(out.subList(from, Math.min(out.size(), from + perPage))));
    }

    private Object vulnerabilityCounts() {
        List<Map<String, Object>> all = rows("vulnerabilities");
        return obj("all", all.size(), "critical", all.stream().filter(v -> s(v, "severity").equals("4")).count(),
                "exploits", all.stream().filter(v -> b(v, "exploit")).count());
    }

    private Object discoveredCount(MonitoringServer.Request r) {
        return obj("count", rows("vulnerabilities").stream().filter(v -> passes(v, r)).count());
    }

    private Object deviceVulnerabilities(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("resourceId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : rows("vulnerabilities")) {
            if (d != null && affects(v, d)) {
                out.add(obj("id", s(v, "id"), "CVEID", s(v, "cveId"), "SEVERITY", severityLabel(s(v, "severity")), "TYPE", s(v, "type"), "BASESCORE", s(v, "baseScore")));
            }
        }
        return grid(out, r);
    }

    private static String severityLabel(String code) {
        switch (code) {
            case "4": return "Critical";
            case "3": return "Important";
            case "2": return "Moderate";
            case "1": return "Low";
            default: return code;
        }
    }

    private Object cveDevices(MonitoringServer.Request r) {
        Map<String, Object> v = find("vulnerabilities", "cveId", r.p("CVEID"));
        List<Map<String, Object>> out = new ArrayList<>();
        // From build 128316 on the cells start with an extra leading cell (the row number).
        boolean shifted = n(srv.config, "buildNumber") >= 128316;
        if (v != null) {
            for (Map<String, Object> d : affected(v, "")) {
                List<Object> cells = new ArrayList<>();
                if (shifted) cells.add(String.valueOf(out.size() + 1));
                cells.addAll(List.of(s(d, "id"), s(d, "RESOURCENAME"), s(d, "VENDOR"), s(d, "VERSION"), s(d, "SERIES"), s(d, "MODEL"), time(discoveredAt(v))));
                Map<String, Object> row = obj("id", s(d, "id"), "RESOURCENAME", s(d, "RESOURCENAME"), "cell", cells);
                if (matches(row, r.p("filters"))) out.add(row);
            }
        }
        return grid(out, r);
    }

    private Object cveDetails(MonitoringServer.Request r) {
        Map<String, Object> v = find("vulnerabilities", "cveId", r.p("CVEID"));
        if (v == null) return MonitoringServer.error(5000, "No details for " + r.p("CVEID"));
        return obj("cveDetails", obj("description", s(v, "description"), "publishedOn", s(v, "publishedOn"), "vector", s(v, "vector"),
                "solution", s(v, "solution"), "references", list(v, "references")));
    }

    /** The vulnerabilities of a device that pass the request's filters. */
    private List<Map<String, Object>> matching(Map<String, Object> d, MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : rows("vulnerabilities")) if (affects(v, d) && passes(v, r)) out.add(v);
        return out;
    }

    private Object exposedDevices(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (!inGroup(d, r.p("DG_ID"))) continue;
            int count = matching(d, r).size();
            if (count == 0) continue;
            Map<String, Object> row = obj("id", s(d, "id"), "HOSTNAME", s(d, "RESOURCENAME"), "VENDOR", s(d, "VENDOR"), "VERSION", s(d, "VERSION"),
                    "SERIES", s(d, "SERIES"), "MODEL", s(d, "MODEL"), "VULCOUNT", count);
            if (matches(row, r.p("filters"))) out.add(row);
        }
        return grid(out, r);
    }

    /** all/critical/exploits/discovered counts of the rows (devices or versions) the vulnerabilities touch. */
    private Object dashCounts(java.util.function.Function<Map<String, Object>, List<String>> keysOf) {
        Set<String> all = new LinkedHashSet<>();
        Set<String> critical = new LinkedHashSet<>();
        Set<String> exploits = new LinkedHashSet<>();
        Set<String> discovered = new LinkedHashSet<>();
        long weekAgo = System.currentTimeMillis() - 7 * 24 * HOUR;
        for (Map<String, Object> v : rows("vulnerabilities")) {
            List<String> keys = keysOf.apply(v);
            all.addAll(keys);
            if (s(v, "severity").equals("4")) critical.addAll(keys);
            if (b(v, "exploit")) exploits.addAll(keys);
            if (discoveredAt(v) >= weekAgo) discovered.addAll(keys);
        }
        return obj("all", all.size(), "critical", critical.size(), "exploits", exploits.size(), "discovered", discovered.size());
    }

    private Object exposedCounts() {
        return dashCounts(v -> affected(v, "").stream().map(d -> s(d, "id")).collect(java.util.stream.Collectors.toList()));
    }

    private Object versionCounts() {
        return dashCounts(v -> affected(v, "").isEmpty() ? List.of() : List.of(s(v, "vendor") + "|" + s(v, "version")));
    }

    private Object exposedDeviceVulnerabilities(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("rsId"));
        List<Object> out = new ArrayList<>();
        if (d != null) for (Map<String, Object> v : matching(d, r)) out.add(expDevRow(v, null));
        return obj("vulnerabilities", out);
    }

    private Map<String, Object> expDevRow(Map<String, Object> v, Map<String, Object> d) {
        return obj("id", s(v, "id"), "cveId", s(v, "cveId"), "severity", s(v, "severity"), "vulType", List.of(s(v, "type")),
                "baseScore", s(v, "baseScore"), "exploit", b(v, "exploit"), "hostname", d == null ? "" : s(d, "RESOURCENAME"),
                "series", d == null ? "" : s(d, "SERIES"), "model", d == null ? "" : s(d, "MODEL"));
    }

    private Object versions(MonitoringServer.Request r) {
        Map<String, Map<String, Object>> byVersion = new LinkedHashMap<>();
        for (Map<String, Object> d : rows("devices")) {
            if (!b(d, "MANAGED") || !inGroup(d, r.p("DG_ID"))) continue;
            int count = matching(d, r).size();
            if (count == 0) continue;
            String key = s(d, "VENDOR") + "|" + s(d, "VERSION");
            Map<String, Object> row = byVersion.computeIfAbsent(key, k -> obj("id", k, "VENDOR", s(d, "VENDOR"), "VERSION", s(d, "VERSION"),
                    "SERIES", s(d, "SERIES"), "DEVICECOUNT", 0L, "VULCOUNT", (long) count));
            row.put("DEVICECOUNT", n(row, "DEVICECOUNT") + 1);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : byVersion.values()) if (matches(row, r.p("filters"))) out.add(row);
        return grid(out, r);
    }

    private Object versionVulnerabilities(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows("devices")) {
            if (!s(d, "VENDOR").equals(r.p("vendor")) || !s(d, "VERSION").equals(r.p("osVer")) || !inGroup(d, r.p("DG_ID"))) continue;
            for (Map<String, Object> v : matching(d, r)) out.add(expDevRow(v, d));
        }
        return obj("vulnerabilities", out);
    }

    // ---- schedules ----

    private Map<String, Object> scheduleRow(Map<String, Object> s) {
        long last = n(s, "lastAt");
        return obj("id", s(s, "id"), "SCHEDULENAME", s(s, "SCHEDULENAME"), "TYPE", s(s, "TYPE"), "STATUS", b(s, "enabled") ? "Enabled" : "Disabled",
                "LASTEXECUTED", last == 0 ? "" : time(last), "NEXTEXECUTION", b(s, "enabled") ? time(last + n(s, "intervalHours") * HOUR) : "-",
                "DEVICECOUNT", String.valueOf(list(s, "devices").size()));
    }

    private Object schedules(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : rows("schedules")) {
            Map<String, Object> row = scheduleRow(s);
            if (matches(row, r.p("filters"))) out.add(row);
        }
        out.sort(Comparator.comparing((Map<String, Object> x) -> s(x, "SCHEDULENAME").toLowerCase()));
        if ("desc".equalsIgnoreCase(r.p("sord"))) java.util.Collections.reverse(out);
        return grid(out, r);
    }

    private Object audit(MonitoringServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(rows("audit"));
        all.sort(Comparator.comparingLong((Map<String, Object> a) -> n(a, "at")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : all) {
            Map<String, Object> s = find("schedules", "id", s(a, "scheduleId"));
            Map<String, Object> row = obj("id", s(a, "id"), "SCHEDULENAME", s(s, "SCHEDULENAME"), "EXECUTEDAT", time(n(a, "at")),
                    "STATUS", s(a, "STATUS"), "MESSAGE", s(a, "MESSAGE"));
            if (matches(row, r.p("filters"))) out.add(row);
        }
        return grid(out, r);
    }

    /** Runs each schedule's backup on its devices now and records the run in the audit. */
    private Object runSchedule(MonitoringServer.Request r) {
        String user = userName(r);
        List<String> ids = ids(r.p("scheduleIds"));
        if (ids.isEmpty()) return result(false, "No schedule selected");
        String message = "";
        boolean allOk = true;
        for (String id : ids) {
            Map<String, Object> s = find("schedules", "id", id);
            if (s == null) return result(false, "Schedule not found: " + id);
            int ok = 0;
            List<String> failures = new ArrayList<>();
            for (Object deviceId : list(s, "devices")) {
                Map<String, Object> d = device(String.valueOf(deviceId));
                if (d != null && b(backup(d, user), "isSuccess")) ok++;
                else failures.add(s(d, "RESOURCENAME"));
            }
            int total = list(s, "devices").size();
            message = ok + " of " + total + " devices backed up" + (failures.isEmpty() ? "" : "; failed: " + String.join(", ", failures));
            allOk &= failures.isEmpty();
            s.put("lastAt", System.currentTimeMillis());
            long next = rows("audit").stream().mapToLong(a -> n(a, "id")).max().orElse(9000) + 1;
            rows("audit").add(obj("id", String.valueOf(next), "scheduleId", id, "at", System.currentTimeMillis(),
                    "STATUS", failures.isEmpty() ? "Success" : "Failure", "MESSAGE", message));
        }
        return result(allOk, s(find("schedules", "id", ids.get(ids.size() - 1)), "SCHEDULENAME") + ": " + message);
    }

    private Object enableSchedule(MonitoringServer.Request r) {
        Map<String, Object> s = find("schedules", "id", r.p("SCHEDULE_ID"));
        if (s == null) return result(false, "Schedule not found: " + r.p("SCHEDULE_ID"));
        boolean enable = r.p("ACTION_TYPE").equalsIgnoreCase("enable");
        s.put("enabled", enable);
        return result(true, s(s, "SCHEDULENAME") + (enable ? " enabled" : " disabled"));
    }
}
