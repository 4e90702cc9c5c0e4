package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

/**
 * The server's envelope: {ok, data, error, meta}.
 */
@Serializable
data class ApiResponse<T>(
    val ok: Boolean = false,
    val data: T? = null,
    val error: ApiError? = null,
    val meta: ApiMeta? = null,
)
