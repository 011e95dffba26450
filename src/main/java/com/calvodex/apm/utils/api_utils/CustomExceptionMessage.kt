/*
 * Builds user-facing error text from the current activity's unknown_exception string, or empty
 * text when no activity is set, plus the exception's simple class name and message in parentheses
 * on a new line. Some exceptions then replace that text: an IOException containing either fixed
 * phrase shows its raw message, and unknown-host, interrupted-IO and connection-shutdown
 * exceptions show their own localized strings when an activity exists. The extension function
 * forwards to the top-level one.
 */
package com.calvodex.apm.utils.api_utils

import android.app.Activity
import com.calvodex.apm.R
import com.calvodex.apm.utils.OPMAPMUTILS
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import okhttp3.internal.http2.ConnectionShutdownException

/**
 * Read on every use, so the activity set last is seen; null while none is set, and then the
 * message is only the exception's own type and text.
 */
val appDelegate: Activity?
    get() = OPMAPMUTILS.activityOrNull()

/**
 * returns a user-facing message for the given exception
 */
fun getCustomExceptionMessage(exception: Exception): String {
    var errMessage = appDelegate?.getString(R.string.unknown_exception).orEmpty()

    try {
        var extraInfo = ""
        // simpleName is empty for anonymous classes, and the type is then left out of the suffix.
        val exceptionType = if (exception.javaClass.simpleName.isEmpty()) {
            ""
        } else {
            exception.javaClass.simpleName
        }

        val exceptionMessage = exception.message.orEmpty()

        // E.g. SocketTimeoutException("timeout") adds "\n(SocketTimeoutException : timeout)",
        // while a null message adds just "\n(SocketTimeoutException)".
        if (exceptionType.isNotBlank() || exceptionMessage.isNotBlank()) {
            extraInfo = if (exceptionType.isNotBlank()) {
                if (exceptionMessage.isNotBlank()) {
                    "\n($exceptionType : $exceptionMessage)"
                } else {
                    "\n($exceptionType)"
                }
            } else {
                "\n($exceptionMessage)"
            }
        }
        errMessage += extraInfo
    } catch (e: Exception) {

    }

    // Checked first, so a matching UnknownHostException or timeout still shows the raw message; a
    // null message becomes "null" here and matches neither phrase.
    if ((exception is IOException &&
                exception.message.toString().contains("Access Denied")) ||
        (exception is IOException &&
                exception.message.toString().contains("This feature is disabled for online demo"))
    ) {
        errMessage = exception.message.toString()
    } else if (exception is UnknownHostException) {
        errMessage = appDelegate?.getString(R.string.unknown_host_exception) ?: errMessage
    } else if (exception is InterruptedIOException) {
        errMessage = appDelegate?.getString(R.string.timeout_exception) ?: errMessage
    } else if (exception is ConnectionShutdownException) {
        errMessage = appDelegate?.getString(R.string.connection_shutdown_exception) ?: errMessage
    }

    return errMessage
}

/** The same message, called on the exception. */
@JvmName("customExceptionMessageOf")
fun Exception.getCustomExceptionMessage(): String = getCustomExceptionMessage(this)
