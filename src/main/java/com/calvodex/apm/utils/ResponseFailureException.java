package com.calvodex.apm.utils;

/**
 * A request to the application-monitoring server that gave no usable answer; the message is the
 * text to show the user (the older APM screens show it in a dialog).
 */
public class ResponseFailureException extends Exception {
    public ResponseFailureException(String message) {
        super(message);
    }
}
