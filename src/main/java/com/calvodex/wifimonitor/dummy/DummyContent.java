package com.calvodex.wifimonitor.dummy;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the analyzer's list template (layouts fragment_item_list/fragment_item); the graphs
 * clear it before they rebuild their network list.
 */
public class DummyContent {
    public static final List<String> ITEMS = new ArrayList<>();

    public static void clearValues() {
        ITEMS.clear();
    }
}
