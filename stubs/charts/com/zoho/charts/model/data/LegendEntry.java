// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.data.LegendEntry: the app only names it in a listener signature.
package com.zoho.charts.model.data;

public class LegendEntry {
}
