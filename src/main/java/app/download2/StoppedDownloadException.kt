package app.download2

/** Thrown when the user paused the download; the entry keeps its "paused" status and its parts. */
class StoppedDownloadException : Exception("paused")
