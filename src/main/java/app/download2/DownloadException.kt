/*
 * Exception for download failures, holding only a message.
 */
package app.download2

class DownloadException(message: String) : Exception(message) {
    /**
     * The code argument is accepted but never stored.
     */
    constructor(message: String, code: Int) : this(message)
}
