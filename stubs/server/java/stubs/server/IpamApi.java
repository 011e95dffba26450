/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's IP address management and switch-port mapping, which scan the network; here the
 * subnets, addresses, switches and ports come from data/ipam.json. A subnet lists only the
 * addresses the scan found; every other host address of it is Available. A switch lists only its
 * ports in use; the others are Available. Lists, summaries, charts and details are computed from
 * that and the request (search rules, severity filters, paging of pageSize rows).
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.contains;
import static stubs.server.MonitoringServer.error;
import static stubs.server.MonitoringServer.list;
import static stubs.server.MonitoringServer.n;
import static stubs.server.MonitoringServer.obj;
import static stubs.server.MonitoringServer.s;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IpamApi {
    private final Map<String, Object> data;
    private final int pageSize;

    private IpamApi(Map<String, Object> data) {
        this.data = data;
        this.pageSize = (int) Math.max(1, n(data, "pageSize"));
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        IpamApi a = new IpamApi(AlarmApi.cast(Json.parse(new String(Files.readAllBytes(dataDir.resolve("ipam.json")), StandardCharsets.UTF_8))));
        srv.route("/api/json/ipam/getSubnetSummary", r -> a.subnetSummary(r));
        srv.route("/api/json/ipam/listSubnets", a::listSubnets);
        srv.route("/api/json/ipam/listIPv6Subnets", a::listSubnetsV6);
        srv.route("/api/json/ipam/getSubnetDetails", a::subnetDetails);
        srv.route("/api/json/ipam/getIPv6SubnetDetails", a::subnetDetailsV6);
        srv.route("/api/json/ipam/getSubnetChart", a::subnetChart);
        srv.route("/api/json/ipam/getIPv6SubnetChart", a::subnetChartV6);
        srv.route("/api/json/ipam/listIPAddresses", a::listIPs);
        srv.route("/api/json/ipam/listIPv6Addresses", a::listIPsV6);
        srv.route("/api/json/ipam/getIPDetails", a::ipDetails);
        srv.route("/api/json/spm/getSwitchSummary", a::switchSummary);
        srv.route("/api/json/spm/listSwitches", a::listSwitches);
        srv.route("/api/json/spm/getSwitchDetails", a::switchDetails);
        srv.route("/api/json/spm/listPorts", a::listPorts);
        srv.route("/api/json/spm/getPortDetails", a::portDetails);
    }

    // ---- data ----

    private List<Map<String, Object>> rows(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data, key)) out.add(AlarmApi.cast(o));
        return out;
    }

    /** The subnets of the probe asked for (eeProbeID), or of every probe. */
    private List<Map<String, Object>> subnets(MonitoringServer.Request r, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sn : rows(key)) {
            if (r.p("eeProbeID").isEmpty() || r.p("eeProbeID").equals("null") || s(sn, "probeId").equals(r.p("eeProbeID"))) out.add(sn);
        }
        return out;
    }

    private static long ip(String dotted) {
        long v = 0;
        for (String part : dotted.split("\\.")) v = v * 256 + Long.parseLong(part.trim());
        return v;
    }

    private static String dotted(long v) {
        return ((v >> 24) & 255) + "." + ((v >> 16) & 255) + "." + ((v >> 8) & 255) + "." + (v & 255);
    }

    private static long size(Map<String, Object> subnet) {
        return (1L << (32 - n(subnet, "mask"))) - 2;
    }

    /** Every host address of an IPv4 subnet: the scanned record, or an Available one. */
    private List<Map<String, Object>> hosts(Map<String, Object> subnet) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Object o : list(subnet, "ips")) found.put(s(AlarmApi.cast(o), "ip"), AlarmApi.cast(o));
        List<Map<String, Object>> out = new ArrayList<>();
        long first = ip(s(subnet, "address")) + 1;
        for (long a = first; a < first + size(subnet); a++) {
            Map<String, Object> rec = found.get(dotted(a));
            out.add(rec != null ? rec : obj("ip", dotted(a), "mac", "", "dns", "", "status", "Available", "reserved", false,
                    "dnsStatus", "ok", "authenticity", "Unknown", "ad", false, "deviceType", "Unknown", "nic", "Unknown"));
        }
        return out;
    }

    private static long count(List<Map<String, Object>> ips, String status) {
        long c = 0;
        for (Map<String, Object> i : ips) if (s(i, "status").equals(status)) c++;
        return c;
    }

    private static String pct(long part, long whole) {
        return String.format(Locale.US, "%.1f", whole == 0 ? 0.0 : part * 100.0 / whole);
    }

    private static Map<String, Object> paged(List<Map<String, Object>> all, MonitoringServer.Request r, int pageSize) {
        int page = r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page")));
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int pages = (all.size() + pageSize - 1) / pageSize;
        return obj("page", String.valueOf(page), "total", String.valueOf(pages), "records", String.valueOf(all.size()),
                "rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    /**
     * The app's search rules, {"groupOp":"AND"|"OR","rules":[{"field":f,"op":"cn"|"eq","data":q}]};
     * field and data may come unquoted. Not applied when isSearch is false (the ports of one switch
     * send filters alone).
     */
    private static boolean searchMatch(Map<String, Object> row, MonitoringServer.Request r) {
        String filters = r.p("filters");
        if ("false".equals(r.p("isSearch")) || filters.isEmpty()) return true;
        Matcher op = Pattern.compile("\"groupOp\"\\s*:\\s*\"?(\\w+)").matcher(filters);
        boolean or = op.find() && op.group(1).equalsIgnoreCase("OR");
        Matcher m = Pattern.compile("\\{\\s*\"field\"\\s*:\\s*\"?([^\",]*)\"?\\s*,\\s*\"op\"\\s*:\\s*\"?([^\",]*)\"?\\s*,\\s*\"data\"\\s*:\\s*\"?(.*?)\"?\\s*\\}").matcher(filters);
        boolean any = false, all = true, seen = false;
        while (m.find()) {
            seen = true;
            String value = s(row, m.group(1).trim());
            boolean hit = m.group(2).trim().equals("eq") ? value.equalsIgnoreCase(m.group(3).trim()) : contains(value, m.group(3).trim());
            any |= hit;
            all &= hit;
        }
        return !seen || (or ? any : all);
    }

    private static List<Object> chart(Map<String, Long> counts) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : counts.entrySet()) if (e.getValue() > 0) out.add(List.of(e.getKey(), e.getValue()));
        return out;
    }

    private static void add(Map<String, Long> counts, String key) {
        counts.merge(key, 1L, Long::sum);
    }

    private static final String[] DNS = {"ok", "DNS OK", "reverse", "Reverse Lookup Failed", "forward", "Forward Lookup Failed",
            "different", "Forward Lookup returns different ip"};

    private static String dnsText(String code) {
        for (int i = 0; i < DNS.length; i += 2) if (DNS[i].equals(code)) return DNS[i + 1];
        return code;
    }

    // ---- subnets ----

    private Map<String, Object> subnetRow(Map<String, Object> sn) {
        List<Map<String, Object>> ips = hosts(sn);
        long size = size(sn), used = count(ips, "Used");
        return obj("subnet-address", s(sn, "address"), "subnet-address-cidr", s(sn, "address") + "/" + n(sn, "mask"),
                "subnet-size", String.valueOf(size), "usedCount", String.valueOf(used), "usedPercentage", pct(used, size),
                "availableCount", String.valueOf(count(ips, "Available")), "transientCount", String.valueOf(count(ips, "Transient")),
                "last-scan-time", s(sn, "lastScan"), "ProbeId", s(sn, "probeId"));
    }

    private Object subnetSummary(MonitoringServer.Request r) {
        long total = 0, used = 0;
        List<Map<String, Object>> subnets = subnets(r, "subnets");
        for (Map<String, Object> sn : subnets) {
            total += size(sn);
            used += count(hosts(sn), "Used");
        }
        return obj("subnet-count", String.valueOf(subnets.size()), "totalCount", String.valueOf(total),
                "usedCount", String.valueOf(used), "percentage", pct(used, total) + "%");
    }

    private Object listSubnets(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sn : subnets(r, "subnets")) out.add(subnetRow(sn));
        return obj("total", "1", "records", String.valueOf(out.size()), "rows", out);
    }

    private Map<String, Object> subnetV6Row(Map<String, Object> sn) {
        List<Map<String, Object>> ips = rowsOf(sn);
        long size = n(sn, "size"), used = count(ips, "Used");
        long available = size - used - count(ips, "Transient") - count(ips, "Not Scanned");
        return obj("subnetid", s(sn, "id"), "subnet-name", s(sn, "name"), "addressprefix", s(sn, "prefix"),
                "prefixlen", s(sn, "prefixlen"), "totalCount", String.valueOf(size), "usedCount", String.valueOf(used),
                "availableCount", String.valueOf(available), "transientCount", String.valueOf(count(ips, "Transient")),
                "usage", String.valueOf(size == 0 ? 0 : used * 100 / size), "last-scan-time", s(sn, "lastScan"));
    }

    private static List<Map<String, Object>> rowsOf(Map<String, Object> sn) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(sn, "ips")) out.add(AlarmApi.cast(o));
        return out;
    }

    private Object listSubnetsV6(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sn : subnets(r, "subnetsV6")) out.add(subnetV6Row(sn));
        return obj("total", "1", "records", String.valueOf(out.size()), "rows", out);
    }

    /** A subnet by its address or its CIDR title ("10.10.0.0" or "10.10.0.0/26"), in the probe asked for. */
    private Map<String, Object> subnet(MonitoringServer.Request r) {
        String id = r.p("subnetAddress");
        for (Map<String, Object> sn : subnets(r, "subnets")) {
            if (s(sn, "address").equals(id) || (s(sn, "address") + "/" + n(sn, "mask")).equals(id)) return sn;
        }
        return null;
    }

    private Map<String, Object> subnetV6(MonitoringServer.Request r) {
        for (Map<String, Object> sn : rows("subnetsV6")) if (s(sn, "id").equals(r.p("subnetId"))) return sn;
        return null;
    }

    private Object subnetDetails(MonitoringServer.Request r) {
        Map<String, Object> sn = subnet(r);
        if (sn == null) return error(404, "Subnet " + r.p("subnetAddress") + " not found");
        Map<String, Object> row = subnetRow(sn);
        long mask = 0xFFFFFFFFL << (32 - n(sn, "mask")) & 0xFFFFFFFFL;
        Map<String, Object> d = obj("subnet-address", s(sn, "address"), "subnet-mask", dotted(mask), "subnet-size", row.get("subnet-size"),
                "usedCount", row.get("usedCount"), "availableCount", row.get("availableCount"), "transientCount", row.get("transientCount"),
                "usedPercentage", row.get("usedPercentage") + "%", "vlan-name", s(sn, "vlan"), "location", s(sn, "location"),
                "last-scan-time", s(sn, "lastScan"));
        return obj("rows", List.of(d));
    }

    private Object subnetDetailsV6(MonitoringServer.Request r) {
        Map<String, Object> sn = subnetV6(r);
        if (sn == null) return error(404, "Subnet " + r.p("subnetId") + " not found");
        return obj("result", subnetV6Row(sn));
    }

    private Object subnetChart(MonitoringServer.Request r) {
        Map<String, Object> sn = subnet(r);
        if (sn == null) return error(404, "Subnet " + r.p("subnetAddress") + " not found");
        Map<String, Long> counts = new LinkedHashMap<>();
        String type = r.p("chartType");
        for (Map<String, Object> i : hosts(sn)) {
            boolean scanned = s(i, "status").equals("Used") || s(i, "status").equals("Transient");
            switch (type) {
                case "RESERVATION": add(counts, b(i, "reserved") ? "Reserved" : "Not Reserved"); break;
                case "DNS": if (scanned) add(counts, dnsText(s(i, "dnsStatus"))); break;
                case "DEVICETYPE": if (scanned) add(counts, s(i, "deviceType")); break;
                case "NICTYPE": if (scanned) add(counts, s(i, "nic")); break;
                case "AUTHENTICITY": if (scanned) add(counts, s(i, "authenticity")); break;
                case "ADSTATUS": if (scanned) add(counts, b(i, "ad") ? "AD" : "Non-AD"); break;
                default: add(counts, s(i, "status"));
            }
        }
        return obj("result", chart(counts));
    }

    private Object subnetChartV6(MonitoringServer.Request r) {
        Map<String, Object> sn = subnetV6(r);
        if (sn == null) return error(404, "Subnet " + r.p("subnetId") + " not found");
        Map<String, Long> counts = new LinkedHashMap<>();
        List<Map<String, Object>> ips = rowsOf(sn);
        for (Map<String, Object> i : ips) {
            if (r.p("chartType").equals("DNS")) add(counts, dnsText(s(i, "dnsStatus")));
            else if (r.p("chartType").equals("NICTYPE")) add(counts, s(i, "nic"));
            else add(counts, s(i, "status"));
        }
        if (!r.p("chartType").equals("DNS") && !r.p("chartType").equals("NICTYPE")) {
            counts.merge("Available", n(sn, "size") - ips.size(), Long::sum);
        }
        return obj("result", chart(counts));
    }

    // ---- IP addresses ----

    private static int statusInt(String status) {
        switch (status) {
            case "Used": return 1;
            case "Transient": return 2;
            case "Available": return 5;
            default: return 0;
        }
    }

    private static final String[] STATUSES = {"Used", "Available", "Transient", "Not Scanned"};

    /**
     * The IPv4 filter codes of the app's filter list: 0–3 status, 21 reserved, 13–15 DNS faults,
     * 4–7 reserved and 16–19 not reserved by status, 20/8/9/10 authenticity, 11 AD.
     */
    private static boolean severityMatch(Map<String, Object> i, String code) {
        if (code.isEmpty()) return true;
        int c = Integer.parseInt(code);
        String status = s(i, "status");
        if (c >= 0 && c <= 3) return status.equals(STATUSES[c]);
        if (c >= 4 && c <= 7) return b(i, "reserved") && status.equals(STATUSES[c - 4]);
        if (c >= 16 && c <= 19) return !b(i, "reserved") && status.equals(STATUSES[c - 16]);
        switch (c) {
            case 21: return b(i, "reserved");
            case 13: return s(i, "dnsStatus").equals("reverse");
            case 14: return s(i, "dnsStatus").equals("forward");
            case 15: return s(i, "dnsStatus").equals("different");
            case 20: return s(i, "authenticity").equals("Unknown") && !status.equals("Available");
            case 8: return s(i, "authenticity").equals("Trusted");
            case 9: return s(i, "authenticity").equals("Rogue");
            case 10: return s(i, "authenticity").equals("Guest");
            case 11: return b(i, "ad");
            default: return false;
        }
    }

    private Object listIPs(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sn : subnets(r, "subnets")) {
            for (Map<String, Object> i : hosts(sn)) {
                Map<String, Object> row = obj("ip-address", s(i, "ip"), "scan-status-int", statusInt(s(i, "status")),
                        "status", s(i, "status"), "ip-to-dns", s(i, "dns"), "mac-address", s(i, "mac"));
                if (severityMatch(i, r.p("severity")) && searchMatch(row, r)) out.add(row);
            }
        }
        return paged(out, r, pageSize);
    }

    /** IPv6 status codes of the app's filter (Availability_N): 1 used, 2 transient, 3 available, 5 not scanned. */
    private static int statusIntV6(String status) {
        switch (status) {
            case "Used": return 1;
            case "Transient": return 2;
            case "Available": return 3;
            default: return 5;
        }
    }

    private Object listIPsV6(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sn : subnets(r, "subnetsV6")) {
            for (Map<String, Object> i : rowsOf(sn)) {
                int code = statusIntV6(s(i, "status"));
                if (!r.p("status").isEmpty() && !r.p("status").equals("Availability_" + code)) continue;
                out.add(obj("ipv6-address", s(i, "ip"), "status-int", code, "status", s(i, "status"),
                        "ip-to-dns", s(i, "dns"), "mac-address", s(i, "mac")));
            }
        }
        return paged(out, r, pageSize);
    }

    private Object ipDetails(MonitoringServer.Request r) {
        String ip = r.p("ipAddress");
        for (Map<String, Object> sn : rows("subnets")) {
            for (Map<String, Object> i : hosts(sn)) {
                if (s(i, "ip").equals(ip)) return obj("result", ipDetail(i, s(sn, "address") + "/" + n(sn, "mask"), s(sn, "lastScan")));
            }
        }
        for (Map<String, Object> sn : rows("subnetsV6")) {
            for (Map<String, Object> i : rowsOf(sn)) {
                if (s(i, "ip").equalsIgnoreCase(ip)) return obj("result", ipDetail(i, s(sn, "prefix") + "/" + s(sn, "prefixlen"), s(sn, "lastScan")));
            }
        }
        return error(404, "IP address " + ip + " not found");
    }

    private static Map<String, Object> ipDetail(Map<String, Object> i, String subnet, String lastScan) {
        return obj("ip-address", s(i, "ip"), "mac-address", s(i, "mac"), "ip-to-dns", s(i, "dns"), "status", s(i, "status"),
                "reservation", !i.containsKey("reserved") ? "" : b(i, "reserved") ? "Reserved" : "Not Reserved",
                "dns-status", dnsText(s(i, "dnsStatus")), "device-type", s(i, "deviceType"), "nic-type", s(i, "nic"),
                "authenticity", s(i, "authenticity"), "ad-status", !i.containsKey("ad") ? "" : b(i, "ad") ? "AD" : "Non-AD",
                "subnet-address", subnet, "last-scan-time", lastScan,
                "switch-name", s(i, "switch"), "switch-port", s(i, "port"));
    }

    // ---- switches and ports ----

    /** Every port of a switch: its listed record, or an Available one. */
    private static List<Map<String, Object>> ports(Map<String, Object> sw) {
        Map<Long, Map<String, Object>> listed = new LinkedHashMap<>();
        for (Object o : list(sw, "ports")) listed.put(n(AlarmApi.cast(o), "port"), AlarmApi.cast(o));
        List<Map<String, Object>> out = new ArrayList<>();
        for (long p = 1; p <= n(sw, "portCount"); p++) {
            Map<String, Object> rec = listed.get(p);
            String status = rec == null ? "Available" : s(rec, "status");
            out.add(obj("connected-port-ifindex", String.valueOf(n(sw, "ifIndexBase") + p), "connected-switch-port", s(sw, "portPrefix") + p,
                    "connected-port-speed", rec != null && !s(rec, "speed").isEmpty() ? s(rec, "speed") : s(sw, "speed"),
                    "connected-port-ifname", s(sw, "ifNamePrefix") + p, "scan-status", status, "scan-status-int", statusInt(status),
                    "switch-name", s(sw, "name"), "switch-ip", s(sw, "ip"), "connected-ip", s(rec, "connectedIP"),
                    "connected-mac", s(rec, "connectedMac"), "connected-dns", s(rec, "connectedDns"), "vlan", s(sw, "vlan"),
                    "port-type", "Ethernet", "admin-status", "Up", "oper-status", status.equals("Available") ? "Down" : "Up",
                    "duplex", "Full", "excluded", b(rec, "excluded") ? "Yes" : "No", "multiple-macs", b(rec, "multiMac") ? "Yes" : "No",
                    "virtual-ip", b(rec, "virtualIP") ? "Yes" : "No", "last-scan-time", s(sw, "lastScan")));
        }
        return out;
    }

    /** Port filter codes: 1/2/5 status, pct_encexc_0 excluded, pct_encexc_1 included, pct_multimac_1, pct_virtual. */
    private static boolean portSeverity(Map<String, Object> port, String code) {
        switch (code) {
            case "": return true;
            case "pct_encexc_0": return s(port, "excluded").equals("Yes");
            case "pct_encexc_1": return s(port, "excluded").equals("No");
            case "pct_multimac_1": return s(port, "multiple-macs").equals("Yes");
            case "pct_virtual": return s(port, "virtual-ip").equals("Yes");
            default: return String.valueOf(port.get("scan-status-int")).equals(code);
        }
    }

    private Map<String, Object> switchRow(Map<String, Object> sw) {
        List<Map<String, Object>> ports = ports(sw);
        long used = 0, transientCount = 0, excluded = 0;
        for (Map<String, Object> p : ports) {
            if (s(p, "scan-status").equals("Used")) used++;
            if (s(p, "scan-status").equals("Transient")) transientCount++;
            if (s(p, "excluded").equals("Yes")) excluded++;
        }
        return obj("switch-name", s(sw, "name"), "switch-ip", s(sw, "ip"), "total-count", String.valueOf(ports.size()),
                "used-count", String.valueOf(used), "transient-count", String.valueOf(transientCount),
                "available-count", String.valueOf(ports.size() - used - transientCount), "excluded-count", String.valueOf(excluded),
                "usedPercentage", pct(used, ports.size()), "last-scan-time", s(sw, "lastScan"), "ProbeId", s(sw, "probeId"),
                "vendor", s(sw, "vendor"), "model", s(sw, "model"));
    }

    private Object switchSummary(MonitoringServer.Request r) {
        long total = 0, used = 0, excluded = 0;
        List<Map<String, Object>> switches = subnets(r, "switches");
        for (Map<String, Object> sw : switches) {
            Map<String, Object> row = switchRow(sw);
            total += n(row, "total-count");
            used += n(row, "used-count");
            excluded += n(row, "excluded-count");
        }
        return obj("switch-count", String.valueOf(switches.size()), "total-count", String.valueOf(total), "used-count", String.valueOf(used),
                "exclude-port-count", String.valueOf(excluded), "percentage", pct(used, total) + "%");
    }

    private Object listSwitches(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sw : subnets(r, "switches")) out.add(switchRow(sw));
        return obj("total", "1", "records", String.valueOf(out.size()), "rows", out);
    }

    /** A switch by name or IP. */
    private Map<String, Object> findSwitch(String id) {
        for (Map<String, Object> sw : rows("switches")) {
            if (s(sw, "name").equalsIgnoreCase(id) || s(sw, "ip").equals(id)) return sw;
        }
        return null;
    }

    private Object switchDetails(MonitoringServer.Request r) {
        Map<String, Object> sw = findSwitch(r.p("switchName"));
        if (sw == null) return error(404, "Switch " + r.p("switchName") + " not found");
        return obj("input", obj("switchName", s(sw, "name"), "switchIP", s(sw, "ip")), "result", switchRow(sw));
    }

    private Object listPorts(MonitoringServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sw : subnets(r, "switches")) {
            for (Map<String, Object> p : ports(sw)) {
                if (portSeverity(p, r.p("severity")) && searchMatch(p, r)) out.add(p);
            }
        }
        return paged(out, r, pageSize);
    }

    /** One port (ifIndex given), or the ports of the switch with the severity, search and page asked for. */
    private Object portDetails(MonitoringServer.Request r) {
        Map<String, Object> sw = findSwitch(r.p("switchName"));
        if (sw == null) return error(404, "Switch " + r.p("switchName") + " not found");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : ports(sw)) {
            if (!r.p("ifIndex").isEmpty()) {
                if (s(p, "connected-port-ifindex").equals(r.p("ifIndex"))) return obj("result", List.of(p));
            } else if (portSeverity(p, r.p("severity")) && searchMatch(p, r)) {
                out.add(p);
            }
        }
        if (!r.p("ifIndex").isEmpty()) return error(404, "Port " + r.p("ifIndex") + " not found on " + s(sw, "name"));
        return paged(out, r, pageSize);
    }
}
