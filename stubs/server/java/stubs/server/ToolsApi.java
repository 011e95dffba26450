/*
 * Stand-in: part of the monitoring-server stand-in (see MonitoringServer). It replaces the real
 * server's network tools (ping, SNMP ping, traceroute, DNS resolve, IP/MAC lookups, MAC/IP list
 * per subnet) and its network path analysis (path list, manage/unmanage, path graph, device
 * marker info). The real server sends packets to the monitored machines; here every answer is
 * computed from the data set (data/devices.json, alarms.json, probes.json and data/tools.json):
 * a device with an active availability alarm does not answer, an unknown host does not resolve.
 */
package stubs.server;

import static stubs.server.MonitoringServer.b;
import static stubs.server.MonitoringServer.error;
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ToolsApi {
    private final MonitoringServer srv;
    private final Map<String, Object> tools;

    private ToolsApi(MonitoringServer srv, Map<String, Object> tools) {
        this.srv = srv;
        this.tools = tools;
    }

    static void register(MonitoringServer srv, Path dataDir) throws Exception {
        ToolsApi t = new ToolsApi(srv, AlarmApi.cast(Json.parse(
                new String(Files.readAllBytes(dataDir.resolve("tools.json")), StandardCharsets.UTF_8))));
        srv.route("/api/json/device/getPingResponse", t::ping);
        srv.route("/api/json/tools/traceRoute", t::traceRoute);
        srv.route("/api/json/tools/dnsResolver", t::dns);
        srv.route("/api/json/tools/ipToMac", t::ipToMac);
        srv.route("/api/json/tools/macToIp", t::macToIp);
        srv.route("/api/json/tools/macSwitchList", t::macSwitchList);
        srv.route("/api/json/tools/ipAddressDetails", t::ipAddressDetails);
        srv.route("/api/json/tools/connectedPortDetails", t::connectedPortDetails);
        srv.route("/api/json/tools/listSubnets", r -> t.subnets());
        srv.route("/api/json/tools/macIpList", t::macIpList);
        srv.route("/api/json/tools/snmpDeviceList", r -> t.snmpDevices());
        srv.route("/api/json/admin/listCredentials", t::credentials);
        srv.route("/api/json/tools/snmpPing", t::snmpPing);
        srv.route("/api/json/v2/pathanalysis/listNetworkPaths", t::listPaths);
        srv.route("/api/json/v2/pathanalysis/manageNetworkPath", t::managePaths);
        srv.route("/api/json/v2/pathanalysis/getPathwayGraph", t::graph);
        srv.route("/api/json/maps/getMOMarkerInfo", t::markerInfo);
    }

    // ---- lookups over the data set ----

    private List<Map<String, Object>> rows(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(tools, key)) out.add(AlarmApi.cast(o));
        return out;
    }

    /** A monitored device by device name, display name or IP address; null when none. */
    private Map<String, Object> device(String host) {
        for (Map<String, Object> d : srv.table("devices")) {
            if (host.equalsIgnoreCase(s(d, "deviceName")) || host.equalsIgnoreCase(s(d, "displayName"))
                    || host.equals(s(d, "ipAddress"))) return d;
        }
        return null;
    }

    /** A discovered host (IP/MAC table) by IP address, DNS name or MAC address; null when none. */
    private Map<String, Object> host(String key) {
        for (Map<String, Object> h : rows("hosts")) {
            if (key.equals(s(h, "ip-address")) || key.equalsIgnoreCase(s(h, "dnsname"))
                    || key.equalsIgnoreCase(s(h, "mac-address"))) return h;
        }
        return null;
    }

    /** [IP, DNS name] of a host name or address, or null when it does not resolve. */
    private String[] resolve(String target) {
        Map<String, Object> d = device(target);
        if (d != null) return new String[] {s(d, "ipAddress"), s(d, "deviceName")};
        Map<String, Object> h = host(target);
        return h == null ? null : new String[] {s(h, "ip-address"), s(h, "dnsname")};
    }

    /** A device answers unless it has an active availability alarm (down). */
    private boolean answers(String ip) {
        Map<String, Object> d = device(ip);
        return d == null || !DeviceApi.isDown(srv, d);
    }

    /** Round-trip time in ms of the n-th hop (1-based), steady for the same address. */
    private static long rtt(String ip, int hop) {
        return hop * 2L + Math.abs(ip.hashCode() % 3);
    }

    private static String subnetOf(String ip) {
        int dot = ip.lastIndexOf('.');
        return dot < 0 ? ip : ip.substring(0, dot) + ".0";
    }

    private static String scanTime(Map<String, Object> h) {
        return new SimpleDateFormat("MMM d, yyyy hh:mm a").format(new Date(System.currentTimeMillis() - n(h, "scanMinutesAgo") * 60_000L));
    }

    private static String nonEmpty(String v, String fallback) {
        return v.isEmpty() ? fallback : v;
    }

    // ---- ping, traceroute, DNS ----

    private Object ping(MonitoringServer.Request r) {
        String target = r.p("deviceName").trim();
        String[] ip = resolve(target);
        if (ip == null) return error(5001, "Unknown host " + target);
        boolean up = answers(ip[0]);
        StringBuilder action = new StringBuilder("Pinging " + ip[0] + " with 32 bytes of data:\n");
        for (int i = 1; i <= 4; i++) {
            action.append(up ? "Reply from " + ip[0] + ": bytes=32 time=" + rtt(ip[0], i) + "ms TTL=64" : "Request timed out.").append('\n');
        }
        return obj("result", obj("pingAction", action.toString(), "PingStatistics", obj("dnsName", ip[1], "ipAddress", ip[0],
                "packetCount", "4", "packetSize", "32", "ttl", "64", "timeout", "1", "packetsSent", "4",
                "packetsReceived", up ? "4" : "0", "packetLoss", up ? "0%" : "100%")));
    }

    /** Hops: the route of the target's subnet (tools.json), then the target, cut at maxHops. */
    private Object traceRoute(MonitoringServer.Request r) {
        String target = r.p("deviceName").trim();
        String[] ip = resolve(target);
        if (ip == null) return error(5001, "Unknown host " + target);
        List<String> path = new ArrayList<>();
        for (Map<String, Object> sn : rows("subnets")) {
            if (s(sn, "subnet").equals(subnetOf(ip[0]))) for (Object h : list(sn, "route")) path.add(String.valueOf(h));
        }
        path.add(ip[0]);
        int max = r.p("maxHops").isEmpty() ? 30 : Integer.parseInt(r.p("maxHops").trim());
        List<Object> hops = new ArrayList<>();
        for (int i = 0; i < path.size() && i < max; i++) {
            String hop = path.get(i);
            String[] name = resolve(hop);
            boolean up = answers(hop);
            List<String> times = new ArrayList<>();
            for (int k = 0; k < 3; k++) times.add(up ? (rtt(hop, i + 1) + k) + " ms" : "*");
            hops.add(obj("hops", String.valueOf(i + 1), "ipaddress", hop, "dnsname", name == null ? hop : name[1],
                    "response1", times.get(0), "response2", times.get(1), "response3", times.get(2)));
        }
        return obj("result", obj("traceRoute", hops));
    }

    private Object dns(MonitoringServer.Request r) {
        String target = r.p("ipOrHost").trim();
        String[] ip = resolve(target);
        if (ip == null) return error(5001, "Unable to resolve " + target);
        return obj("result", obj("dnsName", ip[1], "ipAddress", ip[0], "parsingAbility", "Resolved",
                "responseTime", rtt(ip[0], 1) + " ms"));
    }

    // ---- IP/MAC lookups ----

    /** The ten fields of the IP-to-MAC and MAC-to-IP answers, keys prefixed ipmac_/macip_. */
    private Object addressAnswer(Map<String, Object> h, String prefix) {
        Map<String, Object> d = device(s(h, "ip-address"));
        Map<String, Object> snmp = d == null ? null : map(map(tools, "snmp"), s(d, "deviceName"));
        return obj("result", obj(prefix + "macStatus", answers(s(h, "ip-address")) ? "Active" : "Inactive",
                prefix + "ipaddress", s(h, "ip-address"), prefix + "dnsname", s(h, "dnsname"),
                prefix + "macaddress", s(h, "mac-address"), prefix + "nic", s(h, "nic"),
                prefix + "port", s(h, "port"), prefix + "sysObjectID", s(snmp, "sysObjectID"),
                prefix + "sysname", d == null ? "" : s(d, "displayName"), prefix + "systype", d == null ? s(h, "device-type") : s(d, "type"),
                prefix + "sysdesc", s(snmp, "sysdesc")));
    }

    private Object ipToMac(MonitoringServer.Request r) {
        String cred = r.p("credentialName");
        if (!cred.isEmpty() && credential(cred) == null) return error(5003, "Credential " + cred + " does not exist.");
        Map<String, Object> h = host(r.p("ipOrHost").trim());
        return h == null ? error(5001, "No MAC address found for " + r.p("ipOrHost")) : addressAnswer(h, "ipmac_");
    }

    private Object macToIp(MonitoringServer.Request r) {
        Map<String, Object> h = host(r.p("macAddress").trim());
        return h == null ? error(5001, "No IP address found for " + r.p("macAddress")) : addressAnswer(h, "macip_");
    }

    /** The switch port the MAC address is seen on (a host without a switch gives no rows). */
    private Object macSwitchList(MonitoringServer.Request r) {
        Map<String, Object> h = host(r.p("macAddress").trim());
        List<Object> rows = new ArrayList<>();
        if (h != null && !s(h, "switch").isEmpty()) {
            Map<String, Object> sw = device(s(h, "switch"));
            rows.add(obj("connected-switch", sw == null ? s(h, "switch") : s(sw, "displayName"), "mac-address", s(h, "mac-address"),
                    "vlan-name", s(h, "vlan"), "connected-switch-port", s(h, "port"), "connected-port-ifname", "GigabitEthernet1/0/" + s(h, "port")));
        }
        return obj("rows", rows);
    }

    private Object ipAddressDetails(MonitoringServer.Request r) {
        Map<String, Object> h = host(r.p("ipAddress").trim());
        if (h == null) return error(5001, "No details found for " + r.p("ipAddress"));
        Map<String, Object> d = device(s(h, "ip-address"));
        Map<String, Object> snmp = d == null ? null : map(map(tools, "snmp"), s(d, "deviceName"));
        return obj("result", obj("mac-address", s(h, "mac-address"), "ip-address", s(h, "ip-address"),
                "oid", s(snmp, "sysObjectID"), "system-name", d == null ? "" : s(d, "displayName"), "nic-type", s(h, "nic"),
                "dnsname", s(h, "dnsname"), "last-scan-time", scanTime(h),
                "location", d == null ? "" : s(map(d, "customFields"), "Location"),
                "status", answers(s(h, "ip-address")) ? "Active" : "Inactive", "system-description", s(snmp, "sysdesc")));
    }

    /** The switch a MAC address is connected to, and the port's details. */
    private Object connectedPortDetails(MonitoringServer.Request r) {
        Map<String, Object> h = host(r.p("macAddress").trim());
        if (h == null || s(h, "switch").isEmpty()) return error(5001, "No connected port found for " + r.p("macAddress"));
        Map<String, Object> swHost = host(s(h, "switch"));
        Map<String, Object> sw = device(s(h, "switch"));
        Map<String, Object> snmp = map(map(tools, "snmp"), s(h, "switch"));
        String location = sw == null ? "" : s(map(sw, "customFields"), "Location");
        Map<String, Object> hd = device(s(h, "ip-address"));
        return obj("result", obj("ip-address", s(swHost, "ip-address"), "mac-address", s(swHost, "mac-address"),
                "dnsname", s(h, "switch"), "last-scan-time", scanTime(h), "system-description", s(snmp, "sysdesc"),
                "oid", s(snmp, "sysObjectID"), "connected-switch", sw == null ? s(h, "switch") : s(sw, "displayName"),
                "system-location", location, "location", hd == null ? "" : s(map(hd, "customFields"), "Location"),
                "vlan-name", s(h, "vlan"), "connected-switch-port", s(h, "port"),
                "connected-port-ifname", "GigabitEthernet1/0/" + s(h, "port"), "connected-port-ifindex", s(h, "port"),
                "connected-port-speed", "1 Gbps", "connected-port-ifdesc", "Port " + s(h, "port") + " to " + s(h, "dnsname")));
    }

    private Object subnets() {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> sn : rows("subnets")) out.add(s(sn, "subnet"));
        return obj("result", obj("subnets", new ArrayList<>(out)));
    }

    /** "all": every host; "others": hosts outside the listed subnets; else the hosts of that subnet. */
    private Object macIpList(MonitoringServer.Request r) {
        String subnet = r.p("subnet");
        List<String> known = new ArrayList<>();
        for (Map<String, Object> sn : rows("subnets")) known.add(s(sn, "subnet"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : rows("hosts")) {
            String own = subnetOf(s(h, "ip-address"));
            boolean in = subnet.equals("all") || (subnet.equals("others") ? !known.contains(own) : own.equals(subnet));
            if (in) out.add(obj("ip-address", s(h, "ip-address"), "mac-address", s(h, "mac-address"),
                    "dnsname", s(h, "dnsname"), "device-type", s(h, "device-type")));
        }
        return obj("rows", out);
    }

    // ---- SNMP ping ----

    private Map<String, Object> credential(String name) {
        for (Map<String, Object> c : rows("credentials")) if (s(c, "credentialName").equals(name)) return c;
        return null;
    }

    private Object snmpDevices() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : srv.table("devices")) out.add(obj("name", s(d, "deviceName"), "displayName", s(d, "displayName")));
        return obj("result", obj("deviceList", out));
    }

    /**
     * The SNMP credentials (other kinds, e.g. WMI, are left out); for a device (deviceName), those it
     * accepts come first, since the app preselects the first.
     */
    private Object credentials(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        int accepted = 0;
        for (Map<String, Object> c : rows("credentials")) {
            if (!s(c, "type").startsWith("SNMP")) continue;
            Map<String, Object> row = obj("credentialName", s(c, "credentialName"), "type", s(c, "type"));
            if (list(c, "devices").contains(r.p("deviceName"))) out.add(accepted++, row); else out.add(row);
        }
        return obj("snmp", out);
    }

    /** Answers when the credential is one the device accepts and the device is not down. */
    private Object snmpPing(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("deviceName"));
        if (d == null) return error(5001, "Device " + r.p("deviceName") + " does not exist.");
        Map<String, Object> c = credential(r.p("credentialName"));
        if (c == null) return error(5003, "Credential " + r.p("credentialName") + " does not exist.");
        boolean ok = list(c, "devices").contains(s(d, "deviceName")) && !DeviceApi.isDown(srv, d);
        Map<String, Object> snmp = map(map(tools, "snmp"), s(d, "deviceName"));
        Map<String, Object> custom = map(d, "customFields");
        return obj("result", obj("snmpPing", ok
                ? obj("msg", "SNMP agent responded", "ipaddress", s(d, "ipAddress"), "dnsname", s(d, "deviceName"),
                        "responsetime", rtt(s(d, "ipAddress"), 1) + " ms", "location", s(custom, "Location"),
                        "contact", s(snmp, "contact"), "sysname", s(d, "displayName"), "systype", s(d, "type"), "sysdesc", s(snmp, "sysdesc"))
                : obj("msg", "No response from the SNMP agent with credential " + s(c, "credentialName"),
                        "ipaddress", s(d, "ipAddress"), "dnsname", s(d, "deviceName"))));
    }

    // ---- network path analysis ----

    private Map<String, Object> path(String moID) {
        for (Map<String, Object> p : rows("networkPaths")) if (s(p, "moID").equals(moID)) return p;
        return null;
    }

    /** A severity: "5" (clear), "1" (critical: the destination does not answer) or "7" (unmanaged). */
    private String pathStatus(Map<String, Object> p) {
        if (!b(p, "managed")) return "7";
        return answers(s(p, "destinationHost")) ? "5" : "1";
    }

    private String displayOf(String ip) {
        Map<String, Object> d = device(ip);
        if (d != null) return s(d, "displayName");
        Map<String, Object> h = host(ip);
        return h == null ? ip : s(h, "dnsname");
    }

    private Object listPaths(MonitoringServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows("networkPaths")) {
            if (!r.p("eeProbeID").isEmpty() && !s(p, "probeID").equals(r.p("eeProbeID"))) continue;
            Map<String, Object> probe = srv.find("probes", "probeID", s(p, "probeID"));
            out.add(obj("moID", s(p, "moID"), "pathName", s(p, "pathName"), "name", s(p, "name"),
                    "destinationHost", s(p, "destinationHost"), "destinationPort", s(p, "destinationPort"),
                    "managed", String.valueOf(b(p, "managed")), "status", pathStatus(p),
                    "sourceDisplayName", displayOf(s(p, "sourceDevice")), "probeID", s(p, "probeID"),
                    "probeDisplayName", s(probe, "probeDisplayName")));
        }
        return out;
    }

    /** moID=[id,...]&manage=true|false; an unknown id fails with 5011 and changes nothing. */
    private Object managePaths(MonitoringServer.Request r) {
        List<Map<String, Object>> hit = new ArrayList<>();
        for (String id : r.p("moID").replaceAll("[\\[\\]\" ]", "").split(",")) {
            Map<String, Object> p = path(id);
            if (p == null) return error(5011, "Network path " + id + " does not exist.");
            hit.add(p);
        }
        boolean manage = "true".equalsIgnoreCase(r.p("manage"));
        for (Map<String, Object> p : hit) p.put("managed", manage);
        return MonitoringServer.ok((manage ? "Managed " : "Unmanaged ") + hit.size() + " network path(s).");
    }

    /**
     * Source device, the hops of tools.json and the destination, joined one after the other.
     * Hops after a node that does not answer are unreachable (status "1", 100 % loss); the first
     * node is "start", the last "end"; an unmanaged path has no data.
     * The time filter (period, date, time) shifts the round-trip times so periods differ.
     */
    private Object graph(MonitoringServer.Request r) {
        Map<String, Object> p = path(r.p("moID"));
        if (p == null) return error(5001, "Network path " + r.p("moID") + " does not exist.");
        Map<String, Object> probe = srv.find("probes", "probeID", s(p, "probeID"));
        Map<String, Object> details = obj("pathName", s(p, "pathName"), "pathDestinationPort", s(p, "destinationPort"),
                "pathStatus", pathStatus(p), "pathSource", s(p, "sourceDevice"), "pathDestination", s(p, "destinationHost"),
                "moID", s(p, "moID"), "pathDisplayName", s(p, "name"), "pathSourceDisplayName", displayOf(s(p, "sourceDevice")),
                "probeID", s(p, "probeID"), "probeDisplayName", s(probe, "probeDisplayName"));
        if (!b(p, "managed")) return obj("ERROR", "NO_DATA_FOUND", "networkPathDetails", details);
        String source = s(device(s(p, "sourceDevice")), "ipAddress");
        List<String> chain = new ArrayList<>();
        chain.add(source);
        for (Object h : list(p, "hops")) chain.add(String.valueOf(h));
        chain.add(s(p, "destinationHost"));
        int shift = Math.abs((r.p("period") + r.p("date") + r.p("time")).hashCode() % 4);
        List<Object> nodes = new ArrayList<>();
        List<Object> links = new ArrayList<>();
        List<Object> unreachable = new ArrayList<>();
        boolean reachable = true;
        for (int i = 0; i < chain.size(); i++) {
            String ip = chain.get(i);
            boolean up = reachable && answers(ip);
            Map<String, Object> d = device(ip);
            long avg = i == 0 ? 0 : rtt(ip, i) + shift;
            Map<String, Object> node = obj("nodeName", ip, "nodeDisplayName", displayOf(ip), "status", up ? "5" : "1",
                    "minRTT", up && i > 0 ? String.valueOf(avg - 1) : "", "maxRTT", up && i > 0 ? String.valueOf(avg + 2) : "",
                    "avgRTT", up && i > 0 ? String.valueOf(avg) : "", "packetLossPercent", up ? "0" : "100",
                    "nodeLocation", i == 0 ? "start" : i == chain.size() - 1 ? "end" : "",
                    "ASName", "AS64512 Example Net");
            if (i == chain.size() - 1) node.put("destinationReachable", up);
            if (d != null) node.put("moName", s(d, "deviceName"));
            nodes.add(node);
            if (i > 0) {
                String from = chain.get(i - 1);
                links.add(obj("source", from, "destination", ip, "timeOutHopCount", up ? "0" : "1",
                        "packetLossPercent", up ? 0.0 : 100.0, "likelyPathCount", 100.0,
                        "minRTT", up ? String.valueOf(avg - 1) : "", "maxRTT", up ? String.valueOf(avg + 2) : "",
                        "avgRTT", up ? String.valueOf(avg) : ""));
                if (!up) unreachable.add(from + ":" + ip);
            }
            reachable = up;
        }
        return obj("networkPathDetails", details, "nodeDetails", nodes, "pathDetails", links,
                "destinationUnreachablePaths", unreachable);
    }

    /** The map marker of a device: basic details, its worst active alarm and latest samples. */
    private Object markerInfo(MonitoringServer.Request r) {
        Map<String, Object> d = device(r.p("name"));
        if (d == null) return obj("error", obj("code", 5001, "errorcode", "NO_SUCH_DEVICE", "message", "Device " + r.p("name") + " does not exist."));
        long status = DeviceApi.status(srv, d);
        Map<String, Object> basic = obj("displayName", s(d, "displayName"), "ipAddress", s(d, "ipAddress"), "name", s(d, "deviceName"),
                "status", String.valueOf(status), "statusText", status == 7 ? "UnManaged" : AlarmApi.SEVERITY[(int) status], "type", s(d, "type"));
        Map<String, Object> worst = null;
        for (Map<String, Object> a : srv.table("alarms")) {
            if (AlarmApi.active(a) && s(a, "deviceName").equals(s(d, "deviceName")) && (worst == null || n(a, "severity") < n(worst, "severity"))) worst = a;
        }
        if (worst != null) basic.put("alarm", obj("Message", s(worst, "message"), "Severity", AlarmApi.SEVERITY[(int) n(worst, "severity")]));
        boolean down = DeviceApi.isDown(srv, d);
        return obj("basicDetails", basic, "moreDetails", obj("Availability", down ? "0" : "1",
                "CPUValue", lastSample(d, "CPUUtilization"), "Category", s(d, "category"), "MemoryValue", lastSample(d, "MemoryUtilization"),
                "PacketLoss", down ? "100" : "0", "ResponseTime", down ? "-" : rtt(s(d, "ipAddress"), 1) + " ms",
                "SerialNumber", nonEmpty(s(map(d, "customFields"), "Serial"), "-")));
    }

    /** The monitor's latest sample, a number (the app adds "%"); 0 for a device without that monitor. */
    private static String lastSample(Map<String, Object> d, String monitor) {
        for (Object o : list(d, "monitors")) {
            Map<String, Object> m = AlarmApi.cast(o);
            List<Object> samples = list(m, "samples");
            if (s(m, "name").equals(monitor) && !samples.isEmpty()) return String.valueOf(samples.get(samples.size() - 1));
        }
        return "0";
    }
}
