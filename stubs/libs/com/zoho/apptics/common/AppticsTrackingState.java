// Stand-in for the maker's analytics library (AppticsTrackingState), written from the app's
// calls in commonsetting AppticsSettingsUtil: the tracking choices it reads and writes.
package com.zoho.apptics.common;

public enum AppticsTrackingState {
    USAGE_AND_CRASH_TRACKING_WITH_PII,
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
    ONLY_USAGE_TRACKING_WITH_PII,
    ONLY_USAGE_TRACKING_WITHOUT_PII,
    ONLY_CRASH_TRACKING_WITH_PII,
    ONLY_CRASH_TRACKING_WITHOUT_PII,
    NO_TRACKING
}
