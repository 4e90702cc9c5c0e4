/*
 * Turns one playback request into a PlayerActivity intent. Each argument becomes one extra, so the
 * keys here must match the names the activity reads.
 */
package intents

import android.content.Context
import android.content.Intent
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Builds PlayerActivity's intent with the extras it reads in onCreate. */
object PlayerIntents {
    /**
     * jti may be null, and a null String is then stored under "jti". startMs goes in as a Long,
     * and itemId, episodeId and streamId go in as Ints, so readers must ask for those types. An
     * empty streams or playlist list is encoded as "[]".
     */
    fun create(
        context: Context,
        url: String,
        format: String,
        title: String,
        itemId: Int,
        episodeId: Int,
        startMs: Long,
        jti: String?,
        streams: List<StreamMeta>,
        streamId: Int,
        qualityLabel: String,
        playlist: List<PlaylistEpisode>,
    ): Intent = Intent(context, PlayerActivity::class.java)
        .putExtra("url", url)
        .putExtra("format", format)
        .putExtra("title", title)
        .putExtra("start_ms", startMs)
        .putExtra("item_id", itemId)
        .putExtra("episode_id", episodeId)
        .putExtra("jti", jti)
        .putExtra("quality_label", qualityLabel)
        .putExtra("stream_id", streamId)
        // The lists go as JSON text, decoded again by PlayerActivity.
        .putExtra("streams_json", Json.encodeToString(ListSerializer(StreamMeta.serializer()), streams))
        .putExtra("playlist_json", Json.encodeToString(ListSerializer(PlaylistEpisode.serializer()), playlist))
}
