package app.remote

/** Exception thrown on API errors so callers can distinguish error types. */
class ApiException(val code: String, message: String) : Exception(message)
