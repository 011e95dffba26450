// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.recognizer.ScrollEventRecognizer: a one-finger drag; the distances are the
// finger's movement since the previous event (previous minus current, in pixels).
package com.zoho.charts.plot.recognizer;

public class ScrollEventRecognizer extends EventRecognizer {
    public float distanceX;
    public float distanceY;
}
