// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.listener.GestureState: the phase of a gesture.
package com.zoho.charts.plot.listener;

public enum GestureState {
    BEGIN, CHANGE, END
}
