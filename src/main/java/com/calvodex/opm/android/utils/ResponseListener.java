package com.calvodex.opm.android.utils;

/**
 * a listener to return the responses from the server
 */
public interface ResponseListener<T> {

    /**
     * return the response as String, which is received from the server
     * operation
     *
     * @param response     String that is received from the server
     * @param responseTime second value passed along with the response
     */
    void getResult(String response, String responseTime);

}
