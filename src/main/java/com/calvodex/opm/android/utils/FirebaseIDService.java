/*
 * Declares a class with no fields or methods, so it adds no behavior.
 */
package com.calvodex.opm.android.utils;

public class FirebaseIDService {
}
