/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvodex.opm;

public class DataBindingTriggerClass {
}
