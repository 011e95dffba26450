// Stand-in for the maker's event-name holder com.zoho.apptics.oputils.ZAEvents, which the app
// imports but the tree lacks. Written from the names the app's code uses (oputils, passed to OPUtil.addAppticsEvent),
// in the pattern of the committed holder com.zoho.apptics.analytics.ZAEvents: each value is the
// field name, a hyphen, then the simple name of the enclosing class.
package com.zoho.apptics.oputils;

public abstract class ZAEvents {

    public static class IPAddresses {
        public static String filterApplied = "filterApplied-IPAddresses";
        public static String openFilter = "openFilter-IPAddresses";
        public static String search = "search-IPAddresses";
        public static String swap = "swap-IPAddresses";
    }

    public static class PagesVisited {
        public static String IP_Addresses = "IP_Addresses-PagesVisited";
        public static String IP_AddressesDetails = "IP_AddressesDetails-PagesVisited";
        public static String ports = "ports-PagesVisited";
        public static String portsDetails = "portsDetails-PagesVisited";
        public static String subnets = "subnets-PagesVisited";
        public static String subnetsDetails = "subnetsDetails-PagesVisited";
        public static String switch2PortsAvailableBarGraph = "switch2PortsAvailableBarGraph-PagesVisited";
        public static String switch2PortsTransientBarGraph = "switch2PortsTransientBarGraph-PagesVisited";
        public static String switch2PortsUsedBarGraph = "switch2PortsUsedBarGraph-PagesVisited";
        public static String switches = "switches-PagesVisited";
        public static String switchesDetails = "switchesDetails-PagesVisited";
    }

    public static class Ports {
        public static String filterApplied = "filterApplied-Ports";
        public static String openFilter = "openFilter-Ports";
        public static String search = "search-Ports";
    }

    public static class Subnets {
        public static String search = "search-Subnets";
        public static String swap = "swap-Subnets";
    }

    public static class Switches {
        public static String search = "search-Switches";
    }
}
