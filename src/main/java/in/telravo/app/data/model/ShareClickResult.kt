package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a share click: whether it succeeded, the points awarded, whether it was skipped,
 * and the updated share progress.
 */
@Serializable
data class ShareClickResult(
    val ok: Boolean = true,
    @SerialName("points_awarded") val pointsAwarded: Int = 0,
    val skipped: Boolean = false,
    val progress: ShareProgress = ShareProgress()
)
