package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

/**
 * Wrapper holding a single share-progress payload under the `progress` key.
 */
@Serializable
data class ShareProgressData(
    val progress: ShareProgress = ShareProgress(),
)
