/*
 * Declares an empty class with no fields or methods.
 */
package com.calvodex.opm.android.utils;

public class CircleTransformation {}
