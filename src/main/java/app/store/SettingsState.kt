package app.store

/** The download settings as stored: raw strings, not clamped or defaulted (see SettingsStore). */
data class SettingsState(
    val dlChannels: String? = null,
    val dlWifiOnly: String? = null,
    val dlScheduleEnabled: String? = null,
    val dlScheduleStart: String? = null,
    val dlScheduleEnd: String? = null,
)
