package com.calvodex.opm.android.fragments;

/**
 * Backport for {@link OPMAlarmsFragment} class
 */

public final class OPMAlarmsFragmentBackport {
}
