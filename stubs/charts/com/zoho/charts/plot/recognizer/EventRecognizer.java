// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.recognizer.EventRecognizer: the gesture a handler is called for, with its phase.
package com.zoho.charts.plot.recognizer;

import com.zoho.charts.plot.listener.GestureState;

public class EventRecognizer {
    public GestureState state = GestureState.BEGIN;

    public GestureState getState() { return state; }
}
