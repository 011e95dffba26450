package module.login.ui.utilities

/** A server reply that could not be used; its message says why. */
class ResponseFailureException(message: String?) : Exception(message)
