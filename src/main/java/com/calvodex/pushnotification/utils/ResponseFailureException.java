/*
 * Exception that carries a message, an optional separate title and a numeric status code. The
 * status code stays at 404 unless a constructor or setStatusCode supplies another value. The two
 * constants, 101 and 102, are available as status codes for callers.
 */
package com.calvodex.pushnotification.utils;

public class ResponseFailureException extends Exception {
    public static final int SERVER__CONNECTION_ERROR = 101;
    public static final int RESPONSE_FAILURE = 102;
    private static final long serialVersionUID = 1L;
    private String msgTitle = null;

    /**
     * Default status code set to 404
     */
    public int statusCode = 404;

    /**
     * The status code stays at 404 and the title stays null.
     */
    public ResponseFailureException(String string) {
        super(string);
    }

    public ResponseFailureException(String string, int statusCode) {
        super(string);
        this.statusCode = statusCode;
    }

    /**
     * The body becomes the exception message returned by getMessage, while the title is kept apart
     * for getTitle.
     */
    public ResponseFailureException(String title, String msgBody, int statusCode) {
        super(msgBody);
        this.statusCode = statusCode;
        this.msgTitle = title;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTitle() {
        return msgTitle;
    }

    public void setTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

}
