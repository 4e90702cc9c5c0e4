package app.ui2

/** The login screen's two tabs. */
enum class AuthMode { LOGIN, REGISTER }
