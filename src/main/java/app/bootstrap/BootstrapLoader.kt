package app.bootstrap

import `in`.telravo.app.data.model.BootstrapData

/** The last good bootstrap of this process: the last resort when no source answers. */
object BootstrapLoader {
    @Volatile
    private var last: BootstrapData? = null

    fun saveBootstrapData(data: BootstrapData) {
        last = data
    }

    fun loadBootstrapData(): BootstrapData? = last
}
