package com.calvodex.opm.android.utils;

/**
 * This Exception Notifies any failure occurred in accessing requested resource
 */
public class ResponseFailureException extends Exception {

    /**
     * Error code specifies a Failure in obtaining response from the server
     */
    public static final int RESPONSE_FAILURE = 102;
    /**
     * Shares one int range with the codes passed to the constructors.
     */
    public static final int SERVER__CONNECTION_ERROR = 101;
    private static final long serialVersionUID = 1L;
    /**
     * Public and mutable, so callers may change it directly as well as through setStatusCode.
     */
    public int statusCode;
    /**
     * Stays null unless the three-argument constructor or setTitle supplies it, so getTitle can
     * return null.
     */
    private String msgTitle = null;

    /**
     * Creates an {@code ResponseFailureException} object with the specified
     * <code>message</code>, describing the reason of failure
     *
     * @param message Indicates reason of failure and any associated help
     */
    public ResponseFailureException(String message) {
        super(message);
        // Without a code, the status defaults to 404, an HTTP-style value rather than one of the
        // 101 or 102 constants above.
        statusCode = 404;
    }

    /**
     * Creates an {@code ResponseFailureException} object with the specified
     * <code>message</code>, describing the reason of failure along with
     * <code>code</code>
     *
     * @param code    Error Code specifies the the cause of failure and any associated
     *                help
     * @param message Indicates reason of failure and any associated help
     */
    public ResponseFailureException(String message, int code) {
        super(message);
        statusCode = code;
    }

    /**
     * Creates an {@code ResponseFailureException} object with a title,
     * a message and a status code
     *
     * @param title   Title of the error
     * @param message Indicates reason of failure
     * @param code    Status code of the failure
     */
    public ResponseFailureException(String title, String message, int code) {
        super(message);
        statusCode = code;
        msgTitle = title;
    }

    /**
     * Returns the status code of the exception
     *
     * @return int
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Sets Status code of the Exception
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the title of the Error Exception
     */
    public String getTitle() {
        return msgTitle;
    }

    /**
     * Set title of the Error Exception
     */
    public void setTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
