package app.media.player

/** The engine that plays the current stream. The order is read through ordinal (PlaybackSpeedAction). */
enum class PlaybackBackend {
    MEDIA3,
    VLC,
}
