/*
 * Holds one device's referral-sharing state decoded from snake_case JSON keys: referral code and
 * link, points, badge tier and next badge, share and visit counts, and gate and skip fields.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes. The badges and the
 * until strings stay null when absent, and gateRequired defaults to true while gatePassed defaults
 * to false.
 */
@Serializable
data class ShareProgress(
    @SerialName("device_id") val deviceId: String = "",
    @SerialName("ref_code") val refCode: String = "",
    @SerialName("ref_url") val refUrl: String = "",
    val points: Int = 0,
    @SerialName("badge_tier") val badgeTier: Int = 0,
    val badge: ShareBadge? = null,
    @SerialName("next_badge") val nextBadge: ShareNextBadge? = null,
    @SerialName("share_count") val shareCount: Int = 0,
    @SerialName("visit_count") val visitCount: Int = 0,
    @SerialName("gate_passed") val gatePassed: Boolean = false,
    @SerialName("gate_required") val gateRequired: Boolean = true,
    @SerialName("skip_until") val skipUntil: String? = null,
    @SerialName("suppress_until") val suppressUntil: String? = null,
    @SerialName("skip_count") val skipCount: Int = 0,
    @SerialName("privacy_note") val privacyNote: String = "",
)
