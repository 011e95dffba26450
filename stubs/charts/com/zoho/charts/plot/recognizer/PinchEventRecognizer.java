// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.recognizer.PinchEventRecognizer: a two-finger pinch; scaleFactor is the change of
// the finger spread since the previous event.
package com.zoho.charts.plot.recognizer;

public class PinchEventRecognizer extends EventRecognizer {
    public float scaleFactor = 1f;
}
