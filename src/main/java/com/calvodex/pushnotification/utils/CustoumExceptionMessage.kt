/*
 * Turns an exception into a user-facing error text. Known network failures map to fixed short
 * messages. Anything else gets a generic title, followed by a new line holding the exception's
 * class name and message in parentheses.
 */
package com.calvodex.pushnotification.utils

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.internal.http2.ConnectionShutdownException

fun getCustomExceptionMessage(exception: Exception): String {
    var errorMessageAppendix= ""
    try {
        var reportedExceptionName = exception::class.java.simpleName
        reportedExceptionName = if(reportedExceptionName.isEmpty()) "" else reportedExceptionName
        var reportedExceptionMessage = exception.message
        reportedExceptionMessage = if(reportedExceptionMessage ==null) "" else reportedExceptionMessage
        if(reportedExceptionName.isNotBlank() || reportedExceptionMessage.isNotBlank()){
            errorMessageAppendix = if (reportedExceptionName.isNotBlank()){
                if (reportedExceptionMessage.isNotBlank()){
                    "\n($reportedExceptionName : $reportedExceptionMessage)"
                }else{
                    "\n($reportedExceptionName)"
                }
            }else {
                "\n($reportedExceptionMessage)"
            }
        }
    }
    catch (e: Exception){

    }

    var errorTitle="An unknown error has occurred$errorMessageAppendix"
    // SocketTimeoutException is an InterruptedIOException, so it also reads as a timeout. A case
    // such as IllegalStateException("bad") falls to else and yields the generic title plus
    // "\n(IllegalStateException : bad)".
    errorTitle= when(exception){
        is UnknownHostException ->{"Couldn't connect to server"}
        is InterruptedIOException ->{"Request timed out"}
        is ConnectionShutdownException ->{"An error occurred while connecting to server"}
        is ConnectException ->{"An error occurred while connecting to server"}

        else ->{errorTitle}
    }

    return errorTitle
}
