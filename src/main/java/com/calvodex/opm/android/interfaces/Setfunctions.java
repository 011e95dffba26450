/*
 * Callback that receives a string together with an int position through Set.
 */
package com.calvodex.opm.android.interfaces;

public interface Setfunctions {
    public void Set(String a,int positin);
}
