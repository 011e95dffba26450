/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvodex.opm.android.datatables;

public class ORMDBHelper {
}
